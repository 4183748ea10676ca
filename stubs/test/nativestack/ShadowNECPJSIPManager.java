package nativestack;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Part of the stand-in for the native SIP stack: the native library is built for ARM only, so
 * NECPJSIPManager starts it only on an ARM device. The stand-in (ShadowNecpjwrapperJNI) is Java and
 * runs on every architecture, so the device is capable wherever it runs.
 */
@Implements(className = "com.zenlabex.android.endd.univerge.st.orca.service.sip.NECPJSIPManager")
public class ShadowNECPJSIPManager {

	@Implementation
	protected boolean isDeviceSoftPhoneCapable() {
		return true;
	}
}
