/*
 * initialValue runs on each thread's first get(), so threads never share a Random.
 */
package random;

import java.util.Random;

/**
 * One {@link Random} per thread, made on first use.
 */
public final class RandomStorage extends ThreadLocal<Random> {
    @Override
    protected Random initialValue() {
        return new Random();
    }
}
