package app.scheduler;

import android.os.Handler;
import android.os.Looper;

import io.reactivex.Scheduler;
import io.reactivex.internal.util.ExceptionHelper;

import java.util.Objects;

/**
 * Exposes one Handler-backed scheduler for the Android main thread, created once when this class
 * is first initialised.
 */
public final class MainThreadSchedulers {
    public static final Scheduler mainThread;

    static {
        Scheduler scheduler;
        try {
            // Reading the nested holder here initialises it, so the main-thread Handler is created
            // at this point. Any failure aborts class initialisation through ExceptionHelper.wrapOrThrow.
            scheduler = SchedulerHolder.scheduler;
            if (scheduler == null) {
                throw new NullPointerException("Scheduler Callable returned null");
            }
        } catch (Throwable ex) {
            throw ExceptionHelper.wrapOrThrow(ex);
        }
        mainThread = scheduler;
    }

    /**
     * Returns the scheduler which executes actions on the Android main thread using a {@link Handler}.
     */
    public static Scheduler getMainThread() {
        return Objects.requireNonNull(mainThread, "scheduler == null");
    }

    /**
     * Holds the scheduler bound to a {@link Handler} on the main {@link Looper}.
     */
    public static final class SchedulerHolder {

        /**
         * A single Handler on the main Looper, shared by every user of mainThread.
         */
        public static final Scheduler scheduler = new HandlerScheduler(new Handler(Looper.getMainLooper()));
    }
}
