/*
 * Robolectric tests checking that a TMSBugly reporter hands the static ReportConfig settings and
 * its init channel to CrashReport, records a scene tag with its params, and clears CrashReport's
 * strategy on close. A second case checks that a close made while ReportConfig.enabled is false
 * leaves the scene tag in place.
 */
package com.tencent.mapsdk.bugly;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.tencent.bugly.tmsdk.crashreport.CrashReport;
import com.tencent.mapsdk.internal.CrashReporter;
import com.tencent.mapsdk.internal.ReportConfig;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.LinkedHashMap;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class TMSBuglyTest {
    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * ReportConfig fields and CrashReport state are static, so each test must restore them.
     * Otherwise a disabled flag or an open Bugly session would carry into the next test.
     */
    @After
    public void tearDown() {
        ReportConfig.enabled = true;
        CrashReport.closeBugly();
    }

    @Test
    public void hostInitSceneAndClose() {
        ReportConfig.appId = "map-app";
        ReportConfig.version = "4.5.6";
        ReportConfig.sdkExtraKey = "map-key";
        ReportConfig.debugMode = true;
        CrashReporter reporter = new TMSBugly();

        reporter.init(context, "store");
        Map<String, String> params = new LinkedHashMap<>();
        params.put("city", "north");
        params.put("zoom", "12");
        reporter.setSceneParam(7, params);

        CrashReport.UserStrategy strategy = CrashReport.getStrategy();
        assertEquals("store", strategy.getAppChannel());
        assertEquals("4.5.6", strategy.getAppVersion());
        assertEquals(context.getPackageName(), strategy.getAppPackageName());
        assertEquals("map-app", CrashReport.getAppId());
        // Setting debugMode to true shows up as all three of these CrashReport flags.
        assertTrue(CrashReport.isDebug() && CrashReport.isDevelopmentDevice() && CrashReport.isHandleNativeCrashInJava());
        // The extra data is keyed by ReportConfig.sdkExtraKey and holds the app version as its
        // value.
        assertEquals("4.5.6", CrashReport.getSdkExtraData().get("map-key"));
        assertEquals(7, CrashReport.getUserSceneTag());
        assertEquals(params, CrashReport.getUserData());

        reporter.close();
        assertNull(CrashReport.getStrategy());
    }

    @Test
    public void sceneWithoutParamsAndDisabledClose() {
        CrashReporter reporter = new TMSBugly();
        reporter.init(context, "");
        reporter.setSceneParam(3, null);
        assertEquals(3, CrashReport.getUserSceneTag());
        // Null params still leave an empty user-data map, not null.
        assertTrue(CrashReport.getUserData().isEmpty());

        // Turning reporting off before close keeps the scene tag from being cleared.
        ReportConfig.enabled = false;
        reporter.close();
        assertEquals(3, CrashReport.getUserSceneTag());
    }
}
