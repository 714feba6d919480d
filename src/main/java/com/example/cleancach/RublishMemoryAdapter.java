package com.example.cleancach;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;
import android.text.format.Formatter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.cydevia.applock.R;

import java.util.List;

/**
 * The rows of the cache list: each app's icon, label and cache size. A tap opens the app's system
 * details, where its cache can be cleared on its own.
 */
public class RublishMemoryAdapter extends BaseAdapter implements AdapterView.OnItemClickListener {
    private Context mContext;
    private List<CacheListItem> mList;
    private LayoutInflater mInflater;

    public RublishMemoryAdapter(Context context, List<CacheListItem> list) {
        mContext = context;
        mList = list;
        mInflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public Object getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.list_item_cache, parent, false);
        }
        CacheListItem item = mList.get(position);
        ((ImageView) convertView.findViewById(R.id.ivIcon)).setImageDrawable(item.getApplicationIcon());
        ((TextView) convertView.findViewById(R.id.tvAppName)).setText(item.getApplicationName());
        ((TextView) convertView.findViewById(R.id.tvFileSize)).setText(Formatter.formatShortFileSize(mContext, item.getCacheSize()));
        return convertView;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                Uri.parse("package:" + mList.get(position).getPackageName()));
        mContext.startActivity(intent);
    }
}
