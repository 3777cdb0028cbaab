/*
 * Robolectric tests for the Identify singleton. Setup pulls its private Context out by reflection,
 * and each test loads inputs into that Context's service shadows, its secure settings or the
 * static Build fields. It then compares the strings Identify builds: the joined identifier string
 * and its permission failure, two network-type labels, three Build-field lists and the IPv4
 * address.
 */
package com.rallenor.advert;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.NetworkInfo.DetailedState;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowConnectivityManager;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowTelephonyManager;
import org.robolectric.shadows.ShadowWifiInfo;

import java.lang.reflect.Field;

@RunWith(RobolectricTestRunner.class)
public class IdentifyTest {
	private Identify identify;
	/** The Context Identify kept from its first caller, perhaps in an earlier test: inputs go there. */
	private Context kept;

	@Before
	public void keptContext() throws Exception {
		identify = Identify.getInstance(RuntimeEnvironment.getApplication());
		// Looked up by name, so renaming _ctx in Identify fails every test here at setup with
		// NoSuchFieldException, before any assertion runs.
		Field ctx = Identify.class.getDeclaredField("_ctx");
		ctx.setAccessible(true);
		kept = (Context) ctx.get(identify);
	}

	private ShadowTelephonyManager telephony() {
		// Shadows the manager of the kept Context rather than of the current application, so the
		// permission and ids set through it are what that manager reports.
		return shadowOf((TelephonyManager) kept.getSystemService(Context.TELEPHONY_SERVICE));
	}

	private ShadowConnectivityManager connectivity() {
		return shadowOf((ConnectivityManager) kept.getSystemService(Context.CONNECTIVITY_SERVICE));
	}

	/**
	 * Builds an available NetworkInfo whose detailed and coarse states agree, both CONNECTED or
	 * both DISCONNECTED; for example network(TYPE_MOBILE, NETWORK_TYPE_LTE, true) is a connected
	 * LTE link, and subType 0 is NETWORK_TYPE_UNKNOWN.
	 */
	private static NetworkInfo network(int type, int subType, boolean connected) {
		return ShadowNetworkInfo.newInstance(connected ? DetailedState.CONNECTED : DetailedState.DISCONNECTED, type,
				subType, true, connected ? NetworkInfo.State.CONNECTED : NetworkInfo.State.DISCONNECTED);
	}

	@Test
	public void identifiesJoinIdsAndHashAndroidIdWithImei() {
		Settings.Secure.putString(kept.getContentResolver(), Settings.Secure.ANDROID_ID, "9774d56d682e549c");
		WifiInfo wifi = ShadowWifiInfo.newInstance();
		shadowOf(wifi).setMacAddress("02:11:22:33:44:55");
		shadowOf((WifiManager) kept.getSystemService(Context.WIFI_SERVICE)).setConnectionInfo(wifi);
		// With the permission granted, the shadow returns the device and subscriber ids set below
		// instead of throwing SecurityException.
		telephony().setReadPhoneStatePermission(true);
		telephony().setDeviceId("356938035643809");
		telephony().setSubscriberId("466920123456789");

		// Keys come in a fixed order joined by &, and ret_md5 is compared as a literal hex string,
		// so the expected text holds only for these exact inputs.
		assertEquals("android_id=9774d56d682e549c&mac=02:11:22:33:44:55&sub_id=466920123456789"
				+ "&imei=356938035643809&ret_md5=ea8fbb23303a7f1141b004ed61e19087", identify.getIdentifies());

		// Without READ_PHONE_STATE the SecurityException reaches the caller.
		telephony().setReadPhoneStatePermission(false);
		assertThrows(SecurityException.class, identify::getIdentifies);
	}

	@Test
	public void netTypePrefersWifiThenMobile() {
		// Only per-type entries are set here, never the active network; with wifi and mobile both
		// connected, wifi wins.
		connectivity().setNetworkInfo(ConnectivityManager.TYPE_WIFI, network(ConnectivityManager.TYPE_WIFI, 0, true));
		connectivity().setNetworkInfo(ConnectivityManager.TYPE_MOBILE, network(ConnectivityManager.TYPE_MOBILE, 0, true));
		assertEquals("wifi", identify.getNetType());

		// Wifi down while mobile is still connected falls through to the mobile label wwan.
		connectivity().setNetworkInfo(ConnectivityManager.TYPE_WIFI, network(ConnectivityManager.TYPE_WIFI, 0, false));
		assertEquals("wwan", identify.getNetType());

		connectivity().setNetworkInfo(ConnectivityManager.TYPE_MOBILE, network(ConnectivityManager.TYPE_MOBILE, 0, false));
		assertEquals("unknown", identify.getNetType());

		// A wifi-only device has no mobile network at all.
		connectivity().setNetworkInfo(ConnectivityManager.TYPE_MOBILE, null);
		assertEquals("unknown", identify.getNetType());
	}

	@Test
	public void netType2NamesWifiOrMobileGeneration() {
		// Unlike the previous test, only the active network is set; a connected wifi one gives
		// wifi.
		connectivity().setActiveNetworkInfo(network(ConnectivityManager.TYPE_WIFI, 0, true));
		assertEquals("wifi", identify.getNetType2());

		connectivity().setActiveNetworkInfo(
				network(ConnectivityManager.TYPE_MOBILE, TelephonyManager.NETWORK_TYPE_LTE, true));
		assertEquals("4g", identify.getNetType2());

		connectivity().setActiveNetworkInfo(null);
		assertEquals("unknown", identify.getNetType2());
	}

	@Test
	public void mobileInfoListsBuildFieldsInOrder() {
		// Only these twelve fields are set; SERIAL, DISPLAY, CPU_ABI, CPU_ABI2, BOOTLOADER, HOST
		// and USER keep Robolectric's values, so the expected strings read them from Build at
		// assertion time.
		ShadowBuild.setModel("M9");
		ShadowBuild.setBrand("brandX");
		ShadowBuild.setManufacturer("mnfX");
		ShadowBuild.setBoard("boardX");
		ShadowBuild.setRadioVersion("radioX");
		ShadowBuild.setFingerprint("fprX");
		ShadowBuild.setDevice("deviceX");
		ShadowBuild.setId("idX");
		ShadowBuild.setProduct("productX");
		ShadowBuild.setType("typeX");
		ShadowBuild.setHardware("hardwareX");
		ShadowBuild.setTags("tagsX");

		assertEquals("M9", identify.getMobileType());
		// Each list is key=value pairs joined by a comma and a space in a fixed order, so
		// reordering fields in Identify breaks these comparisons.
		assertEquals("brand=brandX, mnf=mnfX, board=boardX, radio=radioX, serial=" + Build.SERIAL, identify.getMobileInfo1());
		assertEquals("fpr=fprX, disp=" + Build.DISPLAY + ", cpu1=" + Build.CPU_ABI + ", cpu2=" + Build.CPU_ABI2
				+ ", boot=" + Build.BOOTLOADER, identify.getMobileInfo2());
		assertEquals("device=deviceX, host=" + Build.HOST + ", id=idX, product=productX, type=typeX, user="
				+ Build.USER + ", hardware=hardwareX, tags=tagsX", identify.getMobileInfo3());
	}

	@Test
	public void ipIsNonLoopbackIpv4OrAllOnes() {
		// The address comes from the host machine's interfaces, so only its dotted-quad shape and
		// that it is not loopback are checked.
		String ip = identify.getIp();
		assertTrue(ip, ip.matches("\\d{1,3}(\\.\\d{1,3}){3}"));
		assertFalse(ip, ip.startsWith("127."));
	}
}
