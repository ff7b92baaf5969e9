package lifecycle;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

/** Holds a screen's background work: pause cancels what is running, release also ends the helper. */
public class LifecycleHelper {

    private final CompositeDisposable disposables = new CompositeDisposable();

    public void add(Disposable disposable) {
        disposables.add(disposable);
    }

    public void pause() {
        disposables.clear();
    }

    public void release() {
        disposables.dispose();
    }
}
