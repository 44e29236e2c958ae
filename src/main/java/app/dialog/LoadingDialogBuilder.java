/*
 * Builds a loading dialog with a LoadingView indicator and optional text. init creates the
 * CustomDialogFragment with the dialog_loading layout and a LoadingViewBinder, which applies the
 * text and colors when the view is created. show adds the fragment under the tag "CCB", allowing
 * state loss, and dismiss removes it.
 */
package app.dialog;

import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import com.dorneto.ai.artist.R;
import com.dorneto.ai.common.base.BaseActivity;
import com.dorneto.ai.common.dialog.LoadingView;

import kotlin.jvm.internal.Intrinsics;

public final class LoadingDialogBuilder {
    public CustomDialogFragment fragment;
    public TextView textView;
    public RelativeLayout bodyBox;
    public LoadingView loadingView;
    public BaseActivity activity;
    public String text;
    public int backgroundRes = R.drawable.dialog_ios_bg_light;
    /**
     * Both fields are color resource ids, resolved by LoadingViewBinder against the activity's
     * resources.
     */
    public int indicatorColorRes = R.color.dark;
    public int textColorRes = R.color.dark;

    public final LoadingDialogBuilder init(BaseActivity context) {
        Intrinsics.checkNotNullParameter(context, "context");
        this.activity = context;
        this.fragment = new CustomDialogFragment();
        this.fragment.setLayoutId(R.layout.dialog_loading);
        this.fragment.setStyle(DialogFragment.STYLE_NORMAL, R.style.BaseDialog);
        this.fragment.setViewListener(new LoadingViewBinder(this));
        return this;
    }

    public final void show() {
        CustomDialogFragment current = this.fragment;
        // Skips the add when the fragment is already added, visible or being removed, so repeated
        // show calls do not add it twice.
        if (!current.isAdded() && !current.isVisible() && !current.isRemoving()) {
            FragmentManager manager = this.activity.getSupportFragmentManager();
            current.showAllowingStateLoss(manager, "CCB");
        }

    }


    public final void dismiss() {
        // init must have run first, since this calls through the fragment field.
        this.fragment.dismiss();
    }
}
