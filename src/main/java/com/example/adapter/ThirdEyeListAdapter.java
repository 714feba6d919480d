/*
 * Backs a list of AppData rows for a plain ListView. addAll replaces the whole list and AddItem
 * appends one item, and both notify the list afterwards. getView inflates list_item_thirdeye and
 * tags each row with an empty ViewHolder. It reuses convertView without binding any item data to
 * it, so each row shows the layout as inflated.
 */
package com.example.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.example.object.AppData;
import com.cydevia.applock.R;

import java.util.ArrayList;
import java.util.List;

public class ThirdEyeListAdapter extends BaseAdapter {

    private Activity mContext;
    private LayoutInflater infalter;
    private ArrayList<AppData> data = new ArrayList<>();

    public ThirdEyeListAdapter(Activity mContext) {
        infalter = (LayoutInflater) mContext
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.mContext = mContext;
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public AppData getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row id is the position itself, so ids change when items ahead of a row are added or
        // removed.
        return position;
    }

    /**
     * The list is cleared before copying. If input is null, addAll throws after the clear; the
     * exception is caught, leaving the list empty, and the notify still runs.
     */
    public void addAll(List<AppData> input) {
        try {
            data.clear();
            data.addAll(input);
        } catch (Exception e) {
            e.printStackTrace();
        }
        this.notifyDataSetChanged();
    }


    public void AddItem(AppData input) {
        try {
            data.add(input);
        } catch (Exception e) {
            e.printStackTrace();

        }
        this.notifyDataSetChanged();
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            // Inflated with no parent, so the root's layout parameters from the XML are not
            // applied against the list.
            convertView = infalter.inflate(R.layout.list_item_thirdeye, null);
            viewHolder = new ViewHolder();

            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();

        }
        return convertView;
    }

    public class ViewHolder {
    }


}
