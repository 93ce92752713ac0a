package com.lorridor.ikantv.base;

import com.tencent.tinker.loader.app.TinkerApplication;
import com.tencent.tinker.loader.shareutil.ShareConstants;

/**
 * The Application that Tinker loads the app through; the app's own start is ApplicationLike.
 */
public class LiveApplication extends TinkerApplication {
    public LiveApplication() {
        // The delegate and loader are named as strings and loaded by name, so renaming or moving
        // ApplicationLike breaks start-up.
        super(ShareConstants.TINKER_ENABLE_ALL, "com.lorridor.ikantv.base.ApplicationLike",
                "com.tencent.tinker.loader.TinkerLoader", false);
    }
}
