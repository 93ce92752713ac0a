/*
 * Full-screen prompt announcing a new version from an UpdateManager.UpdateInfo, with a title, a
 * description, and install and cancel buttons. A forced update hides cancel and turns off back-key
 * dismissal. Confirm starts installing the file named by updateInfo.fileName in the app cache
 * directory; cancel only hides the dialog.
 */
package com.lorridor.ikantv.player.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.lorridor.ikantv.util.AppUtils;
import com.lorridor.ikantv.util.UpdateManager;
import com.lorridor.ikantv.R;

import java.io.File;

public class UpdateDialog extends Dialog implements View.OnClickListener {

    private View confirmButton;
    private View cancelButton;
    private TextView titleText;
    private TextView contentText;
    private UpdateManager.UpdateInfo updateInfo;

    public UpdateDialog(Context context, UpdateManager.UpdateInfo updateInfo) {
        super(context, R.style.exit_dialog);
        this.updateInfo = updateInfo;
        initView();
    }

    private void initView() {
        View view = View.inflate(getContext(), R.layout.dialog_update, null);
        setContentView(view, new WindowManager.LayoutParams(-1, -1));
        getWindow().setLayout(-1, -1);
        confirmButton = view.findViewById(R.id.confirm);
        cancelButton = view.findViewById(R.id.cancel);
        titleText = view.findViewById(R.id.title);
        contentText = view.findViewById(R.id.content);
        confirmButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);
        titleText.setText("发现新版本 " + updateInfo.versionName);
        contentText.setText(updateInfo.description);
        // A forced update leaves confirm as the only button, and the back key no longer cancels.
        if (updateInfo.force) {
            cancelButton.setVisibility(View.GONE);
            setCancelable(false);
        }
    }

    @Override
    public void show() {
        super.show();
        confirmButton.requestFocus();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.confirm) {
            // The package path is the cache directory plus updateInfo.fileName. The dialog stays
            // open after confirm.
            File target = new File(AppUtils.getCacheDirPath(getContext()), updateInfo.fileName);
            try {
                getContext().startActivity(UpdateManager.buildInstallIntent(getContext(), target.getAbsolutePath()));
            } catch (Throwable e) {
                e.printStackTrace();
                UpdateManager.getInstance().installApk(getContext(), target);
            }
        } else {
            // hide() keeps this dialog and its views, so a later show() reuses the same update
            // info.
            hide();
        }
    }
}
