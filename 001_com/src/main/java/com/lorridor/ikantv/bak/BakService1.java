/*
 * Declares a service that refuses binding, since onBind returns null.
 */
package com.lorridor.ikantv.bak;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class BakService1 extends Service {

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
