// Stand-in for the VPN SDK (not served): completion callback of a VPN operation.
package a5;

import d5.o_2;

public interface c_2 {

    /** The operation failed. */
    void a(o_2 error);

    /** The operation completed. */
    void b();
}
