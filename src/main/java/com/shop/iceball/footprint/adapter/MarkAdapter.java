/*
 * RecyclerView adapter that turns each element of MarkBean.getMessage() into one item_zhan_ji row
 * showing an event logo and season name, both team logos and names, the score as "one : two" and a
 * begin-to-end time range. onCreateViewHolder and onBindViewHolder only forward to
 * createItemHolder and bindItem, and there is a single view type, which is why the cast to
 * MarkViewHolder holds for every holder this adapter creates.
 */
package com.shop.iceball.footprint.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.shop.iceball.R;
import com.shop.iceball.footprint.bean.MarkBean;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class MarkAdapter extends RecyclerView.Adapter{
    private Context context;
    private MarkBean markBean;

    public MarkAdapter(Context context,MarkBean markBean){
        this.context=context;
        this.markBean=markBean;
    }
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemHolder(parent,viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindItem((MarkViewHolder) holder, position);
    }


    /**
     * Inflates against the parent without attaching, so the row gets the parent's layout params
     * while RecyclerView adds it itself.
     */
    public MarkViewHolder createItemHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(context).inflate(R.layout.item_zhan_ji,parent,false);
        return new MarkViewHolder(itemView);
    }



    /**
     * Reads the element at position from the bean on every bind, so the list must not shrink
     * between getItemCount and binding.
     */
    public void bindItem(MarkViewHolder vh, int position) {
        MarkBean.MessageBean messageBean = markBean.getMessage().get(position);
        Glide.with(context).load(messageBean.getEvent_logo()).into(vh.logoEvent);
        Glide.with(context).load(messageBean.getTeam_one_logo()).into(vh.logoTeamOne);
        Glide.with(context).load(messageBean.getTeam_two_logo()).into(vh.logoTeamTwo);
        vh.eventSeasonText.setText(messageBean.getEvent_season_name());
        // For scores 3 and 1 this shows "3 : 1"; the values are joined as strings with no
        // arithmetic.
        vh.scoreText.setText(messageBean.getScore_one()+ " : " +messageBean.getScore_two());
        vh.teamOneNameText.setText(messageBean.getTeam_one_name());
        vh.teamTwoNameText.setText(messageBean.getTeam_two_name());
        try {
            // The begin time must match yyyy-MM-dd HH:mm:ss and is shown as MM月dd日 HH:mm. The end
            // time is cut to chars 11–15 of the same layout, so "…19:30:00" gives "19:30"; a match
            // with no end time yet shows nothing after the dash.
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            Date date = simpleDateFormat.parse(messageBean.getTime_begin());
            simpleDateFormat = new SimpleDateFormat("MM月dd日 HH:mm" );
            String beginTime = simpleDateFormat.format(date);
            String endTime = messageBean.getTime_end() == null || messageBean.getTime_end().length() < 16 ? "" : messageBean.getTime_end().substring(11, 16);
            vh.timeText.setText(beginTime + " - "+endTime);
        }catch (ParseException e){
            e.printStackTrace();
        }
    }

    @Override
    public int getItemCount() {
        // A missing message list counts as zero rows rather than failing.
        return markBean.getMessage() == null ? 0 : markBean.getMessage().size();
    }


    /**
     * Caches the eight views of one row so that binding does not look them up again.
     */
    public class MarkViewHolder extends RecyclerView.ViewHolder {
        private ImageView logoEvent;
        private ImageView logoTeamOne;
        private ImageView logoTeamTwo;
        private TextView eventSeasonText;
        private TextView timeText;
        private TextView scoreText;
        private TextView teamOneNameText;
        private TextView teamTwoNameText;


        public MarkViewHolder(View itemView) {
            super(itemView);
            this.logoEvent = ((ImageView) itemView.findViewById(R.id.dui_hui_iv));
            this.logoTeamOne = ((ImageView) itemView.findViewById(R.id.db_iv1));
            this.logoTeamTwo = ((ImageView) itemView.findViewById(R.id.db_iv2));

            this.eventSeasonText = ((TextView) itemView.findViewById(R.id.dui_ming_tv));
            this.timeText = ((TextView) itemView.findViewById(R.id.date_tv));

            this.scoreText = ((TextView) itemView.findViewById(R.id.bf_tv));

            this.teamOneNameText = ((TextView) itemView.findViewById(R.id.dui_name1));
            this.teamTwoNameText = ((TextView) itemView.findViewById(R.id.dui_name2));
        }
    }
}
