package app.refresh;

import android.graphics.PointF;
import android.view.View;

import com.scwang.smart.refresh.layout.util.SmartUtil;

public class ScrollChecker {

    public PointF startPoint;
    public boolean checkNested = true;
    /**
     * When set, the parent decides both directions, and this checker's startPoint and checkNested
     * are ignored. The chain must not loop, or the calls recurse without end.
     */
    public ScrollChecker parentChecker;

    /**
     * Delegates to the parent checker when one is set.
     */
    public boolean canScrollUp(View content) {
        if (parentChecker != null) {
            return parentChecker.canScrollUp(content);
        }
        return SmartUtil.canLoadMore(content, startPoint, checkNested);
    }

    /**
     * Delegates to the parent checker when one is set.
     */
    public boolean canScrollDown(View content) {
        if (parentChecker != null) {
            return parentChecker.canScrollDown(content);
        }
        // checkNested affects only the upward check.
        return SmartUtil.canRefresh(content, startPoint);
    }

}
