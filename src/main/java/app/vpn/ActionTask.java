/*
 * Wraps one request to the VPN controller as a chain Action: the constructor captures the action
 * name, token, callback and extras, and execute passes them, together with the running chain, to
 * VpnController.handleAction.
 */
package app.vpn;

import android.os.Bundle;

import callbacks.Callback;
import tasks.Action;
import tasks.Chain;

public final class ActionTask implements Action {

    public final VpnController service;
    public final String action;
    public final String token;
    public final Callback callback;
    public final Bundle extras;

    public ActionTask(
            VpnController service,
            String action,
            String token,
            Callback callback,
            Bundle extras
    ) {
        this.service = service;
        this.action = action;
        this.token = token;
        this.callback = callback;
        this.extras = extras;
    }

    @Override
    public Object execute(Chain chain) {
        service.handleAction(action, token, callback, extras, chain);
        // Always returns null; any outcome travels through the callback or the chain handed to
        // handleAction.
        return null;
    }
}
