package coroutines;

import checks.NullChecks;

import continuation.Continuation;
import continuation.ContinuationInterceptor;
import continuation.CoroutineContext;

/**
 * Continuation that resolves its interceptor from its context once and caches the result until it
 * is released.
 */
public abstract class ContinuationImpl extends BaseContinuation {

    public final CoroutineContext context;
    public transient Continuation<Object> cachedContinuation;

    public ContinuationImpl(Continuation<Object> completion, CoroutineContext context) {
        super(completion);
        this.context = context;
    }

    public ContinuationImpl(Continuation<Object> completion) {
        // Takes the completion's context; a null completion leaves context null, which getContext
        // rejects.
        this(completion, completion == null ? null : completion.getContext());
    }

    /**
     * 获得对延续的引用
     */
    public final Continuation<Object> intercepted() {
        Continuation<Object> intercepted = cachedContinuation;
        if (intercepted == null) {
            int i = ContinuationInterceptor.CLASS_INIT;
            ContinuationInterceptor interceptor = getContext().get(ContinuationInterceptor.Key.INSTANCE);
            // With no interceptor, or one that returns null, the continuation stands for itself.
            if (interceptor == null || (intercepted = interceptor.interceptContinuation(this)) == null) intercepted = this;
            cachedContinuation = intercepted;
        }
        return intercepted;
    }

    @Override
    public void releaseIntercepted() {
        Continuation<Object> intercepted = cachedContinuation;
        // Only a wrapper made by an interceptor is handed back, so that interceptor must still be
        // in the context.
        if (intercepted != null && intercepted != this) {
            int i = ContinuationInterceptor.CLASS_INIT;
            CoroutineContext.Element element = getContext().get(ContinuationInterceptor.Key.INSTANCE);
            NullChecks.checkNotNull(element);
            ((ContinuationInterceptor) element).releaseInterceptedContinuation(intercepted);
        }
        // Marks the cache as released, so intercepted returns this marker from now on.
        cachedContinuation = ContinuationImplKt.RELEASED;
    }

    @Override
    public CoroutineContext getContext() {
        CoroutineContext ctx = context;
        // A continuation built with a null context cannot report one.
        NullChecks.checkNotNull(ctx);
        return ctx;
    }
}
