// Stand-in for the VPN SDK (not served): receives messages.
package messages;

public interface MessageSink {

    void notifyMessage(String message);
}
