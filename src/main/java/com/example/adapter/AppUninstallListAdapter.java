package com.example.adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.cydevia.applock.R;

/**
 * The rows of the uninstall list: the app rows of RestoreAppListAdapter (icon, name, size) with a
 * delete button. A tap asks the system to uninstall the app.
 */
public class AppUninstallListAdapter extends RestoreAppListAdapter {

    public AppUninstallListAdapter(Context context) {
        super(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View row = super.getView(position, convertView, parent);
        ((ImageView) row.findViewById(R.id.ivSwitch)).setImageResource(R.drawable.btn_delete);
        final String packageName = getItem(position).getAppsPackagename();
        row.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ctx.startActivity(new Intent(Intent.ACTION_DELETE, Uri.parse("package:" + packageName)));
            }
        });
        return row;
    }
}
