/*
 * Binds profile rows from UserCenterBean into item_user_center views. Every bind sets the
 * visibility of the text, avatar and arrow views from the bean, so a recycled holder never keeps
 * another row's state. Avatar images load through ImageViewUtil in onBindViewHolder and are
 * cleared in onViewRecycled. updateItem swaps one bean in place and redraws only that row; the
 * activity uses it after saving a new avatar.
 */
package com.dorneto.ai.artist.user;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.dorneto.ai.artist.R;
import com.dorneto.ai.artist.data.bean.user.UserCenterBean;
import com.dorneto.ai.artist.widget.ImageViewQuick;

import image.ImageViewUtil;
import ui.listeners.SwitchClickListener;

import java.util.List;

/**
 * Profile rows: title, optional text, optional avatar and optional arrow; a row tap is handled by
 * SwitchClickListener kind 3 by the row's position.
 */
public class UserCenterAdapter extends RecyclerView.Adapter {

    public Context context;
    public List<UserCenterBean> items;
    public UserItemListener listener;

    public UserCenterAdapter(Context context) {
        this.context = context;
    }

    /**
     * Remove then add at the same index keeps the list size and every other position unchanged;
     * position must be within 0 to size-1, and items must be a mutable list such as the ArrayList
     * the activity supplies.
     */
    public void updateItem(int position, UserCenterBean bean) {
        items.remove(position);
        items.add(position, bean);
        notifyItemChanged(position);
    }

    @Override
    public int getItemCount() {
        return items == null || items.size() == 0 ? 0 : items.size();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int position) {
        UserItemViewHolder holder = (UserItemViewHolder) viewHolder;
        UserCenterBean bean = items.get(position);
        holder.titleView.setText(bean.title);
        // 有文字时才显示文字
        if (!TextUtils.isEmpty(bean.text)) {
            holder.textView.setVisibility(View.VISIBLE);
            holder.textView.setText(bean.text);
        } else {
            holder.textView.setVisibility(View.GONE);
        }
        // 显示用户头像
        if (TextUtils.isEmpty(bean.url)) {
            if (bean.type == 0) {
                // 头像Item没有图片地址时显示默认头像
                holder.avatarView.setVisibility(View.VISIBLE);
                holder.avatarView.setImageResource(R.drawable.ic_avatar);
            } else {
                holder.avatarView.setVisibility(View.GONE);
            }
        } else {
            holder.avatarView.setVisibility(View.VISIBLE);
            ImageViewUtil.loadImage(context, holder.avatarView, bean.url, R.drawable.ic_placeholder);
        }
        // INVISIBLE rather than GONE, so the arrow's space stays in the row whether or not it is
        // shown.
        if (bean.show_back) {
            holder.backView.setVisibility(View.VISIBLE);
        } else {
            holder.backView.setVisibility(View.INVISIBLE);
        }

        // 设置点击
        holder.itemView.setOnClickListener(new SwitchClickListener(this, holder, 3));
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_user_center, parent, false);
        return new UserItemViewHolder(view);
    }

    @Override
    public void onViewRecycled(@NonNull RecyclerView.ViewHolder holder) {
        // The cast holds because onCreateViewHolder only creates UserItemViewHolder.
        UserItemViewHolder vh = (UserItemViewHolder) holder;
        super.onViewRecycled(vh);
        // The null check covers a layout without iv_avatar; clearing the view matches the
        // loadImage done at bind time.
        if (vh.avatarView != null) {
            ImageViewUtil.clear(vh.avatarView);
        }
    }

    public static class UserItemViewHolder extends RecyclerView.ViewHolder {

        public TextView titleView;
        public TextView textView;
        public ImageViewQuick avatarView;
        public ImageView backView;

        public UserItemViewHolder(@NonNull View itemView) {
            super(itemView);
            titleView = itemView.findViewById(R.id.tv_title);
            textView = itemView.findViewById(R.id.tv_text);
            avatarView = itemView.findViewById(R.id.iv_avatar);
            backView = itemView.findViewById(R.id.iv_back);
        }
    }

    /**
     * The rows' owner; the row taps (SwitchClickListener kind 3) reach the activity through it.
     */
    public interface UserItemListener {

    }
}
