package com.tencent.bugly.beta.global;

import android.os.Parcel;
import android.os.Parcelable;

import com.droi.adocker.data.model.user.UserModel;
import com.droi.adocker.data.network.NetworkClient;
import com.droi.adocker.entity.EntityModel;
import com.droi.adocker.ui.base.activity.ActivityDecoder;
import com.droi.adocker.ui.base.provider.ProviderFields;
import com.droi.adocker.ui.base.widgets.dialog.MapReader;
import com.droi.adocker.ui.base.widgets.eatbeans.EatBeansKeys;
import com.droi.adocker.ui.base.widgets.recycler.drag.MapWriter;
import com.droi.adocker.ui.base.widgets.shimmer.ParcelWriter;
import com.droi.adocker.ui.main.home.clean.CleanKeys;
import com.droi.adocker.ui.main.my.moresetting.MoreSettingsParcel;
import com.droi.adocker.ui.main.setting.disguise.DisguiseDecoder;
import com.droi.adocker.ui.main.setting.location.marker.LocationMarker;
import com.droi.adocker.ui.main.setting.lock.LockSettings;
import com.droi.adocker.ui.main.setting.lock.confirmlock.ConfirmLock;
import com.droi.adocker.ui.main.setting.redpacket.RedPacketHelper;
import com.droi.adocker.ui.main.setting.storage.StorageKeys;
import com.droi.adocker.ui.main.welfare.praise.PraiseKeys;
import com.droi.adocker.ui.splash.SplashKeys;
import com.droi.adocker.utils.logger.LoggerKeys;
import com.droi.adocker.virtual.client.hook.proxies.device_identifiers.DeviceIdentifiersProxy;
import com.droi.adocker.virtual.client.hook.proxies.pm.PmProxy;
import com.droi.adocker.virtual.client.hook.proxies.power.PowerProxy;
import com.droi.adocker.virtual.client.hook.proxies.search.SearchDecoder;
import com.droi.adocker.virtual.client.hook.proxies.view.ViewProxy;
import com.droi.adocker.virtual.client.hook.secondary.SecondaryHook;
import com.droi.adocker.virtual.server.accounts.AccountsKeys;
import com.droi.adocker.virtual.server.accounts.AccountsDecoder;
import com.droi.adocker.virtual.server.pm.parser.PackageParserHelper;
import com.tencent.bugly.beta.download._u6dfu6e5u6e5u6e2u6e6;
import com.tencent.bugly.beta.utils._u6dfu6e2u6e7u6e4u6e7;
import com.tencent.bugly.crashreport.biz._u6dfu6e6u6e3u6e3u6e6;
import com.tencent.bugly.crashreport.crash.h5._u6dfu6e3u6e6u6e2u6e2;
import com.tencent.bugly.crashreport.crash.h5._u6dfu6e5u6e8u6e3u6e6;
import com.tencent.bugly.crashreport.crash.u6e6u6e6u6dfu6e4;
import com.tencent.bugly.tmsdk.crashreport.biz._u6e8u6e0u6e5u6e8;
import com.tencent.bugly.tmsdk.proguard._u6dfu6e2u6dfu6e4u6e5;
import com.tencent.connect.auth._u6dfu6e1u6e0u6e2u6e4;
import com.tencent.connect.u6e5u6e2u6e2u6e2;
import com.tencent.map.sdk.comps.mylocation._u6dfu6e1u6e3u6e1u6e3;
import com.tencent.map.tools.json._u6dfu6e7u6e3u6e6u6e7;
import com.tencent.map.tools.u6e6u6e5u6e7u6e5;
import com.tencent.mapsdk.core.components.protocol.jce.conf._u6dfu6e7u6e0u6e6u6e5;
import com.tencent.mapsdk.internal._u6e3u6e4u6e5u6e6;
import com.tencent.mm.opensdk.channel.a._u6e1u6e2u6e6;
import com.tencent.mm.opensdk.diffdev._u6e1u6e6u6e1u6e8;
import com.tencent.open.a._u6dfu6e0u6e1u6e3u6e4;
import com.tencent.tencentmap.net._u6dfu6e6u6e6u6e0u6e5;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Serves as both the Parcelable and its own Creator, so CREATOR is just an instance of this class.
 * Values are kept in the map c, keyed by the names from ProviderFields.names().
 */
public class ResBean implements Parcelable, Parcelable.Creator {
   public static final Parcelable.Creator<ResBean> CREATOR;
   /**
    * This array must stay declared above the static block. Static initializers run in source
    * order, and the block (including the constructor it triggers through CREATOR) reads this
    * array.
    */
   private static final short[] short_ = {1250, 1254, 1260, 1268, 1247, 1218, 1247, 1223, 1230, 2796, 2811, 2806, 2789,
           2761, 2766, 2755, 2774, 2783, 1814, 1795, 1793, 1814, 1803, 1793, 1809, 1841, 1805, 1815, 1808, 1793, 1799,
           2801, 2732, 892, 877, 872, 876, 877, 876, 871, 2926, 2938, 2936, 2938, 2936, 2938, 2936, 2177, 2192, 2197,
           2193, 2192, 2193, 2202, 3074, 3094, 3092, 3094, 3092, 3094, 3092};
   public static final String[] b;
   public static ResBean a;
   public final String e;
   public final String d;
   private Map<String, String> c;

