/*
 * Binds the dialog_loading view to a LoadingDialogBuilder when CustomDialogFragment reports the
 * view created. It stores the text, body and progress views on the builder, then applies the
 * builder's text, background and colors.
 */
package app.dialog;

import android.text.TextUtils;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.dorneto.ai.artist.R;

public final class LoadingViewBinder implements CustomDialogFragment.ViewCreatedListener {
    public final LoadingDialogBuilder builder;

    public LoadingViewBinder(LoadingDialogBuilder builder) {
        this.builder = builder;
    }

    @Override
    public void onViewCreated(View view) {
        this.builder.textView = view.findViewById(R.id.txt_info);
        this.builder.bodyBox = view.findViewById(R.id.box_body);
        this.builder.loadingView = view.findViewById(R.id.progress);
        // Text that is null, empty or the literal "null" hides the text view.
        boolean hasText = !TextUtils.isEmpty(this.builder.text) && !"null".equals(this.builder.text);
        if (!hasText) {
            this.builder.textView.setVisibility(View.GONE);
        } else {
            this.builder.textView.setVisibility(View.VISIBLE);
            this.builder.textView.setText(this.builder.text);
        }

        this.builder.bodyBox.setBackgroundResource(this.builder.backgroundRes);
        AppCompatActivity activity = this.builder.activity;
        // Both colors are resource ids looked up through the builder's activity, so init must have
        // set it; the indicator color goes to LoadingView.setColor.
        this.builder.loadingView.setColor(activity.getResources().getColor(this.builder.indicatorColorRes));
        this.builder.textView.setTextColor(activity.getResources().getColor(this.builder.textColorRes));
    }
}
