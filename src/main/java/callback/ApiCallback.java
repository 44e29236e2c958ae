/*
 * Adapts RxJava's Observer to two callbacks. Every onNext value goes to onSuccess, so a source
 * that emits several values calls it several times. onSubscribe and onComplete do nothing, so the
 * Disposable is not kept and cancelling is left to the caller.
 */
package callback;

import java.io.IOException;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

/**
 * Observer for one API call: the answer goes to onSuccess, an error to onFailure with its message
 * and whether it was the network (an IOException: no connection, timeout...). Callers check the
 * answer's status themselves.
 */
public abstract class ApiCallback<T> implements Observer<T> {

    @Override
    public void onSubscribe(Disposable d) {
    }

    @Override
    public void onNext(T t) {
        onSuccess(t);
    }

    @Override
    public void onError(Throwable e) {
        // getMessage can be null for exceptions without a message, so onFailure may receive null.
        onFailure(e.getMessage(), e instanceof IOException);
    }

    @Override
    public void onComplete() {
    }

    public abstract void onSuccess(T data);

    public abstract void onFailure(String msg, boolean isNetworkFail);
}
