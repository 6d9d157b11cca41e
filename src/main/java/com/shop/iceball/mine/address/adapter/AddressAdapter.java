/*
 * Binds an address list to item_address rows and reacts to three actions on a row. Edit starts
 * EditAddressActivity for result with the row's object. Delete asks in a dialog and then posts a
 * signed request through the hosting BaseActivity. A plain tap in pick mode returns the address as
 * the activity's result. The list is the bean's own list, held by reference, and a mode field set
 * by the screen decides which of these actions show or respond.
 */
package com.shop.iceball.mine.address.adapter;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.shop.iceball.R;
import com.shop.iceball.base.BaseActivity;
import com.shop.iceball.common.ApiUrls;
import com.shop.iceball.mine.address.EditAddressActivity;
import com.shop.iceball.mine.address.bean.AddressListBean;

import java.util.HashMap;
import java.util.List;

/**
 * One row per address: name, phone, the region names joined with the street, and a mark on the
 * default address. In view mode 1 (edit) every row shows edit and delete. Opened with the source
 * "order_select", a tap on a row in view mode 0 hands that address back to the caller.
 */
public class AddressAdapter extends RecyclerView.Adapter {
    /**
     * Inflates rows, shows dialogs, and starts and finishes activities; it is cast to BaseActivity
     * when deleting, so the adapter must live in one.
     */
    private Activity activity;
    private List<AddressListBean.MessageBean> addresses;
    /**
     * Only the value "order_select" changes behaviour; null or any other value leaves row taps
     * without effect.
     */
    private String source;
    /**
     * 0: normal, 1: edit
     */
    private int viewMode = 0;

    public AddressAdapter(Activity activity, AddressListBean addressList) {
        this.activity = activity;
        this.addresses = addressList.getMessage();
    }

    public void setSource(String source) {
        this.source = source;
    }

    /**
     * Rebinds every row so the edit bar follows the new mode; the tap listener reads the field
     * when clicked, so it follows too.
     */
    public void setViewMode(int viewMode) {
        this.viewMode = viewMode;
        notifyDataSetChanged();
    }

    /**
     * Drops the reference instead of emptying it, so the bean's list is not altered; getItemCount
     * then reports zero rows.
     */
    public void clearItems() {
        addresses = null;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return addresses == null ? 0 : addresses.size();
    }

    /**
     * Asks before deleting. The reply comes back to the activity under "addr_delete", which reloads
     * the list.
     */
    private void showDeleteDialog(final String addressId) {
        final Dialog dialog = new Dialog(activity, R.style.my_AlertDialog_style);
        dialog.setContentView(R.layout.dialog_mydeletegoods);
        dialog.show();
        // The attributes are read after show and pushed back with onWindowAttributesChanged, which
        // centres the dialog on screen.
        WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
        if (lp != null) {
            lp.gravity = Gravity.CENTER;
        }
        dialog.onWindowAttributesChanged(lp);
        final TextView cancel = (TextView) dialog.findViewById(R.id.cancel);
        final TextView confirm = (TextView) dialog.findViewById(R.id.confirm);
        // Reuses the dialog_mydeletegoods layout and replaces its title with a question asking to
        // confirm deleting the address.
        TextView title = (TextView) dialog.findViewById(R.id.dialog_title);
        title.setText("确认删除地址？");
        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The request carries only the id; signing and posting happen in BaseActivity, and
                // the dialog closes without waiting for the reply.
                HashMap<String, String> params = new HashMap<>();
                params.put("id", addressId);
                ((BaseActivity) activity).postSigned(ApiUrls.addrDeleteUrl, params, "addr_delete");
                dialog.dismiss();
            }
        });
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // onCreateViewHolder creates only AddressViewHolder, so this check passes for every holder
        // the adapter makes.
        if (holder instanceof AddressViewHolder) {
            // Held final so the listeners capture this row's object; holders are reused, so every
            // bind sets fresh listeners and texts. The detail line joins region names and street
            // with no separator: for example, A, B, C and 12 Road give ABC12 Road.
            final AddressListBean.MessageBean address = addresses.get(position);
            ((AddressViewHolder) holder).nameText.setText(address.getName());
            ((AddressViewHolder) holder).phoneText.setText(address.getPhone());
            ((AddressViewHolder) holder).detailText.setText(address.getProvince_name() + address.getCity_name() + address.getTown_name() + address.getAddress());
            ((AddressViewHolder) holder).defaultText.setVisibility("1".equals(address.getDefaultX()) ? View.VISIBLE : View.GONE);
            ((AddressViewHolder) holder).editLayout.setVisibility(viewMode == 1 ? View.VISIBLE : View.GONE);
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Picking for an order: result 1 with the address under "MessageBean".
                    if (viewMode == 0 && "order_select".equals(source)) {
                        Intent intent = new Intent();
                        intent.putExtra("MessageBean", address);
                        activity.setResult(1, intent);
                        activity.finish();
                    }
                }
            });
            ((AddressViewHolder) holder).editButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // EditAddressActivity sets result 1 after a save or delete, and the list reloads.
                    Intent intent = new Intent(activity, EditAddressActivity.class);
                    intent.putExtra("MessageBean", address);
                    // Request code 0; the activity handles the result and the reload, not this
                    // adapter.
                    activity.startActivityForResult(intent, 0);
                }
            });
            ((AddressViewHolder) holder).deleteButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Only the id leaves the row; the row stays shown until the activity reloads
                    // the list.
                    showDeleteDialog(address.getId());
                }
            });
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated against the parent but not attached, since RecyclerView attaches row views
        // itself.
        View view = LayoutInflater.from(activity).inflate(R.layout.item_address, parent, false);
        return new AddressViewHolder(view);
    }

    /**
     * Finds the row views once per inflated row, so binding only sets their values.
     */
    static class AddressViewHolder extends RecyclerView.ViewHolder {
        TextView nameText, phoneText, defaultText, detailText;
        LinearLayout editLayout;
        TextView editButton, deleteButton;

        public AddressViewHolder(View itemView) {
            super(itemView);
            nameText = (TextView) itemView.findViewById(R.id.address_name);
            phoneText = (TextView) itemView.findViewById(R.id.address_phone);
            defaultText = (TextView) itemView.findViewById(R.id.address_default);
            detailText = (TextView) itemView.findViewById(R.id.address_detail);
            editLayout = (LinearLayout) itemView.findViewById(R.id.address_edit_ll);
            editButton = (TextView) itemView.findViewById(R.id.address_edit);
            deleteButton = (TextView) itemView.findViewById(R.id.address_delete);
        }
    }
}
