/*
 * Receives the outcome of a Tinker patch, passes it to a registered listener, logs it, stops the
 * patch worker process and posts a success or failure report to the main thread. After a
 * successful patch it deletes the raw patch file. It then either restarts at once when the app is
 * in the background, or waits for the screen to turn off. Each log tag and message is decoded from
 * encodedStrings through shortTable() and one of the decodeString helpers. Every static helper
 * runs its action only when a flag from another class has the required sign, and otherwise returns
 * null, false or 0, or does nothing.
 */
package com.tencent.bugly.beta.tinker;

import android.content.Context;
import android.os.Handler;

import com.droi.adocker.data.model.my.MyKeys;
import com.droi.adocker.data.model.report.ReportKeys;
import com.droi.adocker.entity.EntityKeys;
import com.droi.adocker.ui.base.widgets.dialog.DialogKeys;
import com.droi.adocker.ui.base.widgets.shimmer.ShimmerStringDecoder;
import com.droi.adocker.ui.base.widgets.tablayout.TabLayoutKeys;
import com.droi.adocker.ui.develop.DevelopStringDecoder;
import com.droi.adocker.ui.guide.notification.GuideNotificationKeys;
import com.droi.adocker.ui.main.home.clean.CleanFlags;
import com.droi.adocker.ui.main.home.open.OpenFlags;
import com.droi.adocker.ui.main.home.separationset.SeparationSetFlags;
import com.droi.adocker.ui.main.home.separationsettings.SeparationSettingsFlags;
import com.droi.adocker.ui.main.my.MyFlags;
import com.droi.adocker.ui.main.my.moresetting.MoreSettingHelper;
import com.droi.adocker.ui.main.setting.disguise.DisguiseFlags;
import com.droi.adocker.ui.main.setting.location.marker.MarkerHelper;
import com.droi.adocker.ui.main.setting.lock.LockKeys;
import com.droi.adocker.ui.main.setting.lock.settinglock.SettingLockKeys;
import com.droi.adocker.ui.main.setting.storage.details.StorageDetailsFlags;
import com.droi.adocker.ui.splash.SplashFlags;
import com.droi.adocker.utils.analytics.AnalyticsKeys;
import com.droi.adocker.utils.logger.LoggerKeys;
import com.droi.adocker.virtual.client.hook.proxies.audio.AudioStringDecoder;
import com.droi.adocker.virtual.client.hook.proxies.device_identifiers.DeviceIdentifiersFlags;
import com.droi.adocker.virtual.client.hook.proxies.shortcut.ShortcutStringDecoder;
import com.droi.adocker.virtual.client.hook.proxies.telephony.TelephonyFlags;
import com.droi.adocker.virtual.client.hook.proxies.telephony.TelephonyKeys;
import com.droi.adocker.virtual.client.hook.proxies.view.ViewIntConverter;
import com.droi.adocker.virtual.client.stub.StubListenerHolder;
import com.droi.adocker.virtual.sandxposed.activity.ActivityReporter;
import com.droi.adocker.virtual.sandxposed.activity.ActivityStringDecoder;
import com.droi.adocker.virtual.server.notification.NotificationPoster;
import com.droi.adocker.virtual.server.pm.installer.InstallerStringDecoder;
import com.droi.adocker.virtual.server.pm.parser.ParserFlags;
import com.tencent.bugly.beta.download.DownloadStringDecoder;
import com.tencent.bugly.beta.global.GlobalFlags;
import com.tencent.bugly.crashreport.biz.BizHelper;
import com.tencent.bugly.crashreport.common.strategy.StrategyFlags;
import com.tencent.bugly.crashreport.common.strategy.StrategyHelper;
import com.tencent.bugly.crashreport.crash.h5.H5Helper;
import com.tencent.bugly.crashreport.crash.h5.H5Keys;
import com.tencent.bugly.crashreport.inner.InnerFlags;
import com.tencent.bugly.crashreport.inner.InnerKeys;
import com.tencent.bugly.tmsdk.crashreport.crash.jni.JniFlags;
import com.tencent.bugly.tmsdk.crashreport.inner.RestartHelper;
import com.tencent.connect.a.ConnectFlags;
import com.tencent.connect.auth.AuthKeys;
import com.tencent.connect.avatar.AvatarHelper;
import com.tencent.map.geolocation.LocationStringDecoder;
import com.tencent.map.sdk.comps.mylocation.MyLocationKeys;
import com.tencent.map.sdk.comps.vis.VisFlags;
import com.tencent.map.sdk.utilities.heatmap.HeatmapKeys;
import com.tencent.map.tools.net.NetKeys;
import com.tencent.mapsdk.MapSdkKeys;
import com.tencent.mapsdk.core.components.protocol.jce.conf.ConfKeys;
import com.tencent.mapsdk.core.components.protocol.jce.sso.SsoFlags;
import com.tencent.mapsdk.internal.InternalKeys;
import com.tencent.mm.opensdk.constants.ConstantsFlags;
import com.tencent.mm.opensdk.diffdev.DiffDevStringDecoder;
import com.tencent.open.a.OpenKeys;
import com.tencent.tauth.TauthKeys;
import com.tencent.tencentmap.mapsdk.maps.model.ModelFlags;
import com.tencent.tinker.lib.service.DefaultTinkerResultService;
import com.tencent.tinker.lib.service.PatchResult;
import com.tencent.tinker.lib.util.TinkerLog;
import com.tencent.tinker.lib.util.TinkerServiceInternals;

