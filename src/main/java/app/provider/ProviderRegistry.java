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
    public static final Scheduler defaultProvider;

    /**
     * Each holder's scheduler is built only when its class is first touched, which happens inside
     * call(). A yields HolderB, B yields HolderA, C yields HolderD and D yields HolderC.
     */
    public static final class LazyProviderA implements Callable {
        @Override
        public Object call() {
            return HolderB.provider;
        }
    }

    public static final class LazyProviderB implements Callable {
        @Override
        public Object call() {
            return HolderA.provider;
        }
    }

    public static final class LazyProviderC implements Callable {
        @Override
        public Object call() {
            return HolderD.provider;
        }
    }

    public static final class LazyProviderD implements Callable {
        @Override
        public Object call() {
            return HolderC.provider;
        }
    }

    public static final class HolderA {
        public static final Scheduler provider = new SingleScheduler();
    }

    public static final class HolderB {
        public static final Scheduler provider = new ComputationScheduler();
    }

    public static final class HolderC {
        public static final Scheduler provider = new IoScheduler();
    }

    public static final class HolderD {
        public static final Scheduler provider = new NewThreadScheduler();
    }

    static {
        // The results of these create calls are discarded. Only the one from LazyProviderD is
        // kept.
        RxJavaPlugins.initSingleScheduler(new LazyProviderB());
        RxJavaPlugins.initComputationScheduler(new LazyProviderA());
        // The default provider wraps LazyProviderD, which returns HolderC's IoScheduler.
        defaultProvider = RxJavaPlugins.initIoScheduler(new LazyProviderD());
        TrampolineScheduler currentThread = TrampolineScheduler.instance();
        TrampolineScheduler currentThreadAgain = TrampolineScheduler.instance();
        RxJavaPlugins.initNewThreadScheduler(new LazyProviderC());
    }

}
