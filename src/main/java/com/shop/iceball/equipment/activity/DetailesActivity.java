/*
 * Shows one goods item's details and lets the user favorite it, pick a SKU, add it to the cart or
 * buy it now. initData requests the details for the intent's goods_id. onRequestSuccess parses the
 * reply into detailsBean, fills the views and only then attaches the click listeners, so taps
 * before the details arrive do nothing. The style, add-cart and buy buttons all open one SKU
 * dialog, which is built once. Picks in that dialog update selectedAttrIds and selectedSkuIndex,
 * and the dialog's own add-cart and buy-now buttons read them. Every network reply comes back
 * through onRequestSuccess or onRequestError, routed by its tag string.
 */
package com.shop.iceball.equipment.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.shop.iceball.R;
import com.shop.iceball.common.ApiUrls;
import com.shop.iceball.common.SharedPrefsHelper;
import com.shop.iceball.app.MyAppliction;
import com.shop.iceball.base.BaseActivity;
import com.shop.iceball.equipment.adapter.SkuAdapter;
import com.shop.iceball.equipment.bean.DetailesBean;
import com.shop.iceball.equipment.bean.DetailesBean.MessageBean.GoodsBean;
import com.shop.iceball.equipment.bean.DetailesBean.MessageBean.GoodsBean.GoodsSkuAttrBean.AttrValueBean;
import com.shop.iceball.equipment.bean.DetailesBean.MessageBean.GoodsBean.SkuBean;
import com.shop.iceball.equipment.view.MorePopup;
import com.shop.iceball.mine.mycollection.MyCollectionActivity;
import com.shop.iceball.mine.myorder.activity.MyOrderActivity;
import com.shop.iceball.shoppingcart.activity.ShoppingCartActivity;
import com.youth.banner.Banner;
import com.youth.banner.BannerConfig;
import com.youth.banner.listener.OnBannerListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 商品详情
 *
 */
public class DetailesActivity extends BaseActivity implements OnClickListener{
	private CheckBox collectionCheck;// 收藏（是否0 1）
	private TextView nameText;// 商品名称
	private TextView oldPriceText;
	private TextView descText;// 商品描述
	private TextView priceText;// 商品金额
	private TextView styleText;// 不同规格
	// 加入购物车
	private Button addCartButton;
	// 马上购买
	private Button buyNowButton;
	private TextView shopCartText;
	private Banner bannerView;
	private boolean isLoading = false;
	private boolean isEnabled = true;
	private TextView leftBackText;
	private ImageView rightIcon;
	private Dialog skuDialog;
	private FrameLayout contentLayout;
	/**
	 * Stays null until the "details" request parses. Every click handler dereferences it, which is
	 * why listeners are attached only after parsing.
	 */
	private DetailesBean detailsBean;
	/**
	 * Index into goods.getSku(). It starts at 0, matching initSelectedAttrs, which seeds the
	 * selection from the first SKU, and is -1 while the chosen values match no SKU.
	 */
	private int selectedSkuIndex = 0;
	/**
	 * One chosen attribute value id per attribute position, seeded from the first SKU's prop_list.
	 * updateSkuSelection overwrites one slot per pick and compares the whole list against each
	 * SKU.
	 */
	private ArrayList<String> selectedAttrIds;
	/**
	 * Holds, for each attribute, the position of the first SKU's value in that attribute's value
	 * list. SkuAdapter receives it to mark the starting choice. It is a raw list of Integer,
	 * filled by initSelectedAttrs.
	 */
	private ArrayList selectedAttrIndexes = new ArrayList();
	
