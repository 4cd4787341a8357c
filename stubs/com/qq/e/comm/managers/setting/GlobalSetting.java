// Stand-in for GDT's SDK (outside code, not rebuilt): only what this project calls.
package com.qq.e.comm.managers.setting;

public class GlobalSetting {
    private static volatile boolean agreePrivacyStrategy = true;

    public static void setAgreePrivacyStrategy(boolean agree) {
        agreePrivacyStrategy = agree;
    }

    public static boolean isAgreePrivacyStrategy() {
        return agreePrivacyStrategy;
    }
}