import java.io.File;

public class TinkerResultService extends DefaultTinkerResultService {
    /**
     * Set once in the static initializer from decodeString7, which yields null unless
     * JniFlags.flag() is negative.
     */
    private static final String TAG;
    // Encoded string data, decoded at runtime by the decodeString helpers
    private static final short[] encodedStrings = {2207, 2210, 2213, 2208, 2222, 2233, 2277, 2207, 2210, 2213, 2208, 2222, 2233,
            2201, 2222, 2232, 2238, 2215, 2239, 2200, 2222, 2233, 2237, 2210, 2216, 2222, 2730, 2711, 2704, 2709, 2715,
            2700, 2768, 2730, 2711, 2704, 2709, 2715, 2700, 2732, 2715, 2701, 2699, 2706, 2698, 2733, 2715, 2700, 2696,
            2711, 2717, 2715, 2341, 2356, 2356, 2404, 2349, 2359, 2404, 2342, 2341, 2343, 2351, 2339, 2358, 2347, 2353,
            2346, 2336, 2404, 2346, 2347, 2355, 2408, 2404, 2349, 2404, 2343, 2341, 2346, 2404, 2351, 2349, 2344, 2344,
            2404, 2357, 2353, 2349, 2337, 2352, 2344, 2365, 799, 802, 805, 800, 814, 825, 869, 799, 802, 805, 800, 814,
            825, 793, 814, 824, 830, 807, 831, 792, 814, 825, 829, 802, 808, 814, 2208, 2205, 2202, 2207, 2193, 2182,
            2214, 2193, 2183, 2177, 2200, 2176, 2215, 2193, 2182, 2178, 2205, 2199, 2193, 2260, 2182, 2193, 2199, 2193,
            2205, 2178, 2193, 2192, 2260, 2202, 2177, 2200, 2200, 2260, 2182, 2193, 2183, 2177, 2200, 2176, 2261, 2261,
            2261, 2261, 2789, 2776, 2783, 2778, 2772, 2755, 2787, 2772, 2754, 2756, 2781, 2757, 2786, 2772, 2755, 2759,
            2776, 2770, 2772, 2705, 2755, 2772, 2770, 2772, 2776, 2759, 2772, 2705, 2755, 2772, 2754, 2756, 2781, 2757,
            2699, 2705, 2708, 2754, 2157, 2160, 2084, 2157, 2167, 2084, 2157, 2154, 2084, 2150, 2149, 2151, 2159, 2147,
            2166, 2155, 2161, 2154, 2144, 2088, 2084, 2158, 2161, 2167, 2160, 2084, 2166, 2145, 2167, 2160, 2149, 2166,
            2160, 2084, 2164, 2166, 2155, 2151, 2145, 2167, 2167, 1147, 1126, 1121, 1124, 1130, 1149, 1071, 1144, 1134,
            1126, 1147, 1071, 1148, 1132, 1149, 1130, 1130, 1121, 1071, 1147, 1120, 1071, 1149, 1130, 1148, 1147, 1134,
            1149, 1147, 1071, 1151, 1149, 1120, 1132, 1130, 1148, 1148, 1538, 1643, 1571, 1578, 1597, 1582, 1643, 1578,
            1575, 1593, 1582, 1578, 1583, 1586, 1643, 1570, 1573, 1592, 1599, 1578, 1575, 1575, 1643, 1599, 1571, 1582,
            1643, 1573, 1582, 1596, 1575, 1586, 1643, 1595, 1578, 1599, 1576, 1571, 1643, 1597, 1582, 1593, 1592, 1570,
            1572, 1573, 1642};