	@Override
	protected void initViews() {
		// The layout must be set before bindViews, because findViewById finds nothing without
		// it.
		setContentView(R.layout.activity_detailes);
		bindViews();
	}
	
	
	/**
	 * 绑定控件
	 */
	private void bindViews() {
		leftBackText = (TextView) findViewById(R.id.title_icon_left_tv);
		bannerView = (Banner) findViewById(R.id.iv_good_info_banner);
		nameText = (TextView) findViewById(R.id.tv_good_info_name);
		descText = (TextView) findViewById(R.id.tv_good_info_desc);
		priceText = (TextView) findViewById(R.id.tv_good_info_price);
		styleText = (TextView) findViewById(R.id.tv_good_info_style);
		collectionCheck = (CheckBox) findViewById(R.id.tv_good_info_collection);
		buyNowButton = (Button) findViewById(R.id.btn_good_info_get);
		addCartButton = (Button) findViewById(R.id.btn_good_info_addcart);
		shopCartText = (TextView) findViewById(R.id.shop_cart);
		oldPriceText = (TextView) findViewById(R.id.goods_oldprice);
		contentLayout = (FrameLayout) findViewById(R.id.frameLayout);
		rightIcon = (ImageView) findViewById(R.id.title_icon_right_tv1);
	}

	/**
	 * 设置点击监听
	 */
	private void setClickListeners() {
		collectionCheck.setOnClickListener(this);
		addCartButton.setOnClickListener(this);
		buyNowButton.setOnClickListener(this);
		styleText.setOnClickListener(this);
		shopCartText.setOnClickListener(this);
		leftBackText.setOnClickListener(this);
		rightIcon.setOnClickListener(this);
	}

	
	/**
	 * 加入购物车网络请求
	 */
	private void addToCart() {
		// Posts one unit of the selected SKU. selectedSkuIndex must be 0 or more, which the
		// dialog's add-cart handler checks first. "amount" comes from the goods, while sku_id,
		// image and price come from the SKU. The reply arrives under tag "addCar".
		HashMap pars = new HashMap<>();
		pars.put("buyer_id", SharedPrefsHelper.getString(activity, "sid", ""));
		pars.put("goods_id", detailsBean.getMessage().getGoods().getId());
		pars.put("goods_name", detailsBean.getMessage().getGoods().getTitle());
		pars.put("sku_id",detailsBean.getMessage().getGoods().getSku().get(selectedSkuIndex).getId());
		pars.put("sku_image", detailsBean.getMessage().getGoods().getSku().get(selectedSkuIndex).getImage());
		pars.put("amount",detailsBean.getMessage().getGoods().getAmount());
		pars.put("price", detailsBean.getMessage().getGoods().getSku().get(selectedSkuIndex).getPrice());
		pars.put("num", "1");
		postSigned(ApiUrls.carCreateUrl, pars, "addCar");
	}
	
	
	/**
	 * 弹出规格列表
	 */
	private void toggleSkuDialog() {
		// The first call builds, wires and shows the dialog. Later calls only toggle its
		// visibility, so the selection and listeners persist between openings.
		if(skuDialog==null){
			skuDialog = new Dialog(activity, R.style.my_AlertDialog_style);
			int width = activity.getWindowManager().getDefaultDisplay()
					.getWidth();
			int height = activity.getWindowManager().getDefaultDisplay()
					.getHeight();
			// Sizes the dialog to the screen width minus 40 pixels and 95% of the height. For
			// example, a 1080x1920 display gives 1040x1824.
			ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(width - 40, (int) (height * 0.95));
			View view = View.inflate(activity, R.layout.popupwindow_detail, null);
			skuDialog.setContentView(view, params);
		    skuDialog.getWindow().setWindowAnimations(R.style.AnimBottom);// 设置显示动画
		    skuDialog.show();
			RecyclerView recyclerPop = (RecyclerView) skuDialog.findViewById(R.id.rv_popwindow);
			ImageView diaImg = (ImageView) skuDialog.findViewById(R.id.id_dia);
			View disMass = skuDialog.findViewById(R.id.dis_mass);
			TextView price = (TextView) skuDialog.findViewById(R.id.dia_price);
			ImageView cancelPop = (ImageView) skuDialog.findViewById(R.id.pop_close);
			TextView floatName = (TextView) skuDialog.findViewById(R.id.dia_name);
			LinearLayout noGoodsLayout = (LinearLayout) skuDialog.findViewById(R.id.no_goods);
			TextView addCart = (TextView) skuDialog.findViewById(R.id.add_cart);
			TextView buyNow = (TextView) skuDialog.findViewById(R.id.buy_now);
			recyclerPop.setLayoutManager(new LinearLayoutManager(activity));
			// Must run before the adapter is built, because the adapter receives
			// selectedAttrIndexes, which this call fills.
			initSelectedAttrs();
			final SkuAdapter skuAdapter = new SkuAdapter(this, detailsBean, selectedAttrIndexes);
			recyclerPop.setAdapter(skuAdapter);
			// The header starts on the first SKU, which matches selectedSkuIndex starting at 0.
			SkuBean skuBean = detailsBean.getMessage().getGoods()
					.getSku().get(selectedSkuIndex);
			Glide.with(activity).load(skuBean.getImage()).into(diaImg);
			price.setText(skuBean.getPrice());
			floatName.setText(skuBean.getName());
			skuAdapter.setOnSkuSelectedListener(new SkuAdapter.OnSkuSelectedListener(){
				@Override
				public void onSelected(int valueIndex, int attrIndex) {
					updateSkuSelection(valueIndex, attrIndex, noGoodsLayout, price, floatName, diaImg);
				}
			});
			
			disMass.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					skuDialog.dismiss();
				}
			});
			cancelPop.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					skuDialog.dismiss();
				}
			});
			addCart.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// -1 means the chosen value combination matches no SKU.
					if (selectedSkuIndex < 0) {
						Toast.makeText(activity, "该规格暂时无货", Toast.LENGTH_SHORT).show();
						return;
					}
					addToCart();
					
				}
			});
			buyNow.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					if (selectedSkuIndex < 0) {
						Toast.makeText(activity, "该规格暂时无货", Toast.LENGTH_SHORT).show();
						return;
					}
					Intent intent = new Intent(activity,ConfirmOrderActivity.class);
					Bundle bundle = new Bundle();
					// Passes both the selected SKU and the whole goods as Serializable values
					// inside one bundle, with a "buy_now" tag extra.
					bundle.putSerializable("SkuBean", detailsBean.getMessage().getGoods().getSku().get(selectedSkuIndex));
					bundle.putSerializable("DetailesBean_intent", detailsBean.getMessage().getGoods());
					intent.putExtra("DetailesBean_bundle", bundle);
					intent.putExtra("tag", "buy_now");
					startActivity(intent);
				}
			});
		}else{
			if(skuDialog.isShowing()){
				skuDialog.dismiss();
			}else{
				skuDialog.show();
			}
		}
	}
	
	/**
	 * Records the picked value id for one attribute, then looks for a SKU whose prop_list matches
	 * selectedAttrIds at every position. This relies on each SKU listing its values in the same
	 * attribute order as goods_sku_attr, with at least attrCount entries. For example, with
	 * attributes color and size and selection [red, L], a SKU 0 of [red, M] fails at j=1, while a
	 * SKU 1 of [red, L] matches and gives index 1.
	 */
	private void updateSkuSelection(int valueIndex, int attrIndex,
			LinearLayout noGoodsLayout, TextView price, TextView floatName,
			ImageView diaImg) {
		GoodsBean goods = detailsBean.getMessage().getGoods();
		int attrCount = goods.getGoods_sku_attr().size();
		int skuCount = goods.getSku().size();
		String compareAttrValueId = goods.getGoods_sku_attr().get(attrIndex).getAttr_value().get(valueIndex).getId();
		selectedAttrIds.set(attrIndex, compareAttrValueId);
		// Each SKU that fails sets -1 and shows the no-stock state. A later match overwrites this
		// and breaks, so the result is the first matching SKU, or -1 when none match.
		for (int current = 0; current < skuCount; current++) {// 遍历SKU
			boolean state = false;
			for (int j = 0; j < attrCount; j++) {// 遍历规格属性
				state = goods.getSku().get(current).getProp_list().get(j).getAttr_value_id()
						.equals(selectedAttrIds.get(j));
				if(!state){
					break;
				}
			}
			if(state){
				selectedSkuIndex = current;
				SkuBean skuBean = detailsBean.getMessage().getGoods()
						.getSku().get(selectedSkuIndex);
				Glide.with(activity).load(skuBean.getImage()).into(diaImg);
				price.setText(skuBean.getPrice());
				floatName.setText(skuBean.getName());
				noGoodsLayout.setVisibility(View.GONE);
				break;
			}else{
				selectedSkuIndex = -1;
				noGoodsLayout.setVisibility(View.VISIBLE);
				price.setText("");
				floatName.setText("");
				Glide.with(activity).load(R.drawable.nohuo).into(diaImg);
			}
		}
	}
	
	/**
	 * Copies the first SKU's attribute value ids, then finds each id's position in that
	 * attribute's value list. If an id is not in the list, no position is added for that
	 * attribute. get(0) throws when the SKU list is empty.
	 */
	private void initSelectedAttrs() {
		GoodsBean goods = detailsBean.getMessage().getGoods();
		SkuBean skuBean = goods.getSku().get(0);
		int attrCount = skuBean.getProp_list().size();
		selectedAttrIds = new ArrayList<>();
		for (int i = 0; i < attrCount; i++) {
			selectedAttrIds.add(skuBean.getProp_list().get(i).getAttr_value_id());
			}
		for (int i = 0; i < attrCount; i++) {
			List<AttrValueBean> attrs = goods.getGoods_sku_attr().get(i).getAttr_value();
			for(int j=0; j < attrs.size();j++){
				if(selectedAttrIds.get(i).equals(attrs.get(j).getId())){
					selectedAttrIndexes.add(j);
				}
			}
		}
	}


	@Override
	protected void initData() {
		// 添加到容器中
		MyAppliction.getInstance().addActivity(this);
		// The id is appended to the query string unencoded, and the reply is handled under the tag
		// "details".
		String good_id = getIntent().getStringExtra("goods_id");// 商品ID
		Toast.makeText(this, "good_id=" + good_id, Toast.LENGTH_SHORT).show();
		// 网络请求
		getWithCodeAndCid(ApiUrls.goodsDetailsUrl + "?id=" + good_id, "details");
	}
	
	
	/**
	 * 初始化TopBanner
	 * 
	 * @param bannerView
	 * @param bannerList
	 */
	public void setupBanner(Banner bannerView, ArrayList bannerList) {
		// 设置样式，里面有很多种样式可以自己都看看效果
		bannerView.setBannerStyle(BannerConfig.CIRCLE_INDICATOR);

		// 用来设置图片加载器
		bannerView.setImageLoader(new com.youth.banner.loader.ImageLoader() {
			// Each banner entry is a goods image path, which Glide loads into the banner's
			// ImageView.
			@Override
			public void displayImage(Context context, Object path, ImageView imageView) {
				Glide.with(context).load(path).into(imageView);
			}
		});

		// 设置你要用那那几张图片
		bannerView.setImages(bannerList);
		// 设置ViewPager切换的动画
		bannerView.setBannerAnimation(com.youth.banner.Transformer.Default);
		// 设置点击监听
		bannerView
				.setOnBannerListener(new OnBannerListener() {
					@Override
					public void OnBannerClick(int position) {
					}
				});
		// Called after images, loader and animation are set, so the banner starts with the full
		// configuration.
		bannerView.start();

	}

	

	@Override
	protected void onRequestError(Exception e, String tag) {
		// A failed favorite create is reported as already favorited, and the box stays checked. A
		// failed cancel checks the box again, since the goods is still a favorite.
		if(tag.equals("create")){
			Toast.makeText(this, "已经收藏", Toast.LENGTH_SHORT).show();
		}else if(tag.equals("delete_collection")){
			Toast.makeText(this, "取消收藏失败", Toast.LENGTH_SHORT).show();
			collectionCheck.setChecked(true);
		}
		super.onRequestError(e, tag);
	}
	
	@Override
	protected void onRequestSuccess(String message, String tag) {
		super.onRequestSuccess(message, tag);
		Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
		if(tag.equals("details")){
			try {
				// 解析
			    detailsBean = new Gson().fromJson(message,DetailesBean.class);
				// The content container becomes visible only once parsing succeeds, so a
				// JsonSyntaxException leaves it in its layout state.
				contentLayout.setVisibility(View.VISIBLE);
				GoodsBean goods = detailsBean.getMessage().getGoods();
				// 判断收藏
				if (goods.getIs_fav()==1) {
					collectionCheck.setChecked(true);
				} else {
					collectionCheck.setChecked(false);
				}
				nameText.setText(goods.getTitle());// 商品名称
				oldPriceText.setText(goods.getAmount());
				descText.setText(goods.getSlogan());// 商品描述
				priceText.setText(goods.getAmount());// 商品金额
				ArrayList bannerList = new ArrayList();// 图片轮播
				for (int i = 0; i < goods.getGoods_image().size(); i++) {
					bannerList.add(goods.getGoods_image().get(i).getPath());
				}
				setupBanner(bannerView, bannerList);
				// This runs once per successful parse, so the favorite, cart and SKU handlers can
				// rely on detailsBean being set.
				setClickListeners();
			} catch (JsonSyntaxException e) {
				e.printStackTrace();
			}
		}else if(tag.equals("addCar")){
			try {
				// The add-cart reply is read as a JSON object, and only its "message" field is
				// shown.
				JSONObject json = new JSONObject(message);
				Toast.makeText(this,json.getString("message"), Toast.LENGTH_SHORT).show();
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}else if(tag.equals("create")){
			// Setting the box again keeps it in step even if the click state was changed in
			// between.
			collectionCheck.setChecked(true);
			Toast.makeText(this, "收藏成功", Toast.LENGTH_SHORT).show();
		}else if(tag.equals("delete_collection")){
			collectionCheck.setChecked(false);
			Toast.makeText(this, "取消收藏", Toast.LENGTH_SHORT).show();
		}
	}
	
	@Override
	public void onClick(View v) {
		Intent intent;
		switch (v.getId()) {
		case R.id.title_icon_left_tv:
			finish();
			break;
		case R.id.title_icon_right_tv1:
			// Positions come from the popup's item order: 1 returns to the main screen, 2 opens
			// favorites and 3 opens orders.
			MorePopup.show(rightIcon, DetailesActivity.this, new MorePopup.MoreItemListener(){
				@Override
				public void select(int position) {
					switch (position) {
					case 1:
						// Sends the "goToEquipment" action as an ordered broadcast, then closes
						// every activity except the main one. Positions start at 1, so other
						// values do nothing.
						DetailesActivity.this.sendOrderedBroadcast(new Intent("goToEquipment"), null);
						MyAppliction.getInstance().exitExceptMainAc();
						break;
					case 2:
						Intent intent = new Intent(activity,MyCollectionActivity.class);
				        activity.startActivity(intent);
						break;
					case 3:
						intent = new Intent(activity,MyOrderActivity.class);
				        activity.startActivity(intent);
						break;
					}
				}
			});
			break;
		// 跳转到购物车
		case R.id.shop_cart:
			intent = new Intent(DetailesActivity.this, ShoppingCartActivity.class);
			startActivity(intent);
			break;
		// 收藏
		case R.id.tv_good_info_collection:
			// The CheckBox has already flipped when onClick runs. Checked therefore means the user
			// just favorited, which sends create, and unchecked sends cancel. onRequestError
			// corrects the box when cancel fails.
			if (collectionCheck.isChecked()) {
				HashMap pars = new HashMap<>();
				pars.put("type", "goods");
				pars.put("fav_id", detailsBean.getMessage().getGoods().getId());
				postSigned(ApiUrls.favCreateUrl, pars, "create");
			} else {
				HashMap pars = new HashMap<>();
				pars.put("type", "goods");
				pars.put("fav_id", detailsBean.getMessage().getGoods().getId());
				postSigned(ApiUrls.favCancelUrl, pars, "delete_collection");
			}
			break;
		// 不同规格
		case R.id.tv_good_info_style:
			// The style text and both bottom buttons only open the SKU dialog, and the actual cart
			// or buy action happens from buttons inside it.
			toggleSkuDialog();
			break;
		case R.id.btn_good_info_addcart:
			toggleSkuDialog();
			break;
		case R.id.btn_good_info_get:
			toggleSkuDialog();
			break;
		}
	}
}
