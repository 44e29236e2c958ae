package app.refresh;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.ColorInt;
import androidx.annotation.NonNull;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import x2.d_2;
import x2.e_2;
import x2.f_2;

/**
 * Wraps a view as an x2.a_2. Each callback is forwarded to the wrapped component when there is one
 * other than this. Otherwise it does nothing or returns a default.
 */
public abstract class RefreshWrapper extends RelativeLayout implements x2.a_2 {

    public y2.c spinnerStyle;
    public x2.a_2 wrappedComponent;
    public View wrappedView;

    public RefreshWrapper(@NonNull View wrappedView) {
        super(wrappedView.getContext(), null, 0);
        // A view that is not an x2.a_2 leaves the component null, so only the view itself is used.
        x2.a_2 component = wrappedView instanceof x2.a_2 ? (x2.a_2) wrappedView : null;
        this.wrappedView = wrappedView;
        this.wrappedComponent = component;
        // The view is flipped vertically in two cases: an x2.c wrapper around a d_2 with style g,
        // or a d_2 wrapper around an x2.c with style g.
        if ((this instanceof x2.c) && (component instanceof d_2) && component.getSpinnerStyle() == y2.c.g) {
            component.getView().setScaleY(-1);
        } else if (this instanceof d_2) {
            if (wrappedComponent instanceof x2.c) {
                if (wrappedComponent.getSpinnerStyle() == y2.c.g) {
                    component.getView().setScaleY(-1);
                }
            }
        }
    }

    @Override
    public void a(@NonNull f_2 refreshLayout, int height, int maxDragHeight) {
        // The check against this stops a callback from being forwarded back into the wrapper
        // itself.
        if (wrappedComponent != null && wrappedComponent != this) {
            wrappedComponent.a(refreshLayout, height, maxDragHeight);
        }
    }

    @Override
    public void b(@NonNull f_2 refreshLayout, @NonNull y2.b_2 oldState, @NonNull y2.b_2 newState) {
        if (wrappedComponent != null && wrappedComponent != this) {
            // When the wrapper and the component take opposite roles, flagged states are converted
            // before forwarding: through b() one way and a() the other.
            if ((this instanceof x2.c) && (wrappedComponent instanceof d_2)) {
                if (oldState.b) {
                    oldState = oldState.b();
                }
                if (newState.b) {
                    newState = newState.b();
                }
            } else if ((this instanceof d_2) && (wrappedComponent instanceof x2.c)) {
                if (oldState.a) {
                    oldState = oldState.a();
                }
                if (newState.a) {
                    newState = newState.a();
                }
            }
            if (wrappedComponent != null) {
                wrappedComponent.b(refreshLayout, oldState, newState);
            }
        }
    }

    @SuppressLint("RestrictedApi")
    public boolean setEnableNested(boolean enabled) {
        // This is false whenever the component is not an x2.c.
        return wrappedComponent instanceof x2.c && ((x2.c) wrappedComponent).c(enabled);
    }

    @Override
    public void d(float percent, int offset, int extendHeight) {
        if (wrappedComponent != null && wrappedComponent != this) {
            wrappedComponent.d(percent, offset, extendHeight);
        }
    }

    @Override
    public boolean e() {
        return wrappedComponent != null && wrappedComponent != this && wrappedComponent.e();
    }

    @Override
    public boolean equals(Object obj) {
        // Any component that reports the same view counts as equal.
        return super.equals(obj) || (obj instanceof x2.a_2 && getView() == ((x2.a_2) obj).getView());
    }

    @Override
    public int f(@NonNull f_2 refreshLayout, boolean success) {
        if (wrappedComponent != null && wrappedComponent != this) {
            return wrappedComponent.f(refreshLayout, success);
        }
        // Without a component, 0 is returned.
        return 0;
    }

    @Override
    public void g(@NonNull f_2 refreshLayout, int height, int extendHeight) {
        if (wrappedComponent != null && wrappedComponent != this) {
            wrappedComponent.g(refreshLayout, height, extendHeight);
        }
    }

    @NonNull
    @Override
    public y2.c getSpinnerStyle() {
        // The style is resolved in this order: the cached value, the component's style (not
        // cached), the layout params' b, then the first entry of y2.c.h with c set when the height
        // is 0 or MATCH_PARENT, and finally y2.c.d.
        if (spinnerStyle != null) {
            return spinnerStyle;
        } else if (wrappedComponent != null && wrappedComponent != this) {
            return wrappedComponent.getSpinnerStyle();
        } else if (wrappedView != null) {
            ViewGroup.LayoutParams lp = wrappedView.getLayoutParams();
            if (lp instanceof SmartRefreshLayout.LayoutParams) {
                spinnerStyle = ((SmartRefreshLayout.LayoutParams) lp).b;
                if (spinnerStyle != null) {
                    return spinnerStyle;
                }
            }
            if (lp != null && (lp.height == 0 || lp.height == ViewGroup.LayoutParams.MATCH_PARENT)) {
                for (y2.c s : y2.c.h) {
                    if (s.c) {
                        spinnerStyle = s;
                        return spinnerStyle;
                    }
                }
            }
        }
        return spinnerStyle = y2.c.d;
    }

    @NonNull
    @Override
    public View getView() {
        // This is the wrapped view, or the wrapper itself when none was given (the XML
        // constructor).
        return wrappedView == null ? this : wrappedView;
    }

    @Override
    public void h(@NonNull e_2 kernel, int height, int extendHeight) {
        if (wrappedComponent != null && wrappedComponent != this) {
            wrappedComponent.h(kernel, height, extendHeight);
        } else if (wrappedView != null) {
            ViewGroup.LayoutParams lp = wrappedView.getLayoutParams();
            if (lp instanceof SmartRefreshLayout.LayoutParams) {
                // With no component, the layout param a is passed to the kernel. The kernel must
                // be a SmartRefreshLayout.j_2, or the cast throws.
                int paddingTop = ((SmartRefreshLayout.LayoutParams) lp).a;
                ((SmartRefreshLayout.j_2) kernel).c(this, paddingTop);
            }
        }
    }

    @Override
    public void i(boolean isDragging, float percent, int offset, int headerHeight, int extendHeight) {
        if (wrappedComponent != null && wrappedComponent != this) {
            wrappedComponent.i(isDragging, percent, offset, headerHeight, extendHeight);
        }
    }

    @Override
    public void setPrimaryColors(@ColorInt int... colors) {
        if (wrappedComponent != null && wrappedComponent != this) {
            wrappedComponent.setPrimaryColors(colors);
        }
    }

    /**
     * This constructor leaves wrappedView and the component null, so forwarding does nothing and
     * getView returns this.
     */
    public RefreshWrapper(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

}
