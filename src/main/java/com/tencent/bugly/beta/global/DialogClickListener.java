/*
 * Handles a dialog button click with one of two actions fixed at construction. It either
 * relaunches the app's launch activity in a new task and ends the current process, or removes the
 * given fragment through its FragmentManager; any other type does nothing.
 */
package com.tencent.bugly.beta.global;

import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.os.Process;
import android.view.View;

/**
 * Click listener of the beta dialogs: type 7 restarts the app, type 8 closes the dialog.
 */
public class DialogClickListener implements View.OnClickListener {
    private final int type;

    private final Fragment fragment;

    public DialogClickListener(int type, Object fragment) {
        this.type = type;
        // The cast throws at construction when the object is not a platform Fragment, while a null
        // passes.
        this.fragment = (Fragment) fragment;
    }

    @Override
    public void onClick(View view) {
        if (type == 7) {
            Context context = view.getContext().getApplicationContext();
            Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
            if (launch != null) {
                // NEW_TASK is needed to start from an application context, and CLEAR_TASK clears
                // the activities of the old task.
                launch.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                context.startActivity(launch);
            }
            // The process is killed even when no launch intent was found.
            Process.killProcess(Process.myPid());
        } else if (type == 8 && fragment.getFragmentManager() != null) {
            fragment.getFragmentManager().beginTransaction().remove(fragment).commit();
        }
    }
}
