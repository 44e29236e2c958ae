/*
 * Single-method interface mapping one input value to one result.
 */
package function;

public interface Function<T, R> {
    R apply(T t);
}
