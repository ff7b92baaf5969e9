/*
 * Shared stateless Callable whose call runs the static e method of StartVPNServiceShadowActivity
 * and returns null; INSTANCE is its single ready-made instance.
 */
package app.vpn;

import com.anchorfree.vpnsdk.vpnservice.StartVPNServiceShadowActivity;

import java.util.concurrent.Callable;

public final class ShadowActivityStarter implements Callable {

    public static final ShadowActivityStarter INSTANCE = new ShadowActivityStarter();

    @Override
    public Object call() {
        StartVPNServiceShadowActivity.e();
        return null;
    }
}
