/*
 * Gathers device and network identifiers through Android system services and returns them as
 * strings. getInstance creates one shared instance on its first call and keeps the first Context
 * it is given, and every lookup then goes through that Context. getIdentifies joins the id lookups
 * into a query-style string and appends an MD5 hex digest built by makeMD5 and toHexString. The
 * network helpers classify the connection either by checking the wifi and mobile states in turn or
 * by the active network's type and subtype.
 */
package com.rallenor.advert;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.NetworkInfo.State;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Enumeration;

public class Identify {

	private static String []_comments = new String[] {
		"1. 将本jar文件放入 Assets/Plugins/Android，或 Assets/Plugins/Android/bin 均可", 
		"2. 在 Assets/Plugins/Android/AndroidManifest.xml文件中",
		"   加入如下权限声明作为manifest的子节点(注意将双引号前的反斜杠去掉):", 
		"   <uses-permission android:name=\"android.permission.ACCESS_WIFI_STATE\" />    ", 
		"3. 如果项目中还没有AndroidManifest.xml文件 可以到Unity安装路径下找模板文件复制一份", 
		"   Windows: <Unity install dir>/Editor/Data/PlaybackEngines/androidplayer/AndroidManfiest.xml",
		"   Mac: /Applications/Unity/Unity.app/Contents/PlaybackEngines/AndroidPlayer/AndroidManifest.xml",
		"4. 调用getNetType获取的网络类型字符串：{wifi, wwan, unknown}",
		"   getNetType2, getIp 均参考以下链接，不推荐使用",
		"   http://www.open-open.com/lib/view/open1409190432572.html" };
	
	private static Identify _instance = null;
	/**
	 * Lowercase hex digits indexed by a 4-bit value, so the table maps each nibble to its
	 * character.
	 */
	private static final char HEX_DIGITS[] = { '0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'a', 'b', 'c', 'd',
			'e', 'f' };

	private Context _ctx = null;

	private Identify(Context ctx) {
		_ctx = ctx;
	}

	/**
	 * The class lock makes creation happen once across threads; later calls ignore their ctx
	 * argument and return the instance built with the first one.
	 */
	public static Identify getInstance(Context ctx) {
		synchronized (Identify.class) {
			if (_instance == null) {
				_instance = new Identify(ctx);
			}
			return _instance;
		}
	}

	/**
	 * Fields are joined in a fixed order as key=value pairs separated by '&', with no URL
	 * encoding, and a null lookup result is appended as the text null. The digest covers only
	 * android_id followed directly by imei, so it does not change with mac or sub_id.
	 */
	public String getIdentifies() {
		String android_id = getAndroidId();
		String mac = getMac();
		String sub_id = getSubscriberId();
		String imei = getIMEI();
		String ret_md5 = this.makeMD5(android_id + imei);
		StringBuffer sbf = new StringBuffer();
		sbf.append("android_id=");
		sbf.append(android_id);
		sbf.append("&mac=");
		sbf.append(mac);
		sbf.append("&sub_id=");
		sbf.append(sub_id);
		sbf.append("&imei=");
		sbf.append(imei);
		sbf.append("&ret_md5=");
		sbf.append(ret_md5);
		return sbf.toString();
	}

	public String getAndroidId() {
		return Settings.Secure.getString(_ctx.getContentResolver(), Settings.Secure.ANDROID_ID);
	}

	public String getIMEI() {
		TelephonyManager telephonyManager = (TelephonyManager) _ctx.getSystemService(Context.TELEPHONY_SERVICE);
		return telephonyManager.getDeviceId();
	}

	public String getSubscriberId() {
		TelephonyManager telephonyManager = (TelephonyManager) _ctx.getSystemService(Context.TELEPHONY_SERVICE);
		return telephonyManager.getSubscriberId();
	}

	public String getMac() {
		WifiManager wifi = (WifiManager) _ctx.getSystemService(Context.WIFI_SERVICE);
		WifiInfo info = wifi.getConnectionInfo();
		return info.getMacAddress();
	}

	/**
	 * Each getMobileInfo method reports a different set of Build fields as key=value pairs
	 * separated by a comma and a space.
	 */
	public String getMobileInfo1() {
		StringBuffer sbf = new StringBuffer();
		sbf.append("brand=");
		sbf.append(Build.BRAND);
		sbf.append(", mnf=");
		sbf.append(Build.MANUFACTURER);
		sbf.append(", board=");
		sbf.append(Build.BOARD);
		sbf.append(", radio=");
		sbf.append(Build.getRadioVersion());
		sbf.append(", serial=");
		sbf.append(Build.SERIAL);
		return sbf.toString();
	}

	public String getMobileInfo2() {
		StringBuffer sbf = new StringBuffer();
		sbf.append("fpr=");
		sbf.append(Build.FINGERPRINT);
		sbf.append(", disp=");
		sbf.append(Build.DISPLAY);
		sbf.append(", cpu1=");
		sbf.append(Build.CPU_ABI);
		sbf.append(", cpu2=");
		sbf.append(Build.CPU_ABI2);
		sbf.append(", boot=");
		sbf.append(Build.BOOTLOADER);
		return sbf.toString();
	}

	public String getMobileInfo3() {
		StringBuffer sbf = new StringBuffer();
		sbf.append("device=");
		sbf.append(Build.DEVICE);
		sbf.append(", host=");
		sbf.append(Build.HOST);
		sbf.append(", id=");
		sbf.append(Build.ID);
		sbf.append(", product=");
		sbf.append(Build.PRODUCT);
		sbf.append(", type=");
		sbf.append(Build.TYPE);
		sbf.append(", user=");
		sbf.append(Build.USER);
		sbf.append(", hardware=");
		sbf.append(Build.HARDWARE);
		sbf.append(", tags=");
		sbf.append(Build.TAGS);
		return sbf.toString();
	}

