/*
 * Fetches a page of themes from the server, merges them into the theme list saved in PrefUtils,
 * and shows the entries not yet downloaded. About one time in three, creating the view also
 * requests and shows an interstitial ad. init checks connectivity and asks for page "1". The
 * nested response handler toggles the list and progress bar around the request, and on success
 * updates both the stored list and the adapter.
 */
package com.example.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.example.adapter.OnlineThemeListAdapter;
import com.example.object.ThemeData;
import com.example.object.ThemeInfo;
import com.example.utils.ConnectionDetector;
import com.example.utils.Constant;
import com.example.utils.PrefUtils;
import com.example.utils.ToastAdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.cydevia.applock.R;

import cz.msebera.android.httpclient.Header;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class OnlineThemeFragment extends Fragment {

    View view;
    private RecyclerView listTheme;
    ArrayList<ThemeData> appDatas;
    ProgressBar pb;
    ConnectionDetector cd;
    Boolean isInternetPresent = false;
    ThemeInfo themeInfo;
    Gson gson = new Gson();
    /**
     * Number of not-downloaded themes shown after the last successful response.
     */
    int count = 0;

    int firstVisibleItem, visibleItemCount, totalItemCount;

    private int previousTotal = 0;
    private boolean loading = true;
    private int visibleThreshold = 5;
    LinearLayoutManager mLayoutManager;
    /**
     * Created in init and only appended to in onSuccess, so it holds every not-downloaded theme
     * collected since init.
     */
    public ArrayList<ThemeData> thDatas;
    private InterstitialAd interstitialAds;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        view = inflater.inflate(R.layout.fragment_theme, container, false);
        Random rn = new Random();
        int answer = rn.nextInt(3);
        Log.e("newactvitiy", "newactivity" + answer);
        if (answer == 2) {
            firsttimeloadad();

        }
        init();
        return view;
    }

    public void init() {

        cd = new ConnectionDetector(getActivity());
        // Connectivity is checked only here; without it no request is sent and only a toast is
        // shown.
        isInternetPresent = cd.isConnectingToInternet();
        listTheme = (RecyclerView) view.findViewById(R.id.listTheme);
        mLayoutManager = new LinearLayoutManager(getActivity());
        listTheme.setLayoutManager(mLayoutManager);

        pb = (ProgressBar) view.findViewById(R.id.pb);

        thDatas = new ArrayList<>();

        if (isInternetPresent) {
            getTheme("1");
        } else {

            Toast.makeText(getActivity(), "Please check your internet connection!!!", Toast.LENGTH_LONG).show();

        }

    }

    /**
     * Hides the list and shows the progress bar, then posts page_no=value to Constant.LIST_THEME
     * with a 60000 ms (60 s) timeout. Results arrive in OnlineWallpaperResponseHandler.
     */
    public void getTheme(String value) {

        listTheme.setVisibility(View.GONE);
        pb.setVisibility(View.VISIBLE);

        RequestParams rq = new RequestParams();
        rq.put("page_no", value);

        Log.e("request params", "" + rq.toString());

        AsyncHttpClient hc = new AsyncHttpClient();
        hc.setTimeout(60000);
        hc.post(Constant.LIST_THEME, rq, new OnlineWallpaperResponseHandler());
    }

    /**
     * Swaps the list and progress bar as the request starts and finishes; onFinish restores the
     * list after both success and failure.
     */
    public class OnlineWallpaperResponseHandler extends AsyncHttpResponseHandler {

        @Override
        public void onStart() {
            listTheme.setVisibility(View.GONE);
            pb.setVisibility(View.VISIBLE);
            super.onStart();
        }

        @Override
        public void onFinish() {
            listTheme.setVisibility(View.VISIBLE);
            pb.setVisibility(View.GONE);
            super.onFinish();
        }

        @Override
        public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {

            // Decodes the body with the platform default charset before Gson parses it as
            // ThemeInfo.
            String result = new String(responseBody);
            Log.e("Theme", "" + result);

            Type listType = new TypeToken<List<ThemeData>>() {
            }.getType();

            themeInfo = gson.fromJson(result, ThemeInfo.class);

            // Only a status_code of 1 counts as success; any other value shows the server's msg in
            // a toast.
            if (themeInfo.status_code == 1) {
                Log.e("size", "" + themeInfo.listInfo.size());

                // Starts from the saved list, so download flags already stored are kept.
                appDatas = gson.fromJson(PrefUtils.getTheme(getActivity()), listType);

                for (int i = 0; i < themeInfo.listInfo.size(); i++) {

                    ThemeData dt = new ThemeData();
                    dt.setBanner_img(themeInfo.listInfo.get(i).t_banner);
                    dt.setBanner_name(themeInfo.listInfo.get(i).t_name);
                    dt.setTheme_id(themeInfo.listInfo.get(i).theme_id);
                    dt.setPackagename(themeInfo.listInfo.get(i).t_packagename);
                    dt.setIs_download(false);

                    // contains relies on ThemeData's equals. An entry already stored, downloaded
                    // or not, is not added again, so its is_download value survives.
                    if (!appDatas.contains(dt)) {
                        appDatas.add(dt);
                    }
                }

                // Saves the merged list before filtering, so later PrefUtils.getTheme reads return
                // the new themes too.
                PrefUtils.setTheme(getActivity(), gson.toJson(appDatas));

                // Every stored entry not yet downloaded is shown, including ones from earlier
                // responses, not only this one.
                for (int i = 0; i < appDatas.size(); i++) {
                    if (!appDatas.get(i).is_download) {
                        thDatas.add(appDatas.get(i));
                    }
                }

                count = thDatas.size();

                listTheme.setAdapter(new OnlineThemeListAdapter(getActivity(), thDatas));


            } else {
                Toast.makeText(getActivity(), themeInfo.msg, Toast.LENGTH_SHORT).show();
            }

        }

        @Override
        public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {

            // Restores the list without showing any message; onFinish makes the same visibility
            // change.
            listTheme.setVisibility(View.VISIBLE);
            pb.setVisibility(View.GONE);

        }
    }

    /**
     * Requests an interstitial on the application context with the unit id from resources. The
     * listener shows the ad once it has loaded; a failed load only reaches the parent listener.
     */
    public void firsttimeloadad() {

        interstitialAds = new InterstitialAd(getActivity().getApplicationContext());
        interstitialAds.setAdUnitId(getResources().getString(R.string.intersial_id));
        AdRequest adRequest = new AdRequest.Builder().build();

        interstitialAds.loadAd(adRequest);
        interstitialAds.setAdListener(new ToastAdListener(getActivity().getApplicationContext()) {
            @Override
            public void onAdLoaded() {
                // Code to be executed when an ad finishes loading.
                super.onAdLoaded();
                if (interstitialAds.isLoaded()) {
                    interstitialAds.show();
                }
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                // Code to be executed when an ad request fails.
                super.onAdFailedToLoad(errorCode);
            }
        });

    }

}