   // The field names are decoded from short_ when the class is loaded.
   static {
      String[] names = new String[4];
      short[] data = _ۣۤ۟ۨ();
      int key = 0x1aacb5 ^ _۟۟ۨ۟ۡ(_u6dfu6e6u6e6u6e0u6e5._۟ۤۦۤۡ());
      names[0] = _ۣۢۢۨ(data, 0x1aaf1e ^ _۟۟ۨ۟ۡ(RedPacketHelper.key()), 0x1aa7d1 ^ _۟۟ۨ۟ۡ(EntityModel.key()), key);
      data = _ۣۤ۟ۨ();
      key = 0x1aa07f ^ _۟۟ۨ۟ۡ(EatBeansKeys.key());
      names[1] = _۟۟ۧ۠ۨ(data, 0x1aba0e ^ _۟۟ۨ۟ۡ(NetworkClient.key()), 0x1abeac ^ _۟۟ۨ۟ۡ(u6e5u6e2u6e2u6e2._ۣۦ۠ۡ()), key);
      data = _ۣۤ۟ۨ();
      key = 0x1acfab ^ _۟۟ۨ۟ۡ(_u6e3u6e4u6e5u6e6._۟ۦۢۢۧ());
      names[2] = _ۨۥۤ(data, 0x1ab333 ^ _۟۟ۨ۟ۡ(_u6e8u6e0u6e5u6e8._ۣ۟۠ۤۡ()), 0x1ab357 ^ _۟۟ۨ۟ۡ(LocationMarker.key()), key);
      data = _ۣۤ۟ۨ();
      key = 0x1abc59 ^ _۟۟ۨ۟ۡ(SecondaryHook.key());
      names[3] = _۟ۧۦۣ(data, 0x1ab25a ^ _۟۟ۨ۟ۡ(CleanKeys.key()), 0x1ac261 ^ _۟۟ۨ۟ۡ(_u6dfu6e7u6e0u6e6u6e5.ۦۥۨ()), key);
      b = names;
      // This runs the no-argument constructor, so it happens only after short_ and b are set.
      CREATOR = new ResBean();
   }

   public ResBean() {
      super();
      this.c = new ConcurrentHashMap();
      short[] data = _ۣۤ۟ۨ();
      int key = 0x1ac159 ^ _۟۟ۨ۟ۡ(MapWriter.key());
      this.d = _ۣۧ۟ۧ(data, 0x1aba00 ^ _۟۟ۨ۟ۡ(PraiseKeys.key()), 0x1aba4e ^ _۟۟ۨ۟ۡ(_u6dfu6e7u6e3u6e6u6e7._۟ۢۡۤۢ()), key);
      data = _ۣۤ۟ۨ();
      key = 0x1ab1f3 ^ _۟۟ۨ۟ۡ(ConfirmLock.key());
      this.e = _۟ۥۦۣۢ(data, 0xdcf2 ^ _۟۟ۨ۟ۡ(UserModel.key()), 0xdc45 ^ _۟۟ۨ۟ۡ(SplashKeys.key()), key);
   }

   public ResBean(Parcel parcel) {
      super();
      this.c = new ConcurrentHashMap();
      short[] data = _ۣۤ۟ۨ();
      int key = 0x1ac1af ^ _۟۟ۨ۟ۡ(PmProxy.key());
      this.d = _ۣ۠ۢ۟(data, 0x1abeb1 ^ _۟۟ۨ۟ۡ(_u6e1u6e6u6e1u6e8._۠ۥۣ۟()), 0x1ac98c ^ _۟۟ۨ۟ۡ(u6e6u6e5u6e7u6e5._۟ۦۧۨ()), key);
      data = _ۣۤ۟ۨ();
      key = 0x1abf1e ^ _۟۟ۨ۟ۡ(StorageKeys.key());
      this.e = _۟ۥۥۡۢ(data, 0x1ab2f3 ^ _۟۟ۨ۟ۡ(_u6e1u6e2u6e6._ۡۢۦ۠()), 0x1aa7bb ^ _۟۟ۨ۟ۡ(_u6dfu6e5u6e5u6e2u6e6._۠ۧۨۤ()), key);

      // Reads one string per name, in ProviderFields.names() order. writeToParcel must write in
      // that same order or values end up under the wrong names.
      try {
         for (String name : ProviderFields.names()) {
            String value = _u6dfu6e2u6dfu6e4u6e5._ۣ۟۠۟ۧ(parcel);
            MapWriter.put(_ۣ۟ۡ۠ۦ(this), name, value);
         }
      } catch (Exception ex) {
         _u6dfu6e6u6e3u6e3u6e6._۟۟۠ۨۥ(ex);
      }

   }

