/*
 * Two-button full-screen prompt configured through the nested Builder. Callers set the title,
 * button texts, listeners and cancelability, then create() passes the builder to the constructor,
 * where initView copies those values into the views once. A button whose text is null or empty is
 * hidden. Listeners can be replaced after creation through the dialog's own setters. show() puts
 * focus on cancel when it is visible, else on confirm.
 */
package com.lorridor.ikantv.player.dialog;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.lorridor.ikantv.R;

public class ShareDialog extends Dialog {

    /**
     * Read only during initView, so changing the builder afterwards does not update an already
     * created dialog.
     */
    private Builder builder;
    private TextView confirmButton;
    private TextView cancelButton;

    public ShareDialog(Context context, Builder builder) {
        super(context, R.style.exit_dialog);
        this.builder = builder;
        initView();
    }

    private void initView() {
        View view = View.inflate(getContext(), R.layout.dialog_share, null);
        setContentView(view, new WindowManager.LayoutParams(-1, -1));
        getWindow().setLayout(-1, -1);
        TextView titleText = view.findViewById(R.id.title);
        confirmButton = view.findViewById(R.id.confirm);
        cancelButton = view.findViewById(R.id.cancel);

        titleText.setText(builder.title);
        if (TextUtils.isEmpty(builder.confirmText)) {
            confirmButton.setVisibility(View.GONE);
        } else {
            confirmButton.setText(builder.confirmText);
        }
        if (TextUtils.isEmpty(builder.cancelText)) {
            cancelButton.setVisibility(View.GONE);
        } else {
            cancelButton.setText(builder.cancelText);
        }
        // The builder defaults to true, so the back key dismisses the dialog unless
        // setCancelable(false) was called.
        setCancelable(builder.cancelable);

        // Listeners are attached even to hidden buttons; a null listener leaves that button with
        // no click action.
        confirmButton.setOnClickListener(builder.confirmListener);
        cancelButton.setOnClickListener(builder.cancelListener);
    }

    public void setConfirmListener(View.OnClickListener listener) {
        confirmButton.setOnClickListener(listener);
    }

    public void setCancelListener(View.OnClickListener listener) {
        cancelButton.setOnClickListener(listener);
    }

    @Override
    public void show() {
        super.show();
        // If both texts were empty, both buttons are hidden and focus is still requested on
        // confirm.
        if (cancelButton.getVisibility() == View.VISIBLE) {
            cancelButton.requestFocus();
        } else {
            confirmButton.requestFocus();
        }
    }

    public static class Builder {

        /**
         * The title defaults to empty, while the button texts default to null, which hides both
         * buttons unless they are set.
         */
        String title = "";
        String confirmText;
        String cancelText;
        View.OnClickListener confirmListener;
        View.OnClickListener cancelListener;
        boolean cancelable = true;

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder setConfirmText(String confirmText) {
            this.confirmText = confirmText;
            return this;
        }

        public Builder setCancelText(String cancelText) {
            this.cancelText = cancelText;
            return this;
        }

        public Builder setConfirmListener(View.OnClickListener confirmListener) {
            this.confirmListener = confirmListener;
            return this;
        }

        public Builder setCancelListener(View.OnClickListener cancelListener) {
            this.cancelListener = cancelListener;
            return this;
        }

        public Builder setCancelable(boolean cancelable) {
            this.cancelable = cancelable;
            return this;
        }

        public ShareDialog create(Context context) {
            return new ShareDialog(context, this);
        }
    }
}
