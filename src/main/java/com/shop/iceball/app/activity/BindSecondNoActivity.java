/*
 * Binding screen used when no records were found. Typing a name searches members, and each result
 * expands into a panel where the user requests an SMS code for the member's reserved phone and
 * submits it to bind. A search with no usable data shows an empty view and sets up a
 * temporary-record form: its club and team spinners are filled from clubTeamUrl, and its submit
 * posts name, club, team and memo to tempRecordUrl. onRequestSuccess branches on each reply's tag.
 * Two maps carry state across callbacks: params for the SMS bind and bindParams for the temporary
 * record.
 */
package com.shop.iceball.app.activity;

import android.content.Intent;
import android.database.DataSetObserver;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.log.pretty.Logger;
import com.google.gson.Gson;
import com.shop.iceball.R;
import com.shop.iceball.common.ApiUrls;
import com.shop.iceball.app.MyAppliction;
import com.shop.iceball.app.bean.BindGetPlayerBean;
import com.shop.iceball.app.bean.ClubTeamBean;
import com.shop.iceball.app.bean.ResetBean;
import com.shop.iceball.base.BaseActivity;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 无绑定记录的绑定二级页面
 */

public class BindSecondNoActivity extends BaseActivity {
    private ExpandableListView playerList;  //会员列表
    private EditText nameInput;         //会员姓名
    private View noDataView;    //空数据的页面

    /**
     * Form fields for the temporary record (club_id, team_id, player_name, memo). setupTempRecordForm
     * creates it anew each time, so earlier choices are cleared.
     */
    private HashMap bindParams;
    /**
     * These are the inputs of the temporary-record form that setupTempRecordForm wires up: the
     * name field, the club and team spinners, the memo field and the submit link.
     */
    private EditText searchNameEdit;
    private Spinner clubSpinner;
    private Spinner teamSpinner;
    private EditText infoEdit;
    private TextView commentView;
    /**
     * Holds the fields for the SMS bind, filled in three steps: phone when a code is requested,
     * smskey from the get_verification reply, and smscode when the user submits. The whole map is
     * then posted to bindPlayerIndexUrl. It is created once in initData and never cleared, so a
     * later attempt overwrites the keys of an earlier one.
     */
    Map params;

    @Override
    protected void initViews() {
        setContentView(R.layout.bangdingnumber);
        playerList = (ExpandableListView) findViewById(R.id.my_list);
        nameInput = (EditText) findViewById(R.id.ed_input_name);
        noDataView = findViewById(R.id.view_no_dada);
        searchNameEdit = (EditText) findViewById(R.id.bind_search_name_ed);
        clubSpinner = (Spinner) findViewById(R.id.bind_search_club_sp);
        teamSpinner = (Spinner) findViewById(R.id.bind_search_team_sp);
        infoEdit = (EditText) findViewById(R.id.bind_search_info_ed);
        commentView = (TextView) findViewById(R.id.bind_search_comment_tv);

        // Each text change sends a new search with the whole current text appended to
        // searchPlayerUrl, so typing "ab" sends two requests, one for "a" and then one for "ab".
        // Replies are matched only by tag, and each one that parses replaces the list.
        nameInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                //搜索会员接口
                getRequest(ApiUrls.searchPlayerUrl + s.toString(), "bindplayer_searchplayer");
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        MyAppliction.getInstance().addActivity(this);
    }

    @Override
    protected void initData() {
        // Created here rather than at declaration; the child panels' listeners write into it.
        params = new HashMap();
    }

    @Override
    protected void setIconTitles(TextView leftIconTV, TextView title, TextView rightIconTV) {
        super.setIconTitles(leftIconTV, title, rightIconTV);
        leftIconTV.setVisibility(View.GONE);
        title.setText("绑定会员");
        rightIconTV.setVisibility(View.GONE);
    }


    @Override
    protected void onRequestError(Exception e, String tag) {
        super.onRequestError(e, tag);

    }

