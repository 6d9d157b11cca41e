/*
 * Searches goods by name. On start, initData loads hot searches under "Search_def" and lists them,
 * together with the locally saved history, through HotSearchAdapter. The search button sends a
 * name query under "Search" and appends the name to a comma-separated history in shared
 * preferences. onRequestSuccess routes by tag, and results replace the adapter on the same
 * RecyclerView.
 */
package com.shop.iceball.equipment.activity;

import android.net.Uri;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.shop.iceball.R;
import com.shop.iceball.common.ApiUrls;
import com.shop.iceball.common.SharedPrefsHelper;
import com.shop.iceball.base.BaseActivity;
import com.shop.iceball.equipment.adapter.HotSearchAdapter;
import com.shop.iceball.equipment.adapter.BrandRecommendAdapter2;
import com.shop.iceball.equipment.bean.SearchBean;
import com.shop.iceball.equipment.bean.SearchHotBean;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 搜索
 * 
 * 
 */
public class SearchActivity extends BaseActivity{

	private RecyclerView resultList;
	private TextView searchButton;
	private EditText keywordEdit;
	private TextView backText;
	private HotSearchAdapter historyAdapter;
	
	@Override
	protected void initViews() {
		setContentView(R.layout.activity_search);
		bindViews();
		
		searchButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Empty names are sent and saved too.
				String name = keywordEdit.getText().toString();
				// homeSearchUrl must already end where a query parameter can follow.
				getRequest(ApiUrls.homeSearchUrl+"name="+Uri.encode(name), "Search");
				// History grows as "name,". For example, "" then "ball" gives "ball,", and a later
				// "skate" gives "ball,skate,". Repeated names are stored again.
				String history = SharedPrefsHelper.getString(activity, "search_history", "");
				if(!history.equals("")){
					SharedPrefsHelper.putString(activity, "search_history", history+=name+",");
				}else{
					SharedPrefsHelper.putString(activity, "search_history", name+",");
				}
			}
		});
		
		backText.setOnClickListener(new OnClickListener() {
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
	protected void onRequestSuccess(String message, String tag) {
		super.onRequestSuccess(message, tag);
		if(tag.equals("Search")){
			showSearchResult(message);
		}else if(tag.equals("Search_def")){
			// 搜索记录
			String history = SharedPrefsHelper.getString(activity, "search_history", "");
			String[] keywords = new String[0];
			if(!history.equals("")){
				// split drops the trailing empty entry, so "ball,skate," yields two keywords. An
				// empty history stays an empty array.
				keywords = history.split(",");
			}
			// 热门搜索
			SearchHotBean mSearchHotBean = new Gson().fromJson(message,SearchHotBean.class);
			// 初始化SearchAdapter
			historyAdapter = new HotSearchAdapter(this, keywords,mSearchHotBean);
			LinearLayoutManager mLayoutManager = new LinearLayoutManager(this);
			resultList.setHasFixedSize(true);
			resultList.setLayoutManager(mLayoutManager);
			resultList.setAdapter(historyAdapter);
		}
		
	}
	

	@Override
	protected void initData() {
		getRequest(ApiUrls.homeHotUrl , "Search_def");
	}

	/**
	 * 绑定控件
	 */
	private void bindViews() {
		resultList = (RecyclerView) findViewById(R.id.rv_search_list);
		searchButton = (TextView) findViewById(R.id.tv_drawable_game);
		backText = (TextView) findViewById(R.id.tv_back);
		keywordEdit = (EditText) findViewById(R.id.ed_search);
	}

	public EditText getKeywordEdit() {
		return keywordEdit;
	}
	
	@SuppressWarnings("rawtypes")
	private void showSearchResult(String message){
		try {
			JSONObject jsonObj = new JSONObject(message);
			// The status is compared as text, so a numeric 200 and a string "200" both count as
			// success. Any other status hides the list.
			if(!jsonObj.get("status").toString().equals("200")){
				resultList.setVisibility(View.GONE);
			}else{
				resultList.setVisibility(View.VISIBLE);
				SearchBean searchBean = new Gson().fromJson(message,SearchBean.class);
				// 列表适配器
				BrandRecommendAdapter2 searchListsAdapter = new BrandRecommendAdapter2(this,searchBean.getMessage());
				// 设置适配器
				resultList.setAdapter(searchListsAdapter);
			}
		} catch (JsonSyntaxException e) {
			e.printStackTrace();
		} catch(JSONException e){
			e.printStackTrace();
		}
		// Runs after every search, even when parsing failed. It replaces the LinearLayoutManager
		// set for hot searches with a one-column grid.
		GridLayoutManager mGridLayoutManager = new GridLayoutManager(this, 1);
		resultList.setHasFixedSize(true);
		resultList.setLayoutManager(mGridLayoutManager);
	}
	
	
	
}
