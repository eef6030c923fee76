// The bill list adapter: rows of R.layout.detailed_listitem (date, quantity, amount).
package com.lanriro.leshan.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lanriro.leshan.R;
import com.lanriro.leshan.entity.QueryPayEntity;

import java.util.ArrayList;
import java.util.List;

public class searchListAdapter extends BaseAdapter {

    private LayoutInflater mInflater;
    /**
     * Holds a fresh empty list until the first setPayEntities call; after that it is the caller's
     * list object.
     */
    private List<QueryPayEntity> mPayEntities = new ArrayList<QueryPayEntity>();

    public searchListAdapter(Context context) {
        // Obtained once from the context and reused for every row that getView inflates.
        mInflater = LayoutInflater.from(context);
    }

    /** Keeps the given list, so clear() empties the caller's rows too. */
    public void setPayEntities(List<QueryPayEntity> entities) {
        mPayEntities = entities;
        notifyDataSetChanged();
    }

    public void clear() {
        mPayEntities.clear();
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
        View row = convertView;
        if (row == null) {
            // Inflated against the parent so it gets the parent's layout params, but with
            // attachToRoot false because the list adds the row itself.
            row = mInflater.inflate(R.layout.detailed_listitem, parent, false);
        }
        QueryPayEntity entity = getItem(position);
        // Prefers z_cost and falls back to e_cost, the reverse of PaymentAdapter; when both are
        // set, z_cost is shown.
        String amount = entity.getZ_cost() != null ? entity.getZ_cost() : entity.getE_cost();
        ((TextView) row.findViewById(R.id.detailed_date)).setText(entity.getCal_date());
        ((TextView) row.findViewById(R.id.detailed_quantity)).setText(entity.getE_quan());
        ((TextView) row.findViewById(R.id.detailed_amount)).setText(amount);
        return row;
    }
}
