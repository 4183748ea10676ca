/*
 * Static pass-throughs: each method hands its arguments unchanged to the method of the same name
 * in k_2, l_2 or m_2 and returns that result, adding no logic of its own.
 */
package s5;

public final class c_2 extends o_2 {
    public static Long a(String s) {
        return k_2.a(s);
    }

    public static boolean e(String s, String s1, boolean z, int i, Object o) {
        return l_2.e(s, s1, z, i, o);
    }

    /**
     * Six of the eight methods forward to m_2; a forwards to k_2 and e forwards to l_2.
     */
    public static int k(CharSequence sequence, char c, int i, boolean z, int i1, Object o) {
        return m_2.k(sequence, c, i, z, i1, o);
    }

    public static String s(String s, String s1, String s2, int i, Object o) {
        return m_2.s(s, s1, s2, i, o);
    }

    public static String u(String s, char c, String s1, int i, Object o) {
        return m_2.u(s, c, s1, i, o);
    }

    public static String x(String s, char c, String s1, int i, Object o) {
        return m_2.x(s, c, s1, i, o);
    }

    public static String y(String s, String s1, String s2, int i, Object o) {
        return m_2.y(s, s1, s2, i, o);
    }

    public static CharSequence z(CharSequence sequence) {
        return m_2.z(sequence);
    }
}
