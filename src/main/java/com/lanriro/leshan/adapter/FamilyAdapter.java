// The family account list adapter: one row per FamilyEntity (name, account id).
package com.lanriro.leshan.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanriro.leshan.entity.responses.FamilyEntity;

import java.util.ArrayList;
import java.util.List;

public class FamilyAdapter extends BaseAdapter {

    private Context mContext;
    private List<FamilyEntity> mEntities = new ArrayList<FamilyEntity>();

    public FamilyAdapter(Context context) {
        mContext = context;
    }

    /**
     * Keeps the caller's list object as the backing list and redraws; the list must not be null,
     * since getCount reads its size.
     */
    public void setEntities(List<FamilyEntity> entities) {
        mEntities = entities;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mEntities.size();
    }

    @Override
    public FamilyEntity getItem(int position) {
        return mEntities.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are plain positions, so they do not follow an entity when setEntities changes the
        // list.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The cast holds for recycled rows because every row this adapter builds is a
        // LinearLayout.
        LinearLayout row = (LinearLayout) convertView;
        if (row == null) {
            // 12 dp converted to pixels; at density 2.0 that is 24 px, and the int cast drops any
            // fraction.
            int pad = (int) (12 * mContext.getResources().getDisplayMetrics().density);
            row = new LinearLayout(mContext);
            row.setPadding(pad, pad, pad, pad);
            // The name view has width 0 and weight 1, so it takes all spare width; the id view
            // keeps its natural width and sits at the right edge.
            row.addView(new TextView(mContext), new LinearLayout.LayoutParams(0,
                    LinearLayout.LayoutParams.WRAP_CONTENT, 1));
            row.addView(new TextView(mContext));
        }
        // Child 0 is the name view and child 1 the id view, in the order they were added above.
        FamilyEntity entity = getItem(position);
        ((TextView) row.getChildAt(0)).setText(entity.getUserName());
        ((TextView) row.getChildAt(1)).setText(entity.getUserID());
        return row;
    }
}
