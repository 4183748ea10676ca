/*
 * Groups static setup of the call library's `ApiClient` with instance methods for the audio route,
 * a hook listener and an owned `GsNvramManager`. Audio devices are coded as ints that
 * `getUseAudioDevice` and `setUseAudioDevice` share: 0 handset, 1 speaker, 2 Bluetooth, 3
 * earphone, 4 RJ9, 5 USB, 6 HDMI. `initialize` creates the NVRAM manager, the profile and callback
 * methods delegate to it, and `uninitialize` releases it. The
 * `startMonitorHandset`/`stopMonitorHandset` pair registers and removes the hook listener. Each
 * method catches its exceptions and only logs them.
 */
package com.zenlabex.android.endd.univerge.st.orca.service.main.gs;

import android.content.Context;
import android.content.Intent;

import com.gs.common.client.ApiClient;
import com.gs.phone.api.audio.AudioRouteApi;
import com.gs.phone.api.call.BaseCallApi;
import com.gs.phone.entity.DialingInfo;
import com.zenlabex.android.endd.univerge.st.orca.service.common.log.iMeRuLogger;
import com.zenlabex.android.endd.univerge.st.orca.service.main.AppConfig;

import java.util.List;

public class GsManager {

	private static final String TAG = "GsManager";

	public static final String ACTIVATION_KEY = "YOUR_ACTIVATION_KEY";

	iMeRuLogger logger = iMeRuLogger.getLogger("MainController");
	GsHookStatusListener gsHookStatusListener = null;
	GsNvramManager gsNvramManager = null;

	/**
	 * Returns the origin number of the first non-null entry in the `dialInfoList` extra. It
	 * returns null when the intent is null, the extra is missing, the list is null or every entry
	 * is null.
	 */
	public static String getCustomDialNumber(Intent intent) {
		if (intent != null && intent.hasExtra("dialInfoList")) {
			List<DialingInfo> list = intent.getParcelableArrayListExtra("dialInfoList");
			if (list != null) {
				for (DialingInfo dialingInfo : list) {
					if (dialingInfo != null) {
						return dialingInfo.getOriginNumber();
					}
				}
			}
		}
		return null;
	}

	public static void initializeApiClient(Context context) {
		iMeRuLogger logger = iMeRuLogger.getLogger("MainController");
		try {
			logger.t("initialize ApiClient");
			// Registers the three APIs by name, then turns off automatic voice switching on
			// handset hook changes, leaving routing to `setUseAudioDevice`.
			ApiClient.builder.setContext(context).addApi("BaseCallApi").addApi("AudioRouteApi").addApi("NvramApi").build();

			AudioRouteApi.enableAutoSwitchVoiceByHandsetHook(false);
		} catch (Exception exception) {
			logger.e("initialize ApiClient build error.", exception);
		}
	}

	/**
	 * An error logs and returns 0, so a failed query reads the same as "not connected".
	 */
	public int getEhsConnected() {
		int result = 0;
		try {
			if (AudioRouteApi.isEhsHeadsetConnected()) {
				result = 1;
			}
		} catch (Exception exception) {
			logger.e("getEhsConnected error", exception);
		}
		return result;
	}

	public int getEhsOffHook() {
		int result = 0;
		try {
			if (AudioRouteApi.isEhsOffHook()) {
				result = 1;
			}
		} catch (Exception exception) {
			logger.e("getEhsOffHook error", exception);
		}
		return result;
	}

	/**
	 * Uses the same query as the USB case of `getUseAudioDevice`: 1 when it is true, 0 when it is
	 * false or on error.
	 */
	public int getUsbConnected() {
		int result = 0;
		try {
			if (AudioRouteApi.isVoiceOnUsbHeadset()) {
				result = 1;
			}
		} catch (Exception exception) {
			logger.e("getUsbConnected error", exception);
		}
		return result;
	}

	/**
	 * Checks run in a fixed order (speaker, handset, earphone, Bluetooth, RJ9, HDMI, USB) and the
	 * first true one wins. If speaker and USB both report true, the result is 1. The result is -1
	 * when none is true or a query throws.
	 */
	public int getUseAudioDevice() {
		int result = -1;
		try {
			if (AudioRouteApi.isVoiceOnSpeaker()) {
				result = 1;
			} else if (AudioRouteApi.isVoiceOnHandset()) {
				result = 0;
			} else if (AudioRouteApi.isVoiceOnEarphone()) {
				result = 3;
			} else if (AudioRouteApi.isVoiceOnBlueToothHeadset()) {
				result = 2;
			} else if (AudioRouteApi.isVoiceOnRJ9Headset()) {
				result = 4;
			} else if (AudioRouteApi.isVoiceOnHdmi()) {
				result = 6;
			} else if (AudioRouteApi.isVoiceOnUsbHeadset()) {
				result = 5;
			}
		} catch (Exception exception) {
			logger.e("getUseAudioDevice error", exception);
		}
		logger.i("getUseAudioDevice " + result);
		return result;
	}

