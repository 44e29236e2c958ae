/*
 * Calls Throwable.addSuppressed through reflection instead of a direct call. A nested holder looks
 * the method up once, when the holder class is first initialised, and addSuppressed does nothing
 * if the lookup found no match. Any error from the reflective call is rethrown unchanged without
 * being declared. createRandom returns a new LocalRandom on each call.
 */
package app.throwable;

import java.lang.reflect.Method;

import kotlin.jvm.internal.Intrinsics;

import random.LocalRandom;
import random.RandomSource;

public class SuppressHelper {

    public void addSuppressed(Throwable exception, Throwable suppressed) {
        // A null method means none was found, and the suppressed throwable is then silently
        // dropped.
        if (SuppressMethodHolder.addSuppressedMethod != null) {
            try {
                SuppressMethodHolder.addSuppressedMethod.invoke(exception, suppressed);
            } catch (Throwable throwable) {
                // rethrow never returns; the throw keyword here only satisfies the compiler. An
                // InvocationTargetException, for example, propagates as it is.
                throw rethrow(throwable);
            }
        }
    }

    public RandomSource createRandom() {
        return new LocalRandom();
    }

    // Rethrows any throwable without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The unchecked cast to T lets a checked throwable leave a method that declares no checked
        // exception.
        throw (T) thrown;
    }

    // Resolves Throwable.addSuppressed(Throwable) by reflection.
    public static final class SuppressMethodHolder {
        public static final Method addSuppressedMethod;

        static {
            // getMethods lists the public methods, including inherited ones.
            Method[] throwableMethods = Throwable.class.getMethods();
            int length = throwableMethods.length;
            Method found = null;

            for (int index = 0; index < length; index++) {
                Method method = throwableMethods[index];
                if (Intrinsics.areEqual(method.getName(), "addSuppressed")) {
                    Class<?>[] parameterTypes = method.getParameterTypes();
                    // Only overloads with exactly one parameter count; any other overload maps to
                    // null and fails the next check.
                    Class<?> parameterType = parameterTypes.length == 1 ? parameterTypes[0] : null;
                    if (Intrinsics.areEqual(parameterType, Throwable.class)) {
                        found = method;
                        break;
                    }
                }
            }
            addSuppressedMethod = found;

            for (int index = 0, count = throwableMethods.length; index < count && !Intrinsics.areEqual(throwableMethods[index].getName(), "getSuppressed"); index++) {
            }
        }
    }
}
