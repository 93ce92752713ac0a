/*
 * Full-screen confirmation dialog that shows the given text with confirm and cancel buttons.
 * Confirm runs the callback, if one is set, with null; either button then dismisses the dialog.
 */
package com.lorridor.ikantv.reserve;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.lorridor.ikantv.R;
import com.lorridor.ikantv.base.ValueCallback;

public class ReserveDialog extends Dialog implements View.OnClickListener {

    private View confirmView;
    private View cancelView;
    private TextView contentView;
    private String content;
    /**
     * Optional; when null, confirm only closes the dialog.
     */
    private ValueCallback callback;

    public ReserveDialog(Context context, String content) {
        super(context, R.style.exit_dialog);
        this.content = content;
        initViews();
    }

    private void initViews() {
        final View contentView = View.inflate(getContext(), R.layout.dialog_reserve, null);
        setContentView(contentView, new WindowManager.LayoutParams(-1, -1));
        // Setting the window layout to -1 by -1 after setContentView makes the window fill the
        // screen, not just the content view.
        getWindow().setLayout(-1, -1);

        confirmView = contentView.findViewById(R.id.confirm);
        cancelView = contentView.findViewById(R.id.cancel);
        this.contentView = (TextView) contentView.findViewById(R.id.content);
        confirmView.setOnClickListener(this);
        cancelView.setOnClickListener(this);
        this.contentView.setText(content);
    }

    @Override
    public void show() {
        super.show();
        // Focus is requested after super.show, so the confirm button is selected when the dialog
        // appears and a remote's center key confirms by default.
        confirmView.requestFocus();
    }

    public void setCallback(ValueCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onClick(View view) {
        final int id = view.getId();
        if (id == R.id.confirm) {
            if (callback != null) {
                callback.onResult(null);
            }
        }
        // Each reservation makes its own dialog, so it is dismissed, not only hidden.
        dismiss();

    }
}
