/*
 * Binds cart lines to rows and keeps each line's tick flag, the select-all box and the total text
 * view in step; the box and the text view come from the screen. The list is the same object the
 * screen parsed from storage. Layout positions run one ahead of list indexes, so every notify adds
 * 1 and every row click subtracts 1. Ticking a line, select-all and quantity changes all end in
 * updateTotal. Quantity changes also write the line through CartManager, and delete taps are
 * passed up through DeleteClickListener.
 */
package com.shop.iceball.shoppingcart.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.shop.iceball.R;
import com.shop.iceball.equipment.activity.DetailesActivity;
import com.shop.iceball.shoppingcart.bean.IceGoodsBean;
import com.shop.iceball.shoppingcart.pay.CartManager;
import com.shop.iceball.shoppingcart.view.NumberAddSubView;

import java.util.List;

public class CartAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context context;
    private ItemClickListener itemClickListener;
    private DeleteClickListener deleteClickListener;
    private TextView totalPriceView;
    private CartManager cartManager;
    private CheckBox selectAllBox;
    private List<IceGoodsBean.MessageBean> goodsList;

    /**
     * Ticks every line and the select-all box before the first bind, so a new cart starts fully
     * selected. The first updateTotal uses the flags the lines arrived with; the second, after the
     * loop, shows the sum of all lines.
     */
    public CartAdapter(Context context, List<IceGoodsBean.MessageBean> data, TextView totalPriceView,
                       CartManager cartManager, CheckBox selectAllBox) {
        this.context = context;
        this.goodsList = data;
        this.totalPriceView = totalPriceView;
        this.cartManager = cartManager;
        this.selectAllBox = selectAllBox;
        // 计算总价
        updateTotal();
        // 使全选按钮选中
        selectAllBox.setChecked(true);
        // 更新购物车数据
        for (int i = 0; i < data.size(); i++) {
            data.get(i).setIsChildSelected(true);
        }
        updateTotal();

        // The adapter registers its own tick handler: a row checkbox flips that line's flag,
        // redraws its row at index + 1, rechecks select-all and recomputes the total.
        setItemClickListener(new ItemClickListener() {
            @Override
            public void onSelect(View view, int position) {
                IceGoodsBean.MessageBean messageBean = goodsList.get(position);
                messageBean.setIsChildSelected(!messageBean.isChildSelected());
                // 刷新自己
                notifyItemChanged(position + 1);
                // 更新全选组件的状态(是否被选中)
                updateSelectAllState();
                updateTotal();
            }
        });

        // A click listener rather than a change listener, so the setChecked calls made elsewhere
        // in this class do not fire it; it applies the box's new state to every line.
        selectAllBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 获取全选组件的选中状态
                boolean isChecked = getSelectAllBox().isChecked();
                // 处理全选监听
                selectAll(isChecked);
                updateTotal();
            }
        });
    }

    /**
     * Notifies at the layout position, then drops the line from the shared list; the screen
     * reloads the cart right after, which rebuilds the total.
     */
    public void removeItem(int position) {
        notifyItemRemoved(position + 1);  // 布局位置比列表下标多1
        goodsList.remove(position);
    }

    /**
     * Returns the live list, so the caller sees the current tick flags and quantities.
     */
    public List<IceGoodsBean.MessageBean> getGoodsList() {
        return goodsList;
    }

    public interface ItemClickListener { // 子选择的状态等的监听
        void onSelect(View view, int position);
    }

    public void setItemClickListener(ItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public interface DeleteClickListener {  // item删除监听
        void onDelete(View view, int position);
    }

    public void setDeleteClickListener(DeleteClickListener listener) {
        this.deleteClickListener = listener;
    }

    /**
     * A missing or empty list unchecks the box whatever state was asked for; otherwise each line
     * takes the given state and its row is redrawn at i + 1.
     */
    public void selectAll(boolean isChecked) {
        if (goodsList == null || goodsList.size() <= 0)
            selectAllBox.setChecked(false);
        else {  // 中间购物车列表
            for (int i = 0; i < goodsList.size(); i++) {
                // 修改isSelected状态
                goodsList.get(i).setIsChildSelected(isChecked);
                // 更新全选按钮的状态
                selectAllBox.setChecked(isChecked);
                // 同步刷新
                notifyItemChanged(i + 1);
            }
        }
    }

    public void updateTotal() {
        // 计算选中的商品的价格并显示
        double totalPrice = calculateTotal();
        // Shown in yuan to the cent, e.g. 25.00, with no currency sign.
        totalPriceView.setText(String.format("%.2f", totalPrice));
    }

    /**
     * Sums price × quantity over the ticked lines. Example: a ticked line with price "12.50" and
     * num "2" plus an unticked line gives 25.0, shown as 25.00. Both values are strings parsed on
     * each call, so a non-numeric one throws; an empty or missing list gives 0.
     */
    private double calculateTotal() {
        double totalPrice = 0.00;
        if (goodsList != null && goodsList.size() > 0) { // 是否有商品在购物车中
            for (int i = 0; i < goodsList.size(); i++) {
                IceGoodsBean.MessageBean messageBean = goodsList.get(i);
                if (messageBean.isChildSelected()) {
                    totalPrice += Double.parseDouble(messageBean.getPrice()) * Double.parseDouble(messageBean.getNum() + "");
                }
            }
        }
        return totalPrice;
    }

    /**
     * Sets the box checked for each ticked line until it meets the first unticked one, then
     * unchecks it and stops, so the box ends checked only when every line is ticked. An empty list
     * leaves the box as it was.
     */
    public void updateSelectAllState() {
        // 购物车有数据
        if (goodsList != null && goodsList.size() > 0) {
            // 子item中有未选择的,全选按钮不全选
            for (int i = 0; i < goodsList.size(); i++) {
                if (!goodsList.get(i).isChildSelected()) {
                    selectAllBox.setChecked(false);
                    break;
                } else {
                    // 全部为选中状态
                    selectAllBox.setChecked(true);
                }
            }
        }
    }

    public CheckBox getSelectAllBox() {
        return selectAllBox;
    }

    @Override
    public int getItemCount() {
        return goodsList.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        CartViewHolder cartViewHolder = (CartViewHolder) holder;
        cartViewHolder.bind(goodsList.get(position));
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_shop_cart, parent, false);

        return new CartViewHolder(view);
    }

    class CartViewHolder extends RecyclerView.ViewHolder {
        private CheckBox checkBox;
        private ImageView goodsImage;
        private ImageView closeButton;
        private TextView descText;
        private TextView priceText;
        private NumberAddSubView numberView;

        CartViewHolder(View itemView) {
            super(itemView);
            checkBox = (CheckBox) itemView.findViewById(R.id.cb_gov);
            goodsImage = (ImageView) itemView.findViewById(R.id.iv_gov);
            closeButton = (ImageView) itemView.findViewById(R.id.close_good);
            descText = (TextView) itemView.findViewById(R.id.tv_desc_gov);
            priceText = (TextView) itemView.findViewById(R.id.tv_price_gov);
            numberView = (NumberAddSubView) itemView.findViewById(R.id.numberAddSubView);

            // 商品点击事件
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, DetailesActivity.class);
                    // Opens the detail screen with the line's goods id, which is a different field
                    // from the cart line id used for deleting.
                    int pos = getLayoutPosition();
                    intent.putExtra("goods_id", goodsList.get(pos - 1).getGoods_id());  // 布局位置减1才是列表下标
                    context.startActivity(intent);
                }
            });

            // 是否选中
            checkBox.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (itemClickListener != null) {
                        // Passes the list index, so listeners can index goodsList directly.
                        itemClickListener.onSelect(v, getLayoutPosition() - 1);
                    }
                }
            });

            // 删除当前item
            closeButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (deleteClickListener != null) {
                        // Only reports the tap; the screen asks for confirmation, and the row is
                        // removed after the server answers.
                        deleteClickListener.onDelete(v, getLayoutPosition() - 1);
                    }
                }
            });
        }

        /**
         * Runs on every bind, including when a view is recycled, so the quantity listener is
         * replaced each time and acts on the bean now shown in this row.
         */
        public void bind(final IceGoodsBean.MessageBean bean) {
            // 改变选中状态
            checkBox.setChecked(bean.isChildSelected());
            Glide.with(context).load(bean.getSku_image())
                    .into(goodsImage);
            descText.setText(bean.getGoods_name());
            priceText.setText("￥" + bean.getPrice());
            // 给NumberAddSubView设置值
            numberView.setValue(Integer.parseInt(bean.getNum()));

            // 购买数量
            numberView.setOnNumberChangeListener(new NumberAddSubView.OnNumberChangeListener() {
                @Override
                public void onAdd(View view, int value) {
                    // Each step writes the new count into the bean, stores the whole cart locally
                    // through CartManager, then recomputes the total; only local storage is
                    // updated here.
                    bean.setNum(value + "");
                    cartManager.putGoods(bean);
                    updateTotal();
                }

                @Override
                public void onSubtract(View view, int value) {
                    bean.setNum(value + "");
                    cartManager.putGoods(bean);
                    updateTotal();
                }
            });
        }
    }
}
