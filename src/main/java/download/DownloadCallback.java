package download;

import android.os.Handler;

import cache.CacheManager;

import t3.m_2;

public abstract class DownloadCallback<T> {

    public final Handler handler;

    public String tag, url;

    public l3.b_2 disposable;

    public l3.a_2 disposables;

    public DownloadCallback(String tag, String url) {
        this.disposables = new l3.a_2();
        this.tag = tag;
        this.url = url;
        // The no-argument Handler binds to the current thread's Looper, so this object must be
        // constructed on a thread that has one, such as the main thread.
        handler = new Handler();
        // Progress events carry no url, so this callback sees progress from every download on the
        // shared subject.
        a4.d_2 subject = (a4.d_2) CacheManager.getInstance().subject;
        // keep only DownloadProgress events and cast them
        p3.a_2.b_2 filter = new p3.a_2.b_2<>(DownloadProgress.class);
        t3.f_2 progressEvents = new t3.f_2<>(subject, filter);
        p3.a_2.a_3 cast = new p3.a_2.a_3<>(DownloadProgress.class);
        disposable = new m_2<>(progressEvents, cast).i(new ProgressConsumer(this));
        disposables.d(disposable);
    }

    public abstract void onSuccess(T data);

    public abstract void onError(Throwable e);

    public abstract void onProgress(long read, long total);
}
