/*
 * Lists the member records already found for the user and lets the user bind one of them. The
 * records come from the BindGetPlayerBean that BindFirstActivity passes under the "bean" extra.
 * Each row's button posts that record's player_id to bindPlayerUrl with tag bindplayer_bind.
 * onRequestSuccess shows the server's message and, on status "200", opens BindCompleteActivity and
 * closes this page. The bind_other link leads to BindSecondNoActivity for members not in the list.
 */
package com.shop.iceball.app.activity;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.shop.iceball.R;
import com.shop.iceball.common.ApiUrls;
import com.shop.iceball.app.MyAppliction;
import com.shop.iceball.app.bean.BindGetPlayerBean;
import com.shop.iceball.base.BaseActivity;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 有绑定记录的绑定二级页面
 */

public class BindSecondActivity extends BaseActivity {

    private ListView haveBindList;
    private TextView otherBindView;

    @Override
    protected void initViews() {
        setContentView(R.layout.activity_bind_second);
        haveBindList = (ListView) findViewById(R.id.have_bind_lv);
        otherBindView = (TextView) findViewById(R.id.bind_other);
        // This page stays open under the search page, so backing out of it returns here.
        otherBindView.setOnClickListener(v -> startActivity(new Intent(activity, BindSecondNoActivity.class)));
        MyAppliction.getInstance().addActivity(this);
    }

    @Override
    protected void initData() {
        // The caller sends this extra only when getMessage() is non-null, and getCount calls
        // size() on it with no check of its own.
        final BindGetPlayerBean bean = (BindGetPlayerBean) getIntent().getSerializableExtra("bean");

        //有绑定会员记录的adapter
        haveBindList.setAdapter(new BaseAdapter() {
            @Override
            public int getCount() {
                return bean.getMessage().size();
            }

            @Override
            public Object getItem(int position) {
                // Returns the position itself, not the record; rows look records up by position in
                // bean.getMessage().
                return position;
            }

            @Override
            public long getItemId(int position) {
                return position;
            }

            @Override
            public View getView(final int position, View convertView, ViewGroup parent) {
                ViewHolder holder = null;
                // A row is inflated only when the list has none to recycle. The holder stored as
                // the view's tag spares findViewById calls on reused rows.
                if (convertView == null) {
                    convertView = LayoutInflater.from(MyAppliction.getContext()).inflate(R.layout.item_bind_player, null);
                    holder = new ViewHolder(convertView);
                    convertView.setTag(holder);
                } else {
                    holder = (ViewHolder) convertView.getTag();
                }
                if (bean.getMessage() != null) {
                    // A missing name, club or team shows the literal text "null" rather than an
                    // empty field.
                    holder.nameView.setText(bean.getMessage().get(position).getPlayer_name() != null ? bean.getMessage().get(position).getPlayer_name() : "null");
                    holder.clubView.setText(bean.getMessage().get(position).getClub_name() != null ? bean.getMessage().get(position).getClub_name().toString() : "null");
                    holder.teamView.setText(bean.getMessage().get(position).getTeam_name() != null ? bean.getMessage().get(position).getTeam_name().toString() : "null");

                    // The listener is set again on every getView because rows are recycled. The
                    // final position makes each click bind the record now shown in that row.
                    holder.bindButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Map<String, String> params = new HashMap<String, String>();
                            params.put("player_id", bean.getMessage().get(position).getPlayer_id());
                            postSigned(ApiUrls.bindPlayerUrl, params, "bindplayer_bind");
                        }
                    });
                    // Glide loads the avatar URL into the reused ImageView and is tied to this
                    // activity's lifecycle.
                    Glide.with(activity).load(bean.getMessage().get(position).getPlayer_avatar()).into(holder.avatarView);
                }
                return convertView;
            }

            class ViewHolder {
                private ImageView avatarView;
                private TextView nameView;
                private TextView clubView;
                private TextView teamView;
                private TextView bindButton;

                public ViewHolder(View view) {
                    avatarView = ((ImageView) view.findViewById(R.id.bind_avatar_iv));
                    nameView = ((TextView) view.findViewById(R.id.bind_name_tv));
                    clubView = ((TextView) view.findViewById(R.id.bind_cn_tv));
                    teamView = ((TextView) view.findViewById(R.id.bind_team_tv));
                    bindButton = ((TextView) view.findViewById(R.id.bind_btn));
                }
            }
        });
    }

    @Override
    protected void setIconTitles(TextView leftIconTV, TextView title, TextView rightIconTV) {
        super.setIconTitles(leftIconTV, title, rightIconTV);
        leftIconTV.setVisibility(View.GONE);
        title.setText("绑定");
        rightIconTV.setBackgroundResource(R.drawable.login_closebtn2x);
        rightIconTV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    protected void onRequestError(Exception e, String tag) {
        super.onRequestError(e, tag);

    }

    @Override
    protected void onRequestSuccess(String result, String tag) {
        super.onRequestSuccess(result, tag);
        // Only the bind reply is handled here. A reply without message or status throws
        // JSONException, which is printed and leaves the page as it is.
        if (tag.equals("bindplayer_bind")) {
            try {
                JSONObject json = new JSONObject(result);
                // The server's message is shown for every status; only "200" moves on to the
                // completion page.
                Toast.makeText(activity, json.getString("message"), Toast.LENGTH_SHORT).show();
                if (json.getString("status").equals("200")) {
                    startActivity(new Intent(BindSecondActivity.this, BindCompleteActivity.class));
                    finish();
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }
}
