/*
 * Handles item taps in a NavigationView by passing the item to NavigationUI, which navigates the
 * controller to the destination with the item's id. Only when that navigation succeeds does it
 * dismiss the container holding the view. A parent that is an Openable, such as a drawer layout,
 * is closed. Otherwise the bottom-sheet behavior found for the view, if any, is hidden. The
 * boolean result tells the NavigationView whether to show the item as selected.
 */
package ui.listeners;

import android.view.MenuItem;
import android.view.ViewParent;

import androidx.customview.widget.Openable;
import androidx.navigation.NavController;
import androidx.navigation.ui.NavigationUI;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.navigation.NavigationView;

import kotlin.jvm.internal.Intrinsics;

public final class DrawerNavListener implements NavigationView.OnNavigationItemSelectedListener {
        public final NavController navController;
        public final boolean closeOnSelect;
        public final NavigationView navigationView;

        public DrawerNavListener(NavController navController, boolean closeOnSelect, NavigationView navigationView) {
            this.navController = navController;
            this.closeOnSelect = closeOnSelect;
            this.navigationView = navigationView;
        }

        @Override
        public final boolean onNavigationItemSelected(MenuItem it) {
            // These checks throw if the constructor received null, before any navigation is
            // attempted.
            Intrinsics.checkNotNullParameter(navController, "$navController");
            Intrinsics.checkNotNullParameter(navigationView, "$navigationView");
            Intrinsics.checkNotNullParameter(it, "item");
            boolean selected = NavigationUI.onNavDestinationSelected(it, navController, closeOnSelect);
            // When no destination matches, the container stays open and false is returned, so the
            // item is not marked selected.
            if (selected) {
                ViewParent parent = navigationView.getParent();
                if (parent instanceof Openable) {
                    ((Openable) parent).close();
                } else {
                    BottomSheetBehavior behavior = NavigationUI.findBottomSheetBehavior(navigationView);
                    if (behavior != null) {
                        behavior.setState(BottomSheetBehavior.STATE_HIDDEN);
                    }
                }
            }

            return selected;
        }
    }
