// Stand-in for the VPN SDK (not served): the callback an action reports to.
package callbacks;

public interface Callback {
}