    static {
        // TAG is decoded once when the class loads; each log call below decodes its own tag.
        TAG = decodeString7(shortTable(), 0x1aab04 ^ intOf(SettingLockKeys.key()), 0x1aa747 ^ intOf(DownloadStringDecoder.key()), intOf(LockKeys.key()) ^ 0x1ab6ab);
    }

    /**
     * Logs with its own freshly decoded tag, then calls MoreSettingHelper.killProcess. It is
     * reached only through restartIfEnabled.
     */
    private void restartProcess() {
        // Tag and message both come from the shared encodedStrings table. Each offset, length and
        // key is built by XOR-ing a literal with intOf of a key object.
        String tag = decodeString6(shortTable(), 0xdcdb ^ intOf(InnerFlags.key()), 0x1ab659 ^ intOf(AvatarHelper.getKey()), intOf(LoggerKeys.key()) ^ 0x1aa145);
        logInfo(tag, decodeString2(shortTable(), 0x1aabb7 ^ intOf(HeatmapKeys.key()), 0x1aaaed ^ intOf(MapSdkKeys.key()), intOf(MyKeys.key()) ^ 0x1aa21a), new Object[0]);
        // The process is killed only after the log call, so the message is written before the
        // process ends.
        MoreSettingHelper.killProcess(ReportKeys.key());
    }


    /**
     * Overrides the Tinker callback that reports a finished patch attempt. The order is: listener,
     * log, kill the patch process, post the report, then clean up and restart on success.
     */
    public void onPatchResult(PatchResult patchResult) {
        // The listener is notified before the null check below, so it may receive a null result.
        TinkerManager.TinkerPatchResultListener listener = StubListenerHolder.getListener();
        if (listener != null) {
            notifyPatchListener(listener, patchResult);
        }
        // A single tag is decoded here and reused by every log call in this method.
        String tag = decodeString9(shortTable(), 0x1aa7a7 ^ intOf(NetKeys.key()), 0x1ac5b1 ^ intOf(AuthKeys.key()), intOf(EntityKeys.key()) ^ 0x1acb84);
        // A null result is logged as an error and ends the method, so none of the steps below run.
        if (patchResult == null) {
            logError(tag, decodeString8(shortTable(), 0xdcb7 ^ intOf(InnerKeys.key()), 0x1abdc6 ^ intOf(InternalKeys.key()), intOf(BizHelper.key()) ^ 0x1acdde), new Object[0]);
            return;
        }
        // The result's toString text is passed as the one format argument of the info message.
        logInfo(tag, decodeString5(shortTable(), 0x1abe80 ^ intOf(MyLocationKeys.key()), 0x1ac1a1 ^ intOf(TauthKeys.key()), intOf(H5Keys.key()) ^ 0x1ab871), new Object[]{resultToString(patchResult)});
        // The patch service process is stopped before the report is posted and before any restart
        // is scheduled.
        killTinkerPatchProcess(contextOf(this));
        // Posting through a Handler on the main looper runs the report on the main thread after
        // this method returns, not inline.
        NotificationPoster.post(new Handler(MarkerHelper.mainLooper()), new Runnable() {
            @Override
            public void run() {
                // The result is passed only while MarkerHelper.flag() is zero or below, and
                // otherwise null is passed. A success goes to H5Helper.report and anything else to
                // ActivityReporter.report, both keyed by AnalyticsKeys.key().
                if (isResultSuccess(MarkerHelper.flag() <= 0 ? patchResult : null)) {
                    H5Helper.report(AnalyticsKeys.key(), describeResult(MarkerHelper.flag() <= 0 ? patchResult : null));
                } else {
                    ActivityReporter.report(AnalyticsKeys.key(), describeResult(MarkerHelper.flag() <= 0 ? patchResult : null));
                }
            }
        });
        // Failed results skip cleanup and restart, so the raw patch file is kept.
        if (isSuccess(patchResult)) {
            // The file path is read from the result and wrapped in a File. Removal happens before
            // the kill decision, so it occurs even when no restart follows.
            removeRawPatchFile(this, new File(rawPatchFilePath(patchResult)));
            // When no kill is needed, control falls through to the log at the end of this block.
            if (needKill(this, patchResult)) {
                // When this flag is false the method returns with the patch applied but no restart
                // and no further log.
                if (MoreSettingHelper.flag()) {
                    // When the app is in the background, the restart happens immediately.
                    // Otherwise it waits until the screen turns off.
                    if (StorageDetailsFlags.isInBackground()) {
                        logInfo(tag, decodeString4(shortTable(), 0x1abd0d ^ intOf(DialogKeys.key()), 0xdc54 ^ intOf(NotificationPoster.key()), intOf(TabLayoutKeys.key()) ^ 0x1abe07), new Object[0]);
                        restartIfEnabled(this);
                        return;
                    }
                    logInfo(tag, decodeString1(shortTable(), 0x1ac2f7 ^ intOf(ActivityStringDecoder.key()), 0x1aa7dc ^ intOf(GuideNotificationKeys.key()), intOf(TabLayoutKeys.otherKey()) ^ 0x1acd8b), new Object[0]);
                    // Registers a screen-off callback instead of restarting now. The restart then
                    // happens whenever the device's screen next turns off.
                    new TinkerUtils.ScreenState(contextOf(this), new TinkerUtils.ScreenState.IOnScreenOff() {
                        @Override
                        public void onScreenOff() {
                            // RestartHelper receives this service only when TauthKeys.flag() is
                            // positive, and otherwise receives null.
                            RestartHelper.restart(TauthKeys.flag() > 0 ? TinkerResultService.this : null);
                        }
                    });
                    // Returns right after registering the callback, so the final log below is not
                    // written on this path.
                    return;
                }
                // The needKill branch always returns, so the log after it runs only for a success
                // that needs no kill.
                return;
            }
            // Logged only for a successful patch where needKill returned false.
            logInfo(tag, decodeString3(shortTable(), 0x1ac374 ^ intOf(ConfKeys.key()), 0x1ab2b0 ^ intOf(OpenKeys.key()), intOf(TelephonyKeys.key()) ^ 0xddac), new Object[0]);
        }
    }
    
