/*
 * Pauses Glide image requests for the given context while a RecyclerView is being dragged or is
 * settling after a fling, and resumes them once scrolling goes idle, so images load only when the
 * list is still.
 */
package app.ui;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

public class GlideScrollListener extends RecyclerView.OnScrollListener {

    public Context context;

    public GlideScrollListener(Context context) {
        this.context = context;
    }

    @Override
    public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
        super.onScrollStateChanged(recyclerView, newState);
        // Dragging and settling fall through to the same pause call, and idle is the only state
        // that resumes.
        switch (newState) {
            case RecyclerView.SCROLL_STATE_DRAGGING:// 手指触摸滑动中
            case RecyclerView.SCROLL_STATE_SETTLING:// 手指离开自动滚动时
                try {
                    // A null context skips the call, and an exception from Glide is printed and
                    // swallowed so it does not propagate out of the scroll callback.
                    if (context != null) {
                        com.bumptech.glide.Glide.with(context).pauseRequests();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case RecyclerView.SCROLL_STATE_IDLE:
                try {
                    if (context != null) {
                        com.bumptech.glide.Glide.with(context).resumeRequests();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
        }
    }

    @Override
    public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);
    }

}
