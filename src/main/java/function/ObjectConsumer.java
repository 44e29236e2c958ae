/*
 * Redeclares accept without Consumer's throws Exception, so implementations cannot throw checked
 * exceptions.
 */
package function;

import io.reactivex.functions.Consumer;

/**
 * A Consumer of any value, handed to subscribe(...).
 */
public interface ObjectConsumer extends Consumer<Object> {
    @Override
    void accept(Object value);
}