    /**
     * Decodes with ShortcutStringDecoder only when StrategyFlags.flag() is positive, and otherwise
     * returns null. The table must be the short[] from shortTable().
     */
    public static String decodeString1(Object table, int offset, int length, int key) {
        return StrategyFlags.flag()>0?ShortcutStringDecoder.decode((short[]) table, offset, length, key):null;
    }
    
    /**
     * Casts the service to DefaultTinkerResultService and returns its application Context when
     * SsoFlags.flag() is positive, and otherwise null.
     */
    public static Context contextOf(Object service) {
        return SsoFlags.flag()>0?((DefaultTinkerResultService) service).getApplicationContext():null;
    }
    
    /**
     * Runs when ShortcutStringDecoder.flag() is zero or above. The argument must be a Context, as
     * produced by contextOf.
     */
    public static void killTinkerPatchProcess(Object context) {
        if(ShortcutStringDecoder.flag()>=0)
            TinkerServiceInternals.killTinkerPatchServiceProcess((Context) context);
    }
    
    /**
     * Converts a key object to an int with ViewIntConverter when DeviceIdentifiersFlags.flag() is
     * positive, and otherwise yields 0. With 0, each XOR in the callers leaves its literal
     * unchanged.
     */
    public static int intOf(Object key) {
        return DeviceIdentifiersFlags.flag()>0?ViewIntConverter.toInt(key):0;
    }
    
    /**
     * Returns the result's toString only when CleanFlags.flag() is negative, and otherwise null.
     */
    public static String describeResult(Object result) {
        return CleanFlags.flag()<0?((PatchResult) result).toString():null;
    }
    
    /**
     * Uses ShimmerStringDecoder when VisFlags.flag() is positive, and otherwise returns null.
     */
    public static String decodeString2(Object table, int offset, int length, int key) {
        return VisFlags.flag()>0?ShimmerStringDecoder.decode((short[]) table, offset, length, key):null;
    }
    
    /**
     * Reads the isSuccess field when GlobalFlags.flag() is zero or below, and otherwise returns
     * false.
     */
    public static boolean isResultSuccess(Object result) {
        return GlobalFlags.flag()<=0?((PatchResult) result).isSuccess:false;
    }
    
    /**
     * Forwards to TinkerLog.i when MyFlags.flag() is zero or above. The args are cast to Object[],
     * so callers pass an array, empty or not.
     */
    public static void logInfo(Object tag, Object message, Object args) {
        if(MyFlags.flag()>=0)
            TinkerLog.i((String) tag, (String) message, (Object[]) args);
    }
    
    /**
     * Uses LocationStringDecoder when DisguiseFlags.flag() is positive, and otherwise returns
     * null.
     */
    public static String decodeString3(Object table, int offset, int length, int key) {
        return DisguiseFlags.flag()>0?LocationStringDecoder.decode((short[]) table, offset, length, key):null;
    }
    
    /**
     * Returns rawPatchFilePath when SeparationSettingsFlags.flag() is negative, and otherwise
     * null. The caller passes the value straight to the File constructor.
     */
    public static String rawPatchFilePath(Object result) {
        return SeparationSettingsFlags.flag()<0?((PatchResult) result).rawPatchFilePath:null;
    }
    
