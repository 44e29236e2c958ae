/*
 * Holds the SecondGroupAdapter and the second group whose grid produced a third-group click.
 */
package app.prompter;

import com.dorneto.ai.artist.data.bean.prompter.PrompterBean;

public final class SecondGroupClickCallback implements ThirdGroupAdapter.ThirdGroupClickListener {
    public final SecondGroupAdapter adapter;
    public final PrompterBean.SecondGroup group;

    public SecondGroupClickCallback(SecondGroupAdapter adapter, PrompterBean.SecondGroup group) {
        this.adapter = adapter;
        this.group = group;
    }

}
