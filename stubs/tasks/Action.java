// Stand-in for the VPN SDK (not served): a step that a Chain runs.
package tasks;

public interface Action {

    /** Runs on the chain that has finished; the value returned is the next chain's result. */
    Object execute(Chain chain) throws Exception;
}