    /**
     * Delegates to the inherited checkIfNeedKill when ShimmerStringDecoder.flag() is zero or
     * above, and otherwise returns false, which suppresses any restart.
     */
    public static boolean needKill(Object service, Object result) {
        return ShimmerStringDecoder.flag()>=0?((DefaultTinkerResultService) service).checkIfNeedKill((PatchResult) result):false;
    }
    
    /**
     * Calls the private restartProcess when ConnectFlags.flag() is zero or above, so the argument
     * must be a TinkerResultService.
     */
    public static void restartIfEnabled(Object service) {
        if(ConnectFlags.flag()>=0)
            ((TinkerResultService) service).restartProcess();
    }
    
    /**
     * Uses DownloadStringDecoder when ModelFlags.flag() is zero or below, and otherwise returns
     * null.
     */
    public static String decodeString4(Object table, int offset, int length, int key) {
        return ModelFlags.flag()<=0?DownloadStringDecoder.decode((short[]) table, offset, length, key):null;
    }
    
    /**
     * Calls the inherited deleteRawPatchFile when GuideNotificationKeys.flag() is zero or above,
     * and otherwise leaves the file in place.
     */
    public static void removeRawPatchFile(Object service, Object file) {
        if(GuideNotificationKeys.flag()>=0)
            ((DefaultTinkerResultService) service).deleteRawPatchFile((File) file);
    }
    
    /**
     * Uses DevelopStringDecoder when ConstantsFlags.flag() is zero or below, and otherwise returns
     * null.
     */
    public static String decodeString5(Object table, int offset, int length, int key) {
        return ConstantsFlags.flag()<=0?DevelopStringDecoder.decode((short[]) table, offset, length, key):null;
    }
    
    /**
     * Returns the result's toString when TauthKeys.flag() is zero or above, and otherwise null.
     * The value is used as the log format argument.
     */
    public static String resultToString(Object result) {
        return TauthKeys.flag()>=0?((PatchResult) result).toString():null;
    }
    
    /**
     * Uses AudioStringDecoder when SeparationSetFlags.flag() is positive, and otherwise returns
     * null.
     */
    public static String decodeString6(Object table, int offset, int length, int key) {
        return SeparationSetFlags.flag()>0?AudioStringDecoder.decode((short[]) table, offset, length, key):null;
    }
    
    /**
     * Uses ActivityStringDecoder when JniFlags.flag() is negative, and otherwise returns null.
     * Only the static initializer calls it, for TAG.
     */
    public static String decodeString7(Object table, int offset, int length, int key) {
        return JniFlags.flag()<0?ActivityStringDecoder.decode((short[]) table, offset, length, key):null;
    }
    
    /**
     * Gates the cleanup and restart branch. It reads isSuccess only when StrategyHelper.flag() is
     * positive, and otherwise returns false.
     */
    public static boolean isSuccess(Object result) {
        return StrategyHelper.flag()>0?((PatchResult) result).isSuccess:false;
    }
    
    /**
     * Uses DiffDevStringDecoder when InnerFlags.flag() is zero or below, and otherwise returns
     * null.
     */
    public static String decodeString8(Object table, int offset, int length, int key) {
        return InnerFlags.flag()<=0?DiffDevStringDecoder.decode((short[]) table, offset, length, key):null;
    }
    
    /**
     * Forwards to TinkerLog.e only when OpenFlags.flag() is negative, so the null-result error may
     * go unlogged.
     */
    public static void logError(Object tag, Object message, Object args) {
        if(OpenFlags.flag()<0)
            TinkerLog.e((String) tag, (String) message, (Object[]) args);
    }
    
    /**
     * Calls the listener's onPatchResult when TelephonyFlags.flag() is positive, and otherwise
     * skips it.
     */
    public static void notifyPatchListener(Object listener, Object result) {
        if(TelephonyFlags.flag()>0)
            ((TinkerManager.TinkerPatchResultListener) listener).onPatchResult((PatchResult) result);
    }
    
    /**
     * Returns the shared encodedStrings array itself, not a copy, when ParserFlags.flag() is
     * negative, and otherwise null. Every decode call in this class takes its table from here.
     */
    public static short[] shortTable() {
        return ParserFlags.flag()<0?encodedStrings:null;
    }
    
    /**
     * Uses InstallerStringDecoder when SplashFlags.flag() is negative, and otherwise returns null.
     * Its result is the tag shared by onPatchResult.
     */
    public static String decodeString9(Object table, int offset, int length, int key) {
        return SplashFlags.flag()<0?InstallerStringDecoder.decode((short[]) table, offset, length, key):null;
    }


}
