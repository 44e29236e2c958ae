/*
 * Binds the dialog_select_ios view to a SelectDialogBuilder when CustomDialogFragment reports it
 * created. The title, message, input, negative and positive texts are each shown, or hidden when
 * SelectDialogBuilder.isEmptyText holds for them. The vertical divider shows only when both
 * buttons do. The found views are stored on the builder, and both buttons get click listeners
 * built from the builder and the root view.
 */
package app.dialog;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.dorneto.ai.artist.R;

import app.create.ClickListener;
import ui.listeners.SwitchClickListener;

public final class SelectDialogViewBinder implements CustomDialogFragment.ViewCreatedListener {
    public final SelectDialogBuilder builder;

    public SelectDialogViewBinder(SelectDialogBuilder builder) {
        this.builder = builder;
    }

    @Override
    public void onViewCreated(View v) {
        this.builder.titleView = v.findViewById(R.id.txt_dialog_title);
        this.builder.messageView = v.findViewById(R.id.txt_dialog_tip);
        this.builder.inputView = v.findViewById(R.id.txt_input);
        ImageView otherLine = v.findViewById(R.id.split_horizontal);
        LinearLayout buttonBox = v.findViewById(R.id.box_button);
        this.builder.negativeButton = v.findViewById(R.id.btn_selectNegative);
        this.builder.dividerView = v.findViewById(R.id.split_vertical1);
        this.builder.positiveButton = v.findViewById(R.id.btn_selectPositive);
        if (this.builder.isEmptyText(this.builder.title)) {
            this.builder.titleView.setVisibility(View.GONE);
        } else {
            this.builder.titleView.setVisibility(View.VISIBLE);
            this.builder.titleView.setText(this.builder.title);
        }
        if (this.builder.isEmptyText(this.builder.message)) {
            this.builder.messageView.setVisibility(View.GONE);
        } else {
            this.builder.messageView.setVisibility(View.VISIBLE);
            this.builder.messageView.setText(this.builder.message);
        }
        if (this.builder.isEmptyText(this.builder.inputText)) {
            this.builder.inputView.setVisibility(View.GONE);
        } else {
            this.builder.inputView.setVisibility(View.VISIBLE);
            this.builder.inputView.setText(this.builder.inputText);
            // Places the cursor after the prefilled text; the length comes from inputText, the
            // string just set.
            this.builder.inputView.setSelection(this.builder.inputText.length());
        }

        if (this.builder.isEmptyText(this.builder.negativeText)) {
            this.builder.negativeButton.setVisibility(View.GONE);
        } else {
            this.builder.negativeButton.setVisibility(View.VISIBLE);
            this.builder.negativeButton.setText(this.builder.negativeText);
        }
        if (this.builder.isEmptyText(this.builder.positiveText)) {
            this.builder.positiveButton.setVisibility(View.GONE);
        } else {
            this.builder.positiveButton.setVisibility(View.VISIBLE);
            this.builder.positiveButton.setText(this.builder.positiveText);
        }
        // Example: positive "OK" with negative "" hides the divider; with both set, the divider
        // shows.
        if (!this.builder.isEmptyText(this.builder.positiveText) && !this.builder.isEmptyText(this.builder.negativeText)) {
            this.builder.dividerView.setVisibility(View.VISIBLE);
        } else {
            this.builder.dividerView.setVisibility(View.GONE);
        }
        // Listeners are installed whether or not the buttons are visible.
        this.builder.negativeButton.setOnClickListener(new ClickListener(this.builder, v, 3));
        this.builder.positiveButton.setOnClickListener(new SwitchClickListener(this.builder, v, 4));
    }
}
