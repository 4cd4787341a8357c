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
import com.tencent.bugly._u6dfu6e0u6e2u6e8u6e8;
import com.tencent.bugly.beta.global.b_2;
import com.tencent.bugly.crashreport.biz._u6dfu6e6u6e3u6e3u6e6;
import com.tencent.bugly.crashreport.common.strategy.u6e6u6e0u6e8u6e8;
import com.tencent.bugly.tmsdk.crashreport.common.strategy._u6dfu6e0u6e6u6e5u6e6;
import com.tencent.bugly.tmsdk.crashreport.crash._u6dfu6e4u6e5u6dfu6e8;
import com.tencent.bugly.tmsdk.crashreport.crash.h5.u6e5u6e7u6e6u6df;
import com.tencent.bugly.tmsdk.crashreport.inner._u6dfu6e4u6dfu6e4u6e7;
import com.tencent.connect._u6dfu6e5u6e2u6e2u6e4;
import com.tencent.connect.avatar._u6dfu6e2u6e3u6e5;
import com.tencent.connect.u6e6u6e7u6dfu6e4;
import com.tencent.lbssearch.object.deserializer.u6e6u6e3u6e4u6e6;
import com.tencent.map.geolocation._u6dfu6dfu6e2u6e1u6e2;
import com.tencent.map.sdk.comps.mylocation._u6dfu6dfu6e1u6e6u6e3;
import com.tencent.map.tools.json._u6dfu6e5u6e3u6e8u6df;
import com.tencent.map.tools.json._u6e3u6dfu6e6u6e3;
import com.tencent.mapsdk.bugly._u6dfu6e0u6dfu6e4u6df;
import com.tencent.mapsdk.bugly.u6e6u6dfu6e2u6e6;
import com.tencent.mm.opensdk.channel.a._u6e1u6e2u6e6;
import com.tencent.open.a._u6dfu6e0u6e1u6e3u6e4;
import com.tencent.open.c._u6dfu6e5u6e5u6e7u6e6;
import com.tencent.tencentmap.io._u6dfu6e1u6e1u6e0u6e0;
import com.tencent.tencentmap.mapsdk.maps.exception._u6e4u6e1u6e1u6e3;

/**
 * Dialog fragment whose displayed strings are all decoded from the shared short table below, by
 * offset, length and key.
 */
public class HotfixDialog extends BaseDialogFrag {
    // Shared table from which the dialog's strings are decoded by offset and length.
    private static final short[] encodedShorts = {1019, 1020, 1005, 1016, 966, 1005, 1008, 1001, 966, 1012, 1020, 1002, 1002, 1016, 1022, 1020, 899, 919, 917, 919, 917, 919, 917, 27684, 27055, 22228, 23479, 22185, 30380, 25544, (short) -27676, (short) -29339, (short) -27351, 20683, (short) -1048, 25291, 20674, (short) -27351, 20683, 23152, 29132, (short) -1029, 28289, 28101, 27557, 29007, 22443, 27125, (short) -25966, 24432, 21963, 32375, 3007, 2979, 2986, 2990, 3004, 2986, 3055, 2988, 2976, 2977, 2985, 2982, 3005, 2978, 3055, 2998, 2976, 3002, 3005, 3055, 2990, 3005, 2984, 3002, 2978, 2986, 2977, 3003, 3061, 3055, 2964, 2957, 2986, 3003, 2990, 3041, 3003, 2982, 3007, 3004, 2955, 2982, 2990, 2979, 2976, 2984, 2947, 2990, 2998, 2976, 3002, 3003, 2950, 2987, 2962, 3055, 2982, 3004, 3055, 2988, 2976, 3005, 3005, 2986, 2988, 3003};

    public TextView mTipsTextView;

    /**
     * Returns null unless the guard value is zero or negative; the other decode helpers use their
     * own guards, some with the opposite sign.
     */
    public static String decodeWithRedPacketHelper(Object obj, int i, int i2, int i3) {
        if (u6e6u6dfu6e2u6e6._۟ۢۧۧۤ() <= 0) {
            return RedPacketHelper.decode((short[]) obj, i, i2, i3);
        }
        return null;
    }

