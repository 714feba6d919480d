package com.example.cleancach;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.IPackageDataObserver;
import android.content.pm.IPackageStatsObserver;
import android.content.pm.PackageManager;
import android.content.pm.PackageStats;
import android.os.AsyncTask;
import android.os.Binder;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.util.Log;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;

/**
 * Scans the installed apps for cache and frees it. The scan asks the package manager for each
 * app's size (getPackageSizeInfo), the clean asks it to free all caches (freeStorageAndNotify);
 * both are hidden platform calls and are made by reflection. Every listener callback runs on the
 * UI thread.
 */
public class CleanerService extends Service {

    public interface OnActionListener {
        void onScanStarted(Context context);

        void onScanProgressUpdated(Context context, int current, int max);

        void onScanCompleted(Context context, List<CacheListItem> apps);

        void onCleanStarted(Context context);

        void onCleanCompleted(Context context, long cacheSize);
    }

    public class CleanerServiceBinder extends Binder {
        public CleanerService getService() {
            return CleanerService.this;
        }
    }

    private OnActionListener mOnActionListener;
    private boolean mIsScanning = false;
    private boolean mIsCleaning = false;
    private long mCacheSize = 0;

    @Override
    public IBinder onBind(Intent intent) {
        return new CleanerServiceBinder();
    }

    public void setOnActionListener(OnActionListener listener) {
        mOnActionListener = listener;
    }

    public boolean isScanning() {
        return mIsScanning;
    }

    public boolean isCleaning() {
        return mIsCleaning;
    }

    /**
     * The total cache in bytes found by the last scan, 0 after a clean.
     */
    public long getCacheSize() {
        return mCacheSize;
    }

    public void scanCache() {
        mIsScanning = true;
        new TaskScan().execute();
    }

    /**
     * Asks the platform to free as much storage as it can, which empties every app's cache. When
     * it reports back, the size found by the scan goes to onCleanCompleted.
     */
    public void cleanCache() {
        mIsCleaning = true;
        if (mOnActionListener != null) {
            mOnActionListener.onCleanStarted(this);
        }
        final Handler handler = new Handler(Looper.getMainLooper());
        try {
            // The volume null is internal storage.
            Method freeStorageAndNotify = getPackageManager().getClass().getMethod(
                    "freeStorageAndNotify", String.class, long.class, IPackageDataObserver.class);
            freeStorageAndNotify.invoke(getPackageManager(), null, Long.MAX_VALUE, new IPackageDataObserver.Stub() {
                @Override
                public void onRemoveCompleted(String packageName, boolean succeeded) {
                    // The platform answers on a binder thread.
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            long freed = mCacheSize;
                            mCacheSize = 0;
                            mIsCleaning = false;
                            if (mOnActionListener != null) {
                                mOnActionListener.onCleanCompleted(CleanerService.this, freed);
                            }
                        }
                    });
                }
            });
        } catch (Exception e) {
            Log.e("CleanerService", "freeStorageAndNotify", e);
            mIsCleaning = false;
        }
    }

    private class TaskScan extends AsyncTask<Void, Integer, List<CacheListItem>> {
        private long mTotal = 0;

        @Override
        protected void onPreExecute() {
            if (mOnActionListener != null) {
                mOnActionListener.onScanStarted(CleanerService.this);
            }
        }

        @Override
        protected List<CacheListItem> doInBackground(Void... params) {
            final PackageManager pm = getPackageManager();
            final List<CacheListItem> apps = new ArrayList<CacheListItem>();
            List<ApplicationInfo> packages = pm.getInstalledApplications(0);
            try {
                Method getPackageSizeInfo = pm.getClass().getMethod(
                        "getPackageSizeInfo", String.class, IPackageStatsObserver.class);
                for (int i = 0; i < packages.size(); i++) {
                    final ApplicationInfo info = packages.get(i);
                    final CountDownLatch answered = new CountDownLatch(1);
                    getPackageSizeInfo.invoke(pm, info.packageName, new IPackageStatsObserver.Stub() {
                        @Override
                        public void onGetStatsCompleted(PackageStats stats, boolean succeeded) {
                            if (succeeded && stats != null && stats.cacheSize > 0) {
                                apps.add(new CacheListItem(info.packageName,
                                        pm.getApplicationLabel(info).toString(),
                                        pm.getApplicationIcon(info), stats.cacheSize));
                                mTotal += stats.cacheSize;
                            }
                            answered.countDown();
                        }
                    });
                    answered.await();
                    publishProgress(i + 1, packages.size());
                }
            } catch (Exception e) {
                Log.e("CleanerService", "getPackageSizeInfo", e);
            }
            return apps;
        }

        @Override
        protected void onProgressUpdate(Integer... values) {
            if (mOnActionListener != null) {
                mOnActionListener.onScanProgressUpdated(CleanerService.this, values[0], values[1]);
            }
        }

        @Override
        protected void onPostExecute(List<CacheListItem> apps) {
            mCacheSize = mTotal;
            mIsScanning = false;
            if (mOnActionListener != null) {
                mOnActionListener.onScanCompleted(CleanerService.this, apps);
            }
        }
    }
}
