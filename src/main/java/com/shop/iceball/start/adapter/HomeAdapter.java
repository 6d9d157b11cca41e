/*
 * Feeds a RecyclerView home feed from one HomeBean. Row 0 is a slider banner, row 1 is an activity
 * title header, and each later row shows one entry of the dynamic list. getItemCount and
 * getItemViewType fix that order; onCreateViewHolder inflates a layout for the type;
 * onBindViewHolder fills the holder by checking its class. The adapter keeps the bean it is given,
 * and addDynamicItems appends into that bean's list in place.
 */
package com.shop.iceball.start.adapter;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.shop.iceball.R;
import com.shop.iceball.base.PhotoGridAdapter;
import com.shop.iceball.mine.activity.MessageActivity;
import com.shop.iceball.start.bean.HomeBean;
import com.youth.banner.Banner;
import com.youth.banner.BannerConfig;

import jp.wasabeef.glide.transformations.RoundedCornersTransformation;

import java.util.ArrayList;
import java.util.List;

public class HomeAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * onCreateViewHolder and getItemViewType compare against the current values of these public,
     * non-final ints, so the values must stay distinct for each row to get the right holder.
     */
    public  int viewTypeBanner = 0;
    public  int viewTypeNotice = 1;
    public  int viewTypeFind = 2;
    public  int viewTypeUserTitle = 3;
    public  int viewTypeUserTop = 4;
    public  int viewTypeActiveTitle = 5;
    public  int viewTypeNews = 6;

    private final LayoutInflater inflater;

    private HomeBean data;
    private Context mContext;
    /**
     * Extra rows placed between the headers and the news rows. getItemCount adds it and the news
     * index subtracts it, so the two stay aligned when it changes.
     */
    private int extraCount = 0;

    public HomeAdapter(Context context, HomeBean data) {
        super();
        this.mContext = context;
        this.data = data;
        inflater = LayoutInflater.from(context);
    }

    /**
     * Needs message, dynamic and the list to be non-null, because both getItemCount and the news
     * index depend on it.
     */
    private int getDynamicCount() {
        return data.getMessage().getDynamic().getList().size();
    }

    public void setData(HomeBean data) {
        this.data = data;
        notifyDataSetChanged();
    }

    /**
     * beanList must be non-null. An empty list skips addAll, but the refresh still runs.
     */
    public void addDynamicItems(List<HomeBean.MessageBean.DynamicBean.ListBean> beanList) {
        if (beanList.size()>0) {
            data.getMessage().getDynamic().getList().addAll(beanList);
        }
        notifyDataSetChanged();
    }


    @Override
    public int getItemCount() {
        // Two fixed rows plus one per dynamic entry. For example, 5 entries with extraCount 0 give
        // 7 rows.
        return 2 + getDynamicCount() + extraCount;
    }

    @Override
    public int getItemViewType(int position) {
        // -1 is returned only for a negative position; 0 gives the banner type, 1 the activity
        // title type, and 2 and up the news type.
        int viewType = -1;
        if (position == 0) {
            viewType = viewTypeBanner;
        } else if (position == 1) {
            viewType = viewTypeActiveTitle;
        } else if (position > 1) {
            viewType = viewTypeNews;
        }

        return viewType;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Branches on the holder's class rather than the position, so a holder of one class fills
        // the same way at any position.
        if (holder instanceof BannerViewHolder) {
            List images = new ArrayList<>();
            List titles = new ArrayList<>();
            List urls = new ArrayList<>();
            // Builds three parallel lists from the slider entries, one per entry at the same
            // index. The banner is then reconfigured and restarted on every bind.
            for (int i = 0; i < data.getMessage().getSlider().size(); i++) {
                images.add(data.getMessage().getSlider().get(i).getPath());
                titles.add(data.getMessage().getSlider().get(i).getTitle());
                urls.add(data.getMessage().getSlider().get(i).getUrl());
            }
            ((BannerViewHolder) holder).setData(images, titles, urls);
        } else if (holder instanceof NoticeViewHolder) {
            ((NoticeViewHolder) holder).noticeText.setText("公告: " + data.getMessage().getNotice().get(0).getTitle());
            ((NoticeViewHolder) holder).noticeMore.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Opens MessageActivity with the int extra type set to 0.
                    Intent intent = new Intent(mContext, MessageActivity.class);
                    intent.putExtra("type",0);
                    mContext.startActivity(intent);
                }
            });
        } else if (holder instanceof FindViewHolder) {

        } else if (holder instanceof UserTitleViewHolder) {

        } else if (holder instanceof UserTopViewHolder) {

        } else if (holder instanceof NewsViewHolder) {
            // Maps the adapter position back to a list index. With extraCount 0, position 2 gives
            // entry 0 and position 5 gives entry 3.
            HomeBean.MessageBean.DynamicBean.ListBean bean = data.getMessage().getDynamic().getList().get(position - 2 - extraCount);
            // Loads the launcher icon as the avatar, showing picture1x while loading and
            // picture_bai2x on failure. RoundedCornersTransformation rounds it with corner radius
            // 5 and margin 1.
            Glide.with(mContext).load(R.mipmap.ic_launcher).placeholder(R.drawable.picture1x).error(R.drawable.picture_bai2x)
                    .bitmapTransform(new RoundedCornersTransformation(mContext, 5, 1))
                    .into(((NewsViewHolder) holder).userIcon);
            ((NewsViewHolder) holder).userName.setText(bean.getName());
            ((NewsViewHolder) holder).message.setText(bean.getDesc());
            ((NewsViewHolder) holder).userType.setText(bean.getCreated_at());
            // images may be null; bindImages then builds an empty grid.
            List<HomeBean.MessageBean.DynamicBean.ListBean.ImagesBean> images = bean.getImages();
                ((NewsViewHolder) holder).bindImages(images, position - 2 - extraCount);

        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Stays null when viewType matches none of the type fields.
        RecyclerView.ViewHolder holder = null;
        // The layouts are inflated with a null parent, which drops their root layout params, so
        // every row is given full width and wrap-content height here.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        View v;
        if (viewType == viewTypeBanner) {
            v = inflater.inflate(R.layout.start_banner_viewpager, null);
            v.setLayoutParams(layoutParams);
            holder = new BannerViewHolder(v, mContext);
        } else if (viewType == viewTypeNotice) {
            v = inflater.inflate(R.layout.start_notice_item, null);
            v.setLayoutParams(layoutParams);
            holder = new NoticeViewHolder(v, mContext);
        } else if (viewType == viewTypeFind) {
            v = inflater.inflate(R.layout.item_find_3, null);
            v.setLayoutParams(layoutParams);
            holder = new FindViewHolder(v, mContext);
        } else if (viewType == viewTypeUserTitle) {
            v = inflater.inflate(R.layout.start_user_top_title_item, null);
            v.setLayoutParams(layoutParams);
            holder = new UserTitleViewHolder(v, mContext);
        } else if (viewType == viewTypeUserTop) {
            v = inflater.inflate(R.layout.start_user_top_item, null);
            v.setLayoutParams(layoutParams);
            holder = new UserTopViewHolder(v, mContext);
        } else if (viewType == viewTypeActiveTitle) {
            v = inflater.inflate(R.layout.start_active_top_title_item, null);
            v.setLayoutParams(layoutParams);
            holder = new ActiveTitleViewHolder(v, mContext);
        } else if (viewType == viewTypeNews) {
            v = inflater.inflate(R.layout.start_news_thing_item, null);
            v.setLayoutParams(layoutParams);
            holder = new NewsViewHolder(v, mContext);
        }


        return holder;
    }

    class BannerViewHolder extends RecyclerView.ViewHolder {
        Banner banner;
        Context context;

        public BannerViewHolder(View itemView, Context context) {
            super(itemView);
            banner = (Banner) itemView.findViewById(R.id.banner);
            this.context = context;
        }

        /**
         * Each call resets style, loader, images, animation, listener and titles, then starts the
         * banner. Configuration has to come before start so the new settings are used.
         */
        public void setData(List images, List titles, List urls) {
            banner.setBannerStyle(BannerConfig.CIRCLE_INDICATOR_TITLE_INSIDE);
            //设置图片加载器
            banner.setImageLoader(new com.youth.banner.loader.ImageLoader() {
                @Override
                public void displayImage(Context context, Object path, ImageView imageView) {
                    // Glide loads each path the banner hands over, which here are the slider path
                    // strings.
                    Glide.with(context).load(path).into(imageView);

                }
            });

            //设置图片网址或地址的集合
            banner.setImages(images);
            banner.setBannerAnimation(com.youth.banner.Transformer.Default);
            banner.setOnBannerListener(new com.youth.banner.listener.OnBannerListener() {
                @Override
                public void OnBannerClick(int position) {

                }
            });
            banner.setBannerTitles(titles);
            banner.start();
        }
    }

    private class NoticeViewHolder extends RecyclerView.ViewHolder {
        private TextView noticeText;
        private TextView noticeMore;


        public NoticeViewHolder(View itemView, Context context) {
            super(itemView);
            noticeText = (TextView) itemView.findViewById(R.id.tv_notice_text);
            noticeMore = (TextView) itemView.findViewById(R.id.tv_notice_more);
        }
    }

    private class FindViewHolder extends RecyclerView.ViewHolder {
        private View include;
        private TextView mvpTitle;
        private TextView mvpMore;
        /**
         * Filled in the constructor with five views looked up by name, iv_img_1 to iv_img_5.
         */
        private ArrayList<ImageView> imageViews = new ArrayList<>();


        public FindViewHolder(View itemView, Context context) {
            super(itemView);
            include = itemView.findViewById(R.id.include);
            mvpTitle = (TextView) itemView.findViewById(R.id.find_mvp_tv);
            mvpMore = (TextView) itemView.findViewById(R.id.find_mvp_more);
            Resources resources = context.getResources();
            for (int i = 1; i < 6; i++) {
                // getIdentifier returns 0 when no id of that name exists, and findViewById then
                // returns null, so a missing name puts null into the list.
                ImageView view = (ImageView) itemView.findViewById(resources.getIdentifier("iv_img_" + i, "id", context.getPackageName()));
                imageViews.add(view);
            }
        }
    }

    private class UserTitleViewHolder extends RecyclerView.ViewHolder {

        public UserTitleViewHolder(View itemView, Context context) {
            super(itemView);
        }
    }

    private class UserTopViewHolder extends RecyclerView.ViewHolder {
        private ImageView firstIcon;
        private TextView firstTitle;
        private TextView firstUserType;
        private TextView firstMessage;
        private ImageView firstImage;
         /**
          * Gets four views, iv_first_bottom1 to iv_first_bottom4, looked up by name in the same
          * way as FindViewHolder.
          */
         private ArrayList<ImageView> bottomImages = new ArrayList<>();


        public UserTopViewHolder(View itemView, Context context) {
            super(itemView);
            firstIcon = (ImageView) itemView.findViewById(R.id.tv_first);
            firstTitle = (TextView) itemView.findViewById(R.id.tv_first_title);
            firstUserType = (TextView) itemView.findViewById(R.id.tv_first_usertype);
            firstMessage = (TextView) itemView.findViewById(R.id.tv_first_message);
            firstImage = (ImageView) itemView.findViewById(R.id.iv_first);

            Resources resources = context.getResources();
            for (int i = 1; i < 5; i++) {
                ImageView view = (ImageView) itemView.findViewById(resources.getIdentifier("iv_first_bottom" + i, "id", context.getPackageName()));
                bottomImages.add(view);
            }
        }
    }

    private class ActiveTitleViewHolder extends RecyclerView.ViewHolder {

        public ActiveTitleViewHolder(View itemView, Context context) {
            super(itemView);
        }
    }

    private class NewsViewHolder extends RecyclerView.ViewHolder {
        private GridView gridView;
        private ImageView userIcon;
        private TextView userName;
        private TextView userType;
        private TextView message;
        private TextView time;

        public NewsViewHolder(View itemView, Context context) {
            super(itemView);
            gridView = (GridView) itemView.findViewById(R.id.gv_list);
            userIcon = (ImageView) itemView.findViewById(R.id.iv_user_icon);
            userName = (TextView) itemView.findViewById(R.id.tv_user_name);
            userType = (TextView) itemView.findViewById(R.id.tv_user_type);
            message = (TextView) itemView.findViewById(R.id.tv_message);
            time = (TextView) itemView.findViewById(R.id.tv_time);
        }

        /**
         * Splits each image into small URL, big URL and id, kept in three lists at the same index.
         * A new PhotoGridAdapter is made on every bind.
         */
        void bindImages(List<HomeBean.MessageBean.DynamicBean.ListBean.ImagesBean> images, int index) {
            ArrayList<String> imgSmalls = new ArrayList<>();
            ArrayList<String> imgs = new ArrayList<>();
            ArrayList<String> ids = new ArrayList<>();
            if (images != null)
                for (int i = 0; i < images.size(); i++) {
                    imgSmalls.add(images.get(i).getImg_small());
                    imgs.add(images.get(i).getImg_big());
                    ids.add(images.get(i).getId());
                }

            PhotoGridAdapter gridAdapter = new PhotoGridAdapter(mContext, imgSmalls, imgs, ids);
            gridView.setNumColumns(3);
            gridView.setAdapter(gridAdapter);
            // Runs after setAdapter, and its column argument 3 matches setNumColumns.
            gridAdapter.adjustHeight(gridView, 3);

            gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                }
            });


        }


    }
}
