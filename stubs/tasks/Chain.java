// Stand-in for the VPN SDK (not served): a finished step that an Action runs on.
package tasks;

public final class Chain {
}
