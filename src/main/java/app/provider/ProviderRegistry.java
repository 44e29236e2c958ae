package app.provider;

import java.util.concurrent.Callable;

import io.reactivex.Scheduler;
import io.reactivex.internal.schedulers.ComputationScheduler;
import io.reactivex.internal.schedulers.IoScheduler;
import io.reactivex.internal.schedulers.NewThreadScheduler;
import io.reactivex.internal.schedulers.SingleScheduler;
import io.reactivex.internal.schedulers.TrampolineScheduler;
import io.reactivex.plugins.RxJavaPlugins;

public final class ProviderRegistry {
    public static final Scheduler io;

    /**
     * Each holder's scheduler is built only when its class is first touched, which happens inside
     * call(). Each task yields the scheduler of the holder with the same kind.
     */
    public static final class ComputationTask implements Callable {
        @Override
        public Object call() {
            return ComputationHolder.scheduler;
        }
    }

    public static final class SingleTask implements Callable {
        @Override
        public Object call() {
            return SingleHolder.scheduler;
        }
    }

    public static final class NewThreadTask implements Callable {
        @Override
        public Object call() {
            return NewThreadHolder.scheduler;
        }
    }

    public static final class IoTask implements Callable {
        @Override
        public Object call() {
            return IoHolder.scheduler;
        }
    }

    public static final class SingleHolder {
        public static final Scheduler scheduler = new SingleScheduler();
    }

    public static final class ComputationHolder {
        public static final Scheduler scheduler = new ComputationScheduler();
    }

    public static final class IoHolder {
        public static final Scheduler scheduler = new IoScheduler();
    }

    public static final class NewThreadHolder {
        public static final Scheduler scheduler = new NewThreadScheduler();
    }

    static {
        // The results of these create calls are discarded. Only the one from IoTask is
        // kept.
        RxJavaPlugins.initSingleScheduler(new SingleTask());
        RxJavaPlugins.initComputationScheduler(new ComputationTask());
        // io wraps IoTask, which returns IoHolder's IoScheduler.
        io = RxJavaPlugins.initIoScheduler(new IoTask());
        TrampolineScheduler currentThread = TrampolineScheduler.instance();
        TrampolineScheduler currentThreadAgain = TrampolineScheduler.instance();
        RxJavaPlugins.initNewThreadScheduler(new NewThreadTask());
    }

}
