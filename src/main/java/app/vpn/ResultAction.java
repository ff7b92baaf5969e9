/*
 * Chain step that passes the running chain to VpnController.handleResult and returns that same
 * chain as its result.
 */
package app.vpn;

import tasks.Action;
import tasks.Chain;

public final class ResultAction implements Action {

    public final VpnController service;

    public ResultAction(VpnController service) {
        this.service = service;
    }

    @Override
    public Object execute(Chain chain) {
        service.handleResult(chain);
        return chain;
    }
}
