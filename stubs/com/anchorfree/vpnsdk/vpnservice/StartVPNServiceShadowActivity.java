// Stand-in for the VPN SDK (not served): the SDK's shadow activity; there is no VPN service to start.
package com.anchorfree.vpnsdk.vpnservice;

import android.app.Activity;

public class StartVPNServiceShadowActivity extends Activity {

    /** Nothing to do without a VPN service. */
    public static void e() {
    }
}
