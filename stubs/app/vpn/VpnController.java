// Stand-in for the VPN SDK (not served): its service controller; no VPN runs here, so it does nothing.
package app.vpn;

import android.os.Bundle;

import callbacks.Callback;
import listeners.Listener;
import tasks.Chain;

public class VpnController {

    /** Handles a queued action of the chain. No VPN runs, so there is nothing to act on. */
    public void handleAction(String action, String token, Callback callback, Bundle extras, Chain chain) {
    }

    /** Handles the chain's result. No VPN runs, so there is nothing to update. */
    public void handleResult(Chain chain) {
    }

    /** Tells the listener about the chain. No VPN runs, so there is no state to report. */
    public static void notifyListener(Listener listener, Chain chain) {
    }
}
