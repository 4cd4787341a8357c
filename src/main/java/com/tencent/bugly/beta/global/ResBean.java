/*
 * Holds string pairs in a thread-safe map and moves them through an Android Parcel. writeToParcel
 * walks ProviderFields.names() and writes one value per name. The Parcel constructor walks the
 * same list and stores one read string under each name, so both sides rely on that list's order
 * and length. The class is its own Parcelable.Creator, with both creator methods handing work to
 * outside helpers. Many static helpers call a decoder or reader only when some check() value has
 * the right sign, and otherwise return null or 0.
 */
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
import com.tencent.bugly.beta.download.DownloadKeys;
import com.tencent.bugly.beta.utils.UtilsFlags;
import com.tencent.bugly.crashreport.biz.BizHelper;
import com.tencent.bugly.crashreport.crash.CrashFlags;
import com.tencent.bugly.crashreport.crash.h5.H5Flags;
import com.tencent.bugly.crashreport.crash.h5.H5Helper;
import com.tencent.bugly.tmsdk.crashreport.biz.BizKeys;
import com.tencent.bugly.tmsdk.proguard.ProguardHelper;
import com.tencent.connect.ConnectConstants;
import com.tencent.connect.auth.AuthStringDecoder;
import com.tencent.map.sdk.comps.mylocation.MyLocationStringDecoder;
import com.tencent.map.tools.ToolsKeys;
import com.tencent.map.tools.json.JsonKeys;
import com.tencent.mapsdk.core.components.protocol.jce.conf.ConfKeys;
import com.tencent.mapsdk.internal.InternalKeys;
import com.tencent.mm.opensdk.channel.a.ChannelKeys;
import com.tencent.mm.opensdk.diffdev.DiffDevKeys;
import com.tencent.open.a.OpenHelper;
import com.tencent.tencentmap.net.NetStringDecoder;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class ResBean implements Parcelable, Parcelable.Creator {
   /**
    * Built last in the static block by the no-argument constructor, so it carries its own d and e
    * values.
    */
   public static final Parcelable.Creator<ResBean> CREATOR;
   /**
    * One table shared by every decode call; each call reads the slice picked by its start and
    * length arguments.
    */
   private static final short[] short_ = {1250, 1254, 1260, 1268, 1247, 1218, 1247, 1223, 1230, 2796, 2811, 2806, 2789,
           2761, 2766, 2755, 2774, 2783, 1814, 1795, 1793, 1814, 1803, 1793, 1809, 1841, 1805, 1815, 1808, 1793, 1799,
           2801, 2732, 892, 877, 872, 876, 877, 876, 871, 2926, 2938, 2936, 2938, 2936, 2938, 2936, 2177, 2192, 2197,
           2193, 2192, 2193, 2202, 3074, 3094, 3092, 3094, 3092, 3094, 3092};
   /**
    * Filled with exactly four entries, in index order, before CREATOR is created.
    */
   public static final String[] b;
   public static ResBean a;
   /**
    * Both final and set in each constructor, but through different decode helpers and keys.
    */
   public final String e;
   public final String d;
   /**
    * ConcurrentHashMap refuses null keys and values, so only non-null pairs can sit here.
    */
   private Map<String, String> c;

   // The field names are decoded from short_ when the class is loaded.
   static {
      String[] names = new String[4];
      short[] data = shortTable();
      // Each key, start and length is a constant XORed with intOf(...); when intOf returns 0 the
      // constant is used unchanged, since x ^ 0 == x.
      int key = 0x1aacb5 ^ intOf(NetStringDecoder.key());
      names[0] = decodeString1(data, 0x1aaf1e ^ intOf(RedPacketHelper.key()), 0x1aa7d1 ^ intOf(EntityModel.key()), key);
      data = shortTable();
      key = 0x1aa07f ^ intOf(EatBeansKeys.key());
      names[1] = decodeString2(data, 0x1aba0e ^ intOf(NetworkClient.key()), 0x1abeac ^ intOf(ConnectConstants.key()), key);
      data = shortTable();
      key = 0x1acfab ^ intOf(InternalKeys.otherKey());
      names[2] = decodeString3(data, 0x1ab333 ^ intOf(BizKeys.key()), 0x1ab357 ^ intOf(LocationMarker.key()), key);
      data = shortTable();
      key = 0x1abc59 ^ intOf(SecondaryHook.key());
      names[3] = decodeString4(data, 0x1ab25a ^ intOf(CleanKeys.key()), 0x1ac261 ^ intOf(ConfKeys.key()), key);
      b = names;
      CREATOR = new ResBean();
   }

   public ResBean() {
      super();
      // The map is created before the decode steps and the parcel read that may use it.
      this.c = new ConcurrentHashMap();
      short[] data = shortTable();
      int key = 0x1ac159 ^ intOf(MapWriter.key());
      this.d = decodeString5(data, 0x1aba00 ^ intOf(PraiseKeys.key()), 0x1aba4e ^ intOf(JsonKeys.key()), key);
      data = shortTable();
      key = 0x1ab1f3 ^ intOf(ConfirmLock.key());
      this.e = decodeString6(data, 0xdcf2 ^ intOf(UserModel.key()), 0xdc45 ^ intOf(SplashKeys.key()), key);
   }

   public ResBean(Parcel parcel) {
      super();
      this.c = new ConcurrentHashMap();
      short[] data = shortTable();
      int key = 0x1ac1af ^ intOf(PmProxy.key());
      this.d = decodeString7(data, 0x1abeb1 ^ intOf(DiffDevKeys.key()), 0x1ac98c ^ intOf(ToolsKeys.key()), key);
      data = shortTable();
      key = 0x1abf1e ^ intOf(StorageKeys.key());
      this.e = decodeString8(data, 0x1ab2f3 ^ intOf(ChannelKeys.otherKey()), 0x1aa7bb ^ intOf(DownloadKeys.key()), key);

      // Any exception stops the loop and goes to BizHelper.logException without being rethrown, so
      // the bean keeps only the pairs read before the failure.
      try {
         // Must follow the same name order as writeToParcel, or values end up under the wrong
         // names.
         for (String name : ProviderFields.names()) {
            String value = ProguardHelper.readString(parcel);
            MapWriter.put(mapOf(this), name, value);
         }
      } catch (Exception ex) {
         BizHelper.logException(ex);
      }

   }

   public static String decodeString8(Object data, int start, int length, int key) {
      // The table slice is decoded only when LoggerKeys.check() is negative; otherwise the field
      // gets null.
      return LoggerKeys.check() < 0 ? AccountsDecoder.decode((short[]) data, start, length, key) : null;
   }

   public static String decodeString3(Object data, int start, int length, int key) {
      return OpenHelper.check() < 0 ? ActivityDecoder.decode((short[]) data, start, length, key) : null;
   }

   public static String decodeString5(Object data, int start, int length, int key) {
      return PowerProxy.check() < 0 ? AuthStringDecoder.decode((short[]) data, start, length, key) : null;
   }

   public static String decodeString1(Object data, int start, int length, int key) {
      return PmProxy.check() < 0 ? DisguiseDecoder.decode((short[]) data, start, length, key) : null;
   }

   public static int intOf(Object value) {
      // Returns 0 unless LockSettings.check() is negative, which leaves every XOR constant above
      // unchanged.
      return LockSettings.check() < 0 ? ViewProxy.decodeInt(value) : 0;
   }

   public static String decodeString6(Object data, int start, int length, int key) {
      return UtilsFlags.check() < 0 ? H5Helper.decode((short[]) data, start, length, key) : null;
   }

   public static String decodeString4(Object data, int start, int length, int key) {
      return PackageParserHelper.check() < 0 ? MyLocationStringDecoder.decode((short[]) data, start, length, key) : null;
   }

   public static String decodeString7(Object data, int start, int length, int key) {
      return H5Helper.check() < 0 ? NetStringDecoder.decode((short[]) data, start, length, key) : null;
   }

   public static String decodeString2(Object data, int start, int length, int key) {
      // Unlike the other decode helpers, this one needs a positive check() value before it
      // decodes.
      return H5Flags.check() > 0 ? SearchDecoder.decode((short[]) data, start, length, key) : null;
   }

   public static short[] shortTable() {
      // Gives the shared table only when CrashFlags.check() is positive; otherwise the decoders
      // receive null cast to short[].
      return CrashFlags.check() > 0 ? short_ : null;
   }

   @Override
   public int describeContents() {
      // 0 means the parcel holds no file descriptors.
      return 0;
   }

   public String a(String name) {
      // Looks the name up in this bean's map through MapReader and returns the result cast to
      // String.
      return (String) MapReader.get(mapOf(this), name);
   }

   public ResBean[] newArray_2(int size) {
      return new ResBean[0];
   }

   /**
    * Only String values are stored; a value of any other type, or null, is ignored without notice.
    */
   public void a(String name, Object value) {
      if (value instanceof String) {
         MapWriter.put(mapOf(this), name, (String) value);
      }

   }

   @Override
   public void writeToParcel(Parcel parcel, int flags) {
      // Writes one entry per listed name, including names never set, so the reader can consume
      // positions one to one.
      for (String name : ProviderFields.names()) {
         ParcelWriter.write(parcel, (String) MapReader.get(mapOf(this), name));
      }

   }

   public static Map mapOf(Object bean) {
      // Returns the bean's map only when AccountsKeys.check() is zero or more, and otherwise null;
      // an argument that is not a ResBean throws ClassCastException.
      return AccountsKeys.check() >= 0 ? ((ResBean) bean).c : null;
   }

   public ResBean createFromParcel_2(Parcel parcel) {
      // Builds the bean straight from the parcel, without the helper used by createFromParcel.
      return new ResBean(parcel);
   }

   @Override
   public Object createFromParcel(Parcel parcel) {
      // Passes this creator and the parcel to MoreSettingsParcel.create and returns its result
      // unchanged.
      return MoreSettingsParcel.create(this, parcel);
   }

   @Override
   public Object[] newArray(int size) {
      // Passes this creator and the size to DeviceIdentifiersProxy.newArray and returns that
      // array.
      return DeviceIdentifiersProxy.newArray(this, size);
   }
}
