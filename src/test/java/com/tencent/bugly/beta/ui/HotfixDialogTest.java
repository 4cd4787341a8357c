/*
 * Tests HotfixDialog as a fragment added to an activity's content view: its default layout, the
 * cancel and restart buttons, and a custom layout chosen through LayoutIdProvider. show() builds a
 * fresh activity for each test. resetLayout puts the layout id back to 0 afterwards, and 0 gives
 * the default layout that the first two tests rely on.
 */
package com.tencent.bugly.beta.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Process;
import android.widget.TextView;

import com.droi.adocker.ui.base.ad.LayoutIdProvider;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowProcess;

@RunWith(RobolectricTestRunner.class)
public class HotfixDialogTest {
    private Activity activity;

    private HotfixDialog show() {
        // setup() drives the activity through create, start and resume, so it can host a fragment.
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        HotfixDialog dialog = new HotfixDialog();
        // commitNow makes the dialog's view exist before show() returns.
        activity.getFragmentManager().beginTransaction().add(android.R.id.content, dialog).commitNow();
        return dialog;
    }

    @After
    public void resetLayout() {
        LayoutIdProvider.setLayoutId(0);
    }

    @Test
    public void defaultLayoutHoldsTipsAndCancelClosesTheDialog() {
        HotfixDialog dialog = show();
        assertNotNull(dialog.getView());
        // The tips view sits directly in the content layout, and its text size reads back as 16.
        assertSame(dialog.mContentLayout, dialog.mTipsTextView.getParent());
        assertEquals(16f, dialog.mTipsTextView.getTextSize(), 0.01f);
        assertTrue(dialog.mFirstButton.hasOnClickListeners());
        assertTrue(dialog.mSecondButton.hasOnClickListeners());

        // The first button cancels: once pending transactions run, the dialog is removed and no
        // process is killed.
        dialog.mFirstButton.performClick();
        activity.getFragmentManager().executePendingTransactions();
        assertFalse(dialog.isAdded());
        assertFalse(ShadowProcess.wasKilled(Process.myPid()));
    }

    @Test
    public void restartStartsTheLaunchIntentAndEndsTheProcess() {
        String pkg = RuntimeEnvironment.getApplication().getPackageName();
        ComponentName launcher = new ComponentName(pkg, pkg + ".Main");
        IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
        filter.addCategory(Intent.CATEGORY_LAUNCHER);
        // This registers a MAIN/LAUNCHER activity, so that restart has a launch intent to start.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addActivityIfNotPresent(launcher);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addIntentFilterForActivity(launcher, filter);

        show().mSecondButton.performClick();
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(launcher, started.getComponent());
        // Only the new-task and clear-task bits are compared. Any other flags are ignored.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK,
                started.getFlags() & (Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK));
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
    }

    @Test
    public void customLayoutWithoutTipsIsLoggedAndStillShown() {
        // The root of this layout is a single TextView with no tips view. That leaves
        // mTipsTextView null, and a NullPointerException is logged while the dialog still shows.
        LayoutIdProvider.setLayoutId(android.R.layout.simple_list_item_1);
        HotfixDialog dialog = show();
        assertTrue(dialog.getView() instanceof TextView);
        assertNull(dialog.mTipsTextView);
        boolean logged = false;
        for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
            // A log carrying a NullPointerException from any tag counts.
            logged |= item.throwable instanceof NullPointerException;
        }
        assertTrue(logged);
    }
}
