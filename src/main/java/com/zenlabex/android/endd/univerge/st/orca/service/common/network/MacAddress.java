/*
 * Collects the hardware address of each named network interface that java.net reports into a map
 * keyed by interface name. getMacString formats each address as lowercase, colon-separated hex.
 * Interfaces without an address map to null, and any exception during enumeration turns the whole
 * result into null instead of a partial map.
 */
package com.zenlabex.android.endd.univerge.st.orca.service.common.network;

import java.net.NetworkInterface;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MacAddress {

	public static Map<String, String> getMacAddress() {
		Map<String, String> map = new HashMap<String, String>();
		try {
			List<NetworkInterface> networkInterfaceList = Collections.list(NetworkInterface.getNetworkInterfaces());
			if (networkInterfaceList != null)
				for (NetworkInterface network : networkInterfaceList) {
					String mIfName = network.getName();
					if (mIfName == null) continue;
					byte[] mac = network.getHardwareAddress();
					if (mac != null) {
						map.put(mIfName, getMacString(mac));
					} else {
						map.put(mIfName, null);
					}
				}
		} catch (Exception e) {
			return null;
		}
		return map;
	}

	private static String getMacString(byte[] hw_mac) {
		StringBuilder sb = new StringBuilder();
		sb.setLength(0);
		for (int i = 0; i < hw_mac.length; i++) {
			if (i != 0) sb.append(":");
			// Formatter treats a negative byte as unsigned for %x, so -1 prints as "ff" and 10
			// prints as "0a", giving two characters per byte.
			sb.append(String.format("%02x", hw_mac[i]));
		}
		return sb.toString();
	}
}
