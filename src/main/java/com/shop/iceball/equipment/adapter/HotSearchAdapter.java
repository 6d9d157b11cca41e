/*
 * Builds the search start page as one RecyclerView list: a hot-search title, a row of hot tags, a
 * history title, one row per stored history keyword and a final clear-history row. getItemViewType
 * maps positions to these five kinds, onCreateViewHolder picks a layout for each kind and
 * onBindViewHolder fills them. Tapping a hot tag or a history item fills the SearchActivity
 * keyword box and sends a search request through the activity. Tapping a hot tag also appends it
 * to the search_history preference, and the clear row empties both the array and that preference.
 */
package com.shop.iceball.equipment.adapter;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.shop.iceball.R;
import com.shop.iceball.common.ApiUrls;
import com.shop.iceball.common.SharedPrefsHelper;
import com.shop.iceball.base.BaseActivity;
import com.shop.iceball.equipment.activity.SearchActivity;
import com.shop.iceball.equipment.bean.SearchHotBean;
import com.shop.iceball.equipment.view.FlowLayout;

public class HotSearchAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * View-type codes returned by getItemViewType and tested in onCreateViewHolder; any type other
     * than the first four gets the clear row.
     */
    int TYPE_HOT_TITLE = 0;
    int TYPE_HOT_CONTENT = 1;
    int TYPE_HISTORY_TITLE = 2;
    int TYPE_HISTORY_ITEM = 3;
    int TYPE_CLEAR = 4;
    private LayoutInflater inflater;
    private BaseActivity activity;
    /**
     * History keywords shown from position 3 on. It must be non-null, since its length sizes the
     * list, and it is replaced, not edited, when history is cleared.
     */
    private String[] keywords;
    /**
     * May be null, in which case the hot tag row stays empty.
     */
    private SearchHotBean hotBean;

    public HotSearchAdapter(BaseActivity activity, String[] history, SearchHotBean hotBean) {
        inflater = LayoutInflater.from(activity);
        this.activity = activity;
        this.keywords = history;
        this.hotBean = hotBean;
    }

    @Override
    public int getItemCount() {
        // Three fixed rows, one row per keyword and the clear row: two keywords give 6 rows.
        return 3 + keywords.length + 1;
    }

    @Override
    public int getItemViewType(int position) {
        // With two keywords: 0 is the hot title, 1 the hot tags, 2 the history title, 3 and 4 the
        // history items (3 up to length + 2), and 5 the clear row. With no keywords the clear row
        // sits at 3.
        return position == 0 ?
                TYPE_HOT_TITLE : position == 1 ?
                TYPE_HOT_CONTENT : position == 2 ?
                TYPE_HISTORY_TITLE : position > 2 && position <= keywords.length + 2 ?
                TYPE_HISTORY_ITEM : TYPE_CLEAR;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        // Dispatches on the holder class. History rows read keywords[position - 3], so position 3
        // shows the first keyword; an empty entry does not set the text. The clear listener is set
        // again on every bind.
        if (holder instanceof HotTitleViewHolder) {
            ((HotTitleViewHolder) holder).title.setText("热门搜索");
        } else if (holder instanceof HotTagsViewHolder) {
            //热门标签在创建时绑定
        } else if (holder instanceof HistoryTitleViewHolder) {
            ((HistoryTitleViewHolder) holder).title.setText("历史记录");
        } else if (holder instanceof HistoryItemViewHolder) {
            //绑定历史记录
            if (!keywords[position - 3].equals("")) {
                ((HistoryItemViewHolder) holder).historyText.setText(keywords[position - 3]);
            }

        } else if (holder instanceof ClearHistoryViewHolder) {
            ((ClearHistoryViewHolder) holder).clearButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //清除历史
                    keywords = new String[0];
                    //清除历史数据,刷新数据
                    SharedPrefsHelper.remove(activity, "search_history");
                    // With keywords now empty, the count drops to 4 and the clear row moves to
                    // position 3.
                    notifyDataSetChanged();
                }
            });
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder;
        if (viewType == TYPE_HOT_TITLE) {
            View itemView = inflater.inflate(R.layout.hot_title_item, null);
            // Inflated with a null parent, so the width is set to MATCH_PARENT here; each branch
            // does the same with its own layout.
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            itemView.setLayoutParams(layoutParams);
            holder = new HotTitleViewHolder(itemView, activity);
        } else if (viewType == TYPE_HOT_CONTENT) {
            View itemView = inflater.inflate(R.layout.hot_content_item, null);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            itemView.setLayoutParams(layoutParams);
            holder = new HotTagsViewHolder(itemView, activity);
        } else if (viewType == TYPE_HISTORY_TITLE) {
            View itemView = inflater.inflate(R.layout.hot_title_item, null);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            itemView.setLayoutParams(layoutParams);
            holder = new HistoryTitleViewHolder(itemView, activity);
        } else if (viewType == TYPE_HISTORY_ITEM) {
            View itemView = inflater.inflate(R.layout.history_list_item, null);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            itemView.setLayoutParams(layoutParams);
            holder = new HistoryItemViewHolder(itemView, activity);
        } else {
            View itemView = inflater.inflate(R.layout.history_clear_item, null);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            itemView.setLayoutParams(layoutParams);
            holder = new ClearHistoryViewHolder(itemView, activity);
        }

        return holder;
    }

    private class HotTitleViewHolder extends RecyclerView.ViewHolder {
        public TextView title;

        public HotTitleViewHolder(View itemView, Activity activity) {
            super(itemView);
            title = (TextView) itemView.findViewById(R.id.tv_hot_title);
        }
    }

    private class HotTagsViewHolder extends RecyclerView.ViewHolder {

        private FlowLayout flowLayout;

        public HotTagsViewHolder(View itemView, BaseActivity activity) {
            super(itemView);
            flowLayout = (FlowLayout) itemView.findViewById(R.id.flowlayout);
            // Tags are built once, when the holder is created, from the adapter's hotBean at that
            // moment; binding does not rebuild them.
            renderTags(itemView, hotBean, activity);
        }

        public void renderTags(View itemView, SearchHotBean hotBean, BaseActivity activity) {
            if (hotBean == null) {
                return;
            }
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            params.setMargins(15, 15, 15, 15);
            if (hotBean.getMessage() != null) {
                for (int i = 0; i < hotBean.getMessage().size(); i++) {
                    TextView textView = new TextView(activity);
                    textView.setText(hotBean.getMessage().get(i).getWords());
                    // Each channel is a random value from 0 to 254, since Math.random() stays
                    // below 1; with alpha 50 the tag background is mostly see-through.
                    int r = (int) (Math.random() * 255);
                    int g = (int) (Math.random() * 255);
                    int b = (int) (Math.random() * 255);
                    textView.setTextColor(Color.WHITE);
                    textView.setBackgroundDrawable(activity.getResources().getDrawable(R.drawable.shape_hot_tag_text));
                    // mutate() gives this tag its own drawable state, so setting its colour does
                    // not change the other tags that load the same shape.
                    GradientDrawable bgShape = (GradientDrawable) textView.getBackground().mutate();
                    bgShape.setColor(Color.argb(50, r, g, b)); //设置半透明颜色
                    textView.setPadding(20, 5, 20, 5);
                    textView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Appends the word with a trailing comma: an existing history a,
                            // becomes a,b, after tapping b. No duplicate check is made, and this
                            // adapter's keywords array is not changed.
                            String text = ((TextView) v).getText().toString();String search_history = SharedPrefsHelper.getString(activity, "search_history","");
                            if (!search_history.equals("")){
                                SharedPrefsHelper.putString(activity,"search_history",search_history + text + ",");
                            }else {
                                SharedPrefsHelper.putString(activity,"search_history",text + ",");
                            }
                            ((SearchActivity)activity).getKeywordEdit().setText(text);
                            // The activity must be a SearchActivity for the cast above. The query
                            // is built as homeSearchUrl + name=..., with the word URI-encoded.
                            activity.getRequest(ApiUrls.homeSearchUrl + "name=" + Uri.encode(text), "Search");
                        }
                    });
                    flowLayout.addView(textView, params);
                }
            }
        }
    }

    private class HistoryTitleViewHolder extends RecyclerView.ViewHolder {
        public TextView title;

        public HistoryTitleViewHolder(View itemView, Activity activity) {
            super(itemView);
            title = (TextView) itemView.findViewById(R.id.tv_hot_title);
        }
    }

    private class HistoryItemViewHolder extends RecyclerView.ViewHolder {

        private TextView historyText;

        public HistoryItemViewHolder(View itemView, BaseActivity activity) {
            super(itemView);
            historyText = (TextView) itemView.findViewById(R.id.tv_history_item);

            historyText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ((SearchActivity)activity).getKeywordEdit().setText(historyText.getText());
                    // Unlike a hot tag tap, a history tap does not write to search_history; the
                    // cast likewise needs a SearchActivity.
                    activity.getRequest(ApiUrls.homeSearchUrl+"name=" + Uri.encode(historyText.getText().toString()), "Search");
                }
            });
        }
    }

    private class ClearHistoryViewHolder extends RecyclerView.ViewHolder {

        public TextView clearButton;

        public ClearHistoryViewHolder(View itemView, Activity activity) {
            super(itemView);
            clearButton = (TextView) itemView.findViewById(R.id.tv_clear_history);
        }
    }
}
