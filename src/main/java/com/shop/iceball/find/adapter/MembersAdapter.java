/*
 * Supplies the horizontal avatar strip inside FindAdapter's players row: one item per member, each
 * showing the member's rounded avatar and opening PlayerActivity with that member's player id when
 * tapped. There is a single view type, so onCreateViewHolder always builds an AvatarViewHolder,
 * and onBindViewHolder loads the image and installs the click listener for that position.
 */
package com.shop.iceball.find.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bumptech.glide.Glide;
import com.shop.iceball.R;
import com.shop.iceball.find.PlayerActivity;
import com.shop.iceball.find.bean.FindBean;
import jp.wasabeef.glide.transformations.RoundedCornersTransformation;

import java.util.List;

public class MembersAdapter extends RecyclerView.Adapter {
    private Context context;
    private List<FindBean.MessageBean.MembersBean> members;

    public MembersAdapter(Context context, List<FindBean.MessageBean.MembersBean> membersBeen) {
        this.context = context;
        this.members = membersBeen;
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so FindAdapter can pass its members through unchecked.
        return members == null ? 0 : members.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        if (holder instanceof AvatarViewHolder) {
            // Unlike FindAdapter's images, no placeholder or error drawable is set here.
            Glide.with(context).load(members.get(position).getAvatar()).bitmapTransform(new RoundedCornersTransformation(context, 10, 1)).into(((AvatarViewHolder) holder).avatar);
            ((AvatarViewHolder) holder).avatar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, PlayerActivity.class);
                    // The position captured at bind time is read again when tapped to pick the
                    // player id.
                    intent.putExtra("id_player",members.get(position).getPlayer_id());
                    intent.putExtra("circle_2item", "circle_2item");
                    context.startActivity(intent);
                }
            });
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated with a null parent, so the XML root's layout attributes are lost; the next line
        // sets wrap-content size in both directions.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_rv_find_player, null);
        view.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        return new AvatarViewHolder(view);
    }

    class AvatarViewHolder extends RecyclerView.ViewHolder {
        private ImageView avatar;

        public AvatarViewHolder(View view) {
            super(view);
            avatar = (ImageView) view.findViewById(R.id.img);

        }
    }
}
