/*
 * Wraps an Android Pools.Pool so that acquire reuses a pooled instance when one is free and
 * otherwise asks the factory for a new one. For Poolable objects, the pool state is marked as out
 * of the pool on acquire and in the pool on release. release runs the resetter before handing the
 * object to the underlying pool. create builds a synchronized pool capped at maxPoolSize and uses
 * the shared no-op resetter.
 */
package util.pool;

import android.util.Log;

import androidx.annotation.NonNull;
import androidx.core.util.Pools;

// FactoryPools 是一个对象池的工具类。
// 如果池中的对象已用完，FactoryPools 会创建新的对象。
public final class FactoryPools {
    // 重置器：noopResetter 单例作为默认实例，这是一个空实现，用于满足接口要求但不进行实际重置操作
    public static final Resetter<Object> noopResetter = new Resetter<Object>() {
        @Override
        public void reset(@NonNull Object object) {
            // Do nothing.
        }
    };

    // 创建对象池
    @NonNull
    public static <T extends Poolable> Pools.Pool<T> create(int maxPoolSize, @NonNull Factory<T> factory) {
        // The double cast lets the single no-op resetter serve any T, which works because its
        // reset never touches the argument.
        return new FactoryPool<T>(new Pools.SynchronizedPool<T>(maxPoolSize), factory, (Resetter<T>) (Resetter<?>) noopResetter);
    }


    public static final class FactoryPool<T> implements Pools.Pool<T> {

        //Pools.Pool是android中提供的一个对象池
        public final Pools.Pool<T> pool;
        public final Factory<T> factory;
        public final Resetter<T> resetter;

        public FactoryPool(@NonNull Pools.Pool<T> pool, @NonNull Factory<T> factory, @NonNull Resetter<T> resetter) {
            this.pool = pool;
            this.factory = factory;
            this.resetter = resetter;
        }

        @Override
        public T acquire() {
            // 首先尝试从预分配的池中获取对象
            T result = pool.acquire();
            // 没有获取成功，尝试创建
            if (result == null) {
                result = factory.create();
                // The message string is built only when verbose logging is enabled for the
                // FactoryPools tag.
                if (Log.isLoggable("FactoryPools", Log.VERBOSE)) {
                    Log.v("FactoryPools", "Created new " + result.getClass());
                }
            }

            //如果对象是可池化的，则调用状态初始化
            if (result instanceof Poolable) {
                ((Poolable) result).getPoolState().setInPool(false);
            }
            return result;
        }

        @Override
        public boolean release(@NonNull T instance) {
            //将对象放回池
            if (instance instanceof Poolable) {
                ((Poolable) instance).getPoolState().setInPool(true);
            }
            // Reset runs before the object goes back, so a reused instance is already cleared when
            // acquire hands it out; when the underlying pool is already at maxPoolSize, its
            // release returns false and the object is not kept.
            resetter.reset(instance);
            return pool.release(instance);
        }
    }

    /**
     * Lets the pool record on the object itself whether it is currently inside the pool.
     */
    public interface Poolable {
        @NonNull
        PoolState getPoolState();
    }

    /**
     * Called to reset an object before it is returned to the pool so that the object does not retain any state.
     */
    public interface Resetter<T> {
        void reset(@NonNull T object);
    }

    /**
     * Supplies a new instance whenever acquire finds the pool empty.
     */
    public interface Factory<T> {
        T create();
    }
}
