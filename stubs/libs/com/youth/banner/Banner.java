// Stands in for Banner 1.4.9 (com.youth.banner.Banner): a small stand-in written for this project.
// A FrameLayout holding a ViewPager of pictures (each loaded through the ImageLoader the app sets), a bottom bar
// with the current page's title and a dot or number indicator, and autoplay while the view is attached.
package com.youth.banner;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.youth.banner.listener.OnBannerListener;
import com.youth.banner.loader.ImageLoaderInterface;

import java.util.ArrayList;
import java.util.List;

public class Banner extends FrameLayout {

    private static final String TAG = "banner";
    private static final int DOT_SELECTED = 0xFFFFFFFF;
    private static final int DOT_NORMAL = 0x88FFFFFF;

    private ViewPager viewPager;
    private LinearLayout bottomBar;
    private TextView titleView;
    private TextView numIndicator;
    private LinearLayout indicator;

    private int bannerStyle = BannerConfig.CIRCLE_INDICATOR;
    /**
     * delayTime and isAutoPlay stay at their BannerConfig defaults because this stub has no
     * setters for them; real Banner changes them through setDelayTime and isAutoPlay.
     */
    private int delayTime = BannerConfig.TIME;
    private boolean isAutoPlay = BannerConfig.IS_AUTO_PLAY;
    private ImageLoaderInterface imageLoader;
    private final List<Object> imageUrls = new ArrayList<>();
    private final List<Object> titles = new ArrayList<>();
    private OnBannerListener listener;

    /** What the pages show, as of the last start(). */
    private final List<Object> pageUrls = new ArrayList<>();
    private final List<Object> pageTitles = new ArrayList<>();
    private boolean started;

    private final Runnable autoPlayTask = new Runnable() {
        @Override
        public void run() {
            int count = pageUrls.size();
            if (count > 1) {
                // The stub's adapter holds exactly one page per picture, so after the last page
                // autoplay scrolls back across all of them to the first; real Banner pads the list
                // with an extra page at each end, so it keeps moving forward without that jump
                // back.
                viewPager.setCurrentItem((viewPager.getCurrentItem() + 1) % count);
                postDelayed(this, delayTime);
            }
        }
    };

    public Banner(Context context) {
        this(context, null);
    }

    public Banner(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * attrs go only to FrameLayout here; real Banner also reads its own XML attributes, such as
     * delay time and autoplay, which this stub ignores.
     */
    public Banner(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context);
    }

