/*
 * Builds a confirm-style dialog with an optional title, message, input field and up to two
 * buttons. init creates the CustomDialogFragment with the dialog_select_ios layout, the
 * iOSDialogAnimStyle window animation and a SelectDialogViewBinder. That binder reads this
 * builder's text and callback fields once the view is created, so the setters and public fields
 * must be filled before show. show adds the fragment under the tag "CCB" when it is not already
 * added, visible or being removed.
 */
package app.dialog;

import android.text.TextUtils;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.dorneto.ai.artist.R;
import com.dorneto.ai.common.base.BaseActivity;

import kotlin.jvm.internal.Intrinsics;
import listeners.OnViewClickListener;

public final class SelectDialogBuilder {
    public CustomDialogFragment fragment;
    public BaseActivity activity;
    public TextView titleView;
    public TextView messageView;
    public EditText inputView;
    public TextView negativeButton;
    public TextView positiveButton;
    public ImageView dividerView;
    public String title;
    public String message;
    public String inputText;
    public String negativeText;
    public String positiveText;
    public OnViewClickListener negativeCallback;
    public OnViewClickListener positiveCallback;

    public final SelectDialogBuilder init(BaseActivity context) {
        Intrinsics.checkNotNullParameter(context, "context");
        this.activity = context;
        this.fragment = new CustomDialogFragment();
        this.fragment.setLayoutId(R.layout.dialog_select_ios);
        this.fragment.setStyle(DialogFragment.STYLE_NORMAL, R.style.BaseDialog);
        // Nonzero, so CustomDialogFragment.onCreateView applies it to the dialog window.
        this.fragment.windowAnimation = R.style.iOSDialogAnimStyle;
        this.fragment.setViewListener(new SelectDialogViewBinder(this));
        return this;
    }

    // Treats empty text and the literal "null" as no text.
    public final boolean isEmptyText(String text) {
        // Example: null and "" give true, "null" gives true, and "Null" gives false, because
        // equals is case sensitive.
        boolean empty;
        if (TextUtils.isEmpty(text)) {
            empty = true;
        } else {
            empty = "null".equals(text);
        }

        return empty;
    }

    public final SelectDialogBuilder setCancelable(boolean cancelable) {
        // Does nothing before init.
        if (this.fragment != null) {
            this.fragment.setCancelable(cancelable);
        }

        return this;
    }

    public final SelectDialogBuilder setMessage(String msg) {
        // A null argument throws here; to hide the message, leave the field unset or pass "" or
        // "null".
        Intrinsics.checkNotNullParameter(msg, "msg");
        this.message = msg;
        return this;
    }

    public final SelectDialogBuilder setTitle(String title) {
        Intrinsics.checkNotNullParameter(title, "title");
        this.title = title;
        return this;
    }


    public final void show() {
        CustomDialogFragment current = this.fragment;
        if (!current.isAdded() && !current.isVisible() && !current.isRemoving()) {
            // DialogFragment.show commits with the usual state check, so this throws if called
            // after the host activity has saved its state.
            current.show(this.activity.getSupportFragmentManager(), "CCB");
        }

    }
}