    /**
     * This guard is inverted: a non-negative value yields null, and only a negative value reaches
     * the decoder.
     */
    public static String decodeWithMapsException(Object obj, int i, int i2, int i3) {
        if (AccountProxy.guardValue() >= 0) {
            return null;
        }
        return _u6e4u6e1u6e1u6e3._ۡ۟۠ۨ((short[]) obj, i, i2, i3);
    }

    /**
     * Yields 0 when the guard is negative, so each "constant ^ asKey(...)" argument then collapses
     * to the constant itself, since x ^ 0 == x.
     */
    public static int asKey(Object obj) {
        if (_u6dfu6e5u6e3u6e8u6df._۟ۤۨۥۨ() >= 0) {
            return ViewProxy.asInt(obj);
        }
        return 0;
    }

    /**
     * Every decode call reads this same table, so a null return here passes null on to the decoder
     * as the table.
     */
    public static short[] getEncodedShorts() {
        if (LocationMarkerHelper.guardValue() >= 0) {
            return encodedShorts;
        }
        return null;
    }

    public static String decodeWithDialogHelper(Object obj, int i, int i2, int i3) {
        if (VirtualCoreHolder.guardValue() > 0) {
            return DialogHelper.decode((short[]) obj, i, i2, i3);
        }
        return null;
    }

    public static String decodeWithVirtualHelper(Object obj, int i, int i2, int i3) {
        if (DevicePolicyProxy.guardValue() <= 0) {
            return VirtualHelper.decode((short[]) obj, i, i2, i3);
        }
        return null;
    }

    public static String decodeWithTmsStrategy(Object obj, int i, int i2, int i3) {
        if (UpgradeUtils.guardValue() <= 0) {
            return _u6dfu6e0u6e6u6e5u6e6._۟ۥۦۥ۠((short[]) obj, i, i2, i3);
        }
        return null;
    }

    public static String decodeWithGeolocation(Object obj, int i, int i2, int i3) {
        if (SandXposedHelper.guardValue() > 0) {
            return _u6dfu6dfu6e2u6e1u6e2._۟ۧۧۧۦ((short[]) obj, i, i2, i3);
        }
        return null;
    }

    public static String decodeWithDeviceIdentifiers(Object obj, int i, int i2, int i3) {
        if (_u6dfu6e0u6e2u6e8u6e8._ۣ۟ۧۢ۟() > 0) {
            return DeviceIdentifiersProxy.decode((short[]) obj, i, i2, i3);
        }
        return null;
    }

