/*
 * Binds the dialog_loaded view to a LoadedDialogBuilder. It stores the found text, icon and body
 * views on the builder, then applies the builder's text, background, text color and icon as they
 * stand when the view is created.
 */
package app.dialog;

import android.text.TextUtils;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.dorneto.ai.artist.R;

public final class LoadedViewBinder implements CustomDialogFragment.ViewCreatedListener {
    public final LoadedDialogBuilder builder;

    public LoadedViewBinder(LoadedDialogBuilder builder) {
        this.builder = builder;
    }

    @Override
    public void onViewCreated(View view) {
        this.builder.textView = view.findViewById(R.id.txt_info);
        this.builder.iconView = view.findViewById(R.id.iv_icon);
        this.builder.bodyBox = view.findViewById(R.id.box_body);
        // Text that is null, empty or the literal "null" hides the text view; otherwise the view
        // is shown with that text.
        boolean hasText = !TextUtils.isEmpty(this.builder.text) && !"null".equals(this.builder.text);
        if (!hasText) {
            this.builder.textView.setVisibility(View.GONE);
        } else {
            this.builder.textView.setVisibility(View.VISIBLE);
            this.builder.textView.setText(this.builder.text);
        }

        this.builder.bodyBox.setBackgroundResource(this.builder.backgroundRes);
        AppCompatActivity activity = this.builder.activity;
        // The color is resolved through the builder's activity resources, so init must have set
        // the activity.
        this.builder.textView.setTextColor(activity.getResources().getColor(this.builder.textColorRes));
        this.builder.iconView.setImageResource(this.builder.iconRes);
    }
}
