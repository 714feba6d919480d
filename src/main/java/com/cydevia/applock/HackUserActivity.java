package com.cydevia.applock;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Environment;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.utils.Hack;
import com.example.utils.MediaDB;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class HackUserActivity extends AppCompatActivity {
    ListView listview;
    TextView textview;
    ImageButton delete1;
    ImageView ivCancel;
    ImageLoader imageLoader;
    private DisplayImageOptions options;
    RelativeLayout lay_header;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hack);


        imageLoader = ImageLoader.getInstance();

        // The loader must be initialised before getView calls displayImage.
        imageLoader.init(ImageLoaderConfiguration.createDefault(getApplicationContext()));


        // RGB_565 takes 2 bytes per pixel instead of 4, so a 100x100 thumbnail needs about 20 KB
        // rather than 40 KB.
        options = new DisplayImageOptions.Builder()
                .showStubImage(R.drawable.ic_launcher)
                .showImageForEmptyUri(R.drawable.ic_launcher)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .cacheInMemory()
                .cacheOnDisc()
                .build();



        listview = (ListView)findViewById(R.id.list);
        textview = (TextView)findViewById(R.id.textview);
        delete1 = (ImageButton)findViewById(R.id.delete1);
        ivCancel = (ImageView) findViewById(R.id.ivCancel);

        setAdapter();

        ivCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        lay_header = (RelativeLayout)findViewById(R.id.lay_header);
        delete1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Files are removed before the database rows so that the reloaded list never
                // points at images that are still listed but already deleted.
                String fullPath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES)
                        +"/"+".PixnArt12"+"/"+".hackImages"+"/";
                File dir = new File(fullPath);
                DeleteRecursive(dir);
                MediaDB mediaDB = new MediaDB(getApplicationContext());
                mediaDB.open();
                mediaDB.deleteHack();
                mediaDB.close();

                // Rebuilding from the now empty table hides the list and the delete button and
                // shows the empty text.
                setAdapter();

            }
        });



    }

    public void setAdapter(){

        MediaDB mediaDB = new MediaDB(getApplicationContext());
        mediaDB.open();
        List<Hack> mList = mediaDB.getHacks();
        mediaDB.close();

        // An empty table hides the list and the delete button and shows the text view instead.
        if(mList.size()>0){
            listview.setVisibility(View.VISIBLE);
            delete1.setVisibility(View.VISIBLE);
            textview.setVisibility(View.GONE);
        }else{
            listview.setVisibility(View.GONE);
            delete1.setVisibility(View.GONE);
            textview.setVisibility(View.VISIBLE);
        }

        customAdapter adapter = new customAdapter(getApplicationContext(), mList);
        listview.setAdapter(adapter);


    }


    /**
     * Children go first because File.delete fails on a directory that still has entries; the
     * directory itself is then removed too.
     */
    void DeleteRecursive(File fileOrDirectory) {
        if (fileOrDirectory.isDirectory())
            for (File child : fileOrDirectory.listFiles())
                DeleteRecursive(child);

        fileOrDirectory.delete();
    }


    private class ViewHolder {
        ImageView front;
        TextView app,time;
    }

    public class customAdapter extends ArrayAdapter<Hack> {
        LayoutInflater mInflater;
        Context mContext;


        List<Hack> mList = new ArrayList<>();

        public customAdapter(Context context,List<Hack> list) {
            // No list goes to the super constructor, so rows come only from mList through the
            // overridden getCount.
            super(context, R.layout.list_hack);
            mContext = context;
            mInflater = LayoutInflater.from(context);
            mList = list;
        }

        @Override
        public int getCount() {
            return mList.size();
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            ViewHolder holder;
            // Reused rows carry their ViewHolder as a tag, so findViewById runs only once per
            // inflated row.
            if (convertView == null) {
                convertView = mInflater.inflate(R.layout.list_hack, null);
                holder = new ViewHolder();
                holder.front = (ImageView)convertView.findViewById(R.id.front);
                holder.app = (TextView)convertView.findViewById(R.id.app);
                holder.time = (TextView)convertView.findViewById(R.id.time);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }


            final Hack  hackData = mList.get(position);
            String appPackage = hackData.getApp();
            String path = hackData.getPath();
            imageLoader.displayImage("file://"+path, holder.front, options);

            Log.e("==========>",hackData.getTimestamp());
            holder.time.setText(hackData.getTimestamp());
            // An app uninstalled since the capture throws NameNotFoundException here; its row then
            // shows a blank name but keeps its image and time.
            try {
                PackageManager packageManager = getApplicationContext().getPackageManager();
                ApplicationInfo ai = packageManager.getApplicationInfo(appPackage, PackageManager.GET_META_DATA);
                String packageLabelName = (String) packageManager.getApplicationLabel(ai);
                holder.app.setText(packageLabelName);
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
                holder.app.setText("");
            }



            return convertView;
        }

    }








}
