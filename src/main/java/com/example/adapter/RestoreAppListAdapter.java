/*
 * Backs a ListView of apps offered for restore, each row showing the app name, its icon and its
 * size in megabytes. Rows come from PackageInfoClass items loaded through addAll or AddMydata, and
 * each of these replaces the whole list and refreshes the view. Row views are recycled through a
 * ViewHolder kept as the view's tag.
 */
package com.example.adapter;

import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.object.PackageInfoClass;
import com.cydevia.applock.R;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class RestoreAppListAdapter extends BaseAdapter {
    LayoutInflater inflater;
    ArrayList<PackageInfoClass> data = new ArrayList<PackageInfoClass>();
    int item_id = 0;
    Context ctx;

    public RestoreAppListAdapter(Context ctx) {
        inflater = (LayoutInflater) ctx
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.ctx = ctx;
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public PackageInfoClass getItem(int position) {
        return data.get(position);
    }

    /**
     * Stores the selection flag on the item itself and redraws. pos must be a valid index, or
     * data.get throws IndexOutOfBoundsException.
     */
    public void setSelected(int pos, boolean status) {
        data.get(pos).status = status;
        notifyDataSetChanged();
    }

    /**
     * Every row reports id 0, so callers must tell rows apart by position.
     */
    @Override
    public long getItemId(int position) {
        return 0;
    }

    public void addAll(List<PackageInfoClass> alist) {
        try {
            data.clear();
            data.addAll(alist);
        } catch (Exception e) {
            e.printStackTrace();
        }
        notifyDataSetChanged();
    }

    @SuppressWarnings("deprecation")
    public View getView(final int position, View convertView, ViewGroup parent) {

        ViewHolder holder;

        if (convertView == null) {

            holder = new ViewHolder();
            // With a null parent, the layout_* attributes on the row layout's root are ignored;
            // the ListView attaches the view itself.
            convertView = inflater.inflate(R.layout.list_item_restore, null);
            holder.txtappname = (TextView) convertView.findViewById(R.id.tvAppName);
            holder.tvFileSize = (TextView) convertView.findViewById(R.id.tvFileSize);
            holder.imgicon = (ImageView) convertView.findViewById(R.id.ivIcon);
            holder.tgonoff = (ImageView) convertView.findViewById(R.id.ivSwitch);

            convertView.setTag(holder);
        } else {
            // the getTag returns the viewHolder object set as a tag to the view
            holder = (ViewHolder) convertView.getTag();
        }

        holder.txtappname.setText(data.get(position).getAppname());
        Drawable icon = null;
        try {
            // The catch of NameNotFoundException means the package-name overload is used, so
            // getAppsIcon supplies a package name. If that package is not found, icon stays null
            // and the row shows no image rather than a recycled row's icon.
            icon = ctx.getPackageManager().getApplicationIcon(data.get(position).getAppsIcon());
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        // Prints at most two decimals and drops zero digits: a size of 12.3456 prints as "12.35
        // MB", and 5.0 prints as "5 MB".
        holder.tvFileSize.setText(new DecimalFormat("#.##").format(data.get(position).getAppssize()) + " MB");
        holder.imgicon.setImageDrawable(icon);
        return convertView;
    }

    /**
     * Returns the live list rather than a copy, so a caller's changes show on the next refresh.
     */
    public ArrayList<PackageInfoClass> returndata() {
        return data;
    }

    /**
     * Works like addAll, except that exceptions are swallowed without being logged.
     */
    public void AddMydata(ArrayList<PackageInfoClass> alist) {
        try {
            data.clear();
            data.addAll(alist);
        } catch (Exception e) {
        }
        notifyDataSetChanged();
    }

    class ViewHolder {
        TextView txtappname, tvFileSize;
        ImageView imgicon;
        ImageView tgonoff;

    }


}
