/*
 * Adapts the Bugly crash-report library to the CrashReporter interface. init saves the context,
 * then configures and starts crash reporting from ReportConfig values. setSceneParam tags later
 * reports through that saved context, so it needs init to run first. close shuts reporting down
 * only when ReportConfig.enabled is set.
 */
package com.tencent.mapsdk.bugly;

import android.content.Context;

import androidx.annotation.Keep;

import com.tencent.bugly.tmsdk.crashreport.CrashReport;
import com.tencent.mapsdk.internal.CrashReporter;
import com.tencent.mapsdk.internal.ReportConfig;

import java.util.Map;

@Keep
public class TMSBugly implements CrashReporter {
    /**
     * Stays null until init runs.
     */
    private Context mContext;

    @Override
    public void close() {
        if (ReportConfig.enabled) {
            CrashReport.closeBugly();
        }
    }

    @Override
    public void init(Context context, String channel) {
        mContext = context;

        CrashReport.UserStrategy strategy = new CrashReport.UserStrategy(context);
        // 设置渠道号
        strategy.setAppChannel(ReportConfig.getChannel(channel));
        // 设置应用版本号
        strategy.setAppVersion(ReportConfig.getVersion());
        // 设置应用包名
        strategy.setAppPackageName(context.getPackageName());

        CrashReport.setHandleNativeCrashInJava(true);
        CrashReport.setIsDevelopmentDevice(context, ReportConfig.debugMode);
        // Adds the SDK version as extra report data under ReportConfig.sdkExtraKey.
        CrashReport.setSdkExtraData(context, ReportConfig.sdkExtraKey, ReportConfig.getVersion());
        CrashReport.initCrashReport(context, ReportConfig.appId, ReportConfig.debugMode, strategy);
    }

    @Override
    public void setSceneParam(int scene, Map<String, String> param) {
        CrashReport.setUserSceneTag(mContext, scene);
        // A null or empty map still sets the scene tag and adds no user data.
        if (param != null && !param.isEmpty()) {
            for (Map.Entry<String, String> entry : param.entrySet()) {
                CrashReport.putUserData(mContext, entry.getKey(), entry.getValue());
            }
        }
    }
}
