/*
 * Adapts an RxJava Observer to a DownloadCallback: each emitted value goes to onSuccess, an error
 * goes to onError, and completion is dropped. It also serves as the Disposable for its own
 * subscription, keeping the upstream handle in an atomic reference so it can be disposed from any
 * thread.
 */
package download;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;
import io.reactivex.exceptions.ProtocolViolationException;
import io.reactivex.internal.disposables.DisposableHelper;
import io.reactivex.plugins.RxJavaPlugins;

import java.util.Objects;
import java.util.concurrent.atomic.AtomicReference;

public class CallbackObserver<T> implements Observer<T>, Disposable {

    /**
     * Null until onSubscribe, and DisposableHelper.DISPOSED once disposed, which is the value
     * isDisposed checks for.
     */
    public final AtomicReference<Disposable> upstream = new AtomicReference<>();

    public DownloadCallback callback;

    public CallbackObserver(DownloadCallback callback) {
        this.callback = callback;
    }

    @Override
    public final void dispose() {
        DisposableHelper.dispose(upstream);
    }

    @Override
    public final boolean isDisposed() {
        return upstream.get() == DisposableHelper.DISPOSED;
    }

    @Override
    public final void onSubscribe(Disposable disposable) {
        Objects.requireNonNull(disposable, "next is null");
        // Only the first subscription is kept; a second one is disposed at once and reported as a
        // protocol violation unless this observer was already disposed.
        if (!upstream.compareAndSet(null, disposable)) {
            disposable.dispose();
            if (upstream.get() != DisposableHelper.DISPOSED) {
                String name = CallbackObserver.class.getName();
                RxJavaPlugins.onError(new ProtocolViolationException("It is not allowed to subscribe with a(n) " + name
                        + " multiple times. Please create a fresh instance of " + name
                        + " and subscribe that to the target source instead."));
            }
        }
    }

    @Override
    public void onNext(T value) {
        // With no callback, values and errors are silently dropped.
        if (callback != null) {
            callback.onSuccess(value);
        }
    }

    @Override
    public void onError(Throwable e) {
        if (callback != null) {
            callback.onError(e);
        }
    }

    @Override
    public void onComplete() {
        // completion is not forwarded to the callback
    }
}
