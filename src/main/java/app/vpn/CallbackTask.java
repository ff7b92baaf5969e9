/*
 * Chain step that passes its stored listener and the running chain to
 * VpnController.notifyListener, then returns null.
 */
package app.vpn;

import listeners.Listener;
import tasks.Action;
import tasks.Chain;

public final class CallbackTask implements Action {

    public final Listener callback;

    public CallbackTask(Listener callback) {
        this.callback = callback;
    }

    @Override
    public Object execute(Chain chain) {
        VpnController.notifyListener(callback, chain);
        return null;
    }
}
