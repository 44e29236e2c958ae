/*
 * Forwards a navigation-bar item selection to NavigationUI, which navigates the controller to the
 * destination with the item's id. It returns whether that succeeded, so the bar highlights the
 * item only on success. Unlike the drawer listener, it never closes or hides any container.
 */
package ui.listeners;

import android.view.MenuItem;

import androidx.navigation.NavController;
import androidx.navigation.ui.NavigationUI;

import com.google.android.material.navigation.NavigationBarView;

import kotlin.jvm.internal.Intrinsics;

    public final class NavItemSelectedListener implements NavigationBarView.OnItemSelectedListener {
        public final NavController navController;
        public final boolean closeOnSelect;

        public NavItemSelectedListener(NavController navController, boolean closeOnSelect) {
            this.navController = navController;
            this.closeOnSelect = closeOnSelect;
        }

        @Override
        public final boolean onNavigationItemSelected(MenuItem it) {
            // Throws before navigating if the controller or the item is null.
            Intrinsics.checkNotNullParameter(navController, "$navController");
            Intrinsics.checkNotNullParameter(it, "item");
            return NavigationUI.onNavDestinationSelected(it, navController, closeOnSelect);
        }
    }
