/*
 * Decides by text form alone, with no name lookup. The isValid methods first run the matching
 * format check, then reject reserved ranges. isIpv6Address reuses isIpv4Address for an embedded
 * IPv4 tail, and stripScope drops a '%' zone before either IPv6 check. Nothing is kept between
 * calls.
 */
package com.zenlabex.android.endd.univerge.st.orca.service.common.network;

/**
 * Tells IPv4 and IPv6 address literals apart (no name lookup), and whether an address can carry
 * calls: a valid address is not unspecified, loopback or link-local.
 */
public final class IpAddressUtil {

    private IpAddressUtil() {
    }

    /** Dotted quad such as "192.168.0.1". */
    public static boolean isIpv4Address(String address) {
        if (address == null) {
            return false;
        }
        // The -1 limit keeps trailing empty parts, so "1.2.3." gives four parts and fails on the
        // empty one.
        String[] parts = address.split("\\.", -1);
        if (parts.length != 4) {
            return false;
        }
        for (String part : parts) {
            // At most three digits means parseInt cannot overflow; "256" fails the range test.
            if (!part.matches("\\d{1,3}") || Integer.parseInt(part) > 255) {
                return false;
            }
        }
        return true;
    }

    /** IPv6 literal such as "2001:db8::1" or "fe80::1%wlan0" (an embedded IPv4 tail is allowed). */
    public static boolean isIpv6Address(String address) {
        if (address == null || address.indexOf(':') < 0) {
            return false;
        }
        String s = stripScope(address);
        int gap = s.indexOf("::");
        // Searching from gap + 1 also catches overlapping runs, so ":::" is rejected like
        // "1::2::3".
        if (gap >= 0 && s.indexOf("::", gap + 1) >= 0) {
            return false;
        }
        // Marking "::" as a z group keeps its place after splitting: "2001:db8::1" becomes [2001,
        // db8, z, 1], and "::1" becomes ["", z, 1].
        String[] groups = (gap >= 0 ? s.replace("::", ":z:") : s).split(":", -1);
        int count = 0;
        for (int i = 0; i < groups.length; i++) {
            String g = groups[i];
            // Empty groups are allowed only at an end next to "::", as in "::1" or "1::".
            if (g.equals("z") || (g.isEmpty() && gap >= 0 && (i == 0 || i == groups.length - 1))) {
                continue;
            } else if (i == groups.length - 1 && isIpv4Address(g)) {
                count += 2;
            } else if (g.matches("[0-9a-fA-F]{1,4}")) {
                count++;
            } else {
                return false;
            }
        }
        return gap >= 0 ? count < 8 : count == 8;
    }

    public static boolean isValidIpv4Address(String address) {
        if (!isIpv4Address(address)) {
            return false;
        }
        String[] parts = address.split("\\.");
        int a = Integer.parseInt(parts[0]);
        int b = Integer.parseInt(parts[1]);
        // The format check already passed, so both parseInt calls succeed. Then 0.x.x.x, 127.x.x.x
        // and 169.254.x.x are refused.
        return a != 0 && a != 127 && !(a == 169 && b == 254);
    }

    public static boolean isValidIpv6Address(String address) {
        if (!isIpv6Address(address)) {
            return false;
        }
        String s = stripScope(address).toLowerCase();
        // Lower-casing lets one pattern cover "FE80". The three patterns refuse all-zero forms
        // such as "::", loopback such as "::1" or "0:0:0:0:0:0:0:1", and link-local such as
        // "fe80::1%wlan0" once its scope is stripped.
        return !s.matches("[0:]*") && !s.matches("[0:]*:0*1") && !s.matches("fe[89ab][0-9a-f]?:.*");
    }

    private static String stripScope(String address) {
        int scope = address.indexOf('%');
        return scope >= 0 ? address.substring(0, scope) : address;
    }
}
