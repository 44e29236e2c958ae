/*
 * One-shot layout listener that resizes a BottomMenuDialog's list once the dialog view has been
 * measured, capping the list's height relative to the whole view.
 */
package app.dialog;

import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ListView;

import core.AppContextHolder;

public final class GlobalLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    public final View view;
    public final BottomMenuDialog bottomMenu;

    public GlobalLayoutListener(View view, BottomMenuDialog bottomMenu) {
        this.view = view;
        this.bottomMenu = bottomMenu;
    }

    // Limits the menu list to at most 5/8 of the dialog view's height.
    @Override
    public void onGlobalLayout() {
        // Removed first, so the setLayoutParams call below, which triggers another layout pass,
        // does not call this listener again.
        this.view.getViewTreeObserver().removeOnGlobalLayoutListener(this);
        int height = this.view.getHeight() * 5 / 8;
        ListView listView = this.bottomMenu.listView;
        int listHeight = listView.getHeight();
        height = height >= listHeight ? listHeight : height;
        ViewGroup.LayoutParams params = listView.getLayoutParams();
        // Worked example: a 1600 px view gives 1000; a 1200 px list is capped to 1000, a 600 px
        // list keeps 600, and AppContextHolder.dp(activity, 5) is then added to either.
        height = AppContextHolder.dp(this.bottomMenu.activity, 5.0F) + height;
        params.height = height;
        listView.setLayoutParams(params);
    }
}