    @Override
    protected void onRequestSuccess(String result, String tag) {
        super.onRequestSuccess(result, tag);
        // Search reply: status "200" with a parsed bean fills the list. Any other status, or a
        // null bean, clears the list with a null-bean adapter, shows the empty view and prepares
        // the temporary-record form.
        if (tag.equals("bindplayer_searchplayer")) {
            try {
                JSONObject json = new JSONObject(result);
                if (json.getString("status").equals("200")) {
                    BindGetPlayerBean bean = new Gson().fromJson(result, BindGetPlayerBean.class);
                    if (bean != null) {
                        //接口数据返回成功
                        noDataView.setVisibility(View.GONE);    //隐藏空数据的页面
                        playerList.setAdapter(new PlayerExpandableAdapter(bean));
                    } else {
                        // A null-bean adapter reports zero groups, which empties the list without
                        // a separate clear call.
                        playerList.setAdapter(new PlayerExpandableAdapter(null));
                        noDataView.setVisibility(View.VISIBLE); //显示空数据的页面
                        // This runs on every empty search, creating bindParams anew and fetching
                        // the club list again.
                        setupTempRecordForm();   //显示球队选择的界面
                    }
                } else {
                    playerList.setAdapter(new PlayerExpandableAdapter(null));
                    noDataView.setVisibility(View.VISIBLE); //显示空数据的页面
                    setupTempRecordForm();   //显示球队选择的界面
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (tag.equals("bindplayer_bind")) {
            JSONObject json = null;
            try {
                json = new JSONObject(result);
                Toast.makeText(activity, json.getString("message"), Toast.LENGTH_SHORT).show();
                if (json.getString("status").equals("200")) {
                    startActivity(new Intent(activity, BindCompleteActivity.class));
                    finish();
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else if (tag.equals("get_verification")) {
            try {
                Gson gson = new Gson();
                ResetBean bean = gson.fromJson(result, ResetBean.class);
                if (bean.getStatus().equals("200")) {
                    String smskey = bean.getMessage().getSmskey();
                    params.put("smskey", smskey);
                    Toast.makeText(activity, "验证成功!", Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(activity, "验证失败!", Toast.LENGTH_SHORT).show();
                }
            } catch (Exception e) {
                Toast.makeText(activity, "暂不支持该号段!", Toast.LENGTH_SHORT).show();
                Logger.log(e.getMessage());
            }
        } else if (tag.equals("bindplayer_bindplayer")) {
            try {
                JSONObject json = new JSONObject(result);
                Toast.makeText(activity, json.getString("message"), Toast.LENGTH_SHORT).show();
                if (json.getString("status").equals("200")) {
                    startActivity(new Intent(activity, BindCompleteActivity.class));
                    finish();
                }
            } catch (Exception e) {
                Logger.log(e.getMessage());
            }
        } else if (tag.equals("bindplayer_clubteam")) {
            try {
                Gson gson = new Gson();
                ClubTeamBean bean = gson.fromJson(result, ClubTeamBean.class);
                if (bean != null && bean.getMessage() != null) {
                    setupClubSpinners(clubSpinner, teamSpinner, bean, "bind_search_club_sp");
                }
            } catch (Exception e) {
                Logger.log(e.getMessage());
            }
        } else if (tag.equals("bindplayer_temprecord")) {
            JSONObject json = null;
            try {
                json = new JSONObject(result);
                if (json.getString("status").equals("200")) {
                    Toast.makeText(activity, json.getString("message"), Toast.LENGTH_SHORT).show();
                    finish();
                }
            } catch (Exception e) {
                Logger.log(e.getMessage());
            }
        }
    }

    /**
     * 会员列表
     */
    private class PlayerExpandableAdapter implements ExpandableListAdapter {
        BindGetPlayerBean bean;

        public PlayerExpandableAdapter(BindGetPlayerBean bean) {
            this.bean = bean;
        }

        @Override
        public void registerDataSetObserver(DataSetObserver observer) {

        }

        @Override
        public void unregisterDataSetObserver(DataSetObserver observer) {

        }

        @Override
        public int getGroupCount() {
            // The group count follows the member list. With a null bean it is 0, which is how an
            // empty result clears the list.
            return bean == null ? 0 : bean.getMessage().size();
        }

        @Override
        public int getChildrenCount(int groupPosition) {
            // One child per group: the verification panel for that member.
            return bean == null ? 0 : 1;
        }

        @Override
        public Object getGroup(int groupPosition) {
            return groupPosition;
        }

        @Override
        public Object getChild(int groupPosition, int childPosition) {
            return null;
        }

        @Override
        public long getGroupId(int groupPosition) {
            // Every id is 0 and hasStableIds is false, so the list cannot tell groups apart by id.
            return 0;
        }

        @Override
        public long getChildId(int groupPosition, int childPosition) {
            return 0;
        }

        @Override
        public boolean hasStableIds() {
            return false;
        }

        @Override
        public View getGroupView(final int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
            GroupViewHolder holder = null;
            // Same recycled-row pattern as the child view: inflate once, then reuse the holder
            // from the tag.
            if (convertView == null) {
                convertView = LayoutInflater.from(MyAppliction.getContext()).inflate(R.layout.item_bind_player, null);
                holder = new GroupViewHolder(convertView);
                convertView.setTag(holder);
            } else {
                holder = (GroupViewHolder) convertView.getTag();
            }
            if (bean.getMessage() != null) {
                // Absent fields show the literal text "null".
                holder.nameView.setText(bean.getMessage().get(groupPosition).getPlayer_name() != null ? bean.getMessage().get(groupPosition).getPlayer_name() : "null");
                holder.clubView.setText(bean.getMessage().get(groupPosition).getClub_name() != null ? bean.getMessage().get(groupPosition).getClub_name().toString() : "null");
                holder.teamView.setText(bean.getMessage().get(groupPosition).getTeam_name() != null ? bean.getMessage().get(groupPosition).getTeam_name().toString() : "null");
                // Here the row button does not bind. It expands this group with animation to
                // reveal the phone check beneath it.
                holder.bindButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        playerList.expandGroup(groupPosition, true);
                    }
                });
                Glide.with(activity).load(bean.getMessage().get(groupPosition).getPlayer_avatar()).into(holder.avatarView);
            }
            return convertView;
        }

        class GroupViewHolder {
            private ImageView avatarView;
            private TextView nameView;
            private TextView clubView;
            private TextView teamView;
            private TextView bindButton;

            public GroupViewHolder(View view) {
                avatarView = ((ImageView) view.findViewById(R.id.bind_avatar_iv));
                nameView = ((TextView) view.findViewById(R.id.bind_name_tv));
                clubView = ((TextView) view.findViewById(R.id.bind_cn_tv));
                teamView = ((TextView) view.findViewById(R.id.bind_team_tv));
                bindButton = ((TextView) view.findViewById(R.id.bind_btn));
            }
        }

        @Override
        public View getChildView(final int groupPosition, int childPosition, boolean isLastChild,
                                 View convertView, ViewGroup parent) {
            ChildViewHolder holder = null;
            if (convertView == null) {
                convertView = LayoutInflater.from(MyAppliction.getContext()).inflate(R.layout.item_bind_player_sendphone, null);
                holder = new ChildViewHolder(convertView);
                convertView.setTag(holder);
            } else {
                holder = (ChildViewHolder) convertView.getTag();
            }
            // A phone_status of 0 means no reserved phone, so the panel hides its inputs and shows
            // a notice instead. Both branches set all four visibilities because a recycled child
            // view may come from the other case.
            if (bean.getMessage().get(groupPosition).getPhone_status() == 0) {
                //未预留手机号码
                holder.phoneView.setVisibility(View.GONE);
                holder.codeEdit.setVisibility(View.GONE);
                holder.commentView.setVisibility(View.GONE);
                holder.sendCodeView.setVisibility(View.GONE);
                holder.titleView.setText("该会员登记资料时未预留手机\n或预留的号码有误，我们将尽快核实\n并与您取得联系");
            } else {
                holder.phoneView.setVisibility(View.VISIBLE);
                holder.codeEdit.setVisibility(View.VISIBLE);
                holder.commentView.setVisibility(View.VISIBLE);
                holder.sendCodeView.setVisibility(View.VISIBLE);
                holder.titleView.setText("预留手机");
                // Masks the middle four of eleven consecutive digits, so "12345678901" becomes
                // "123****8901". A number without such a run is shown unchanged.
                holder.phoneView.setText(bean.getMessage().get(groupPosition).getPlayer_phone().replaceAll("(\\d{3})\\d{4}(\\d{4})", "$1****$2"));
                holder.sendCodeView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Map<String, String> map = new HashMap<>();
                        map.put("phone", bean.getMessage().get(groupPosition).getPlayer_phone());
                        BindSecondNoActivity.this.params.put("phone", bean.getMessage().get(groupPosition).getPlayer_phone());
                        map.put("type", "mobile");
                        map.put("behavior", "bind");

                        postSigned(ApiUrls.smsUrl, map, "get_verification");
                        // Starts a 60-second countdown ticking each second on the tapped view.
                        // SendCodeTimer makes the view unclickable on each tick and clickable
                        // again at the end.
                        new SendCodeTimer(60 * 1000, 1000, ((TextView) v)).start();

                    }
                });
                // A final copy, so the listener can read this panel's code field.
                final ChildViewHolder childHolder = holder;
                holder.commentView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Adds the typed code to the shared params and posts the whole map. The
                        // map holds phone from the send-code tap, and smskey once its reply has
                        // arrived.
                        params.put("smscode", childHolder.codeEdit.getText().toString());
                        postSigned(ApiUrls.bindPlayerIndexUrl, params, "bindplayer_bindplayer");
                    }
                });
            }

