/*
 * Declares a broadcast receiver whose onReceive does nothing with any intent it gets.
 */
package com.lorridor.ikantv.bak;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class BakReceive1 extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
    }

}
