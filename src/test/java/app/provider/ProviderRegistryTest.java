package app.provider;

import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;

import android.app.Application;
import android.os.Looper;

import app.scheduler.MainThreadSchedulers;

import io.reactivex.Observable;

import java.util.concurrent.atomic.AtomicReference;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import testing.Waits;

/** API calls run on the default (io) scheduler, off the main thread, and come back on it. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ProviderRegistryTest {

    @Test
    public void ioRunsWorkOffTheMainThreadAndResultsComeBackOnIt() {
        AtomicReference<Thread> workThread = new AtomicReference<>();
        AtomicReference<Thread> resultThread = new AtomicReference<>();
        Observable.fromCallable(Thread::currentThread)
                .subscribeOn(ProviderRegistry.io)
                .observeOn(MainThreadSchedulers.getMainThread())
                .subscribe(thread -> {
                    workThread.set(thread);
                    resultThread.set(Thread.currentThread());
                });

        Waits.until(() -> resultThread.get() != null);
        assertNotSame(Looper.getMainLooper().getThread(), workThread.get());
        assertSame(Looper.getMainLooper().getThread(), resultThread.get());
    }
}
