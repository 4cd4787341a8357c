/*
 * Builds a dialog fragment that shows a tips message, a title and two buttons, with each string
 * decoded at run time from slices of one shared short table. onCreateView stores a resolved layout
 * id before the superclass builds the root view. When that id reads as 0, it builds the tips
 * TextView by hand; otherwise it looks the view up by tag in the inflated root. The tips text,
 * title and buttons are then set inside a try block, and any failure is logged through helpers
 * while the root view is still returned. Every decode wrapper checks a guard value from another
 * class first and returns null when that check fails, so the strings handed to setters may be
 * null.
 */
package com.tencent.bugly.beta.ui;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.droi.adocker.data.model.my.MyModelHolder;
import com.droi.adocker.entity.AppEntity;
import com.droi.adocker.ui.base.ad.LayoutIdProvider;
import com.droi.adocker.ui.base.widgets.dialog.DialogHelper;
import com.droi.adocker.ui.main.setting.backup.BackupSettings;
import com.droi.adocker.ui.main.setting.disguise.settings.DisguiseSettings;
import com.droi.adocker.ui.main.setting.location.marker.LocationMarkerHelper;
import com.droi.adocker.ui.main.setting.lock.LockSettings;
import com.droi.adocker.ui.main.setting.redpacket.RedPacketHelper;
import com.droi.adocker.ui.main.setting.upgrade.UpgradeHelper;
import com.droi.adocker.ui.main.setting.upgrade.utils.UpgradeUtils;
import com.droi.adocker.ui.main.setting.whitelist.WhitelistSettings;
import com.droi.adocker.ui.main.welfare.WelfareHelper;
import com.droi.adocker.virtual.client.core.VirtualCoreHolder;
import com.droi.adocker.virtual.client.hook.proxies.account.AccountProxy;
import com.droi.adocker.virtual.client.hook.proxies.clipboard.ClipboardProxy;
import com.droi.adocker.virtual.client.hook.proxies.device_identifiers.DeviceIdentifiersProxy;
import com.droi.adocker.virtual.client.hook.proxies.devicepolicy.DevicePolicyProxy;
import com.droi.adocker.virtual.client.hook.proxies.pm.PackageManagerProxy;
import com.droi.adocker.virtual.client.hook.proxies.view.ViewProxy;
import com.droi.adocker.virtual.client.stub.StubHelper;
import com.droi.adocker.virtual.helper.VirtualHelper;
import com.droi.adocker.virtual.helper.TextSizeHelper;
import com.droi.adocker.virtual.sandxposed.SandXposedHelper;
import com.droi.adocker.virtual.sandxposed.SandXposedHook;
import com.droi.adocker.virtual.server.accounts.AccountsServiceHelper;
import com.droi.adocker.virtual.server.pm.installer.InstallerHelper;
import com.droi.adocker.virtual.server.pm.installer.InstallerCallback;
import com.droi.adocker.virtual.server.pm.parser.PackageParserHelper;
import com.tencent.bugly.BuglyKeys;
import com.tencent.bugly.beta.global.DialogClickListener;
import com.tencent.bugly.crashreport.biz.BizHelper;
import com.tencent.bugly.crashreport.common.strategy.StrategyHelper;
import com.tencent.bugly.tmsdk.crashreport.common.strategy.StrategyStringDecoder;
import com.tencent.bugly.tmsdk.crashreport.crash.CrashHelper;
import com.tencent.bugly.tmsdk.crashreport.crash.h5.TmsH5Keys;
import com.tencent.bugly.tmsdk.crashreport.inner.InnerHelper;
import com.tencent.connect.ConnectKeys;
import com.tencent.connect.ConnectSettings;
import com.tencent.connect.avatar.AvatarHelper;
import com.tencent.lbssearch.object.deserializer.DeserializerKeys;
import com.tencent.map.geolocation.GeolocationStringDecoder;
import com.tencent.map.sdk.comps.mylocation.MyLocationHelper;
import com.tencent.map.tools.json.JsonFlags;
import com.tencent.map.tools.json.JsonHelper;
import com.tencent.mapsdk.bugly.BuglyFlags;
import com.tencent.mapsdk.bugly.BuglyHelper;
import com.tencent.mm.opensdk.channel.a.ChannelKeys;
import com.tencent.open.a.OpenHelper;
import com.tencent.open.c.ContextHelper;
import com.tencent.tencentmap.io.IoHelper;
import com.tencent.tencentmap.mapsdk.maps.exception.ExceptionStringDecoder;

