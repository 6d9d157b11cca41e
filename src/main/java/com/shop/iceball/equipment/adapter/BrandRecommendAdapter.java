/*
 * Lays out the brand recommendation screen as a RecyclerView of at most two rows. Position 0 is a
 * banner of three built-in images, and position 1, once goods have loaded, is a two-column grid of
 * goods. getItemCount, getItemViewType and onCreateViewHolder agree on this layout, and
 * onBindViewHolder chooses the bind step by holder class. Tapping a grid cell opens
 * DetailesActivity with the tapped item's id as "goods_id".
 */
package com.shop.iceball.equipment.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.shop.iceball.R;
import com.shop.iceball.equipment.activity.DetailesActivity;
import com.shop.iceball.equipment.bean.BrandCategoryBean;
import com.shop.iceball.equipment.view.MyGridView;
import com.youth.banner.Banner;
import com.youth.banner.BannerConfig;

import java.util.ArrayList;
import java.util.List;

/**
 * 品牌推荐
 */
public class BrandRecommendAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {


    private LayoutInflater inflater;
    private Activity activity;
    private BrandCategoryBean brandCategory;

    public BrandRecommendAdapter(Activity activity, BrandCategoryBean brandCategory) {
        inflater = LayoutInflater.from(activity);
        this.activity = activity;
        this.brandCategory = brandCategory;
    }

    /**
     * View-type codes: position 0 always uses bannerViewType, and every other position uses
     * recommendViewType.
     */
    int bannerViewType = 0;
    int recommendViewType = 1;

    @Override
    public int getItemCount() {
        // If anything along the chain to goods is null, only the banner row exists, so position 1
        // and its getGoods() call are never reached without data.
        if (brandCategory != null && brandCategory.getMessage() != null && brandCategory.getMessage().getGoods() != null) {
            return 2;
        }

        return 1;
    }

    @Override
    public int getItemViewType(int position) {

        if (position == 0) {
            return bannerViewType;
        }

        return recommendViewType;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Dispatches by holder class rather than position; each holder class matches one view type
        // created below.
        if (holder instanceof RecommendHolder) {
            ((RecommendHolder) holder).bindGoods(brandCategory.getMessage().getGoods());
        } else if (holder instanceof BannerHolder) {
            ((BannerHolder) holder).setupBanner();
        }

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        if (viewType == bannerViewType) {
            return new BannerHolder(inflater.inflate(R.layout.start_banner_viewpager, null), activity);
        }

        return new RecommendHolder(inflater.inflate(R.layout.brand_recommend_item, null), activity);

    }

    class RecommendHolder extends RecyclerView.ViewHolder {

        private MyGridView gridView;
        private Context context;

        public RecommendHolder(View itemView, Context context) {
            super(itemView);
            gridView = (MyGridView) itemView.findViewById(R.id.gv_recommend);
            // Two goods per grid row.
            gridView.setNumColumns(2);
            this.context = context;
        }


        public void bindGoods(final List<BrandCategoryBean.MessageBean.GoodsBean> goods) {

            // A new GoodsGridAdapter and click listener are set on every bind, so the grid always
            // reflects the list passed in.
            GoodsGridAdapter adapter = new GoodsGridAdapter(context, goods);
            gridView.setAdapter(adapter);
            gridView.setFocusableInTouchMode(false);

            gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    Toast.makeText(context, "position:" + position, Toast.LENGTH_SHORT).show();
                    Intent intent = new Intent(context, DetailesActivity.class);
                    // The listener reads from the same goods list given to the grid adapter, so
                    // position maps to the tapped cell's item.
                    intent.putExtra("goods_id", goods.get(position).getId());
                    context.startActivity(intent);
                }
            });
        }
    }

    class BannerHolder extends RecyclerView.ViewHolder {

        public Banner banner;
        public Context context;

        public BannerHolder(View itemView, Context context) {
            super(itemView);
            banner = (Banner) itemView.findViewById(R.id.banner);
            this.context = context;
        }

        /**
         * Runs on each bind, configuring the banner from scratch and starting it again.
         */
        public void setupBanner() {

            ArrayList<Object> objects = new ArrayList<>();
            // Drawable resource ids serve as the image paths; the loader below hands them to
            // Glide, which accepts resource ids.
            objects.add(R.drawable.banner1);
            objects.add(R.drawable.banner2);
            objects.add(R.drawable.banner3);
            banner.setBannerStyle(BannerConfig.CIRCLE_INDICATOR);
            banner.setImageLoader(new com.youth.banner.loader.ImageLoader() {
                @Override
                public void displayImage(Context context, Object path, ImageView imageView) {
                    Glide.with(context).load(path).into(imageView);
                }
            });
            banner.setImages(objects);
            banner.setBannerAnimation(com.youth.banner.Transformer.Default);
            // Banner clicks are received but do nothing.
            banner.setOnBannerListener(new com.youth.banner.listener.OnBannerListener() {
                @Override
                public void OnBannerClick(int position) {
                }
            });
            banner.start();

        }
    }
}
