package app.scheduler;

import android.os.Handler;
import android.os.Message;

import io.reactivex.Scheduler;
import io.reactivex.disposables.Disposable;
import io.reactivex.internal.disposables.EmptyDisposable;
import io.reactivex.plugins.RxJavaPlugins;

import java.util.Objects;
import java.util.concurrent.TimeUnit;

/**
 * A scheduler which uses a {@link Handler} to execute actions.
 */
public final class HandlerScheduler extends Scheduler {
    public final Handler handler;

    public HandlerScheduler(Handler handler){
       this.handler = handler;
    }

    @Override
    public Scheduler.Worker createWorker() {
        return new HandlerWorker(handler);
    }

    /**
     * Posts directly without a token, so disposing a HandlerWorker never removes work scheduled
     * here. Only the returned ScheduledRunnable can cancel it.
     */
    @Override
    public Disposable scheduleDirect(Runnable run, long delay, TimeUnit unit) {
        Objects.requireNonNull(run, "run == null");
        Objects.requireNonNull(unit, "unit == null");

        ScheduledRunnable scheduled = new ScheduledRunnable(handler, run);
        // toMillis truncates, so a delay of 500 microseconds becomes 0 ms.
        handler.postDelayed(scheduled, unit.toMillis(delay));
        return scheduled;
    }

    /**
     * Tags every message it sends with itself, so dispose() can remove all of them at once. disposed is
     * volatile so schedule sees a dispose made on another thread.
     */
    public static final class HandlerWorker extends Scheduler.Worker {
        public final Handler handler;

        public volatile boolean disposed;

        public HandlerWorker(Handler handler) {
            this.handler = handler;
        }

        @Override
        public void dispose() {
            disposed = true;
            // Removes every pending message whose obj is this worker. Work already running is not
            // stopped.
            handler.removeCallbacksAndMessages(this /* token */);
        }

        @Override
        public Disposable schedule(Runnable run, long delay, TimeUnit unit) {
            Objects.requireNonNull(run, "run == null");
            Objects.requireNonNull(unit, "unit == null");

            if (disposed) {
                // After disposal nothing is posted, and the caller gets EmptyDisposable.INSTANCE instead of a
                // cancellable handle.
                return EmptyDisposable.INSTANCE;
            }

            ScheduledRunnable scheduled = new ScheduledRunnable(handler, run);

            // A plain post cannot carry a token, so an obtained Message is sent instead. obj is
            // set before sending.
            Message message = Message.obtain(handler, scheduled);
            message.obj = this; // Used as token for batch disposal of this worker's runnables.

            handler.sendMessageDelayed(message, unit.toMillis(delay));

            // Re-check disposed state for removing in case we were racing a call to dispose.
            if (disposed) {
                handler.removeCallbacks(scheduled);
                return EmptyDisposable.INSTANCE;
            }

            return scheduled;
        }

        @Override
        public boolean isDisposed() {
            return disposed;
        }
    }

    /**
     * Wraps a task for a Handler and doubles as its cancel handle.
     */
    public static final class ScheduledRunnable implements Runnable, Disposable {
        public final Handler handler;
        public final Runnable task;

        public volatile boolean disposed;

        public ScheduledRunnable(Handler handler, Runnable task) {
            this.handler = handler;
            this.task = task;
        }

        @Override
        public void run() {
            try {
                task.run();
            } catch (Throwable t) {
                // Catching here keeps a throwing task from escaping the Handler's message
                // dispatch. Every Throwable goes to RxJavaPlugins.onError.
                RxJavaPlugins.onError(t);
            }
        }


        @Override
        public void dispose() {
            // Removes only pending posts of this runnable. It has no effect once the task has run.
            handler.removeCallbacks(this);
            disposed = true;
        }

        @Override
        public boolean isDisposed() {
            return disposed;
        }

    }
}
