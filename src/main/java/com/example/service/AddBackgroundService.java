/*
 * When a broadcast arrives and ConnectionDetector reports an internet connection, the receiver
 * starts an asynchronous GET whose JSON reply is parsed into AppThemeInfo and stored as banner
 * rows in DataBaseNew. onReceive keeps the Context in a field because AppThemeResponseHandler runs
 * later and needs it for the request URL resource and the database. Entries whose Id already has a
 * row are skipped, so repeated broadcasts add only new entries.
 */
package com.example.service;

import android.app.ActivityManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.util.Log;

import com.example.object.AppThemeInfo;
import com.example.utils.ConnectionDetector;
import com.example.utils.DataBaseNew;
import com.google.gson.Gson;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.cydevia.applock.R;

import cz.msebera.android.httpclient.Header;

public class AddBackgroundService extends BroadcastReceiver {
    Intent pwdIntent = null;
    Context mcontext;
    Intent intent;

    String mPackageName;
    ActivityManager mActivityManager;
    ConnectionDetector cd;
    Boolean isInternetPresent = false;
    DataBaseNew dba;
    ActivityManager activityManager;
    AppThemeInfo appThemeInfo;

    @Override
    public void onReceive(Context context, Intent intent) {
        // Kept in a field because the response handler uses it after onReceive has returned.
        this.mcontext = context;

        cd = new ConnectionDetector(mcontext);
        isInternetPresent = cd.isConnectingToInternet();
        if (isInternetPresent) {
            Log.e("service", "Started");
            getAppTheme();
        }

    }

    private void getAppTheme() {

        RequestParams params = new RequestParams();

        AsyncHttpClient client = new AsyncHttpClient();

        // Milliseconds, so the request gives up after one minute.
        client.setTimeout(60000);

        // The URL is read from the app_theme string resource, and the empty params add nothing to
        // the query; the result arrives on AppThemeResponseHandler.
        client.get(mcontext.getString(R.string.app_theme), params, new AppThemeResponseHandler());
    }

    class AppThemeResponseHandler extends AsyncHttpResponseHandler {

        @Override
        public void onStart() {
            super.onStart();

        }

        @Override
        public void onFinish() {
            super.onFinish();

        }

        @Override
        public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
            // Decodes with the platform default charset.
            String response = new String(responseBody);
            Log.e("response", "" + response);
            appThemeInfo = new Gson().fromJson(response,
                    AppThemeInfo.class);

            DataBaseNew dbH = new DataBaseNew(mcontext);

            // If the Id lookup returns any rows the entry is skipped; otherwise it is inserted.
            // For two entries where only the first Id is stored, just the second is added.
            for (int i = 0; i < appThemeInfo.listdata.size(); i++) {
                dbH.open();
                Cursor cursor = dbH.checkForUniqueRecord(appThemeInfo.listdata
                        .get(i).Id);
                if (cursor.getCount() > 0) {
                    cursor.close();
                } else {
                    Log.e("Banner data", "" + appThemeInfo.listdata
                            .get(i).Title);
                    // single quotes in the description are stored as '^'
                    dbH.insertBanner(appThemeInfo.listdata
                                    .get(i).Id,
                            appThemeInfo.listdata
                                    .get(i).Title,
                            appThemeInfo.listdata
                                    .get(i).Icon,
                            appThemeInfo.listdata
                                    .get(i).Description.replace("'", "^"));
                    cursor.close();
                }
            }
            // Runs once after the loop, although open is called at the top of each pass.
            dbH.close();
        }

        /**
         * A failed request stores nothing, and nothing in this class retries it.
         */
        @Override
        public void onFailure(int statusCode, Header[] headers,
                              byte[] responseBody, Throwable error) {
            // response failed :(

        }
    }

}
