/*
 * Fetches a list of wallpaper image URLs from a remote service and shows them in a two-column
 * grid, and on some view creations also shows a full-screen interstitial ad. onCreateView picks a
 * random number and may start the ad, then init checks connectivity and asks for page 1 through
 * getOnlineWallpaper. OnlineWallpaperResponseHandler swaps the progress bar and grid around the
 * request, parses the JSON reply with Gson and appends one AppData per URL to appDatas, which
 * every adapter built here reads. LoadImage downloads one image on a background thread and records
 * its URL in user defaults.
 */
package com.example.fragment;

import android.app.ProgressDialog;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.example.adapter.OnlineWallPaperListAdapter;
import com.example.object.AppData;
import com.example.object.WallpaperInfo;
import com.example.utils.ConnectionDetector;
import com.example.utils.ToastAdListener;
import com.example.utils.Utils;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.gson.Gson;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.cydevia.applock.R;

import cz.msebera.android.httpclient.Header;

import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.Random;

public class OnlineWallpaperFragment extends Fragment {

    View view;
    private RecyclerView gridWallPaper;
    ProgressBar pb;
    Boolean isInternetPresent = false;
    ConnectionDetector cd;
    GridLayoutManager mLayoutManager;
    ProgressDialog pd;
    /**
     * Set to the size of appDatas after each successful reply, e.g. 12 after one reply of 12
     * entries into an empty list.
     */
    int count = 0;
    private int previousTotal = 0;
    private boolean loading = true;
    private int visibleThreshold = 5;
    int firstVisibleItem, visibleItemCount, totalItemCount;
    /**
     * Grows across replies and is only emptied in init; both the response handler and LoadImage
     * build a new adapter over this same list.
     */
    private ArrayList<AppData> appDatas = new ArrayList<>();
    WallpaperInfo wallpaperInfo;
    Bitmap bitmap;
    ProgressDialog pDialog;
    private InterstitialAd interstitialAds;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_newwallpaper, container, false);
        Random random = new Random();
        // nextInt(3) returns 0, 1 or 2, so the ad branch runs for about one view creation in
        // three.
        int random_count = random.nextInt(3);
        Log.e("newactvitiy", "newactivity" + random_count);

        if (random_count == 2) {
            firsttimeloadad();
        }
        init();
        return view;
    }

    public void init() {
        cd = new ConnectionDetector(getActivity());
        // Connectivity is checked once, when the view is made; if it is off, a toast is shown, no
        // request is sent and the grid stays empty.
        isInternetPresent = cd.isConnectingToInternet();
        gridWallPaper = (RecyclerView) view.findViewById(R.id.gridWallPaper);
        mLayoutManager = new GridLayoutManager(getActivity(), 2);
        gridWallPaper.setLayoutManager(mLayoutManager);
        pb = (ProgressBar) view.findViewById(R.id.pb);
        if (isInternetPresent) {
            // A view made again on this fragment asks for page 1 again, so the list starts empty.
            appDatas.clear();
            getOnlineWallpaper("1");
        } else {
            Toast.makeText(getActivity(), "Please check your internet connection!!!", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * The page number goes out as the form field "page_no" of a POST, and the reply arrives later
     * on the response handler; the grid is hidden here so the spinner shows before the request
     * starts.
     */
    public void getOnlineWallpaper(String page) {
        gridWallPaper.setVisibility(View.GONE);
        pb.setVisibility(View.VISIBLE);
        RequestParams requestParams = new RequestParams();
        requestParams.put("page_no", page);
        Log.e("request params", "" + requestParams.toString());
        AsyncHttpClient client = new AsyncHttpClient();
        // Timeout in milliseconds, so 60000 is one minute.
        client.setTimeout(60000);
        client.post("http://wallpaper-api.example/Applocker/index.php/api_applocker/list_bg_img", requestParams,
                new OnlineWallpaperResponseHandler());
    }

    /**
     * onStart hides the grid and onFinish shows it again after either success or failure, so the
     * spinner never stays up once a reply or error arrives.
     */
    public class OnlineWallpaperResponseHandler extends AsyncHttpResponseHandler {
        @Override
        public void onStart() {
            gridWallPaper.setVisibility(View.GONE);
            pb.setVisibility(View.VISIBLE);
            super.onStart();
        }

        @Override
        public void onFinish() {
            gridWallPaper.setVisibility(View.VISIBLE);
            pb.setVisibility(View.GONE);
            super.onFinish();
        }

        @Override
        public void onSuccess(int statusCode, Header[] headers, byte[] response) {
            // A screen left before the answer came has nothing to show it in.
            if (getActivity() == null) {
                return;
            }
            // Decodes the reply bytes with the platform's default charset before Gson reads them.
            String wallpaper = new String(response);
            Log.e("wallpaper", "" + wallpaper);
            wallpaperInfo = new Gson().fromJson(wallpaper, WallpaperInfo.class);
            // Only status_code 1 adds items; any other code leaves the list unchanged and shows
            // the server's msg text instead.
            if (wallpaperInfo.status_code == 1) {
                for (int i = 0; i < wallpaperInfo.wallpaperList.size(); i++) {
                    AppData appData = new AppData();
                    appData.setOnlineUrl(wallpaperInfo.wallpaperList.get(i).url);
                    appDatas.add(appData);
                }
                count = appDatas.size();
                // A new adapter over the whole list replaces the old one, so earlier pages stay in
                // the grid alongside the new ones.
                gridWallPaper.setAdapter(new OnlineWallPaperListAdapter(getActivity(), appDatas));
            } else {
                Toast.makeText(getActivity(), wallpaperInfo.msg, Toast.LENGTH_SHORT).show();
            }

        }

        @Override
        public void onFailure(int statusCode, Header[] headers, byte[] errorResponse, Throwable e) {
            gridWallPaper.setVisibility(View.VISIBLE);
            pb.setVisibility(View.GONE);
        }
    }

    /**
     * Builds the interstitial with the application context and the ad unit id from resources, then
     * starts loading; the listener shows it as soon as loading finishes, with no user action.
     */
    public void firsttimeloadad() {
        interstitialAds = new InterstitialAd(getActivity().getApplicationContext());
        interstitialAds.setAdUnitId(getResources().getString(R.string.intersial_id));
        // Create ad request
        AdRequest adRequest = new AdRequest.Builder().build();
        // Begin loading your interstitial
        interstitialAds.loadAd(adRequest);
        interstitialAds.setAdListener(new ToastAdListener(getActivity().getApplicationContext()) {
            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                if (interstitialAds.isLoaded()) {
                    interstitialAds.show();
                }
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                super.onAdFailedToLoad(errorCode);
            }
        });


    }

    /**
     * Shows a progress dialog, decodes the image at args[0] into the shared bitmap field on a
     * background thread, then dismisses the dialog, shows a toast for the result and resets the
     * grid's adapter.
     */
    private class LoadImage extends AsyncTask<String, String, Bitmap> {
        String url;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pDialog = new ProgressDialog(getActivity());
            pDialog.setMessage("Loading Image ....");
            pDialog.setMax(100);
            pDialog.setProgress(100);
            pDialog.show();
        }

        @Override
        protected Bitmap doInBackground(String... args) {
            url = args[0];
            Log.e("url", "" + url);
            try {
                // The URL is saved to user defaults only when opening and decoding the stream did
                // not throw, because the save comes after the decode in the same try.
                bitmap = BitmapFactory.decodeStream((InputStream) new URL(args[0]).getContent());
                Utils.saveToUserDefaults(getActivity(), "wallpapaer_name", url);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return bitmap;
        }

        protected void onProgressUpdate(String... progress) {
            // setting progress percentage
            super.onProgressUpdate(progress);
            pDialog.setProgress(Integer.parseInt(progress[0]));
        }

        @Override
        protected void onPostExecute(Bitmap image) {

            // A null image means nothing could be decoded; both branches dismiss the dialog before
            // the toast.
            if (image != null) {
                pDialog.dismiss();

                Toast.makeText(getActivity(), "Wallpaper downloaded successfully!!", Toast.LENGTH_SHORT).show();

            } else {

                pDialog.dismiss();
                Toast.makeText(getActivity(), "Image Does Not exist or Network Error", Toast.LENGTH_SHORT).show();

            }
            gridWallPaper.setAdapter(new OnlineWallPaperListAdapter(getActivity(), appDatas));

        }
    }
}
