package app.dialog;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.dorneto.ai.artist.R;

import kotlin.jvm.internal.Intrinsics;

/**
 * Applies the builder's text, colours and icon each time the view is created, so set them before
 * show.
 */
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
        TextView textView = this.builder.textView;
        Intrinsics.checkNotNull(textView);
        AppCompatActivity activity = this.builder.activity;
        Intrinsics.checkNotNull(activity);
        // textColorRes is a colour resource id resolved here, not a colour value.
        textView.setTextColor(activity.getResources().getColor(this.builder.textColorRes));
        ImageView iconView = this.builder.iconView;
        Intrinsics.checkNotNull(iconView);
        iconView.setImageResource(this.builder.iconRes);
    }
}