            return convertView;
        }

        class ChildViewHolder {
            private TextView commentView;
            private TextView sendCodeView;
            private EditText codeEdit;
            private TextView phoneView;
            private TextView titleView;

            public ChildViewHolder(View view) {
                commentView = (TextView) view.findViewById(R.id.bind_comment_tv);
                sendCodeView = (TextView) view.findViewById(R.id.bind_send_code_tv);
                codeEdit = (EditText) view.findViewById(R.id.bind_code_ed);
                phoneView = (TextView) view.findViewById(R.id.bind_phone_tv);
                titleView = (TextView) view.findViewById(R.id.bind_title_tv);
            }
        }

        @Override
        public boolean isChildSelectable(int groupPosition, int childPosition) {
            // Child rows are not selectable; the panel's own buttons take the clicks.
            return false;
        }

        @Override
        public boolean areAllItemsEnabled() {
            return false;
        }

        @Override
        public boolean isEmpty() {
            // Reports non-empty even when there are no groups; the empty state is shown through
            // noDataView instead.
            return false;
        }

        @Override
        public void onGroupExpanded(int groupPosition) {

        }

        @Override
        public void onGroupCollapsed(int groupPosition) {

        }

        @Override
        public long getCombinedChildId(long groupId, long childId) {
            return 0;
        }

        @Override
        public long getCombinedGroupId(long groupId) {
            return 0;
        }

    }

    /**
     * Drives the resend button's countdown text and clickability; it holds only the view it
     * updates.
     */
    private class SendCodeTimer extends CountDownTimer {

        TextView textView;

        /**
         * @param millisInFuture    The number of millis in the future from the call
         *                          to {@link #start()} until the countdown is done and {@link #onFinish()}
         *                          is called.
         * @param countDownInterval The interval along the way to receive
         *                          {@link #onTick(long)} callbacks.
         */
        public SendCodeTimer(long millisInFuture, long countDownInterval, TextView textView) {
            super(millisInFuture, countDownInterval);
            this.textView = textView;
        }

        @Override
        public void onFinish() {
            // Restores full opacity and clickability with a resend label.
            textView.setText("重新获取验证码");
            textView.setClickable(true);
            textView.setAlpha(1);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Dims and locks the button while counting. The label shows whole seconds left, so
            // 45300 ms shows 45秒后重新获取.
            textView.setAlpha(0.8f);
            textView.setClickable(false);
            textView.setText(millisUntilFinished / 1000 + "秒后重新获取");
        }
    }

    /**
     * bean.getMessage() must be non-null. Choosing a club stores its club_id, drops the team_id of
     * the club before and rebuilds the team spinner from that club's teams, so team_id always comes
     * from the club currently shown.
     */
    private void setupClubSpinners(final Spinner clubSpinner, final Spinner teamSpinner, final ClubTeamBean bean, String tag) {
        // Club names are added in message-list order, so a spinner position indexes straight into
        // bean.getMessage().
        ArrayAdapter<String> clubAdapter = new ArrayAdapter<String>(activity, R.layout.spinner_checked_text);
        for (int i = 0; i < bean.getMessage().size(); i++) {
            clubAdapter.add(bean.getMessage().get(i).getClub_name());
        }
        clubAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        clubSpinner.setAdapter(clubAdapter);
        clubSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                bindParams.put("club_id", bean.getMessage().get(position).getClub_id());
                bindParams.remove("team_id");
                // The chosen club's team list is captured as final, so the team listener maps
                // positions to this same list.
                final List<ClubTeamBean.MessageBean.TeamsBean> teams = bean.getMessage().get(position).getTeams();
                ArrayAdapter<String> teamAdapter = new ArrayAdapter<String>(activity, R.layout.spinner_checked_text);
                for (int i = 0; i < teams.size(); i++) {
                    teamAdapter.add(teams.get(i).getTeam_name());
                }
                teamAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                teamSpinner.setAdapter(teamAdapter);
                teamSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                        bindParams.put("team_id", teams.get(position).getTeam_id());
                    }

                    @Override
                    public void onNothingSelected(AdapterView<?> parent) {

                    }
                });
                teamSpinner.setSelection(0, true);

            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        // Starts on the first club. setupClubSpinners runs on each club/team reply, replacing both
        // adapters and listeners.
        clubSpinner.setSelection(0, true);
    }

    //绑定球队的接口
    private void setupTempRecordForm() {
        bindParams = new HashMap();
        //设置球队列表
        getRequest(ApiUrls.clubTeamUrl, "bindplayer_clubteam");
        //临时会员登记
        commentView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Name and memo are written before the check, so they sit in bindParams even when
                // the post is refused. club_id and team_id come from the spinner listeners and are
                // absent if no club reply arrived.
                bindParams.put("player_name", searchNameEdit.getText().toString());
                bindParams.put("memo", infoEdit.getText().toString());
                // Only an empty name blocks the post; memo may be blank and team may be missing.
                if (TextUtils.isEmpty(searchNameEdit.getText().toString())) {
                    Toast.makeText(activity, "名字不能为空!", Toast.LENGTH_SHORT).show();
                } else {
                    postSigned(ApiUrls.tempRecordUrl, bindParams, "bindplayer_temprecord");
                }
            }
        });
    }
}
