package ob;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;

import java.util.HashMap;
import java.util.Map;

import io.reactivex.Observable;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.subjects.PublishSubject;
import io.reactivex.subjects.Subject;

/**
 * The app's one event bus: every screen posts to and listens on this single stream. A
 * subscription added for a screen is disposed when that screen is destroyed.
 */
public class EventBus {

    private static final EventBus INSTANCE = new EventBus();

    private final Subject<Object> bus = PublishSubject.create().toSerialized();
    private final Map<Object, CompositeDisposable> subscriptions = new HashMap<>();

    public static EventBus getInstance() {
        return INSTANCE;
    }

    public void post(Object event) {
        bus.onNext(event);
    }

    public <T> Observable<T> toObservable(Class<T> type) {
        return bus.ofType(type);
    }

    /**
     * Keeps the subscription until the owner is destroyed (owners that have a lifecycle) or until
     * unsubscribe(owner) is called.
     */
    public void addSubscription(final Object owner, Disposable disposable) {
        CompositeDisposable composite;
        synchronized (subscriptions) {
            composite = subscriptions.get(owner);
            if (composite == null) {
                composite = new CompositeDisposable();
                subscriptions.put(owner, composite);
                if (owner instanceof LifecycleOwner) {
                    ((LifecycleOwner) owner).getLifecycle().addObserver(new LifecycleEventObserver() {
                        @Override
                        public void onStateChanged(LifecycleOwner source, Lifecycle.Event event) {
                            if (event == Lifecycle.Event.ON_DESTROY) {
                                source.getLifecycle().removeObserver(this);
                                unsubscribe(owner);
                            }
                        }
                    });
                }
            }
        }
        composite.add(disposable);
    }

    public void unsubscribe(Object owner) {
        CompositeDisposable composite;
        synchronized (subscriptions) {
            composite = subscriptions.remove(owner);
        }
        if (composite != null) {
            composite.dispose();
        }
    }
}
