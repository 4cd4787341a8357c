/*
 * Holds a one-shot receiver that calls back when the screen turns off.
 */
package com.tencent.bugly.beta.tinker;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

public class TinkerUtils {

    /**
     * Waits for the screen to turn off: registers itself for Intent.ACTION_SCREEN_OFF, then on
     * the first such broadcast unregisters and calls back once.
     */
    public static class ScreenState extends BroadcastReceiver {
        private final Context context;
        private final IOnScreenOff onScreenOff;

        public interface IOnScreenOff {
            void onScreenOff();
        }

        public ScreenState(Context context, IOnScreenOff onScreenOff) {
            this.context = context;
            this.onScreenOff = onScreenOff;
            // Creating the object starts listening. The same context is kept so the receiver can
            // be unregistered from it later.
            context.registerReceiver(this, new IntentFilter(Intent.ACTION_SCREEN_OFF));
        }

        @Override
        public void onReceive(Context receiverContext, Intent intent) {
            // Null intents and other actions are ignored, and the receiver stays registered.
            if (intent == null || !Intent.ACTION_SCREEN_OFF.equals(intent.getAction())) {
                return;
            }
            // Unregistered before the callback, so the callback runs once and the receiver does
            // not stay registered on the context.
            context.unregisterReceiver(this);
            if (onScreenOff != null) {
                onScreenOff.onScreenOff();
            }
        }
    }
}
