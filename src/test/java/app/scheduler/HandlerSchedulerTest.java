/*
 * Checks the main-thread scheduler from MainThreadSchedulers on Robolectric's paused main looper,
 * where posted work runs only as the test advances the clock. A worker's tasks run on the main
 * looper at their delay. Disposing the worker drops its pending work and refuses new work.
 * Disposing one direct task skips only that task, and an exception thrown by a task reaches the
 * RxJavaPlugins error handler.
 */
package app.scheduler;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import io.reactivex.Scheduler;
import io.reactivex.disposables.Disposable;
import io.reactivex.plugins.RxJavaPlugins;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The main-thread scheduler posts work to the main looper and takes back what is disposed. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class HandlerSchedulerTest {

    @After
    public void resetPlugins() {
        // Undoes the error handler installed below so it does not leak into other tests.
        RxJavaPlugins.reset();
    }

    @Test
    public void workerPostsToMainLooperAndDisposeRemovesPendingWork() {
        List<String> ran = new ArrayList<>();
        Scheduler.Worker worker = MainThreadSchedulers.getMainThread().createWorker();
        worker.schedule(() -> ran.add(Looper.myLooper() == Looper.getMainLooper() ? "main" : "other"), 100, TimeUnit.MILLISECONDS);
        worker.schedule(() -> ran.add("later"), 500, TimeUnit.MILLISECONDS);

        // At 99 ms the 100 ms task is still pending; one more millisecond runs it, while the 500
        // ms task keeps waiting.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(99));
        assertTrue(ran.isEmpty());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1));
        assertEquals(List.of("main"), ran);

        // Dispose must remove the pending 500 ms task as well: a full second later it still has
        // not run.
        worker.dispose();
        assertTrue(worker.isDisposed());
        Disposable afterDispose = worker.schedule(() -> ran.add("after dispose"));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(List.of("main"), ran);
        assertTrue(afterDispose.isDisposed());
    }

    @Test
    public void disposingOneTaskLeavesTheOthersAndErrorsGoToRxJavaPlugins() {
        List<String> ran = new ArrayList<>();
        List<Throwable> errors = new ArrayList<>();
        RxJavaPlugins.setErrorHandler(errors::add);
        Scheduler scheduler = MainThreadSchedulers.getMainThread();

        Disposable first = scheduler.scheduleDirect(() -> ran.add("first"), 10, TimeUnit.MILLISECONDS);
        scheduler.scheduleDirect(() -> ran.add("second"), 10, TimeUnit.MILLISECONDS);
        IllegalStateException boom = new IllegalStateException("boom");
        scheduler.scheduleDirect(() -> {
            throw boom;
        });
        assertFalse(first.isDisposed());
        first.dispose();
        assertTrue(first.isDisposed());

        // Both 10 ms tasks come due here, but only the second runs. The IllegalStateException
        // reaches the handler unwrapped because RxJava counts that type as a bug, which is what
        // lets assertSame pass.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
        assertEquals(List.of("second"), ran);
        assertEquals(1, errors.size());
        assertSame(boom, errors.get(0));
    }
}
