/*
 * Routes process lifecycle events to MyApplication: ON_START calls onMoveToForeground, ON_STOP
 * calls onAppBackgrounded, and other events are ignored. When a MethodCallsLogger is given,
 * approveCall lets each method run at most once per dispatch. The onAny pass returns early because
 * no ON_ANY handler exists.
 */
package com.personal.adsdk;

import androidx.lifecycle.GeneratedAdapter;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.MethodCallsLogger;

public class MyApplication_LifecycleAdapter implements GeneratedAdapter {

    public final MyApplication app;

    public MyApplication_LifecycleAdapter(MyApplication app) {
        this.app = app;
    }

    @Override
    public void callMethods(LifecycleOwner owner, Lifecycle.Event event, boolean onAny, MethodCallsLogger callOnce) {
        boolean hasCallOnce = callOnce != null;
        if (onAny) {
            return;
        }
        if (event == Lifecycle.Event.ON_START) {
            if (!hasCallOnce || callOnce.approveCall("onMoveToForeground", 1)) {
                app.onMoveToForeground();
            }
            return;
        }
        if (event == Lifecycle.Event.ON_STOP) {
            if (!hasCallOnce || callOnce.approveCall("onAppBackgrounded", 1)) {
                app.onAppBackgrounded();
            }
            return;
        }
    }
}
