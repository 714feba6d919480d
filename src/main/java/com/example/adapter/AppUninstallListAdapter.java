package com.example.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.example.object.PackageInfoClass;

import java.util.ArrayList;
import java.util.List;

// TODO #7: the rows of the uninstall list.
public class AppUninstallListAdapter extends BaseAdapter {
    ArrayList<PackageInfoClass> data = new ArrayList<>();

    public AppUninstallListAdapter(Context context) {
    }

    public void addAll(List<PackageInfoClass> list) {
        data.clear();
        data.addAll(list);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return 0;
    }

    @Override
    public PackageInfoClass getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return null;
    }
}
