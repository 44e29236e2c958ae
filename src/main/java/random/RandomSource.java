package random;

import java.io.Serializable;

import markers.ConstructorMarker;

import app.throwable.PlatformProvider;

/**
 * Abstract source of random integers with a shared default instance.
 */
public abstract class RandomSource {
    /**
     * Returns a random `Int`.
     */
    public abstract int nextInt();

    /**
     * Default instance; delegates its operations to {@link #provider}.
     */
    public static final DefaultRandomSource DEFAULT = new DefaultRandomSource(null);
    /**
     * provider is assigned after DEFAULT is created. DEFAULT reads it only when called, so this
     * order works.
     */
    public static final RandomSource provider = PlatformProvider.current.createRandom();

    public static final class DefaultRandomSource extends RandomSource implements Serializable {

        @Override
        public int nextInt() {
            return provider.nextInt();
        }

        public DefaultRandomSource() {

        }

        /**
         * The marker constructor behaves exactly like the no-arg one.
         */
        public DefaultRandomSource(ConstructorMarker marker) {

        }

        // Serialized as SerialHolder, which resolves back to DEFAULT.
        private final Object writeReplace() {
            return SerialHolder.INSTANCE;
        }

        public static final class SerialHolder implements Serializable {
            /**
             * A fixed serialVersionUID keeps the holder's serial form stable.
             */
            private static final long serialVersionUID = 0;
            public static final SerialHolder INSTANCE = new SerialHolder();

            private final Object readResolve() {
                return RandomSource.DEFAULT;
            }
        }
    }
}
