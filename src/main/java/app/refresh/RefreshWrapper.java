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

import com.scwang.smart.refresh.layout.api.RefreshComponent;
import com.scwang.smart.refresh.layout.api.RefreshFooter;
import com.scwang.smart.refresh.layout.api.RefreshHeader;
import com.scwang.smart.refresh.layout.api.RefreshKernel;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.constant.RefreshState;
import com.scwang.smart.refresh.layout.constant.SpinnerStyle;

/**
 * Wraps a view as a RefreshComponent. Each callback is forwarded to the wrapped component when there is one
 * other than this. Otherwise it does nothing or returns a default.
 */
public abstract class RefreshWrapper extends RelativeLayout implements RefreshComponent {

    public SpinnerStyle spinnerStyle;
    public RefreshComponent wrappedComponent;
    public View wrappedView;

    public RefreshWrapper(@NonNull View wrappedView) {
        super(wrappedView.getContext(), null, 0);
        // A view that is not a RefreshComponent leaves the component null, so only the view itself is used.
        RefreshComponent component = wrappedView instanceof RefreshComponent ? (RefreshComponent) wrappedView : null;
        this.wrappedView = wrappedView;
        this.wrappedComponent = component;
        // The view is flipped vertically in two cases: a footer wrapper around a header with style
        // MatchLayout, or a header wrapper around a footer with style MatchLayout.
        if ((this instanceof RefreshFooter) && (component instanceof RefreshHeader) && component.getSpinnerStyle() == SpinnerStyle.MatchLayout) {
            component.getView().setScaleY(-1);
        } else if (this instanceof RefreshHeader) {
            if (wrappedComponent instanceof RefreshFooter) {
                if (wrappedComponent.getSpinnerStyle() == SpinnerStyle.MatchLayout) {
                    component.getView().setScaleY(-1);
                }
            }
        }
    }

    @Override
    public void onReleased(@NonNull RefreshLayout refreshLayout, int height, int maxDragHeight) {
        // The check against this stops a callback from being forwarded back into the wrapper
        // itself.
        if (wrappedComponent != null && wrappedComponent != this) {
            wrappedComponent.onReleased(refreshLayout, height, maxDragHeight);
        }
    }

    @Override
    public void onStateChanged(@NonNull RefreshLayout refreshLayout, @NonNull RefreshState oldState, @NonNull RefreshState newState) {
        if (wrappedComponent != null && wrappedComponent != this) {
            // When the wrapper and the component take opposite roles, flagged states are converted
            // before forwarding: through toHeader() one way and toFooter() the other.
            if ((this instanceof RefreshFooter) && (wrappedComponent instanceof RefreshHeader)) {
                if (oldState.isFooter) {
                    oldState = oldState.toHeader();
                }
                if (newState.isFooter) {
                    newState = newState.toHeader();
                }
            } else if ((this instanceof RefreshHeader) && (wrappedComponent instanceof RefreshFooter)) {
                if (oldState.isHeader) {
                    oldState = oldState.toFooter();
                }
                if (newState.isHeader) {
                    newState = newState.toFooter();
                }
            }
            if (wrappedComponent != null) {
                wrappedComponent.onStateChanged(refreshLayout, oldState, newState);
            }
        }
    }

    @SuppressLint("RestrictedApi")
    public boolean setNoMoreData(boolean noMoreData) {
        // This is false whenever the component is not a RefreshFooter.
        return wrappedComponent instanceof RefreshFooter && ((RefreshFooter) wrappedComponent).setNoMoreData(noMoreData);
    }

    @Override
    public void onHorizontalDrag(float percent, int offset, int extendHeight) {
        if (wrappedComponent != null && wrappedComponent != this) {
            wrappedComponent.onHorizontalDrag(percent, offset, extendHeight);
        }
    }

    @Override
    public boolean isSupportHorizontalDrag() {
        return wrappedComponent != null && wrappedComponent != this && wrappedComponent.isSupportHorizontalDrag();
    }

    @Override
    public boolean equals(Object obj) {
        // Any component that reports the same view counts as equal.
        return super.equals(obj) || (obj instanceof RefreshComponent && getView() == ((RefreshComponent) obj).getView());
    }

    @Override
    public int onFinish(@NonNull RefreshLayout refreshLayout, boolean success) {
        if (wrappedComponent != null && wrappedComponent != this) {
            return wrappedComponent.onFinish(refreshLayout, success);
        }
        // Without a component, 0 is returned.
        return 0;
    }

    @Override
    public void onStartAnimator(@NonNull RefreshLayout refreshLayout, int height, int extendHeight) {
        if (wrappedComponent != null && wrappedComponent != this) {
            wrappedComponent.onStartAnimator(refreshLayout, height, extendHeight);
        }
    }

    @NonNull
    @Override
    public SpinnerStyle getSpinnerStyle() {
        // The style is resolved in this order: the cached value, the component's style (not
        // cached), the layout params' spinnerStyle, then the first entry of SpinnerStyle.values
        // with scale set when the height is 0 or MATCH_PARENT, and finally SpinnerStyle.Translate.
        if (spinnerStyle != null) {
            return spinnerStyle;
        } else if (wrappedComponent != null && wrappedComponent != this) {
            return wrappedComponent.getSpinnerStyle();
        } else if (wrappedView != null) {
            ViewGroup.LayoutParams lp = wrappedView.getLayoutParams();
            if (lp instanceof SmartRefreshLayout.LayoutParams) {
                spinnerStyle = ((SmartRefreshLayout.LayoutParams) lp).spinnerStyle;
                if (spinnerStyle != null) {
                    return spinnerStyle;
                }
            }
            if (lp != null && (lp.height == 0 || lp.height == ViewGroup.LayoutParams.MATCH_PARENT)) {
                for (SpinnerStyle s : SpinnerStyle.values) {
                    if (s.scale) {
                        spinnerStyle = s;
                        return spinnerStyle;
                    }
                }
            }
        }
        return spinnerStyle = SpinnerStyle.Translate;
    }

    @NonNull
    @Override
    public View getView() {
        // This is the wrapped view, or the wrapper itself when none was given (the XML
        // constructor).
        return wrappedView == null ? this : wrappedView;
    }

    @Override
    public void onInitialized(@NonNull RefreshKernel kernel, int height, int extendHeight) {
        if (wrappedComponent != null && wrappedComponent != this) {
            wrappedComponent.onInitialized(kernel, height, extendHeight);
        } else if (wrappedView != null) {
            ViewGroup.LayoutParams lp = wrappedView.getLayoutParams();
            if (lp instanceof SmartRefreshLayout.LayoutParams) {
                // With no component, the layout param backgroundColor is passed to the kernel.
                int backgroundColor = ((SmartRefreshLayout.LayoutParams) lp).backgroundColor;
                kernel.requestDrawBackgroundFor(this, backgroundColor);
            }
        }
    }

    @Override
    public void onMoving(boolean isDragging, float percent, int offset, int headerHeight, int extendHeight) {
        if (wrappedComponent != null && wrappedComponent != this) {
            wrappedComponent.onMoving(isDragging, percent, offset, headerHeight, extendHeight);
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
