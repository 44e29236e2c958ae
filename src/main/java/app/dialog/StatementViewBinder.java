/*
 * Fills a statement dialog's content when its view is created. It builds styled text from the
 * statement_content_p2 string with two UserAgreementSpan ranges in the theme color, lets the text
 * take taps, and installs listeners on the two buttons. It reads the activity and fragment from a
 * StatementDialogState and does nothing when that state has no statement.
 */
package app.dialog;

import android.app.Activity;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.method.LinkMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;

import com.dorneto.ai.artist.R;

import app.ui.UserAgreementSpan;
import ui.listeners.MultiClickListener;
import ui.listeners.SwitchClickListener;

public final class StatementViewBinder implements CustomDialogFragment.ViewCreatedListener {
    public final StatementDialogState dialogState;

    public StatementViewBinder(StatementDialogState state) {
        this.dialogState = state;
    }

    @Override
    public final void onViewCreated(View view) {
        // Without a statement there is no activity to read strings from, so the view is left as
        // inflated.
        if (dialogState.statement == null) {
            return;
        }

        CustomDialogFragment dialog = dialogState.fragment;
        Activity context = dialogState.statement.activity;

        TextView tvContent = view.findViewById(R.id.statement_content);

        SpannableStringBuilder spannableString = new SpannableStringBuilder(context.getString(R.string.statement_content_p2));
        try {
            // Offsets are character positions in the string resource; if the text is too short,
            // setSpan throws, and the catch keeps the text with whatever spans were set before the
            // throw.
            spannableString.setSpan(new UserAgreementSpan(view.getContext(), 1), 10, 18, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            spannableString.setSpan(new ForegroundColorSpan(context.getColor(R.color.theme_dark_primary)), 10, 18, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            spannableString.setSpan(new UserAgreementSpan(view.getContext(), 0), 19, 25, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            spannableString.setSpan(new ForegroundColorSpan(context.getColor(R.color.theme_dark_primary)), 19, 25, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        } catch (Exception e) {
            e.printStackTrace();
        }
        tvContent.setText(spannableString);
        // LinkMovementMethod routes taps on the text to any ClickableSpan in it.
        tvContent.setMovementMethod(LinkMovementMethod.getInstance());

        TextView negativeButton = view.findViewById(R.id.btn_selectNegative);
        negativeButton.setOnClickListener(new SwitchClickListener(context, dialog, 2));
        TextView positiveButton = view.findViewById(R.id.btn_selectPositive);
        positiveButton.setSelected(true);
        positiveButton.setOnClickListener(new MultiClickListener(context, dialog, 4));

    }
}
