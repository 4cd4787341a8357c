/*
 * Keeps one process-wide pair of package-manager handles, captured when systemReady runs, and
 * answers application and package lookups through them. systemReady stores a new instance in an
 * atomic reference and get reads it back. get therefore returns null until systemReady has run,
 * and each later systemReady call replaces the earlier instance. Each lookup chooses its path with
 * SdkCompat.isProxyLookupRequired: either a reflective call on the stored binder proxy with the
 * current virtual user id, or the plain PackageManager call.
 */
package android.content.pm;

import com.droi.adocker.virtual.os.VUserHandle;

import helper.java.app.internal.framework.compat.SdkCompat;

import java.util.concurrent.atomic.AtomicReference;

public class PackageManagerReal {

    private PackageManager unHookPackageManager;
    private Object unHookIPackageManagerProxy;
    private static final AtomicReference<PackageManagerReal> INSTANCE = new AtomicReference<>();

    public PackageManagerReal(PackageManager pm, Object ipm) {
        unHookPackageManager = pm;
        unHookIPackageManagerProxy = ipm;
    }

    public static PackageManagerReal get() {
        return INSTANCE.get();
    }

    public static void systemReady(PackageManager pm, Object ipm) {
        INSTANCE.set(new PackageManagerReal(pm, ipm));
    }

    /**
     * Returns null when the package is not found, because NameNotFoundException is printed and
     * swallowed. On the proxy path, VUserHandle.myUserId() is passed as the trailing user
     * argument.
     */
    public ApplicationInfo getApplicationInfo(String appPackageName, int flags) {
        ApplicationInfo ai = null;
        try {
            return SdkCompat.isProxyLookupRequired() ? mirror.android.content.pm.IPackageManager.Stub.Proxy.getApplicationInfo.callWithObject(unHookIPackageManagerProxy, appPackageName,
                    flags, VUserHandle.myUserId()) :
                    unHookPackageManager.getApplicationInfo(appPackageName, flags);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return ai;
    }

    /**
     * Uses the same two paths and the same null-on-not-found rule as getApplicationInfo, but for
     * PackageInfo.
     */
    public PackageInfo getPackageInfo(String packageName, int flags) {
        PackageInfo pi = null;
        try {
            return SdkCompat.isProxyLookupRequired() ? mirror.android.content.pm.IPackageManager.Stub.Proxy.getPackageInfo.callWithObject(unHookIPackageManagerProxy, packageName,
                    flags, VUserHandle.myUserId()) :
                    unHookPackageManager.getPackageInfo(packageName, flags);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return pi;
    }

    public PackageManager getPackageManager() {
        return unHookPackageManager;
    }
}