	public String getMobileType() {
		return Build.MODEL;
	}

	/**
	 * Wifi is tested first, so a device with both wifi and mobile connected reports wifi. A
	 * missing mobile NetworkInfo counts as UNKNOWN, which gives unknown when wifi is not CONNECTED
	 * either.
	 */
	public String getNetType() {
		String s = "";
		ConnectivityManager connMgr = (ConnectivityManager) _ctx.getSystemService(Context.CONNECTIVITY_SERVICE);
		State wifi = connMgr.getNetworkInfo(ConnectivityManager.TYPE_WIFI).getState();
		if (wifi == State.CONNECTED) {
			s = "wifi";
		}
		else {
			NetworkInfo mobile = connMgr.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
			State wwan = mobile == null ? State.UNKNOWN : mobile.getState();
			if (wwan == State.CONNECTED) {
				s = "wwan";
			}
			else {
				s = "unknown";
			}
		}
		return s;
	}

	/**
	 * Repeats the wifi test from getNetType as a boolean.
	 */
	private boolean isWifiConnected() {
		ConnectivityManager conMan = (ConnectivityManager) _ctx.getSystemService(Context.CONNECTIVITY_SERVICE);
		State wifi = conMan.getNetworkInfo(ConnectivityManager.TYPE_WIFI).getState();
		return wifi == State.CONNECTED;
	}

	/**
	 * Repeats the mobile test from getNetType as a boolean, with the same null handling.
	 */
	private boolean isWWANConnected() {
		ConnectivityManager conMan = (ConnectivityManager) _ctx.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = conMan.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
		State mobile = info == null ? State.UNKNOWN : info.getState();
		return mobile == State.CONNECTED;
	}

	/**
	 * Each byte becomes two characters, high nibble first. For example, the byte 0xA7 (-89) masks
	 * to 0xA0 and shifts to 10, giving 'a', then its low nibble 7 gives '7', so the result is
	 * "a7". The mask before the unsigned shift keeps the sign bits of negative bytes out of the
	 * index.
	 */
	public static String toHexString(byte[] b) {
		StringBuilder sb = new StringBuilder(b.length * 2);
		for (int i = 0; i < b.length; i++) {
			sb.append(HEX_DIGITS[(b[i] & 0xf0) >>> 4]);
			sb.append(HEX_DIGITS[b[i] & 0x0f]);
		}
		return sb.toString();
	}

	/**
	 * Hashes the string's bytes in the platform default charset and returns 32 lowercase hex
	 * characters. If MD5 is unavailable it prints the stack trace and returns an empty string.
	 */
	public String makeMD5(String s) {
		String s1 = "";
		try {
			MessageDigest digest = MessageDigest.getInstance("MD5");
			digest.update(s.getBytes());
			byte[] messageDigest = digest.digest();
			s1 = toHexString(messageDigest);
		}
		catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		}
		return s1;
	}

	/**
	 * Uses the active network rather than testing each type in turn. Wifi reports wifi, and mobile
	 * reports a generation chosen from its subtype. An unlisted subtype, any other type, or no
	 * active network leaves unknown.
	 */
	public String getNetType2() {
		String netType = "unknown";
		ConnectivityManager cm = (ConnectivityManager) _ctx.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm.getActiveNetworkInfo();
		if (info != null) {
			int type = info.getType();
			if (type == ConnectivityManager.TYPE_WIFI) {
				netType = "wifi";
			}
			else if (type == ConnectivityManager.TYPE_MOBILE) {
				int subType = info.getSubtype();
				switch (subType) {
				case TelephonyManager.NETWORK_TYPE_GPRS:
				case TelephonyManager.NETWORK_TYPE_EDGE:
				case TelephonyManager.NETWORK_TYPE_CDMA:
					netType = "2g";
					break;
				case TelephonyManager.NETWORK_TYPE_UMTS:
				case TelephonyManager.NETWORK_TYPE_HSDPA:
				case TelephonyManager.NETWORK_TYPE_EVDO_B:
				case TelephonyManager.NETWORK_TYPE_EVDO_0:
				case TelephonyManager.NETWORK_TYPE_EVDO_A:
					netType = "3g";
					break;
				case TelephonyManager.NETWORK_TYPE_LTE:
					netType = "4g";
					break;
				default:
					break;
				}
			}
		}
		return netType;
	}

	/**
	 * Returns the first non-loopback IPv4 address: the inner break leaves the current interface,
	 * and the outer condition stops once ip is set. Any exception is swallowed, and if nothing is
	 * found the result is 255.255.255.255.
	 */
	public String getIp() {
		String ip = null;
		try {
			for (Enumeration<NetworkInterface> en = NetworkInterface.getNetworkInterfaces(); en.hasMoreElements()
					&& ip == null;) {
				NetworkInterface intf = en.nextElement();
				for (Enumeration<InetAddress> enumIpAddr = intf.getInetAddresses(); enumIpAddr.hasMoreElements();) {
					InetAddress inetAddress = enumIpAddr.nextElement();
					// 非loopback实现 127.*.*.*, 使用的是IPV4即可
					if (!inetAddress.isLoopbackAddress() && inetAddress instanceof Inet4Address) {
						ip = inetAddress.getHostAddress();
						break;
					}
				}
			}
		}
		catch (Exception ex) {
		}
		if (ip == null || ip.isEmpty()) {
			ip = "255.255.255.255";
		}
		return ip;
	}
}