public class HotfixDialog extends BaseDialogFrag {
    // Shared table from which the dialog's strings are decoded by offset and length.
    private static final short[] encodedShorts = {1019, 1020, 1005, 1016, 966, 1005, 1008, 1001, 966, 1012, 1020, 1002, 1002, 1016, 1022, 1020, 899, 919, 917, 919, 917, 919, 917, 27684, 27055, 22228, 23479, 22185, 30380, 25544, (short) -27676, (short) -29339, (short) -27351, 20683, (short) -1048, 25291, 20674, (short) -27351, 20683, 23152, 29132, (short) -1029, 28289, 28101, 27557, 29007, 22443, 27125, (short) -25966, 24432, 21963, 32375, 3007, 2979, 2986, 2990, 3004, 2986, 3055, 2988, 2976, 2977, 2985, 2982, 3005, 2978, 3055, 2998, 2976, 3002, 3005, 3055, 2990, 3005, 2984, 3002, 2978, 2986, 2977, 3003, 3061, 3055, 2964, 2957, 2986, 3003, 2990, 3041, 3003, 2982, 3007, 3004, 2955, 2982, 2990, 2979, 2976, 2984, 2947, 2990, 2998, 2976, 3002, 3003, 2950, 2987, 2962, 3055, 2982, 3004, 3055, 2988, 2976, 3005, 3005, 2986, 2988, 3003};

    /**
     * Set only in onCreateView: to a new TextView on the hand-built path, or to the tagged view
     * found in the root; it keeps its earlier value when the layout path runs with a null root.
     */
    public TextView mTipsTextView;

    /**
     * Decodes length entries from offset with key through RedPacketHelper, but only while
     * BuglyFlags.guardValue() is zero or negative; otherwise returns null without touching the
     * table.
     */
    public static String decodeWithRedPacketHelper(Object table, int offset, int length, int key) {
        if (BuglyFlags.guardValue() <= 0) {
            return RedPacketHelper.decode((short[]) table, offset, length, key);
        }
        return null;
    }

    /**
     * The guard is inverted compared with the other wrappers: decoding happens only when
     * AccountProxy.guardValue() is negative, and zero or above yields null.
     */
    public static String decodeWithMapsException(Object table, int offset, int length, int key) {
        if (AccountProxy.guardValue() >= 0) {
            return null;
        }
        return ExceptionStringDecoder.decode((short[]) table, offset, length, key);
    }

    /**
     * Turns a key object into an int for the XOR arguments at the call sites; when the guard is
     * negative it returns 0, and XOR with 0 leaves a constant unchanged, e.g. 1747929 ^ 0 =
     * 1747929.
     */
    public static int asKey(Object key) {
        if (JsonFlags.guardValue() >= 0) {
            return ViewProxy.asInt(key);
        }
        return 0;
    }

    /**
     * Every call site passes this result straight into a decoder, so a negative guard hands the
     * decoder a null table.
     */
    public static short[] getEncodedShorts() {
        if (LocationMarkerHelper.guardValue() >= 0) {
            return encodedShorts;
        }
        return null;
    }

    /**
     * Decodes through DialogHelper only for a strictly positive VirtualCoreHolder guard; zero
     * yields null.
     */
    public static String decodeWithDialogHelper(Object table, int offset, int length, int key) {
        if (VirtualCoreHolder.guardValue() > 0) {
            return DialogHelper.decode((short[]) table, offset, length, key);
        }
        return null;
    }

    /**
     * Decodes through VirtualHelper while DevicePolicyProxy's guard is zero or negative.
     */
    public static String decodeWithVirtualHelper(Object table, int offset, int length, int key) {
        if (DevicePolicyProxy.guardValue() <= 0) {
            return VirtualHelper.decode((short[]) table, offset, length, key);
        }
        return null;
    }

    /**
     * Decodes through StrategyStringDecoder while UpgradeUtils' guard is zero or negative.
     */
    public static String decodeWithTmsStrategy(Object table, int offset, int length, int key) {
        if (UpgradeUtils.guardValue() <= 0) {
            return StrategyStringDecoder.decode((short[]) table, offset, length, key);
        }
        return null;
    }

    /**
     * Decodes through GeolocationStringDecoder only for a strictly positive SandXposedHelper
     * guard.
     */
    public static String decodeWithGeolocation(Object table, int offset, int length, int key) {
        if (SandXposedHelper.guardValue() > 0) {
            return GeolocationStringDecoder.decode((short[]) table, offset, length, key);
        }
        return null;
    }

    /**
     * Decodes through DeviceIdentifiersProxy only for a strictly positive BuglyKeys guard; this
     * wrapper produces tipsText in onCreateView.
     */
    public static String decodeWithDeviceIdentifiers(Object table, int offset, int length, int key) {
        if (BuglyKeys.guardValue() > 0) {
            return DeviceIdentifiersProxy.decode((short[]) table, offset, length, key);
        }
        return null;
    }

