package download;

import java.util.Objects;
import java.util.concurrent.atomic.AtomicReference;

public class CallbackObserver<T> implements j3.f_2<T>, l3.b_2 {

    public final AtomicReference<l3.b_2> upstream = new AtomicReference<>();

    public DownloadCallback callback;

    public CallbackObserver(DownloadCallback callback) {
        this.callback = callback;
    }

    @Override
    public final void a() {
        o3.b_2.b(upstream);
    }

    @Override
    public final void d(l3.b_2 disposable) {
        Objects.requireNonNull(disposable, "next is null");
        // Only the first disposable is kept. Any later one is disposed at once and, unless this
        // observer was already disposed, reported as a second subscription.
        if (!upstream.compareAndSet(null, disposable)) {
            disposable.a();
            if (upstream.get() != o3.b_2.DISPOSED) {
                String name = CallbackObserver.class.getName();
                y3.a_2.c(new m3.c("It is not allowed to subscribe with a(n) " + name
                        + " multiple times. Please create a fresh instance of " + name
                        + " and subscribe that to the target source instead."));
            }
        }
    }

    @Override
    public void f(T value) {
        // With a null callback, values and errors are dropped.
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
    public void c() {
        // completion is not forwarded to the callback
    }
}
