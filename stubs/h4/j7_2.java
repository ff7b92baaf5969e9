// Stand-in for the VPN SDK (not served): no VPN runs here, so stopping it completes at once.
package h4;

import a5.c_2;

/**
 * SDK entry point. {@code j7_2.a()} gives the SDK, {@code .a()} its VPN control,
 * {@code .b(reason, callback)} stops the VPN.
 */
public final class j7_2 {

    private static final Sdk SDK = new Sdk();

    private j7_2() {
    }

    public static Sdk a() {
        return SDK;
    }

    public static final class Sdk {

        private final Vpn vpn = new Vpn();

        private Sdk() {
        }

        public Vpn a() {
            return vpn;
        }
    }

    public static final class Vpn {

        private Vpn() {
        }

        /**
         * Stops the VPN for the given reason. Nothing is running, so the stop succeeds at once
         * through the callback's success method.
         */
        public void b(String reason, c_2 callback) {
            if (callback != null) {
                callback.b();
            }
        }
    }
}
