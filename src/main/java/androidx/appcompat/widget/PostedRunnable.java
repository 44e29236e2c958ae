/*
 * Runs deferred work for whichever screen posted it. run switches on kind and casts target to the
 * type that kind expects. Only kind 8 has a branch, and any other kind returns without doing
 * anything.
 */
package androidx.appcompat.widget;

import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dorneto.ai.artist.R;

import prompter.ui.PrompterFragment;

/**
 * Runnable posted by several screens; kind picks the target type.
 */
public final class PostedRunnable implements Runnable {

    public final int kind;
    public final Object target;

    public PostedRunnable(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 8:
                // Once the first-group list is laid out, its first row starts highlighted, as the
                // second list starts at that group.
                PrompterFragment fragment = (PrompterFragment) this.target;
                RecyclerView.ViewHolder holder = fragment.firstGroupList.findViewHolderForAdapterPosition(0);
                // Row 0 may not be laid out or may be off screen, and then nothing is highlighted
                // and selectedFirstGroupView keeps its earlier value.
                if (holder != null) {
                    TextView firstGroupView = holder.itemView.findViewById(R.id.first_group_tv);
                    firstGroupView.setSelected(true);
                    fragment.selectedFirstGroupView = firstGroupView;
                }
                return;
        }
    }
}
