/*
 * Lists installed apps from PackageInfoClass entries, showing each app's name, icon, size in MB
 * and a checkbox driven by its status flag. The icon comes from the package manager using the
 * entry's getAppsIcon value. A row tap plays a sound and opens DataBaseNew. It writes the app's
 * package through store, closes the database and drops the row. rowTap and store are protected so
 * a subclass can change what a tap does or what is written. AddMydata replaces the contents, and
 * returndata hands out the live list.
 */
package com.example.adapter;

import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.object.PackageInfoClass;
import com.example.utils.DataBaseNew;
import com.cydevia.applock.R;

import java.text.DecimalFormat;
import java.util.ArrayList;

public class UnlockAppListAdapter extends BaseAdapter {
    Context ctx;
    LayoutInflater inflater;
    ArrayList<PackageInfoClass> data = new ArrayList<>();
    int item_id = 0;
    /**
     * Created and opened fresh for each tap and closed right after; store relies on it being open.
     */
    DataBaseNew db;

    public UnlockAppListAdapter(Context ctx) {
        inflater = (LayoutInflater) ctx.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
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

    @Override
    public long getItemId(int position) {
        return 0;
    }

    /**
     * Only changes the item's status; the checkbox follows because getView reads status on each
     * bind.
     */
    public void setSelected(int position, boolean status) {
        data.get(position).status = status;
        notifyDataSetChanged();
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.list_item_app, null);
            holder.txtappname = (TextView) convertView.findViewById(R.id.tvAppName);
            holder.tvFileSize = (TextView) convertView.findViewById(R.id.tvFileSize);
            holder.imgicon = (ImageView) convertView.findViewById(R.id.ivIcon);
            holder.tgonoff = (CheckBox) convertView.findViewById(R.id.ivSwitch);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.txtappname.setText(data.get(position).getAppname());
        Drawable icon = null;
        // When the lookup fails, icon stays null. setImageDrawable(null) then clears any icon left
        // on a recycled row instead of showing the previous app's.
        try {
            icon = ctx.getPackageManager()
                    .getApplicationIcon(data.get(position).getAppsIcon());
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        // The "#.##" pattern keeps at most two decimals and drops trailing zeros: 10.0 becomes "10
        // MB", 3.5 becomes "3.5 MB" and 1.257 becomes "1.26 MB".
        DecimalFormat formatter = new DecimalFormat("#.##");
        holder.tvFileSize.setText(formatter.format(data.get(position).getAppssize()) + " MB");
        holder.imgicon.setImageDrawable(icon);
        // Set on every bind because a recycled CheckBox keeps the checked state of the row it
        // showed before.
        holder.tgonoff.setChecked(data.get(position).status);
        View.OnClickListener tap = rowTap(position);
        // A row with its own click listener takes the click itself. Only when rowTap returns null
        // does the tap reach the list's item click handler.
        if (tap != null) {
            convertView.setOnClickListener(tap);
        }
        return convertView;
    }

    /**
     * The row's own tap: it writes the change of the app and removes its row. Null leaves the tap
     * to the list's item click.
     */
    protected View.OnClickListener rowTap(final int position) {
        return new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The player releases itself when playback completes, so each tap's player is
                // freed without being kept in a field.
                MediaPlayer ring = MediaPlayer.create(ctx, com.cydevia.applock.R.raw.lock_sound);
                ring.setOnCompletionListener(MediaPlayer::release);
                ring.start();
                db = new DataBaseNew(ctx);
                db.open();
                store(data.get(position).getAppsPackagename());
                db.close();
                // Removing shifts every later row up by one. The listeners captured their
                // positions at bind time, so notifyDataSetChanged rebinds the rows to give each
                // listener its new index.
                data.remove(position);
                notifyDataSetChanged();
            }
        };
    }

    /**
     * Writes a tapped row's app to the open db: here it locks it.
     */
    protected void store(String packagename) {
        db.insert(packagename, "1");
        db.updateAppList(packagename, "1");
    }

    /**
     * Returns the adapter's own list, not a copy, so changes made through it appear on the next
     * notifyDataSetChanged.
     */
    public ArrayList<PackageInfoClass> returndata() {
        return data;
    }

    /**
     * Clears first, so a null argument makes addAll throw after the clear. That exception is
     * swallowed, leaving the adapter empty, and the notify still runs.
     */
    public void AddMydata(ArrayList<PackageInfoClass> adapterData) {
        try {
            data.clear();
            data.addAll(adapterData);
        } catch (Exception ex) {

        }
        notifyDataSetChanged();
    }

    class ViewHolder {
        TextView txtappname, tvFileSize;
        ImageView imgicon;
        CheckBox tgonoff;
    }
}
