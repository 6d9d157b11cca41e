/*
 * Feeds a vertical RecyclerView feed built from one FindBean: position 0 is a profile card, 1 a
 * horizontal strip of member avatars, 2 an MVP block, 3 a banner, and every position from 4 on is
 * one album post. getItemViewType maps a position to one of the public type fields,
 * onCreateViewHolder inflates the matching layout and holder for that type, and onBindViewHolder
 * picks the fill logic by the holder's class. The card and MVP holders start other activities on
 * click, and the member strip hands its list to MembersAdapter. Album rows read findBean's album
 * list at position minus 4.
 */
package com.shop.iceball.find.adapter;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.shop.iceball.R;
import com.shop.iceball.base.PhotoGridAdapter;
import com.shop.iceball.find.ClassMVPActivity;
import com.shop.iceball.find.bean.FindBean;
import com.shop.iceball.mine.activity.ClaimAndDownloadActivity;
import com.shop.iceball.mine.activity.MyAlbumActivity;
import com.shop.iceball.mine.activity.MyMessageActivity;
import com.youth.banner.Banner;
import jp.wasabeef.glide.transformations.RoundedCornersTransformation;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class FindAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context context;
    private final LayoutInflater inflater;
    //全局card 布局 标签
    public int typeCard = 0;
    //全局 球员列表  最上边图标
    public int typePlayers = 1;
    //MVP界面
    public int typeMvp = 2;
    //广告界面
    public int typeBanner = 3;
    //集锦界面
    public int typeNews = 4;
    /**
     * Single source for every row; getItemCount dereferences getMessage().getAlbum(), so a null
     * message or album list throws NullPointerException before anything is shown.
     */
    private FindBean findBean;

    public FindAdapter(Context context, FindBean findBean) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.findBean = findBean;
    }

    @Override
    public int getItemCount() {
        // Four fixed rows plus one per album, e.g. 3 albums give 7 rows, with positions 4 to 6
        // being albums; an empty album list gives just the 4 fixed rows.
        return 4 + findBean.getMessage().getAlbum().size();
    }

    /**
     * 返回itemView 类型
     */
    @Override
    public int getItemViewType(int position) {
        // The returned values are the type fields, which onCreateViewHolder compares against, so
        // both methods stay in step if a field's value changes; -1 is reachable only for a
        // negative position.
        if (position == 0) {
            return typeCard;
        } else if (position == 1) {
            return typePlayers;
        } else if (position == 2) {
            return typeMvp;
        } else if (position == 3) {
            return typeBanner;
        } else if (position >= 4) {
            return typeNews;
        }
        return -1;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Each holder class is created for exactly one view type, so checking the class is
        // equivalent to checking the type here.
        if (holder instanceof CardViewHolder) {
            ((CardViewHolder) holder).chineseNameText.setText(findBean.getMessage().getMykid().getName_cn());
            ((CardViewHolder) holder).clubTeamText.setText(findBean.getMessage().getMykid().getClub_name() + findBean.getMessage().getMykid().getTeam_name());
            ((CardViewHolder) holder).englishNameText.setText(findBean.getMessage().getMykid().getName_en());
            // The placeholder shows while loading and the error drawable on failure; the
            // transformation rounds corners with radius 10 and margin 1.
            Glide.with(context).load(findBean.getMessage().getMykid().getAvatar()).placeholder(R.drawable.picture1x).error(R.drawable.picture_bai2x).bitmapTransform(new RoundedCornersTransformation(context, 10, 1)).into(((CardViewHolder) holder).avatarImage);
        } else if (holder instanceof PlayersViewHolder) {
            // A new layout manager and MembersAdapter are built on every bind, so rebinding this
            // row replaces the strip's adapter with the current members list.
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
            // The members scroll sideways.
            linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
            ((PlayersViewHolder) holder).playerList.setHasFixedSize(true);
            ((PlayersViewHolder) holder).playerList.setItemAnimator(new DefaultItemAnimator());
            ((PlayersViewHolder) holder).playerList.setLayoutManager(linearLayoutManager);
            // May be null; MembersAdapter then reports zero items and the strip stays empty.
            List<FindBean.MessageBean.MembersBean> membersBeen = findBean.getMessage().getMembers();

            ((PlayersViewHolder) holder).playerList.setAdapter(new MembersAdapter(context, membersBeen));
        } else if (holder instanceof MvpViewHolder) {
            // MVP 条目无需绑定数据
        } else if (holder instanceof BannerViewHolder) {
            // 广告条目无需绑定数据
        } else if (holder instanceof AlbumViewHolder) {
            // Subtracts the four fixed rows, e.g. position 4 reads album 0 and position 6 reads
            // album 2.
            FindBean.MessageBean.AlbumBean albumBean = findBean.getMessage().getAlbum().get(position - 4);
            Glide.with(context).load(albumBean.getObject_logo()).placeholder(R.drawable.picture1x).error(R.drawable.picture_bai2x).bitmapTransform(new RoundedCornersTransformation(context, 10, 1)).into(((AlbumViewHolder) holder).userIcon);
            ((AlbumViewHolder) holder).userNameText.setText(albumBean.getObject());
            ((AlbumViewHolder) holder).messageText.setText(albumBean.getDesc());
            ((AlbumViewHolder) holder).userTypeText.setText(albumBean.getCreated_at());
            ((AlbumViewHolder) holder).bindImages(albumBean.getImages());
        }
    }

    /**
     * 每种类型的 item 宽度填满父布局、高度自适应
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Returned as null if viewType equals none of the five type fields.
        RecyclerView.ViewHolder holder = null;
        // Full width, height from content; one object serves all branches because only one branch
        // runs per call.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        if (viewType == typeCard) {
            // Inflating with a null parent drops the root's layout attributes from the XML, which
            // is why the params are set explicitly right after.
            View cardView = inflater.inflate(R.layout.item_find_1, null);
            cardView.setLayoutParams(params);
            holder = new CardViewHolder(cardView, context);

        } else if (viewType == typePlayers) {
            View playersView = inflater.inflate(R.layout.item_find_2, null);
            playersView.setLayoutParams(params);
            holder = new PlayersViewHolder(playersView, context);

        } else if (viewType == typeMvp) {
            View mvpView = inflater.inflate(R.layout.item_find_3, null);
            mvpView.setLayoutParams(params);
            holder = new MvpViewHolder(mvpView, context);

        } else if (viewType == typeBanner) {
            View bannerView = inflater.inflate(R.layout.item_find_4, null);
            bannerView.setLayoutParams(params);
            holder = new BannerViewHolder(bannerView, context);

        } else if (viewType == typeNews) {

            View albumView = inflater.inflate(R.layout.start_news_thing_item, null);
            albumView.setLayoutParams(params);
            // Every position from 4 onward shares this holder type, so album rows recycle into one
            // another.
            holder = new AlbumViewHolder(albumView, context);
        }

        return holder;
    }

    /**
     * Label written on each tick of timerHandler.
     */
    private TextView timerText;
    /**
     * Remaining time in milliseconds, lowered by 1000 per tick.
     */
    private int countdown;
    private boolean active = true;
    private Handler timerHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {

            // Only what == 0 drives the countdown; other messages are ignored.
            switch (msg.what) {

                case 0:

                    countdown -= 1000;
                    // The count is formatted as a Date from the epoch, in the formatter's default
                    // time zone.
                    SimpleDateFormat sdf = new SimpleDateFormat("HH:mm:ss");
                    timerText.setText(sdf.format(new Date(countdown)));

                    // Clearing pending ticks before posting keeps at most one queued tick, so the
                    // label never advances twice per second.
                    timerHandler.removeMessages(0);
                    timerHandler.sendEmptyMessageDelayed(0, 1000);

                    // Stops the loop by cancelling the tick just posted; e.g. starting at 3000 the
                    // label updates at 2000, 1000 and 0, then no further tick runs.
                    if (countdown == 0) {

                        timerHandler.removeMessages(0);
                    }

                    break;

                default:

                    break;
            }
        }
    };

    /**
     * 大标题
     */
    public class CardViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        public TextView chineseNameText;
        public TextView englishNameText;

        LinearLayout loadLayout;
        LinearLayout collectionLayout;
        LinearLayout photoLayout;
        public ImageView avatarImage;
        TextView clubTeamText;

        /**
         * The constructor's context is not stored; onClick uses the adapter's context field
         * instead.
         */
        public CardViewHolder(View itemView, Context context) {
            super(itemView);
            collectionLayout = (LinearLayout) itemView.findViewById(R.id.i_find_coll);
            // All four clickable views share this holder as their listener and are told apart by
            // id in onClick.
            collectionLayout.setOnClickListener(this);
            photoLayout = (LinearLayout) itemView.findViewById(R.id.i_find_photoll);
            photoLayout.setOnClickListener(this);
            loadLayout = (LinearLayout) itemView.findViewById(R.id.i_find_load);
            loadLayout.setOnClickListener(this);
            clubTeamText = (TextView) itemView.findViewById(R.id.i_find_tv);
            avatarImage = (ImageView) itemView.findViewById(R.id.i_find_iv);
            avatarImage.setOnClickListener(this);
            chineseNameText = (TextView) itemView.findViewById(R.id.i_find_name);
            englishNameText = (TextView) itemView.findViewById(R.id.i_find_attr);
        }

        @Override
        public void onClick(View v) {
            Intent intent = null;
            // Both ClaimAndDownloadActivity branches differ only in the "tag" extra: 3 from the
            // collection area, 2 from the download area.
            switch (v.getId()) {
                case R.id.i_find_coll:
                    //跳到认领集锦
                    intent = new Intent(context, ClaimAndDownloadActivity.class);
                    intent.putExtra("tag", 3);
                    break;
                case R.id.i_find_photoll:
                    intent = new Intent(context, MyAlbumActivity.class);
                    intent.putExtra("tag", 1);
                    break;
                case R.id.i_find_iv:
                    //跳到用户页面
                    intent = new Intent(context, MyMessageActivity.class);
                    intent.putExtra("circle_2item", "circle_2item");
                    break;
                case R.id.i_find_load:
                    //跳到我的下载
                    intent = new Intent(context, ClaimAndDownloadActivity.class);
                    intent.putExtra("tag", 2);
                    break;
            }
            context.startActivity(intent);
        }
    }

    class BannerViewHolder extends RecyclerView.ViewHolder {
        public Banner banner;
        /**
         * Shadows the adapter's context field inside this holder.
         */
        public Context context;

        public BannerViewHolder(View itemView, Context context) {
            super(itemView);
            this.banner = (Banner) itemView.findViewById(R.id.banner);
            this.context = context;
        }
    }

    private class PlayersViewHolder extends RecyclerView.ViewHolder {
        RecyclerView playerList;
        ImageView nextButton;

        public PlayersViewHolder(View itemView, Context context) {
            super(itemView);
            // The inner list that onBindViewHolder configures and fills with MembersAdapter.
            playerList = (RecyclerView) itemView.findViewById(R.id.i_find_rv);
            nextButton = (ImageView) itemView.findViewById(R.id.i_find_naxt);
        }
    }

    private class MvpViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public ArrayList<ImageView> imageViews = new ArrayList<>();
        public View includeView;
        public TextView mvpTitleText;
        public TextView mvpMoreText;

        public MvpViewHolder(View itemView, Context context) {
            super(itemView);
            includeView = itemView.findViewById(R.id.include);
            mvpTitleText = (TextView) itemView.findViewById(R.id.find_mvp_tv);
            mvpMoreText = (TextView) itemView.findViewById(R.id.find_mvp_more);
            mvpMoreText.setOnClickListener(this);
            Resources res = context.getResources();
            // Resolves ids iv_img_1 to iv_img_5 by name at run time, so imageViews holds five
            // entries in that order.
            for (int i = 1; i < 6; i++) {
                ImageView imageView = (ImageView) itemView.findViewById(res.getIdentifier("iv_img_" + i, "id", context.getPackageName()));
                imageViews.add(imageView);
            }
        }

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                // Only the "more" label is registered with this listener, so this is the one case
                // that can occur.
                case R.id.find_mvp_more:
                    //进入到 更多MVP球员信息
                    Intent intent = new Intent(context, ClassMVPActivity.class);
                    context.startActivity(intent);
                    break;
            }
        }
    }

    /**
     * Holds one album post; onBindViewHolder writes the creation time into userTypeText, and
     * timeText is not written there.
     */
    private class AlbumViewHolder extends RecyclerView.ViewHolder {
        public GridView gridView;
        public ImageView userIcon;
        public TextView userNameText;
        public TextView messageText;
        public TextView userTypeText;
        public TextView timeText;

        public AlbumViewHolder(View itemView, Context context) {
            super(itemView);
            //底下的是照片
            this.gridView = (GridView) itemView.findViewById(R.id.gv_list);
            this.userIcon = (ImageView) itemView.findViewById(R.id.iv_user_icon);
            this.userNameText = (TextView) itemView.findViewById(R.id.tv_user_name);
            this.userTypeText = (TextView) itemView.findViewById(R.id.tv_user_type);
            this.messageText = (TextView) itemView.findViewById(R.id.tv_message);
            this.timeText = (TextView) itemView.findViewById(R.id.tv_time);
        }

        public void bindImages(List<FindBean.MessageBean.AlbumBean.ImagesBean> images) {
            // A null list empties the grid, so a reused row shows none of another album's photos.
            if (images != null) {
                // Three parallel lists: index i of each holds the small URL, large URL and id of
                // the same image.
                ArrayList<String> imgurllist = new ArrayList<>();
                ArrayList<String> imgbigurllist = new ArrayList<>();
                ArrayList<String> imgidlist = new ArrayList<>();
                for (int i = 0; i < images.size(); i++) {
                    imgurllist.add(images.get(i).getImg_small());
                    imgbigurllist.add(images.get(i).getImg_big());
                    imgidlist.add(images.get(i).getId());
                }
                final PhotoGridAdapter adapter = new PhotoGridAdapter(context, imgurllist, imgbigurllist, imgidlist);
                // The column count is set before the adapter, and adjustHeight is passed the same
                // count of 3.
                gridView.setNumColumns(3);
                gridView.setAdapter(adapter);
                adapter.adjustHeight(gridView, 3); //调整高度
                gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        // Shows the zero-based position of the tapped photo.
                        Toast.makeText(context, "点击了第->" + position, Toast.LENGTH_LONG).show();
                    }
                });
            } else {
                gridView.setAdapter(null);
            }
        }
    }
}