    private void initViews(Context context) {
        viewPager = new ViewPager(context);
        viewPager.setId(View.generateViewId());
        addView(viewPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        int padding = dp(BannerConfig.PADDING_SIZE);
        bottomBar = new LinearLayout(context);
        bottomBar.setOrientation(LinearLayout.HORIZONTAL);
        bottomBar.setPadding(padding * 2, padding, padding * 2, padding);

        titleView = new TextView(context);
        titleView.setTextColor(0xFFFFFFFF);
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        titleView.setSingleLine(true);
        titleView.setEllipsize(TextUtils.TruncateAt.END);
        bottomBar.addView(titleView, new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));

        numIndicator = new TextView(context);
        numIndicator.setTextColor(0xFFFFFFFF);
        numIndicator.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        bottomBar.addView(numIndicator, new LinearLayout.LayoutParams(
                LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

        indicator = new LinearLayout(context);
        indicator.setOrientation(LinearLayout.HORIZONTAL);
        indicator.setGravity(Gravity.CENTER_VERTICAL);
        bottomBar.addView(indicator, new LinearLayout.LayoutParams(
                LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

        addView(bottomBar, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
        bottomBar.setVisibility(GONE);

        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                showPage(position);
            }
        });
    }

    /** One of the BannerConfig indicator styles. */
    public Banner setBannerStyle(int bannerStyle) {
        this.bannerStyle = bannerStyle;
        return this;
    }

    public Banner setImageLoader(ImageLoaderInterface imageLoader) {
        this.imageLoader = imageLoader;
        return this;
    }

    /** Replaces the pictures; they are shown at the next start(). */
    public Banner setImages(List<?> imageUrls) {
        this.imageUrls.clear();
        if (imageUrls != null) {
            this.imageUrls.addAll(imageUrls);
        }
        return this;
    }

    /** Replaces the titles, one per picture; they are shown at the next start(). */
    public Banner setBannerTitles(List<String> titles) {
        this.titles.clear();
        if (titles != null) {
            this.titles.addAll(titles);
        }
        return this;
    }

    public Banner setBannerAnimation(Class<? extends ViewPager.PageTransformer> transformer) {
        try {
            viewPager.setPageTransformer(true, transformer.newInstance());
        } catch (Exception e) {
            Log.e(TAG, "Please set the PageTransformer class");
        }
        return this;
    }

    public Banner setOnBannerListener(OnBannerListener listener) {
        this.listener = listener;
        return this;
    }

    /** Builds the pages from the pictures and titles set so far, shows the first one and starts autoplay. */
    public Banner start() {
        removeCallbacks(autoPlayTask);
        pageUrls.clear();
        pageUrls.addAll(imageUrls);
        pageTitles.clear();
        pageTitles.addAll(titles);
        viewPager.setAdapter(new BannerPagerAdapter(new ArrayList<>(pageUrls)));
        setupIndicator();
        showPage(0);
        started = true;
        scheduleAutoPlay();
        return this;
    }

    private void setupIndicator() {
        int count = pageUrls.size();
        boolean showTitle = (bannerStyle == BannerConfig.NUM_INDICATOR_TITLE
                || bannerStyle == BannerConfig.CIRCLE_INDICATOR_TITLE
                || bannerStyle == BannerConfig.CIRCLE_INDICATOR_TITLE_INSIDE) && !pageTitles.isEmpty();
        boolean showDots = (bannerStyle == BannerConfig.CIRCLE_INDICATOR
                || bannerStyle == BannerConfig.CIRCLE_INDICATOR_TITLE
                || bannerStyle == BannerConfig.CIRCLE_INDICATOR_TITLE_INSIDE) && count > 1;
        boolean showNumber = (bannerStyle == BannerConfig.NUM_INDICATOR
                || bannerStyle == BannerConfig.NUM_INDICATOR_TITLE) && count > 1;

        titleView.setVisibility(showTitle ? VISIBLE : GONE);
        numIndicator.setVisibility(showNumber ? VISIBLE : GONE);
        indicator.setVisibility(showDots ? VISIBLE : GONE);
        bottomBar.setVisibility(showTitle || showDots || showNumber ? VISIBLE : GONE);
        bottomBar.setBackgroundColor(showTitle ? 0x44000000 : 0);
        if (showTitle) {
            bottomBar.setGravity(Gravity.CENTER_VERTICAL);
        } else if (showNumber) {
            bottomBar.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
        } else {
            bottomBar.setGravity(Gravity.CENTER);
        }

        indicator.removeAllViews();
        if (showDots) {
            int size = dp(BannerConfig.INDICATOR_SIZE);
            int margin = dp(BannerConfig.PADDING_SIZE) / 2;
            for (int i = 0; i < count; i++) {
                GradientDrawable dot = new GradientDrawable();
                dot.setShape(GradientDrawable.OVAL);
                dot.setColor(DOT_NORMAL);
                View dotView = new View(getContext());
                dotView.setBackground(dot);
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(size, size);
                params.leftMargin = margin;
                params.rightMargin = margin;
                indicator.addView(dotView, params);
            }
        }
    }

    private void showPage(int position) {
        if (position < pageTitles.size()) {
            Object title = pageTitles.get(position);
            titleView.setText(title != null ? title.toString() : "");
        } else {
            titleView.setText("");
        }
        numIndicator.setText((position + 1) + "/" + pageUrls.size());
        for (int i = 0; i < indicator.getChildCount(); i++) {
            GradientDrawable dot = (GradientDrawable) indicator.getChildAt(i).getBackground();
            dot.setColor(i == position ? DOT_SELECTED : DOT_NORMAL);
        }
    }

    private void scheduleAutoPlay() {
        removeCallbacks(autoPlayTask);
        if (started && isAutoPlay && pageUrls.size() > 1 && isAttachedToWindow()) {
            postDelayed(autoPlayTask, delayTime);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        scheduleAutoPlay();
    }

    @Override
    protected void onDetachedFromWindow() {
        removeCallbacks(autoPlayTask);
        super.onDetachedFromWindow();
    }

    /** Autoplay pauses while a finger is on the banner. */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        int action = ev.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN) {
            removeCallbacks(autoPlayTask);
        } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL
                || action == MotionEvent.ACTION_OUTSIDE) {
            scheduleAutoPlay();
        }
        return super.dispatchTouchEvent(ev);
    }

    private int dp(int value) {
        return Math.round(value * getResources().getDisplayMetrics().density);
    }

    private class BannerPagerAdapter extends PagerAdapter {

        private final List<Object> urls;

        BannerPagerAdapter(List<Object> urls) {
            this.urls = urls;
        }

        @Override
        public int getCount() {
            return urls.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        @SuppressWarnings("unchecked")
        public Object instantiateItem(ViewGroup container, final int position) {
            View page = imageLoader != null ? imageLoader.createImageView(getContext()) : null;
            if (page == null) {
                page = new ImageView(getContext());
            }
            if (page instanceof ImageView) {
                ((ImageView) page).setScaleType(ImageView.ScaleType.CENTER_CROP);
            }
            container.addView(page);
            if (imageLoader != null) {
                imageLoader.displayImage(getContext(), urls.get(position), page);
            }
            page.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.OnBannerClick(position);
                    }
                }
            });
            return page;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }
    }
}
