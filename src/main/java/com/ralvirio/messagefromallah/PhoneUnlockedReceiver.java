/*
 * On each broadcast it receives, opens a WindowLayout built on the receiving context, but only
 * when the keyguard is secure; MainActivity registers it for USER_PRESENT. startService picks how
 * to start ForegroundService from the API level and the overlay permission, using the context
 * saved by the last onReceive.
 */
package com.ralvirio.messagefromallah;

import android.app.KeyguardManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.provider.Settings;

public class PhoneUnlockedReceiver extends BroadcastReceiver {

    Context mcontext;
    @Override
    public void onReceive(Context context, Intent intent) {

        mcontext=context;
        KeyguardManager keyguardManager = (KeyguardManager)context.getSystemService(Context.KEYGUARD_SERVICE);
        // isKeyguardSecure is true only when a PIN, pattern, password or locked SIM protects the
        // device, so an unlock without such a lock opens nothing.
        if (keyguardManager.isKeyguardSecure()){
            WindowLayout mLayout = new WindowLayout(context);
            mLayout.open();
        }
    }
    /**
     * mcontext is null until onReceive has run, so this depends on an earlier broadcast. On API 23
     * and up nothing starts without the overlay permission; on API 26 and up it uses
     * startForegroundService.
     */
    public void startService(Intent serviceIntent) {

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {

            if (Settings.canDrawOverlays(mcontext)) {

                if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {

                    startForegroundService(new Intent(mcontext,ForegroundService.class));
                }
                else
                {
                    mcontext.startService(new Intent(mcontext,ForegroundService.class));

                }

            }
        }
        else
        {
            mcontext.startService(new Intent(mcontext,ForegroundService.class));


        }
    }

    private void startForegroundService(Intent intent) {

        mcontext.startForegroundService(intent);

    }

}
