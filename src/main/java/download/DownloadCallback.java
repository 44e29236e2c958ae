/*
 * Base class for download listeners. The constructor subscribes to the shared CacheManager
 * subject, keeps only DownloadProgress events, and hands them through ProgressConsumer to
 * onProgress on the handler's thread. Subclasses receive the finished body in onSuccess and
 * failures in onError.
 */
package download;

import android.os.Handler;

import cache.CacheManager;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Function;
import io.reactivex.functions.Predicate;
import io.reactivex.internal.functions.Functions;
import io.reactivex.internal.operators.observable.ObservableFilter;
import io.reactivex.internal.operators.observable.ObservableMap;
import io.reactivex.subjects.Subject;

public abstract class DownloadCallback<T> {

    public final Handler handler;

    public String tag, url;

    public Disposable disposable;

    public CompositeDisposable disposables;

    public DownloadCallback(String tag, String url) {
        this.disposables = new CompositeDisposable();
        this.tag = tag;
        this.url = url;
        // Binds to the Looper of the constructing thread, so construct on a thread that has a
        // Looper; progress callbacks run there.
        handler = new Handler();
        Subject<Object> subject = CacheManager.getInstance().subject;
        // keep only DownloadProgress events and cast them
        Predicate<Object> filter = Functions.isInstanceOf(DownloadProgress.class);
        ObservableFilter<Object> progressEvents = new ObservableFilter<>(subject, filter);
        Function<Object, DownloadProgress> cast = Functions.castFunction(DownloadProgress.class);
        disposable = new ObservableMap<>(progressEvents, cast).subscribe(new ProgressConsumer(this));
        // Kept in the composite so the progress subscription can be ended; DownloadClient removes
        // it when the download finishes or fails.
        disposables.add(disposable);
    }

    public abstract void onSuccess(T data);

    public abstract void onError(Throwable e);

    public abstract void onProgress(long read, long total);
}
