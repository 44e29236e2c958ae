package app.refresh;

import android.graphics.PointF;
import android.view.View;

import com.scwang.smart.refresh.layout.util.SmartUtil;

public class ScrollChecker {

    public PointF startPoint;
    public boolean loadMoreWhenContentNotFull = true;
    /**
     * When set, the parent decides both directions, and this checker's startPoint and loadMoreWhenContentNotFull
     * are ignored. The chain must not loop, or the calls recurse without end.
     */
    public ScrollChecker parentChecker;

    /**
     * Delegates to the parent checker when one is set.
     */
    public boolean canLoadMore(View content) {
        if (parentChecker != null) {
            return parentChecker.canLoadMore(content);
        }
        return SmartUtil.canLoadMore(content, startPoint, loadMoreWhenContentNotFull);
    }

    /**
     * Delegates to the parent checker when one is set.
     */
    public boolean canRefresh(View content) {
        if (parentChecker != null) {
            return parentChecker.canRefresh(content);
        }
        // loadMoreWhenContentNotFull affects only the load-more check.
        return SmartUtil.canRefresh(content, startPoint);
    }

}
