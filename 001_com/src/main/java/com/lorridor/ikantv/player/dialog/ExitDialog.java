/*
 * Full-screen exit prompt that shows the app version and an optional ad image, then reports which
 * button was pressed to a caller-supplied callback. show() focuses the confirm button and asks
 * AdManager for the next ad each time the dialog appears. onClick closes the dialog before
 * reporting.
 */
package com.lorridor.ikantv.player.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.lorridor.ikantv.R;
import com.lorridor.ikantv.util.AppUtils;
import com.lorridor.ikantv.ads.AdItem;
import com.lorridor.ikantv.ads.AdManager;
import com.lorridor.ikantv.base.ValueCallback;

public class ExitDialog extends Dialog implements View.OnClickListener {

    /**
     * Receives the id of the clicked view, either confirm or setting. It may stay null, in which
     * case clicks only close the dialog.
     */
    private ValueCallback<Integer> callback;
    private View confirmButton;
    private ImageView adImage;

    public ExitDialog(Context context) {
        super(context, R.style.exit_dialog);
        initView();
    }

    private void initView() {
        View view = View.inflate(getContext(), R.layout.dialog_exit, null);
        setContentView(view, new WindowManager.LayoutParams(-1, -1));
        getWindow().setLayout(-1, -1);
        confirmButton = view.findViewById(R.id.exit_confirm);
        adImage = view.findViewById(R.id.ads_img);
        TextView versionText = view.findViewById(R.id.exit_version);
        versionText.setText("版本：v" + AppUtils.getVersionName());
        confirmButton.setOnClickListener(this);
        View exitSetting = view.findViewById(R.id.exit_setting);
        exitSetting.setOnClickListener(this);
    }

    public void setCallback(ValueCallback<Integer> callback) {
        this.callback = callback;
    }

    @Override
    public void show() {
        super.show();
        confirmButton.requestFocus();
        // With no ad available, the image is hidden; otherwise Glide loads item.img with
        // AdManager's shared options.
        AdItem item = AdManager.getInstance().nextAd(getContext());
        if (item == null) {
            adImage.setVisibility(View.GONE);
        } else {
            Glide.with(getContext()).load(item.img).apply(AdManager.getInstance().glideOptions)
                    .into(adImage);
        }
    }

    @Override
    public void onClick(View v) {
        // The callback runs with this dialog already dismissed.
        dismiss();
        if (callback != null) {
            callback.onResult(v.getId());
        }
    }
}
