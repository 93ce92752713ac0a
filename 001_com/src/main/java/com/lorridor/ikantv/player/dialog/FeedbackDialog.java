/*
 * Full-screen dialog that only displays a text message; the constructor's content appears at
 * creation and setContent can replace it later.
 */
package com.lorridor.ikantv.player.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.lorridor.ikantv.R;

public class FeedbackDialog extends Dialog {

    private TextView contentText;
    private String content;

    public FeedbackDialog(Context context, String content) {
        super(context, R.style.exit_dialog);
        // Stored before initView, which reads it to fill the text view.
        this.content = content;
        initView();
    }

    private void initView() {
        View view = View.inflate(getContext(), R.layout.dialog_feedback, null);
        setContentView(view, new WindowManager.LayoutParams(-1, -1));
        getWindow().setLayout(-1, -1);
        contentText=view.findViewById(R.id.content);
        contentText.setText(content);
    }

    /**
     * Changes only the displayed text; the content field keeps the constructor value.
     */
    public void setContent(String content) {
        contentText.setText(content);
    }

}
