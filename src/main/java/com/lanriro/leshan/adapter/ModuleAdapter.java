// The module grid adapter: each ModuleItem is an icon over its name.
package com.lanriro.leshan.adapter;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanriro.leshan.beans.ModuleItem;

import java.util.ArrayList;
import java.util.List;

public class ModuleAdapter extends BaseAdapter {

    private Context mContext;
    private List<ModuleItem> mModules = new ArrayList<ModuleItem>();

    public ModuleAdapter(Context context) {
        mContext = context;
    }

    /**
     * Keeps the caller's list object rather than a copy and redraws; a null list would make
     * getCount fail.
     */
    public void setModules(List<ModuleItem> modules) {
        mModules = modules;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mModules.size();
    }

    @Override
    public ModuleItem getItem(int position) {
        return mModules.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Every cell this adapter builds is a LinearLayout, so the cast holds for recycled cells.
        LinearLayout cell = (LinearLayout) convertView;
        if (cell == null) {
            // 12 dp in pixels; at density 3.0 that is 36 px, and the icon below is three times
            // that, 108 px square.
            int pad = (int) (12 * mContext.getResources().getDisplayMetrics().density);
            cell = new LinearLayout(mContext);
            cell.setOrientation(LinearLayout.VERTICAL);
            cell.setGravity(Gravity.CENTER);
            cell.setPadding(0, pad, 0, pad);
            // The cell gets AbsListView params because it is added straight to the list-style
            // parent: full width, height of its contents.
            cell.setLayoutParams(new AbsListView.LayoutParams(
                    AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.WRAP_CONTENT));
            // The icon is child 0 and the name child 1; the binding code below depends on this
            // order.
            cell.addView(new ImageView(mContext), new LinearLayout.LayoutParams(pad * 3, pad * 3));
            TextView name = new TextView(mContext);
            name.setGravity(Gravity.CENTER);
            cell.addView(name);
        }
        ModuleItem item = getItem(position);
        ImageView icon = (ImageView) cell.getChildAt(0);
        // An icon of 0 means no resource; clearing the drawable keeps a recycled cell from showing
        // the previous item's icon.
        if (item.getIcon() != 0) {
            icon.setImageResource(item.getIcon());
        } else {
            icon.setImageDrawable(null);
        }
        ((TextView) cell.getChildAt(1)).setText(item.getName());
        return cell;
    }
}
