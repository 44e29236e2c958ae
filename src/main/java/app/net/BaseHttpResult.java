/*
 * Serializable generic result type whose toString always returns the same fixed text.
 */
package app.net;

import java.io.Serializable;

public class BaseHttpResult<T> implements Serializable {
    private static final long serialVersionUID = 2690553609250007325L;

    @Override
    public String toString() {
        return "BaseHttpResult{error=false, data=null}";
    }
}
