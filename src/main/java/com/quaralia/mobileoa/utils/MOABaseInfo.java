/*
 * Supplies the app's server addresses, identifiers and feature switches as static getters. Address
 * getters read a configured value by key through a.b and fall back to a built-in default when that
 * value is empty. Composite URLs such as the config-file and webservice addresses are built from
 * getPlatformURL, so a configured platform address changes them too. User fields come straight
 * from the same keyed lookup with no default. Feature switches are constant returns, and needWXX
 * combines one of them with the main tab bar's model array.
 */
package com.quaralia.mobileoa.utils;

import android.os.Build;

import com.quaralia.easeim.frgs.Ease_ChatHistoryFragment;
import com.quaralia.frame.core.app.AppUtil;
import com.quaralia.frame.core.c.a.a;
import com.quaralia.frame.core.k.f;
import com.quaralia.mobileim.frgs.IMChatFragment;
import com.quaralia.mobileoa.frgs.FrmMainTabbarFragment;

public class MOABaseInfo {
	public static String getPlatformURL() {
		String url = a.b("MOA_PLATFORM_ADDRESS");
		// The looked-up value must not be null here, since equals is called on it; an empty string
		// selects the built-in platform address.
		return url.equals("") ? getDefaultPlatformURL() : url;
	}

	public static String getDefaultPlatformURL() {
		return "http://203.0.113.11:8088/platform";
	}

	public static String getAppGuid() {
		return "moa_app_standard_v6";
	}

	public static String getInterfaceFlag() {
		return "6001";
	}

	/**
	 * 0 表示未启用; 1 对应 IMChatFragment, 2 对应 Ease_ChatHistoryFragment
	 */
	public static int isWxxEnable() {
		return 0;
	}

	public static int needWXX() {
		// Mode 1 returns the index of the first tab whose d is an IMChatFragment, and mode 2 the
		// first whose d is an Ease_ChatHistoryFragment. -1 means the feature is disabled or no tab
		// matched. While isWxxEnable returns 0, the loop is skipped and the result is always -1.
		int WxxEnable = isWxxEnable();
		if (WxxEnable > 0) {
			for (int i = 0; i < FrmMainTabbarFragment.tabModels.length; i++) {
				final com.quaralia.frame.core.controls.a.a item = FrmMainTabbarFragment.tabModels[i];
				if ((WxxEnable == 1 && item.d instanceof IMChatFragment)
						|| (WxxEnable == 2 && (item.d instanceof Ease_ChatHistoryFragment))) {
					return i;
				}
			}

		}
		return -1;
	}

	public static String getUserType() {
		return "2";
	}

	public static String getMobileVersion() {
		return "1";
	}

	public static int getSignWriteType() {
		return 1;
	}

	public static String getWriteType() {
		StringBuffer sb = new StringBuffer();
		// Each mode ends with a semicolon; the result here is the single entry "fullwrite;".
		sb.append("fullwrite;");// 默认支持套红手写
		return sb.toString();
	}

	public static String getJavaFrameInterfaceURL() {
		String url = a.b("MOAConfigKeys_JAVA_Interface_Address");
		if (url.equals("")) {
			url = getDefaultFrameInterfaceURL();
		}
		return url;
	}

	public static String getDefaultFrameInterfaceURL() {
		return "http://192.168.200.130:8080/oarest";
	}

	public static String getOAInterfaceURL() {
		// Because needPlatform returns true, the configured interface address wins unless it is
		// empty, in which case the built-in default is used.
		if (needPlatform()) {
			String url = a.b("MOA_Interface_Address");
			if (url.length() == 0) {
				url = getDefaultOAInterfaceURL();
			}
			return url;
		} else {
			return getDefaultOAInterfaceURL();
		}
	}

	public static String getDefaultOAInterfaceURL() {
		return "http://203.0.113.10:8090/oa";
	}

	public static String getMQTTserverIP() {
		String mqttServer = a.b("MOA_MQTT_URI");
		// An empty configured URI falls back to the built-in broker address.
		if (mqttServer.length() == 0) {
			mqttServer = getDefaultMQTTServer();
		}
		return mqttServer;
	}

	public static String getDefaultMQTTServer() {
		return "tcp://192.168.202.56:1883";
	}

	public static String getAppConfigUrl() {

		// For example, with platform URL P the result is
		// P/mobileconfig/moduleupdatefile/moa_app_standard_v6/androidphone.xml.
		return String.format("%s/mobileconfig/moduleupdatefile/%s/androidphone.xml",

		getPlatformURL(), getAppGuid());
	}

	public static String getOUGuid() {
		return a.b("MOA_KEY_OUGuid");
	}

	public static String getUserGuid() {
		return a.b("MOA_KEY_UserGuid");
	}

	public static String getUserLoginId() {
		return a.b("MOA_KEY_LoginId");
	}

	public static String getUserDisplayName() {
		return a.b("MOA_KEY_DisplayName");
	}

	public static String getUserPassword() {
		return a.b("MOA_KEY_PSW");
	}

	public static String getAppVersionInfo() {
		String versionName = f.c(AppUtil.getApplicationContext());
		// The result has the shape android_Phone_<versionName>(<manufacturer>_<model>_<sdk>), for
		// example android_Phone_6.0(X_Y_28).
		return String.format("android_Phone_%s(%s_%s_%s)", versionName,
				Build.MANUFACTURER, Build.MODEL, Build.VERSION.SDK_INT + "");
	}

	public static String getAppDeviceId() {
		return f.a(AppUtil.getApplicationContext());
	}

	public static String getPlatformWebservice() {
		return String.format("%s/services/MobileOaManageNew?wsdl",
				getPlatformURL());
	}

	/**
	 * 固定的测试用户 ID
	 */
	public static String getDJUserId() {
		return "androidtest001";
	}

	/**
	 * 是否需要用户输入签名密码
	 */
	public static boolean isUserNeedWriteSign() {
		// Only the exact value "1" yields true; any other value, including an empty one, yields
		// false.
		return a.b("MOA_Key_WriteSign").equals("1");
	}

	/**
	 * 是否显示设置配置的图标
	 */
	public static boolean isDisplaySetConfigIcon() {
		return true;
	}

	/**
	 * 是否需要平台
	 */
	public static boolean needPlatform() {
		return true;
	}

	/**
	 * OA基于JAVA框架接口, 还是基于 .Net 框架
	 */
	public static boolean isJAVAInterface() {
		return false;
	}

}
