/*
 * Final with a private constructor, so no instance can exist.
 */
package markers;

/**
 * Marks the synthetic constructors of Kotlin companion objects; always passed as null.
 */
public final class ConstructorMarker {
    private ConstructorMarker() {
    }
}
