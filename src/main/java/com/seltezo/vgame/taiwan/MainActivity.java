/*
 * Unity host activity that starts the ad and tracking SDKs in onCreate and exposes SDK_ methods
 * for the game to call. Replies go through UnitySendMessage to the GameObject named ThirdParty.
 * onCreate reads the PF_TYPE meta-data first, and SDK_init and SDK_getFlag send that value back as
 * the onGetFlag message. Most SDK_ methods have empty bodies.
 */
package com.seltezo.vgame.taiwan;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.Log;

import com.facebook.FacebookSdk;
import com.inmobi.commons.InMobi;
import com.unity3d.player.UnityPlayer;
import com.unity3d.player.UnityPlayerActivity;

import it.partytrack.sdk.Track;

/**
 * 统一SDK入口类
 *
 */
public class MainActivity extends UnityPlayerActivity {
	private static final String TAG = "MainActivity";
	public Boolean IS_DEUG = false;

	private static final String GAME_OBJECT_NAME = "ThirdParty";

	Activity mActivity;
	/**
	 * Platform flag sent to the game. It stays "3" unless the application meta-data holds a
	 * PF_TYPE of zero or more.
	 */
	private static String _pfType = "3";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		mActivity = this;

		InitMetaData();

		Log.d(TAG, "SDK onCreate start");

		this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);

		FacebookSdk.setIsDebugEnabled(true);
		FacebookSdk.sdkInitialize(getApplicationContext());

		InMobi.setLogLevel(InMobi.LOG_LEVEL.DEBUG);
		InMobi.initialize(mActivity, "YOUR_INMOBI_APP_ID");

		Track.setDebugMode(true);
		Track.start(mActivity.getApplicationContext(), 0, "YOUR_PARTYTRACK_APP_KEY");

		Log.d(TAG, "SDK onCreate done");
	}

	/**
	 * Reads PF_TYPE as an int with -1 when it is missing, so only a value of zero or more replaces
	 * the default. Any lookup failure is ignored.
	 */
	private void InitMetaData() {
		try {
			PackageManager mgr = this.getPackageManager();
			String name = this.getPackageName();
			ApplicationInfo info = mgr.getApplicationInfo(name, PackageManager.GET_META_DATA);
			if (null != info && null != info.metaData) {
				int pfType = info.metaData.getInt("PF_TYPE", -1);
				if (pfType >= 0) {
					_pfType = String.valueOf(pfType);
				}
			}
		}
		catch (Exception e) {
		}
	}

	public void SDK_createRole(String roleInfo) {
	}

	/**
	 * Delivers message to the named method on the ThirdParty GameObject; bindMethod must match a
	 * method on the Unity side.
	 */
	public static void sendMessageToUnity(String bindMethod, String message) {
		UnityPlayer.UnitySendMessage(GAME_OBJECT_NAME, bindMethod, message);
	}

	/**
	 * 设置debug
	 */
	public void SDK_setDebug(boolean is_debug) {
		// Only stores the flag; the callback always reports "0".
		IS_DEUG = is_debug;
		sendMessageToUnity("onSetDebugCallback", "0");
	}

	public void SDK_getFlag() {
		sendMessageToUnity("onGetFlag", _pfType);
	}

	/**
	 * 初始化统一SDK
	 */
	public void SDK_init() {
		this.SDK_getFlag();
	}

	/**
	 * 登陆
	 */
	public void SDK_login() {
	}

	/**
	 * 注销
	 */
	public void SDK_logout() {
	}

	/**
	 * 切换账号
	 */
	public void SDK_switchAccount() {
	}

	public void SDK_extendInfoSubmit(String json) {
	}

	public void SDK_quit() {
		this.finish();
	}

	public void SDK_payment(String order, String name, String des, int count, double price, String cbUrl, int appServerId, String attach) {
	}

	public void SDK_payment(String order, String name, String des, int count, double price, String cbUrl, int appServerId, String productId, String attach) {

	}

	public void StartWebView(String url) {
	}
}
