/*
 * Shows a cache scan and lets the user clear the cache, driving a CleanerService that Init binds
 * and onDestroy unbinds. Once the binding connects, the activity registers itself as the service's
 * listener and starts a scan, unless one is running or results have already arrived.
 * onScanCompleted refills the shared mCacheListItem list behind the list adapter, animates the
 * size found and reveals the header and clean button. Pressing the button asks the service to
 * clean, opens CleanDoneActivity and closes this screen. onCleanCompleted saves the formatted
 * cleaned size under Constant.CLEAN_SIZE, where the done screen reads it.
 */
package com.cydevia.applock;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.format.Formatter;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.clean.utils.CounterView;
import com.clean.utils.DecimalFormatter;
import com.clean.utils.PreferenceHelper;
import com.clean.utils.StorageSize;
import com.clean.utils.StorageUtil;
import com.clean.utils.WaveHelper;
import com.example.cleancach.CacheListItem;
import com.example.cleancach.CleanerService;
import com.example.cleancach.RublishMemoryAdapter;
import com.example.utils.Constant;
import com.gelitenight.waveview.library.WaveView;

import java.util.ArrayList;
import java.util.List;

/**
 * Receives scan and clean callbacks from CleanerService through the listener registered in
 * onServiceConnected, and handles the clean button's clicks itself.
 */
public class CleanActivity extends AppCompatActivity implements CleanerService.OnActionListener, View.OnClickListener{
    
    private Context mContext;
    /**
     * Null until the binding connects and again after onServiceDisconnected, so each use below
     * checks it first.
     */
    private CleanerService mCleanerService;
    TextView tvScan,sufix,tvFree,mProgressBarText;
    CounterView textCounter;
    ListView mListView;
    RublishMemoryAdapter rublishMemoryAdapter;
    Button btnClean;
    ProgressBar scanProgress;
    
    LinearLayout lay_scan,header,bottom_lin,mProgressBar;
    WaveView waveView;
    
    /**
     * Numeric part of the cache size after StorageUtil.convertStorageSize, set in onScanCompleted.
     */
    float totalsize;
    private WaveHelper mWaveHelper;
    /**
     * Backing list shared with rublishMemoryAdapter. It is cleared and refilled in place and never
     * replaced, so notifyDataSetChanged is enough for the list view to show new contents.
     */
    List<CacheListItem> mCacheListItem = new ArrayList<>();
    
    /**
     * Set after the first completed scan, so a later service connection does not start another
     * scan.
     */
    private boolean mAlreadyScanned = false;
    private boolean mAlreadyCleaned = false;
    
