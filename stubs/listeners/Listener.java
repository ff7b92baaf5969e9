// Stand-in for the VPN SDK (not served): a listener the controller notifies.
package listeners;

public interface Listener {
}