    /**
     * Returns false, so no key event is consumed and keys keep their default handling.
     */
    @Override
    public boolean onKeyDown(int i, KeyEvent keyEvent) {
        return false;
    }


    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup container, Bundle bundle) {
        Exception exp;
        // Assigned before super.onCreateView so the layout id is already in place when the base
        // implementation runs.
        mLayoutResId = StubHelper.resolveLayoutId(LayoutIdProvider.layoutId());
        View rootView = super.onCreateView(layoutInflater, container, bundle);
        // Mode 0 builds the tips view by hand; any other mode looks it up in the inflated root.
        boolean createTips = InstallerHelper.getMode(this) == 0;
        // Decoded before the branch because both branches use it, once as displayed text and once
        // as the lookup argument.
        String tipsText = decodeWithDeviceIdentifiers(getEncodedShorts(), (1747929 ^ asKey(u6e5u6e7u6e6u6df._۟ۥۨۦۤ())), (1752474 ^ asKey(PackageManagerProxy.getKey())), (1751455 ^ asKey(MyModelHolder.getModel())));
        if (createTips) {
            // -1 and -2 are LayoutParams.MATCH_PARENT width and WRAP_CONTENT height.
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(-1, -2);
            mTipsTextView = new TextView(_u6dfu6e5u6e5u6e7u6e6._ۣۣ۟ۧۤ(this));
            PackageParserHelper.attach(mTipsTextView, layoutParams);
            TextView findTextView = _u6dfu6e4u6dfu6e4u6e7.ۦ۠ۡ۠(this);
            u6e6u6e0u6e8u6e8._ۣ۟۠ۧۢ(_u6dfu6e4u6e5u6dfu6e8._ۣ۟ۡ۠ۧ(this));
            _u6dfu6e0u6e1u6e3u6e4._۟ۦۢ۟۟(findTextView, LockSettings.wrapText(decodeWithVirtualHelper(getEncodedShorts(), (1750579 ^ asKey(SandXposedHook.getKey())), (1750596 ^ asKey(_u6dfu6e2u6e3u6e5._۟ۢۥۢ۟())), (57307 ^ asKey(BackupSettings.getKey())))));
            // 16f is passed as the text size of the same view that receives tipsText on the next
            // line.
            TextSizeHelper.setTextSize(_u6dfu6e4u6dfu6e4u6e7.ۦ۠ۡ۠(this), 16f);
            AccountProxy.setText(_u6dfu6e4u6dfu6e4u6e7.ۦ۠ۡ۠(this), tipsText);
            AccountsServiceHelper.bindView(UpgradeHelper.getHost(this), _u6dfu6e4u6dfu6e4u6e7.ۦ۠ۡ۠(this));
        } else if (rootView != null) {
            // The cast assumes the lookup returns a TextView; any other view type throws
            // ClassCastException before the try block below.
            mTipsTextView = (TextView) _u6e3u6dfu6e6u6e3._ۣۢۥ۟(rootView, tipsText);
        }

        // Any exception in this setup is caught, so onCreateView still returns the root view.
        try {
            _u6dfu6e0u6dfu6e4u6df._۟ۥۢۡۢ(_u6dfu6e4u6dfu6e4u6e7.ۦ۠ۡ۠(this), decodeWithGeolocation(getEncodedShorts(), (1754523 ^ asKey(_u6dfu6e0u6e2u6e8u6e8._۟۠۠ۡۧ())), (1746770 ^ asKey(DisguiseSettings.getKey())), (1750662 ^ asKey(u6e6u6e7u6dfu6e4._۟ۥ۟()))));
            TextView findWelfareView = WelfareHelper.findWelfareView(this);
            String secondText = decodeWithRedPacketHelper(getEncodedShorts(), (1751491 ^ asKey(SandXposedHelper.getKey())), (1746874 ^ asKey(_u6dfu6e5u6e2u6e2u6e4._ۡۨۥۤ())), (1750422 ^ asKey(WhitelistSettings.getKey())));
            _u6dfu6e0u6dfu6e4u6df._۟ۥۢۡۢ(findWelfareView, secondText);
            String firstArgument = decodeWithDialogHelper(getEncodedShorts(), (1754473 ^ asKey(u6e6u6e3u6e4u6e6._۟ۥۥۨۨ())), (1751560 ^ asKey(_u6e4u6e1u6e1u6e3._ۣۣ۟ۧۢ())), (1745688 ^ asKey(WhitelistSettings.getSecondKey())));
            // Two listeners share this fragment and differ only in their first argument, 8 here
            // and 7 in the call below.
            b_2 listener = new b_2(8, this);
            _u6dfu6e2u6e3u6e5._۠۟ۥ(this, firstArgument, listener, decodeWithTmsStrategy(getEncodedShorts(), (1755451 ^ asKey(InstallerCallback.getKey())), (1753421 ^ asKey(AppEntity.getKey())), (1746423 ^ asKey(DeviceIdentifiersProxy.getKey()))), new b_2(7, this));
        } catch (Exception exp2) {
            exp=exp2;
            // The mode is read again rather than reusing createTips; only a nonzero mode passes
            // the decoded message on, with an empty argument array.
            if (InstallerHelper.getMode(this) != 0) {
                Object[] parameters = new Object[0];
                _u6dfu6e1u6e1u6e0u6e0._ۢۨۢ(decodeWithMapsException(getEncodedShorts(), (1753459 ^ asKey(ClipboardProxy.getKey())), (1749887 ^ asKey(_u6e1u6e2u6e6._۟۠ۡۢ())), (1756623 ^ asKey(TextSizeHelper.getKey()))), parameters);
            }
            // The exception reaches the second call only when the first returns false for it.
            if (!_u6dfu6dfu6e1u6e6u6e3._ۣ۟ۢ۠ۧ(exp)) {
                _u6dfu6e6u6e3u6e3u6e6._۟۟۠ۨۥ(exp);
            }
        }
        // May return null when super.onCreateView did, and is returned whether or not the setup
        // above threw.
        return rootView;
    }
}