    Toolbar toolbar;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_clean);
        
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setTitle("Clean File");
        if (Build.VERSION.SDK_INT >= 21)
            getWindow().setStatusBarColor(getResources().getColor(R.color.dark_green));
        // The up arrow closes with RESULT_OK and the same exit animation that onBackPressed uses.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setResult(RESULT_OK);
                finish();
                overridePendingTransition(R.anim.finish_animation1, R.anim.finish_animation2);
            }
        });
    
    
        Init();
    }
    
    /**
     * Finds the views, applies fonts from assets, starts the wave and attaches the adapter before
     * binding the service last, so the connection and the scan it starts find every view already
     * assigned.
     */
    private void Init()
    {
        mContext=this;
       
        textCounter = (CounterView) findViewById(R.id.textCounter);
        sufix= (TextView) findViewById(R.id.sufix);
        mListView=(ListView)findViewById(R.id.listview1);
        header=(LinearLayout)findViewById(R.id.header);
        bottom_lin=(LinearLayout)findViewById(R.id.bottom_lin);
        mProgressBarText=(TextView)findViewById(R.id.progressBarText);
        mProgressBar=(LinearLayout)findViewById(R.id.progressBar);
        lay_scan=(LinearLayout)findViewById(R.id.lay_scan);
        
        scanProgress = (ProgressBar) findViewById(R.id.progressBar3);
        scanProgress.setVisibility(View.GONE);
        
        tvScan = (TextView) findViewById(R.id.tv_scan);
        tvFree = (TextView) findViewById(R.id.tv_free);
        
        Typeface typeface = Typeface.createFromAsset(getAssets(), "helvetica_normal.ttf");
        Typeface default_fontc = Typeface.createFromAsset(getAssets(),
                "ROBOTOCONDENSED-LIGHT.TTF");
        textCounter.setTypeface(default_fontc);
        sufix.setTypeface(typeface);
        mProgressBarText.setTypeface(typeface);
        tvScan.setTypeface(typeface);
        tvFree.setTypeface(typeface);
        
        btnClean=(Button)findViewById(R.id.clear_button);
        btnClean.setOnClickListener(this);
        
        // The wave is set up only on API 16 and newer; on older versions waveView and mWaveHelper
        // stay null.
        if (Build.VERSION.SDK_INT > 15)
        {
            waveView=(WaveView)findViewById(R.id.wave);
            waveView.setVisibility(View.VISIBLE);
            waveView.setBorder(10, getResources().getColor(R.color.transparent));

            mWaveHelper = new WaveHelper(waveView);
            // Posting through the view delays the wave start by 500 ms.
            waveView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    mWaveHelper.start();
                }
            }, 500);
        }
        
     // Set Adapter to view
        rublishMemoryAdapter = new RublishMemoryAdapter(mContext, mCacheListItem);
        mListView.setAdapter(rublishMemoryAdapter);
        // The adapter also acts as the item click listener, so row taps are handled there.
        mListView.setOnItemClickListener(rublishMemoryAdapter);
        
        Intent intent = new Intent(mContext, CleanerService.class);
        // BIND_AUTO_CREATE creates the service if it is not running; the binder arrives in
        // mServiceConnection.
        bindService(intent, mServiceConnection, BIND_AUTO_CREATE);
    }
    @Override
    public void onScanStarted(Context context) 
    {
        mProgressBarText.setText(R.string.scanning);
        showProgressBar(true);
    }

    @Override
    public void onScanProgressUpdated(Context context, int current, int max) 
    {
    }

    @Override
    public void onScanCompleted(Context context, final List<CacheListItem> apps) {
        
        showProgressBar(false);
        mCacheListItem.clear();
        mCacheListItem.addAll(apps);
        // Falls back to 0 when the service has already disconnected.
        long cacheSize = mCleanerService != null ? mCleanerService.getCacheSize() : 0;
        // Shows the package names of the first half of the scanned apps one after another
        final Runnable scanRunnable = new Runnable() 
        {            
            @Override
            public void run() 
            {
                // Only the first half of the names is shown. For example, 7 apps give mark 3, so
                // the names at indices 0 to 2 are shown, each about 200 ms apart, and the last
                // step (3) shows "Scanning completed".
                final int mark=apps.size()/2;
               for(int i=0;i<=mark;i++) 
               {
                   doFakeWork();
                   final int value=i;
                   // This loop runs on its own thread, so each label change is posted to the UI
                   // thread through the view; value freezes i for the posted Runnable.
                   scanProgress.post(new Runnable() 
                   {                    
                       @Override
                       public void run() {
                         
                           if(mark==value){
                           tvScan.setText(getResources().getString(R.string.scanning_completed));
                           }
                           else{
                           tvScan.setText(apps.get(value).getPackageName());
                           }
                       }
                   });
               }
            }
        };
        
        
        // A separate thread keeps the 200 ms pauses from holding up the rest of this method.
        Thread thread = new Thread(scanRunnable);
        thread.start();
        
        totalsize= StorageUtil.convertStorageSize(cacheSize).value;
        rublishMemoryAdapter.notifyDataSetChanged();
        // Hidden first; the branch below shows it again only when apps were found.
        header.setVisibility(View.GONE);
        
        if(apps.size()>0){
        
            lay_scan.setVisibility(View.VISIBLE);
            header.setVisibility(View.VISIBLE);
            bottom_lin.setVisibility(View.VISIBLE);
            // Splits the byte count into a number for the counter and a unit suffix shown in
            // sufix.
            final StorageSize storageSize=StorageUtil.convertStorageSize(mCleanerService != null ? mCleanerService.getCacheSize() : 0);
            
            textCounter.setAutoFormat(false);
            textCounter.setFormatter(new DecimalFormatter());
            textCounter.setAutoStart(false);
            textCounter.setStartValue(0);
            textCounter.setEndValue(storageSize.value);
            textCounter.setIncrement(5); // the amount the number increments at
                                        // each time interval
            textCounter.setTimeInterval(50); // the time interval (ms)
            sufix.setText(storageSize.suffix);
          
            textCounter.start();
        }
        else {
            header.setVisibility(View.GONE);
            bottom_lin.setVisibility(View.GONE);
        }
        if (!mAlreadyScanned) {
            mAlreadyScanned = true;
        }
    }
    
    /**
     * Pauses the calling thread for 200 ms. It is called only from the scan thread, where it sets
     * the pace of the package-name display; an interrupt is printed and simply ends the pause
     * early.
     */
    private void doFakeWork() 
    {
        try {
            Thread.sleep(200);
        } catch (InterruptedException ie) {
            ie.printStackTrace();
        }
    }
    
    @Override
    public void onCleanStarted(Context context) 
    {
        // Hides the scanning indicator if it is still visible when cleaning begins.
        if (isProgressBarVisible()) {
            showProgressBar(false);
        }

        if (isFinishing()) { return; }
    }

    @Override
    public void onCleanCompleted(Context context, long cacheSize) 
    {
        // Saves the cleaned size as short formatted text, which CleanDoneActivity reads back when
        // its progress reaches 100.
        PreferenceHelper.setValue(context, Constant.CLEAN_SIZE, Formatter.formatShortFileSize(mContext, cacheSize));
        header.setVisibility(View.GONE);
        bottom_lin.setVisibility(View.GONE);
        // Emptying the shared list and notifying the adapter clears the rows from the screen.
        mCacheListItem.clear();
        rublishMemoryAdapter.notifyDataSetChanged();
    }

    private boolean isProgressBarVisible() 
    {
        return mProgressBar.getVisibility() == View.VISIBLE;
    }

    /**
     * Hiding fades the bar out and then sets it GONE.
     */
    private void showProgressBar(boolean show) 
    {
        if (!show) {
            mProgressBar.startAnimation(AnimationUtils.loadAnimation(mContext, android.R.anim.fade_out));
            mProgressBar.setVisibility(View.GONE);
        }
    }

    /**
     * Links this activity to CleanerService and starts the first scan once the binder arrives.
     */
    private ServiceConnection mServiceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            mCleanerService = ((CleanerService.CleanerServiceBinder) service).getService();
            mCleanerService.setOnActionListener(CleanActivity.this);

            // Skips the scan if one is already running or this screen already has results, for
            // example when the service connects again.
            if (!mCleanerService.isScanning() && !mAlreadyScanned) {
                mCleanerService.scanCache();
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            // Drops the listener and the reference; the null checks elsewhere then treat the
            // service as unavailable.
            mCleanerService.setOnActionListener(null);
            mCleanerService = null;
        }
    };

    @Override
    public void onClick(View v) {
        
        switch (v.getId()) 
        { 
        case R.id.clear_button:
            // Cleaning starts only with a connected service that is neither scanning nor cleaning
            // and reports a cache larger than zero; otherwise the tap does nothing.
            if ((mCleanerService != null)
                    && !mCleanerService.isScanning()
                    && !mCleanerService.isCleaning()
                    && mCleanerService.getCacheSize() > 0) {
                mAlreadyCleaned = false;
                mCleanerService.cleanCache();//cleaning cache  
                // The done screen opens at once. Its progress runs on its own timer, not on the
                // service's cleaning progress.
                Intent i= new Intent(CleanActivity.this, CleanDoneActivity.class);
                startActivity(i);
                finish();
                onBackPressed();
                overridePendingTransition(R.anim.finish_animation1, R.anim.finish_animation2);
            }            
            break;

        default:
            break;
        }
    }
    @Override
    public void onBackPressed() {
        finish();
        overridePendingTransition(R.anim.finish_animation1, R.anim.finish_animation2);
    }
    @Override
    protected void onDestroy() {
        // Pairs with bindService in Init, once per screen however it closes. Android throws
        // IllegalArgumentException when unbinding a connection that is not bound.
        unbindService(mServiceConnection);
        super.onDestroy();
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle item selection
        switch (item.getItemId()) {
            // The up arrow goes through onBackPressed so it shares the same exit animation.
            case android.R.id.home:
                onBackPressed();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }
}
