/*
 * Lists point-change records, one row per entry in the bean's message list. Each row shows a date,
 * a title and an amount. getCount reads the list size without a check, so the bean and its list
 * must be non-null from construction. Rows are reused through a holder stored as the view tag. The
 * inner holder reads the adapter's bean when it binds.
 */
package com.shop.iceball.mine.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.shop.iceball.R;
import com.shop.iceball.mine.bean.IntegralRecordBean;

public class IntegralRecordAdapter extends BaseAdapter {

    private IntegralRecordBean integralRecord;
    private Context context;

    public IntegralRecordAdapter(Context context,IntegralRecordBean integralRecord ) {
        this.integralRecord = integralRecord;
        this.context = context;
    }

    @Override
    public int getCount() {
        return integralRecord.getMessage().size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the position itself, boxed, rather than the record. getItemId returns the same
        // number.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        IntegralRecordViewHolder holder = null;
        if (convertView==null){
            // Inflated with a null root, so the root layout parameters from item_integral_record
            // are not applied.
            convertView = View.inflate(context, R.layout.item_integral_record,null);
            holder = new IntegralRecordViewHolder(convertView);
            convertView.setTag(holder);
        }else{
            holder = (IntegralRecordViewHolder) convertView.getTag();
        }
        // bind runs for new and recycled rows alike, so a recycled row never keeps text from its
        // old position.
        holder.bind(position);
        return convertView;
    }

    /**
     * This is a non-static inner class so that bind can reach the enclosing adapter's
     * integralRecord.
     */
    class IntegralRecordViewHolder{
        private TextView dateText;
        private TextView titleText;
        private TextView integralText;

        public IntegralRecordViewHolder(View convertView) {
            dateText = (TextView) convertView.findViewById(R.id.integral_date);
            titleText = (TextView) convertView.findViewById(R.id.integral_title);
            integralText = (TextView)convertView.findViewById(R.id.integral_integral);
        }

        public void bind(int position) {
            // The title view shows getPoint and the amount view shows getChange. Each call looks
            // the entry up again by position.
            titleText.setText(integralRecord.getMessage().get(position).getPoint());
            integralText.setText(integralRecord.getMessage().get(position).getChange());
            dateText.setText(integralRecord.getMessage().get(position).getAddtime());
        }
    }
}
