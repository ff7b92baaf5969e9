// Stand-in for the VPN SDK (not served): decodes nothing; each string comes back unchanged.
package strings;

public final class StringCipher {

    private StringCipher() {
    }

    public static String decode(String value) {
        return value;
    }
}
