package random;

import java.util.Random;

import kotlin.jvm.internal.Intrinsics;

/**
 * Random source whose {@link Random} is kept in {@link RandomStorage}.
 */
public final class LocalRandom extends BaseRandom {
    public final RandomStorage implStorage = new RandomStorage();

    @Override
    public Random getRandom() {
        // Storage must already hold a Random. The value is null-checked.
        Random random = implStorage.get();
        Intrinsics.checkNotNullExpressionValue(random, "implStorage.get()");
        return random;
    }
}
