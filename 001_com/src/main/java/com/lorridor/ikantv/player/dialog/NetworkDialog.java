/*
 * Full-screen network notice whose message is set through setMessage and whose single confirm
 * button closes it.
 */
package com.lorridor.ikantv.player.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.lorridor.ikantv.R;

public class NetworkDialog extends Dialog {

    private TextView titleText;

    public NetworkDialog(Context context) {
        super(context, R.style.exit_dialog);
        initView();
    }

    private void initView() {
        View view = View.inflate(getContext(), R.layout.dialog_network, null);
        // Looked up on the inflated view itself, so this works before setContentView.
        titleText = view.findViewById(R.id.title);
        setContentView(view, new WindowManager.LayoutParams(-1, -1));
        getWindow().setLayout(-1, -1);
        // This lookup goes through the dialog's window, so it must come after setContentView.
        View confirmButton = findViewById(R.id.confirm);
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    public void setMessage(String message) {
        titleText.setText(message);

    }

}
