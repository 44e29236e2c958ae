/*
 * Renders one vlayout section for the prompt editor: an EditText, a character counter, and random
 * and clear buttons. The prompt field is the shared copy of the text. Bind writes it into the
 * EditText, and the PromptTextWatcher attached at bind writes each edit back, so the text survives
 * rebinds. The clear button uses ActionClickListener kind 0, and the random button uses a
 * MultiClickListener built with mode 1.
 */
package app.create;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.LayoutHelper;
import com.dorneto.ai.artist.R;

import java.util.List;

import com.alibaba.android.vlayout.layout.SingleLayoutHelper;
import ui.listeners.MultiClickListener;

public class PromptAdapter extends DelegateAdapter.Adapter {
    public Context context;
    /**
     * Kept in step with the EditText by PromptTextWatcher; an empty value leaves the field
     * untouched on bind.
     */
    public String prompt;
    public List<String> prompts;

    public PromptAdapter(Context context) {
        this.context = context;
    }

    public LayoutHelper onCreateLayoutHelper() {
        return new SingleLayoutHelper();
    }

    @NonNull
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = androidx.appcompat.app.ViewAndTextHelper.inflate(parent, R.layout.item_create_prompt, parent, false);
        return new PromptAdapter.PromptViewHolder(view);
    }

    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        PromptAdapter.PromptViewHolder viewHolder = (PromptAdapter.PromptViewHolder)holder;
        // A non-empty prompt is written back and the caret is placed at its end. For example,
        // "cat" puts the caret at 3 and formats the counter with 3.
        if (!TextUtils.isEmpty(this.prompt)) {
            viewHolder.promptEdit.setText(this.prompt);
            viewHolder.promptEdit.setSelection(this.prompt.length());
            viewHolder.promptNumView.setText(String.format(this.context.getString(R.string.prompt_num), this.prompt.length()));
        } else {
            // In this branch the field's existing text is not cleared; only the caret moves and
            // the counter shows 0.
            viewHolder.promptEdit.setSelection(0);
            viewHolder.promptNumView.setText(String.format(this.context.getString(R.string.prompt_num), 0));
        }

        // Focus is requested on every bind, so the editor is focused whenever the section is
        // rebound.
        viewHolder.promptEdit.requestFocus();
        // One watcher per holder; a rebind keeps the one it has.
        if (viewHolder.watcher == null) {
            viewHolder.watcher = new PromptTextWatcher(this, viewHolder);
            viewHolder.promptEdit.addTextChangedListener(viewHolder.watcher);
        }
        // Click listeners are replaced on each bind, so they always refer to the current holder.
        viewHolder.randomButton.setOnClickListener(new MultiClickListener(this, viewHolder, 1));
        viewHolder.clearButton.setOnClickListener(new ActionClickListener(this, viewHolder, 0));
    }

    public int getItemCount() {
        return 1;
    }

    /**
     * Caches the watcher so that rebinding does not attach a second one to the same EditText.
     */
    public static class PromptViewHolder extends RecyclerView.ViewHolder {
        public TextView promptNumView;
        public EditText promptEdit;
        public TextView randomButton;
        public TextView clearButton;
        public PromptTextWatcher watcher;

        public PromptViewHolder(@NonNull View itemView) {
            super(itemView);
            this.promptNumView = itemView.findViewById(R.id.tv_prompt_num);
            this.promptEdit = itemView.findViewById(R.id.et_prompt);
            this.randomButton = itemView.findViewById(R.id.btn_prompt_random);
            this.clearButton = itemView.findViewById(R.id.btn_prompt_clear);
        }
    }
}
