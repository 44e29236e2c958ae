/*
 * A continuation base that carries a coroutine context and lazily wraps itself through the
 * context's interceptor. intercepted() asks the ContinuationInterceptor once, caches the answer
 * and falls back to this object. releaseIntercepted() returns a real wrapper to that interceptor,
 * then leaves a completed marker in the cache, so later intercepted() calls yield the marker.
 */
package coroutines;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.ContinuationInterceptor;
import kotlin.coroutines.CoroutineContext;
import kotlin.coroutines.jvm.internal.BaseContinuationImpl;
import kotlin.coroutines.jvm.internal.CompletedContinuation;
import kotlin.jvm.internal.Intrinsics;

public abstract class ContinuationImpl extends BaseContinuationImpl {

    public final CoroutineContext context;
    /**
     * Transient; null means interception has not happened yet.
     */
    public transient Continuation<Object> cachedContinuation;

    public ContinuationImpl(Continuation<Object> completion, CoroutineContext context) {
        super(completion);
        this.context = context;
    }

    public ContinuationImpl(Continuation<Object> completion) {
        // A null completion leaves the context null, so getContext() later fails.
        this(completion, completion == null ? null : completion.getContext());
    }

    /**
     * 获得对延续的引用
     */
    public final Continuation<Object> intercepted() {
        Continuation<Object> intercepted = cachedContinuation;
        if (intercepted == null) {
            ContinuationInterceptor interceptor = getContext().get(ContinuationInterceptor.Key);
            if (interceptor == null || (intercepted = interceptor.interceptContinuation(this)) == null) intercepted = this;
            cachedContinuation = intercepted;
        }
        return intercepted;
    }

    @Override
    public void releaseIntercepted() {
        Continuation<Object> intercepted = cachedContinuation;
        if (intercepted != null && intercepted != this) {
            CoroutineContext.Element element = getContext().get(ContinuationInterceptor.Key);
            // A cached wrapper other than this implies the interceptor must still be in the
            // context.
            Intrinsics.checkNotNull(element);
            ((ContinuationInterceptor) element).releaseInterceptedContinuation(intercepted);
        }
        cachedContinuation = CompletedContinuation.INSTANCE;
    }

    @Override
    public CoroutineContext getContext() {
        CoroutineContext ctx = context;
        Intrinsics.checkNotNull(ctx);
        return ctx;
    }
}