	public void initialize() {
		logger.t("initialize");
		try {
			gsNvramManager = new GsNvramManager();
			gsNvramManager.initialize();
		} catch (Exception exception) {
			logger.e("initialize GsNvramManager error", exception);
		}
	}

	/**
	 * If `initialize` was not called or failed, the manager is null; the resulting exception is
	 * caught and logged, and no profile is set.
	 */
	public void setProfileManager(AppConfig profileManager) {
		try {
			gsNvramManager.setProfileManager(profileManager);
		} catch (Exception exception) {
			logger.e("setProfileManager error", exception);
		}
	}

	/**
	 * Any value outside 0 to 6, such as the -1 that `getUseAudioDevice` can return, switches
	 * nothing.
	 */
	public void setUseAudioDevice(int audioDevice) {
		logger.t("setUseAudioDevice " + audioDevice);
		try {
			if (audioDevice == 1) {
				AudioRouteApi.switchVoiceToSpeaker();
			} else if (audioDevice == 0) {
				AudioRouteApi.switchVoiceToHandset();
			} else if (audioDevice == 3) {
				AudioRouteApi.switchVoiceToEarphone();
			} else if (audioDevice == 2) {
				AudioRouteApi.switchVoiceToBlueToothHeadset();
			} else if (audioDevice == 4) {
				AudioRouteApi.switchVoiceToRJ9Headset();
			} else if (audioDevice == 6) {
				AudioRouteApi.switchVoiceToHdmi();
			} else if (audioDevice == 5) {
				AudioRouteApi.switchVoiceToUsbHeadset();
			}
		} catch (Exception exception) {
			logger.e("setUseAudioDevice error", exception);
		}
	}

	/**
	 * Does nothing when `initialize` has not created the manager or `uninitialize` has cleared it.
	 */
	public void startCallback() {
		logger.t("startCallback");
		if (gsNvramManager != null) {
			try {
				gsNvramManager.startCallback();
			} catch (Exception exception) {
				logger.e("stopCallback startCallback error", exception);
			}
		}
	}

	public void startMonitorHandset() {
		logger.t("startMonitorHandset");
		try {
			gsHookStatusListener = new GsHookStatusListener();
			// The listener's callback is registered under "MonitorHandset", and
			// `stopMonitorHandset` removes that same callback object.
			BaseCallApi.addStatusListener("MonitorHandset", gsHookStatusListener.callback, 1024, false);

			// These queries only log the current routes at start; nothing is stored.
			logger.t("GT890 Audio isVoiceOnSpeaker:" + AudioRouteApi.isVoiceOnSpeaker());
			logger.t("GT890 Audio isVoiceOnHandset:" + AudioRouteApi.isVoiceOnHandset());
			logger.t("GT890 Audio isVoiceOnBlueToothHeadset:" + AudioRouteApi.isVoiceOnBlueToothHeadset());
			logger.t("GT890 Audio isVoiceOnHdmi:" + AudioRouteApi.isVoiceOnHdmi());
			logger.t("GT890 Audio isVoiceOnEarphone:" + AudioRouteApi.isVoiceOnEarphone());
			logger.t("GT890 Audio isVoiceOnUsbHeadset:" + AudioRouteApi.isVoiceOnUsbHeadset());
			logger.t("GT890 Audio isVoiceOnRJ9Headset:" + AudioRouteApi.isVoiceOnRJ9Headset());
			logger.t("GT890 Audio isEhsHeadsetConnected:" + AudioRouteApi.isEhsHeadsetConnected());
			logger.t("GT890 Audio isEhsOffHook:" + AudioRouteApi.isEhsOffHook());
		} catch (Exception exception) {
			logger.e("startMonitorHandset addStatusListener error", exception);
		}
	}

	public void stopCallback() {
		logger.t("stopCallback");
		if (gsNvramManager != null) {
			try {
				gsNvramManager.stopCallback();
			} catch (Exception exception) {
				logger.e("stopCallback GsNvramManager error", exception);
			}
		}
	}

	public void stopMonitorHandset() {
		logger.t("stopMonitorHandset");
		if (gsHookStatusListener != null) {
			try {
				// The callback is removed before the listener is destroyed. The field is nulled
				// even if this throws, so a later start begins with a new listener.
				BaseCallApi.removeStatusListener(gsHookStatusListener.callback);
				gsHookStatusListener.destroy();
			} catch (Exception exception) {
				logger.e("stopMonitorHandset remove HookStatusListener error", exception);
			}
			gsHookStatusListener = null;
		}
	}

	public void uninitialize() {
		logger.t("uninitialize");
		if (gsNvramManager != null) {
			try {
				gsNvramManager.uninitialize();
			} catch (Exception exception) {
				logger.e("uninitialize GsNvramManager error", exception);
			}
			// Cleared so `startCallback`, `stopCallback` and a repeated `uninitialize` do nothing
			// until `initialize` runs again.
			gsNvramManager = null;
		}
	}

}
