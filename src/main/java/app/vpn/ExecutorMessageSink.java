/*
 * Decorator that moves message delivery onto a given executor: notifyMessage returns at once, and
 * the delegate receives each message later, on whatever thread the executor uses to run it.
 */
package app.vpn;

import messages.MessageSink;

import java.util.concurrent.Executor;

public class ExecutorMessageSink implements MessageSink {

    public final MessageSink delegate;
    public final Executor executor;

    public ExecutorMessageSink(MessageSink delegate, Executor executor) {
        this.delegate = delegate;
        this.executor = executor;
    }

    @Override
    public void notifyMessage(final String message) {
        // The message parameter is final so the anonymous Runnable can capture it and pass it to
        // forward.
        executor.execute(new Runnable() {
            @Override
            public void run() {
                forward(message);
            }
        });
    }

    private void forward(String message) {
        delegate.notifyMessage(message);
    }
}
