/*
 * The restricted-suspension counterpart of LambdaImpl: a function object with a fixed arity whose
 * context is always empty, with the same check on its completion.
 */
package coroutines;

import kotlin.coroutines.Continuation;
import kotlin.jvm.internal.FunctionBase;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Reflection;

public abstract class RestrictedLambdaImpl extends RestrictedContinuationImpl implements FunctionBase<Object> {

    public final int arity;

    public RestrictedLambdaImpl(int arity, Continuation<Object> completion) {
        super(completion);
        this.arity = arity;
    }

    public RestrictedLambdaImpl(int arity) {
        this(arity, null);
    }

    @Override
    public int getArity() {
        return arity;
    }

    @Override
    public String toString() {
        // Renders as a lambda when unbound and as a continuation once a completion is attached.
        if (getCompletion() == null) {
            String rendered = Reflection.renderLambdaToString(this);
            Intrinsics.checkNotNullExpressionValue(rendered, "renderLambdaToString(this)");
            return rendered;
        } else {
            return super.toString();
        }
    }
}
