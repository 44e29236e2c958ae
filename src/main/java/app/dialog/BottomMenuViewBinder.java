/*
 * Wires the inflated bottom-menu layout into a BottomMenuDialog when CustomDialogFragment reports
 * its view created. It stores each found view back on the dialog object, fills the list from the
 * dialog's items through its MenuAdapter, styles the list and cancel boxes, and installs click
 * listeners. Row taps go through MenuItemClickListener. A one-shot GlobalLayoutListener trims the
 * list height after the first layout pass, reading the listView stored here, so these assignments
 * must happen before that listener runs.
 */
package app.dialog;

import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.dorneto.ai.artist.R;
import com.dorneto.ai.common.base.BaseActivity;

import java.util.List;

public final class BottomMenuViewBinder implements CustomDialogFragment.ViewCreatedListener {
    public final BottomMenuDialog bottomMenu;

    public BottomMenuViewBinder(BottomMenuDialog bottomMenu) {
        this.bottomMenu = bottomMenu;
    }

    @Override
    public void onViewCreated(View view) {
        LinearLayout boxBody = view.findViewById(R.id.box_body);
        // GlobalLayoutListener later reads listView from the dialog, so these fields must be
        // filled here before the first layout pass.
        this.bottomMenu.listBox = view.findViewById(R.id.box_list);
        this.bottomMenu.titleView = view.findViewById(R.id.txt_title);
        this.bottomMenu.titleSplitLine = view.findViewById(R.id.title_split_line);
        this.bottomMenu.listView = view.findViewById(R.id.list_menu);
        this.bottomMenu.cancelBox = view.findViewById(R.id.box_cancel);
        this.bottomMenu.cancelButton = view.findViewById(R.id.btn_cancel);
        ListView listView = this.bottomMenu.listView;
        BaseActivity activity = this.bottomMenu.activity;
        List<String> items = this.bottomMenu.items;

        // MenuAdapter is an inner class of BottomMenuDialog, hence the qualified new; it takes the
        // dialog's activity and items as they are now, so items must be set before the view is
        // created.
        listView.setAdapter(this.bottomMenu.new MenuAdapter(activity, R.layout.item_bottom_menu_ios, items));

        this.bottomMenu.listBox.setBackgroundResource(R.drawable.dialog_ios_bg_light);
        this.bottomMenu.cancelBox.setBackgroundResource(R.drawable.dialog_ios_bg_light);
        this.bottomMenu.cancelButton.setText("取消");
        String title = null;
        // Text that is null, empty or the literal "null" counts as no title, and the title and its
        // split line are then hidden together.
        boolean hasTitle = !TextUtils.isEmpty(title) && !"null".equals(title);
        if (hasTitle) {
            this.bottomMenu.titleView.setVisibility(View.VISIBLE);
            this.bottomMenu.titleSplitLine.setVisibility(View.VISIBLE);
            this.bottomMenu.titleView.setText(title);

        } else {
            this.bottomMenu.titleView.setVisibility(View.GONE);
            this.bottomMenu.titleSplitLine.setVisibility(View.GONE);
        }

        this.bottomMenu.cancelButton.setOnClickListener(new androidx.navigation.SharedClickListener(this.bottomMenu, 6));
        this.bottomMenu.listView.setOnItemClickListener(new MenuItemClickListener(this.bottomMenu));

        // Registered on the whole dialog view so the list can be sized once real heights are
        // known; the listener removes itself after its first call.
        view.getViewTreeObserver().addOnGlobalLayoutListener(new GlobalLayoutListener(view, this.bottomMenu));
    }
}
