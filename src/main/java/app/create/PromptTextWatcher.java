/*
 * Keeps the prompt counter and PromptAdapter.prompt in step with the EditText on every edit. It
 * reads the holder's field instead of s; the before and after callbacks do nothing.
 */
package app.create;

import android.text.Editable;
import android.text.TextWatcher;

import com.dorneto.ai.artist.R;

public class PromptTextWatcher implements TextWatcher {
    public final PromptAdapter adapter;
    public final PromptAdapter.PromptViewHolder holder;

    public PromptTextWatcher(PromptAdapter adapter, PromptAdapter.PromptViewHolder holder) {
        this.adapter = adapter;
        this.holder = holder;
    }

    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // The full current text is read, so the counter shows the total length and not the size of
        // this edit.
        String prompt = this.holder.promptEdit.getText().toString();
        this.holder.promptNumView.setText(String.format(this.adapter.context.getString(R.string.prompt_num), prompt.length()));
        this.adapter.prompt = prompt;
    }

    public void afterTextChanged(Editable s) {
    }
}
