package app.provider;

import java.util.concurrent.Callable;

import core.SchedulerHolder;
import plugin.SchedulerFactory;
import scheduler.ComputationPoolScheduler;
import scheduler.CurrentThreadScheduler;
import scheduler.IoPoolScheduler;
import scheduler.SingleThreadScheduler;
import scheduler.ThreadPerTaskScheduler;

public final class ProviderRegistry {
    public static final SchedulerHolder defaultProvider;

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
        public static final SchedulerHolder provider = new SingleThreadScheduler();
    }

    public static final class HolderB {
        public static final SchedulerHolder provider = new ComputationPoolScheduler();
    }

    public static final class HolderC {
        public static final SchedulerHolder provider = new IoPoolScheduler();
    }

    public static final class HolderD {
        public static final SchedulerHolder provider = new ThreadPerTaskScheduler();
    }

    static {
        // The results of these create calls are discarded. Only the one from LazyProviderD is
        // kept.
        SchedulerFactory.create(new LazyProviderB());
        SchedulerFactory.create(new LazyProviderA());
        // The default provider wraps LazyProviderD, which returns HolderC's IoPoolScheduler.
        defaultProvider = SchedulerFactory.create(new LazyProviderD());
        CurrentThreadScheduler currentThread = CurrentThreadScheduler.instance;
        CurrentThreadScheduler currentThreadAgain = CurrentThreadScheduler.instance;
        SchedulerFactory.create(new LazyProviderC());
    }

}
