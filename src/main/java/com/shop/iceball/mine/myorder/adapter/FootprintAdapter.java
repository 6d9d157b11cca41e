/*
 * Shows footprint entries in a RecyclerView, each row with a rounded avatar, nickname, creation
 * time, description and a three-column grid of the entry's images. onCreateViewHolder and
 * onBindViewHolder delegate to createFootprintHolder and bindFootprintHolder, and the row count
 * comes from the bean's message list.
 */
package com.shop.iceball.mine.myorder.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.shop.iceball.R;
import com.shop.iceball.base.PhotoGridAdapter;
import com.shop.iceball.mine.myorder.bean.MemberFootprintBean;
import jp.wasabeef.glide.transformations.RoundedCornersTransformation;

import java.util.ArrayList;

/**
 * 我的足迹
 */

public class FootprintAdapter extends RecyclerView.Adapter{
    private Context context;
    /**
     * Its message list supplies both the row count and the entry bound at each position.
     */
    private MemberFootprintBean footprint;

    public FootprintAdapter(Context context, MemberFootprintBean footprint) {
        this.context = context;
        this.footprint = footprint;
    }

    public FootprintViewHolder createFootprintHolder(ViewGroup parent, int viewType) {
        // Inflated against parent without attaching, so RecyclerView adds it itself while the
        // parent's layout params still apply.
        View view = LayoutInflater.from(context).inflate(R.layout.start_news_thing_item, parent, false);
        return new FootprintViewHolder(view);
    }

    public void bindFootprintHolder(FootprintViewHolder holder, int position) {
        MemberFootprintBean.MessageBean bean = footprint.getMessage().get(position);
        // Shows a placeholder until the avatar loads, then crops it with corner radius 20 and
        // margin 1.
        Glide.with(context).load(bean.getAvatar()).placeholder(R.drawable.picture1x).bitmapTransform(new RoundedCornersTransformation(context, 20, 1)).into(holder.avatar);
        holder.nick.setText(bean.getNick());
        // The type view receives the creation time.
        holder.type.setText(bean.getCreated_at());
        holder.message.setText(bean.getDesc());
        // Three parallel lists: index i of each refers to the same image's small URL, big URL and
        // id.
        ArrayList<String> urlList = new ArrayList<>();
        ArrayList<String> urlsBig = new ArrayList<>();
        ArrayList<String> idList = new ArrayList<>();
        // With no images the grid is emptied, so a recycled row shows none of the previous row's
        // pictures.
        if(bean.getImg() != null){
            for (int i = 0; i < bean.getImg().size(); i++) {
                urlList.add(bean.getImg().get(i).getImg_small());
                urlsBig.add(bean.getImg().get(i).getImg_big());
                idList.add(bean.getImg().get(i).getId());
            }
            // A new grid adapter is made on every bind, so a recycled row never keeps the previous
            // entry's images.
            PhotoGridAdapter gridAdapter = new PhotoGridAdapter(context, urlList, urlsBig, idList);
            holder.imageGrid.setNumColumns(3);
            holder.imageGrid.setAdapter(gridAdapter);
            // Given the same column count of 3 that the grid was just set to.
            gridAdapter.adjustHeight(holder.imageGrid, 3);
            holder.imageGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // Tapping an image only toasts its index in the grid.
                    Toast.makeText(context, "" + position, Toast.LENGTH_SHORT).show();
                }
            });
        } else {
            holder.imageGrid.setAdapter(null);
            holder.imageGrid.setOnItemClickListener(null);
        }
    }

    @Override
    public int getItemCount() {
        // Zero rows while the bean has no message list; footprint itself must be non-null.
        return footprint.getMessage() == null ? 0 : footprint.getMessage().size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder only returns FootprintViewHolder.
        bindFootprintHolder((FootprintViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createFootprintHolder(parent, viewType);
    }

    /**
     * Caches the row's views, looked up once from the inflated layout.
     */
    public class FootprintViewHolder extends RecyclerView.ViewHolder {
        private ImageView avatar;
        private TextView nick;
        private TextView type;
        private TextView message;
        private TextView time;
        private GridView imageGrid;


        public FootprintViewHolder(View itemView) {
            super(itemView);
            avatar = (ImageView) itemView.findViewById(R.id.iv_user_icon);
            nick = (TextView) itemView.findViewById(R.id.tv_user_name);
            type = (TextView) itemView.findViewById(R.id.tv_user_type);
            message = (TextView) itemView.findViewById(R.id.tv_message);
            time = (TextView) itemView.findViewById(R.id.tv_time);
            imageGrid = (GridView) itemView.findViewById(R.id.gv_list);

        }

    }
}
