/*
 * Shows announcements in a RecyclerView, one row per entry in the bean's message list, with title,
 * content and date. onCreateViewHolder and onBindViewHolder forward to the typed createHolder and
 * bindHolder. A cast is needed because the adapter is declared without a holder type parameter.
 * getItemCount reads the list without a null check, so the bean and its list must be non-null.
 */
package com.shop.iceball.mine.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.shop.iceball.R;
import com.shop.iceball.mine.bean.AnnouncementBean;

public class MessageAdapter extends RecyclerView.Adapter {

    private Context context;
    private AnnouncementBean announcement;

    public MessageAdapter(Context context, AnnouncementBean announcement) {
        this.context = context;
        this.announcement = announcement;
    }

    public MessageViewHolder createHolder(ViewGroup viewGroup, int viewType) {
        // Passing the parent with attachToRoot false applies the row's layout params from the
        // RecyclerView and leaves attaching the row to the RecyclerView.
        View view = LayoutInflater.from(context).inflate(R.layout.item_smg_sys, viewGroup, false);
        return new MessageViewHolder(view);
    }

    public void bindHolder(MessageViewHolder holder, int position) {
        // The entry is looked up by position on every bind, so a recycled holder always shows its
        // new row's data.
        AnnouncementBean.MessageBean item = announcement.getMessage().get(position);
        holder.titleText.setText(item.getTitle());
        holder.contentText.setText(item.getContent());
        holder.dateText.setText(item.getAddtime());
    }


    @Override
    public int getItemCount() {
        return announcement.getMessage().size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder only ever returns a MessageViewHolder.
        bindHolder((MessageViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // createHolder does not use viewType. Every row gets the same layout.
        return createHolder(parent, viewType);
    }

    /**
     * The fields are private, but the enclosing adapter's bindHolder can still set them because it
     * is the outer class.
     */
    public class MessageViewHolder extends RecyclerView.ViewHolder {
        private TextView titleText;
        private TextView contentText;
        private TextView dateText;

        public MessageViewHolder(View itemView) {
            super(itemView);
            titleText = (TextView) itemView.findViewById(R.id.sys_title);
            contentText = (TextView) itemView.findViewById(R.id.sys_sml_title);
            dateText = (TextView) itemView.findViewById(R.id.sys_date);
        }
    }

}