    /**
     * Returns false for every key code, so no key event is reported as handled by this fragment.
     */
    @Override
    public boolean onKeyDown(int i, KeyEvent keyEvent) {
        return false;
    }


    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup container, Bundle bundle) {
        // The inherited mLayoutResId is assigned before super.onCreateView runs, so the root view
        // is created after the id has been resolved through StubHelper.
        mLayoutResId = StubHelper.resolveLayoutId(LayoutIdProvider.layoutId());
        View rootView = super.onCreateView(layoutInflater, container, bundle);
        // Layout id 0 builds the tips view by hand; the app's own layout has it looked up in the
        // inflated root.
        boolean createTips = InstallerHelper.getLayoutResId(this) == 0;
        // tipsText is decoded once and serves two roles: it is the displayed tips text on the
        // hand-built path and the tag searched for on the layout path.
        String tipsText = decodeWithDeviceIdentifiers(getEncodedShorts(), (1747929 ^ asKey(TmsH5Keys.getKey())), (1752474 ^ asKey(PackageManagerProxy.getKey())), (1751455 ^ asKey(MyModelHolder.getKey())));
        if (createTips) {
            // The new tips view spans the full parent width and wraps its content height.
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            mTipsTextView = new TextView(ContextHelper.getActivity(this));
            PackageParserHelper.attach(mTipsTextView, layoutParams);
            // Later steps reach the tips view through InnerHelper.getTipsView(this) instead of the
            // mTipsTextView field, and setMultiLine receives the view returned by
            // CrashHelper.getTipsView(this).
            TextView tipsView = InnerHelper.getTipsView(this);
            StrategyHelper.setMultiLine(CrashHelper.getTipsView(this));
            OpenHelper.setText(tipsView, LockSettings.wrapText(decodeWithVirtualHelper(getEncodedShorts(), (1750579 ^ asKey(SandXposedHook.getKey())), (1750596 ^ asKey(AvatarHelper.getKey())), (57307 ^ asKey(BackupSettings.getKey())))));
            // The size is applied to the view obtained from InnerHelper again, not to the local
            // tipsView.
            TextSizeHelper.setTextSize(InnerHelper.getTipsView(this), 16f);
            AccountProxy.setText(InnerHelper.getTipsView(this), tipsText);
            // Binds the tips view to the host object that UpgradeHelper returns for this fragment.
            AccountsServiceHelper.bindView(UpgradeHelper.getHost(this), InnerHelper.getTipsView(this));
        } else if (rootView != null) {
            // This lookup and cast run outside the try block, so a tagged view that is not a
            // TextView throws ClassCastException out of onCreateView; a missing view casts to
            // null.
            mTipsTextView = (TextView) JsonHelper.findViewWithTag(rootView, tipsText);
        }

        try {
            // On both paths the tips view's text is set again here from a separately decoded
            // string.
            BuglyHelper.setText(InnerHelper.getTipsView(this), decodeWithGeolocation(getEncodedShorts(), (1754523 ^ asKey(BuglyKeys.getKey())), (1746770 ^ asKey(DisguiseSettings.getKey())), (1750662 ^ asKey(ConnectSettings.getKey()))));
            TextView titleView = WelfareHelper.getTitleView(this);
            String titleText = decodeWithRedPacketHelper(getEncodedShorts(), (1751491 ^ asKey(SandXposedHelper.getKey())), (1746874 ^ asKey(ConnectKeys.getKey())), (1750422 ^ asKey(WhitelistSettings.getKey())));
            // The title may be set to null when the RedPacketHelper guard fails.
            BuglyHelper.setText(titleView, titleText);
            String firstButtonText = decodeWithDialogHelper(getEncodedShorts(), (1754473 ^ asKey(DeserializerKeys.getKey())), (1751560 ^ asKey(ExceptionStringDecoder.getKey())), (1745688 ^ asKey(WhitelistSettings.getSecondKey())));
            // Two listeners share this fragment and differ only in their first argument, 8 for the
            // first button and 7 for the second.
            AvatarHelper.setButtons(this, firstButtonText, new DialogClickListener(8, this), decodeWithTmsStrategy(getEncodedShorts(), (1755451 ^ asKey(InstallerCallback.getKey())), (1753421 ^ asKey(AppEntity.getKey())), (1746423 ^ asKey(DeviceIdentifiersProxy.getKey()))), new DialogClickListener(7, this));
        } catch (Exception exp) {
            // The layout id is read again rather than reusing createTips; only the app's own
            // layout passes the decoded message on, with an empty argument array.
            if (InstallerHelper.getLayoutResId(this) != 0) {
                // The warning text is decoded from the same table, and its decoder yields null
                // unless AccountProxy's guard is negative.
                IoHelper.logWarning(decodeWithMapsException(getEncodedShorts(), (1753459 ^ asKey(ClipboardProxy.getKey())), (1749887 ^ asKey(ChannelKeys.getKey())), (1756623 ^ asKey(TextSizeHelper.getKey()))), new Object[0]);
            }
            // The exception is passed to BizHelper.logException only when
            // MyLocationHelper.handleError reports that it did not handle it.
            if (!MyLocationHelper.handleError(exp)) {
                BizHelper.logException(exp);
            }
        }
        // The root view is returned even after a caught exception, and it may be null if the
        // superclass produced none.
        return rootView;
    }
}
