// Stand-in for the VPN SDK (not served): the error a VPN operation fails with.
package d5;

public class o_2 extends Exception {
}
