package random;

import java.util.Random;

/**
 * Base class for random sources backed by a {@link Random}.
 */
public abstract class BaseRandom extends RandomSource {
    @Override
    public int nextInt() {
        // Covers the full int range, negatives included.
        return getRandom().nextInt();
    }

    public abstract Random getRandom();
}