   /**
    * Each of these helpers returns null instead of decoding when its check fails, so a field set
    * through one of them can be null.
    */
   public static String _۟ۥۥۡۢ(Object data, int start, int length, int key) {
      return LoggerKeys.check() < 0 ? AccountsDecoder.decode((short[]) data, start, length, key) : null;
   }

   public static String _ۨۥۤ(Object data, int start, int length, int key) {
      return _u6dfu6e0u6e1u6e3u6e4._ۣ۟ۤ۠ۤ() < 0 ? ActivityDecoder.decode((short[]) data, start, length, key) : null;
   }

   public static String _ۣۧ۟ۧ(Object data, int start, int length, int key) {
      return PowerProxy.check() < 0 ? _u6dfu6e1u6e0u6e2u6e4._۟۠۠۟ۥ((short[]) data, start, length, key) : null;
   }

   public static String _ۣۢۢۨ(Object data, int start, int length, int key) {
      return PmProxy.check() < 0 ? DisguiseDecoder.decode((short[]) data, start, length, key) : null;
   }

   /**
    * When the check is not negative this returns 0, so an XOR such as 0x1aacb5 ^ 0 leaves the
    * constant itself as the key.
    */
   public static int _۟۟ۨ۟ۡ(Object value) {
      return LockSettings.check() < 0 ? ViewProxy.decodeInt(value) : 0;
   }

   public static String _۟ۥۦۣۢ(Object data, int start, int length, int key) {
      return _u6dfu6e2u6e7u6e4u6e7._۟ۥۧۦۢ() < 0 ? _u6dfu6e3u6e6u6e2u6e2._ۣ۠۟ۧ((short[]) data, start, length, key) : null;
   }

   public static String _۟ۧۦۣ(Object data, int start, int length, int key) {
      return PackageParserHelper.check() < 0 ? _u6dfu6e1u6e3u6e1u6e3._ۤۨ۟ۥ((short[]) data, start, length, key) : null;
   }

   public static String _ۣ۠ۢ۟(Object data, int start, int length, int key) {
      return _u6dfu6e3u6e6u6e2u6e2._۟۟۠ۤۡ() < 0 ? _u6dfu6e6u6e6u6e0u6e5._ۡۧ۠ۡ((short[]) data, start, length, key) : null;
   }

   public static String _۟۟ۧ۠ۨ(Object data, int start, int length, int key) {
      return _u6dfu6e5u6e8u6e3u6e6._ۣۤۤۨ() > 0 ? SearchDecoder.decode((short[]) data, start, length, key) : null;
   }

   public static short[] _ۣۤ۟ۨ() {
      // Returns null when the check is not positive, and the decode helpers then receive a null
      // array.
      return u6e6u6e6u6dfu6e4._۟ۢۧۤۢ() > 0 ? short_ : null;
   }

   /**
    * 0 signals that the parcel carries no file descriptors.
    */
   @Override
   public int describeContents() {
      return 0;
   }

   public String a(String name) {
      return (String) MapReader.get(_ۣ۟ۡ۠ۦ(this), name);
   }

   public ResBean[] newArray_2(int size) {
      return new ResBean[0];
   }

   public void a(String name, Object value) {
      // Non-String values, including null, are silently ignored and never reach the map.
      if (value instanceof String) {
         MapWriter.put(_ۣ۟ۡ۠ۦ(this), name, (String) value);
      }

   }

   @Override
   public void writeToParcel(Parcel parcel, int flags) {
      // Writes one entry per name in the same order the Parcel constructor reads them. Changing
      // the list or its order breaks reading of parcels already written.
      for (String name : ProviderFields.names()) {
         ParcelWriter.write(parcel, (String) MapReader.get(_ۣ۟ۡ۠ۦ(this), name));
      }

   }

   public static Map _ۣ۟ۡ۠ۦ(Object bean) {
      // Hands back this instance's own map, so callers change the bean's state directly. It
      // returns null when the check is negative.
      return AccountsKeys.check() >= 0 ? ((ResBean) bean).c : null;
   }

   public ResBean createFromParcel_2(Parcel parcel) {
      return new ResBean(parcel);
   }

   @Override
   public Object createFromParcel(Parcel parcel) {
      // Delegates to a helper with this Creator rather than calling createFromParcel_2 directly.
      return MoreSettingsParcel.create(this, parcel);
   }

   @Override
   public Object[] newArray(int size) {
      return DeviceIdentifiersProxy.newArray(this, size);
   }
}
