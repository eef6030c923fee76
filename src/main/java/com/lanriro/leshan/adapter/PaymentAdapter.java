// The payment record list adapter: one row per QueryPayEntity (date, serial, amount).
package com.lanriro.leshan.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanriro.leshan.entity.QueryPayEntity;

import java.util.ArrayList;
import java.util.List;

public class PaymentAdapter extends BaseAdapter {

    private Context mContext;
    private List<QueryPayEntity> mPayEntities = new ArrayList<QueryPayEntity>();

    public PaymentAdapter(Context context) {
        mContext = context;
    }

    /**
     * Keeps the caller's list object itself and redraws; it must not be null, because getCount
     * reads its size.
     */
    public void setPayEntities(List<QueryPayEntity> entities) {
        mPayEntities = entities;
        notifyDataSetChanged();
    }

    public void clear() {
        // Swaps in a new empty list instead of emptying the current one, so a list passed earlier
        // to setPayEntities keeps its rows.
        mPayEntities = new ArrayList<QueryPayEntity>();
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mPayEntities.size();
    }

    @Override
    public QueryPayEntity getItem(int position) {
        return mPayEntities.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LinearLayout row = (LinearLayout) convertView;
        if (row == null) {
            // 10 dp in pixels; at density 2.0 that gives 20 px of padding on every side.
            int pad = (int) (10 * mContext.getResources().getDisplayMetrics().density);
            row = new LinearLayout(mContext);
            row.setPadding(pad, pad, pad, pad);
            // Three columns of width 0 and weight 1 share the row in equal thirds: date, serial
            // number, amount.
            for (int i = 0; i < 3; i++) {
                row.addView(new TextView(mContext), new LinearLayout.LayoutParams(0,
                        LinearLayout.LayoutParams.WRAP_CONTENT, 1));
            }
        }
        QueryPayEntity entity = getItem(position);
        // Prefers e_cost and falls back to z_cost; for example e_cost null and z_cost "12.50"
        // shows "12.50". searchListAdapter uses the opposite order.
        String amount = entity.getE_cost() != null ? entity.getE_cost() : entity.getZ_cost();
        ((TextView) row.getChildAt(0)).setText(entity.getCal_date());
        ((TextView) row.getChildAt(1)).setText(entity.getSerial_num());
        ((TextView) row.getChildAt(2)).setText(amount);
        return row;
    }
}
