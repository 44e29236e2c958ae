package app.dialog;

import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.dorneto.ai.artist.R;
import com.dorneto.ai.common.dialog.LoadingView;

import kotlin.jvm.internal.Intrinsics;

/**
 * Like LoadedViewBinder, but it colours a loading indicator instead of setting an icon.
 */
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
        // Text counts only if it is non-empty and not the literal "null". Otherwise the text view
        // is hidden.
        boolean hasText = !TextUtils.isEmpty(this.builder.text) && !Intrinsics.areEqual("null", this.builder.text);
        if (!hasText) {
            TextView infoView = this.builder.textView;
            Intrinsics.checkNotNull(infoView);
            infoView.setVisibility(View.GONE);
        } else {
            TextView infoView = this.builder.textView;
            Intrinsics.checkNotNull(infoView);
            infoView.setVisibility(View.VISIBLE);
            TextView infoText = this.builder.textView;
            Intrinsics.checkNotNull(infoText);
            infoText.setText(this.builder.text);
        }

        RelativeLayout bodyBox = this.builder.bodyBox;
        Intrinsics.checkNotNull(bodyBox);
        bodyBox.setBackgroundResource(this.builder.backgroundRes);
        LoadingView loadingView = this.builder.loadingView;
        Intrinsics.checkNotNull(loadingView);
        AppCompatActivity activity = this.builder.activity;
        Intrinsics.checkNotNull(activity);
        // indicatorColorRes and textColorRes are resource ids, resolved against the activity at
        // bind time.
        loadingView.setColor(activity.getResources().getColor(this.builder.indicatorColorRes));
        TextView textView = this.builder.textView;
        Intrinsics.checkNotNull(textView);
        activity = this.builder.activity;
        Intrinsics.checkNotNull(activity);
        textView.setTextColor(activity.getResources().getColor(this.builder.textColorRes));
    }
}
