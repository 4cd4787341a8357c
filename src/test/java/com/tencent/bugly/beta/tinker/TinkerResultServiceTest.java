/*
 * Tests how TinkerResultService.onPatchResult handles a patch result. Each test fakes the running
 * processes (this one at a chosen importance, plus a ":patch" process at PATCH_PID) and builds a
 * PatchResult that points at a temp file. It hands the result to the service and idles the main
 * looper. It then checks the listener set in setUp, the patch process kill, the "PatchReport" log
 * lines, whether the raw file was deleted and whether this process was killed. A cached process
 * restarts at once. A foreground one waits for a screen-off broadcast.
 */
package com.tencent.bugly.beta.tinker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.ActivityManager.RunningAppProcessInfo;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.Process;
import android.util.Log;

import com.tencent.tinker.lib.service.PatchResult;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowProcess;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class TinkerResultServiceTest {
    /**
     * Pid of the faked patch process, checked later through ShadowProcess.wasKilled.
     */
    private static final int PATCH_PID = 4321;

    /**
     * Every result the listener receives, null included, in arrival order.
     */
    private final List<PatchResult> heard = new ArrayList<>();
    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        TinkerManager.setPatchResultListener(heard::add);
    }

    @After
    public void tearDown() {
        // Cleared so that the next test's service does not append to a finished test's list.
        TinkerManager.setPatchResultListener(null);
    }

    @Test
    public void successInBackgroundIsReportedCleanedUpAndRestartsAtOnce() throws Exception {
        // Cached importance counts as background, so a success restarts this process without
        // waiting.
        runningProcesses(RunningAppProcessInfo.IMPORTANCE_CACHED);
        File raw = rawPatchFile();
        PatchResult result = result(true, raw, false);

        handle(result);

        // The result reaches the listener exactly once. A report "success " plus the result's text
        // is logged, and the raw file is deleted.
        assertEquals(Collections.singletonList(result), heard);
        assertTrue(ShadowProcess.wasKilled(PATCH_PID));
        assertEquals(Collections.singletonList("success " + result), reports());
        assertFalse(raw.exists());
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
    }

    @Test
    public void nullResultOnlyReachesListenerAndFailedResultKeepsFile() throws Exception {
        runningProcesses(RunningAppProcessInfo.IMPORTANCE_CACHED);

        // A null result still reaches the listener, and the first log with a null tag is an ERROR.
        // Nothing is killed or reported.
        handle(null);
        assertEquals(1, heard.size());
        assertNull(heard.get(0));
        assertEquals(Log.ERROR, ShadowLog.getLogsForTag(null).get(0).type);
        assertFalse(ShadowProcess.wasKilled(PATCH_PID));
        assertTrue(reports().isEmpty());

        File raw = rawPatchFile();
        PatchResult failed = result(false, raw, false);
        // A failure kills the patch process and is reported as "failure ", but it keeps the raw
        // file and does not restart this process.
        handle(failed);
        assertEquals(failed, heard.get(1));
        assertTrue(ShadowProcess.wasKilled(PATCH_PID));
        assertEquals(Collections.singletonList("failure " + failed), reports());
        assertTrue(raw.exists());
        assertFalse(ShadowProcess.wasKilled(Process.myPid()));
    }

    @Test
    public void inForegroundRestartWaitsForScreenOffAndLoadedPatchNeedsNone() throws Exception {
        runningProcesses(RunningAppProcessInfo.IMPORTANCE_FOREGROUND);

        // Already loaded: no kill needed, so the screen turning off restarts nothing.
        File loadedRaw = rawPatchFile();
        // A loaded patch still has its raw file deleted, but it sets up no restart for the
        // screen-off below.
        handle(result(true, loadedRaw, true));
        assertFalse(loadedRaw.exists());
        screenOff();
        assertFalse(ShadowProcess.wasKilled(Process.myPid()));

        File raw = rawPatchFile();
        handle(result(true, raw, false));
        assertFalse(raw.exists());
        // Both successes are reported. ShadowLog keeps every log for the whole test, so the count
        // grows.
        assertEquals(2, reports().size());
        assertFalse(ShadowProcess.wasKilled(Process.myPid()));
        // In the foreground the restart waits for this broadcast.
        screenOff();
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));

        // The receiver is gone after the first screen-off, so a second one restarts nothing.
        ShadowProcess.clearKilledProcesses();
        screenOff();
        assertFalse(ShadowProcess.wasKilled(Process.myPid()));
    }

    /** This process at the given importance, and the app's patch process running. */
    private void runningProcesses(int importance) {
        // The process names follow the package name, and the patch process is the package name
        // plus ":patch".
        RunningAppProcessInfo main = new RunningAppProcessInfo(app.getPackageName(), Process.myPid(), null);
        main.importance = importance;
        RunningAppProcessInfo patch = new RunningAppProcessInfo(app.getPackageName() + ":patch", PATCH_PID, null);
        ActivityManager am = (ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE);
        shadowOf(am).setProcesses(Arrays.asList(main, patch));
    }

    private File rawPatchFile() throws Exception {
        // Created inside the app's files dir, so whether the service deleted it can be checked
        // afterwards.
        File raw = File.createTempFile("patch", ".apk", app.getFilesDir());
        assertTrue(raw.exists());
        return raw;
    }

    private static PatchResult result(boolean success, File raw, boolean loaded) {
        PatchResult result = new PatchResult();
        result.isSuccess = success;
        result.rawPatchFilePath = raw.getPath();
        result.patchLoaded = loaded;
        return result;
    }

    /** Hands the result to the service as Tinker does, then runs what it posted to the main looper. */
    private static void handle(PatchResult result) {
        // setupService creates the service and runs its lifecycle, then the result is passed
        // straight to onPatchResult, as Tinker would.
        Robolectric.setupService(TinkerResultService.class).onPatchResult(result);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void screenOff() {
        // The broadcast reaches a registered receiver only after the main looper is idled.
        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static List<String> reports() {
        List<String> reports = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("PatchReport")) {
            reports.add(item.msg);
        }
        return reports;
    }
}
