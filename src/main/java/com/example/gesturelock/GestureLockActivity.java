/*
 * Lock screen that shows the locked app's icon, a banner read from a local database and, on a
 * random one in four launches, an interstitial ad. A drawn gesture is matched against the
 * "gesture.txt" library. A score of at least 4.0 writes "Lock"="True" to the "pref" preferences
 * and forwards to the screen chosen by the "num" extra. Stopping without a match writes "False",
 * and onStart clears the match flag so each return to the foreground needs a fresh gesture. A
 * popup menu's forgot-password item posts the stored email and the saved screenshot file to a
 * remote endpoint, and any result from a launched screen finishes this one with RESULT_OK.
 */
package com.example.gesturelock;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.gesture.Gesture;
import android.gesture.GestureLibraries;
import android.gesture.GestureLibrary;
import android.gesture.GestureOverlayView;
import android.gesture.Prediction;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.ActivityCompat;
import android.util.Base64;
import android.util.Log;
import android.view.ContextThemeWrapper;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.example.imageloader.ImageLoader;
import com.example.utils.ConnectionDetector;
import com.example.utils.DataBaseNew;
import com.example.utils.ToastAdListener;
import com.example.utils.Utils;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.cydevia.applock.ApplockActivity;
import com.cydevia.applock.PhotoHideActivity;
import com.cydevia.applock.R;
import com.cydevia.applock.ThemeActivity;
import com.cydevia.applock.VideoHideActivity;

import cz.msebera.android.httpclient.Header;

import java.io.File;
import java.util.ArrayList;
import java.util.Random;

public class GestureLockActivity extends Activity
{

	/**
	 * Request code that onRequestPermissionsResult matches for the camera permission request.
	 */
	private static final int REQUEST_CODE_ASK_PERMISSIONS = 135;
	GestureOverlayView gestures;
	GestureLibrary mLibrary;
	/**
	 * isCorrectPasswordEntered is cleared in onStart, set by the gesture listener and read in
	 * onStop.
	 */
	Boolean isInternetPresent = false, isCorrectPasswordEntered = false;
	TextView messageText, tvappname, tvdesc;
	ImageView img_dot, ivpopup,app_icon;
	ConnectionDetector cd;
	RelativeLayout lay_banner;
	Animation shakeanimation;
	String datas, packagename;
	Drawable icon;
	private InterstitialAd interstitialAds;
	int passwordTry = 0;
	LinearLayout rootview;
	private ImageLoader mLoader;
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_gesturelockactivity);
		Random rand = new Random();
		// nextInt(4) yields 0 to 3, so only a value of 2 loads an ad, about one launch in four.
		int value = rand.nextInt(4);
		if (value == 2)
		{
			firsttimeloadad();
		}
		try
		{
			lay_banner = (RelativeLayout) findViewById(R.id.lay_banner);
			tvappname = (TextView) findViewById(R.id.tvappname);
			tvdesc = (TextView) findViewById(R.id.tvdesc);
			app_icon = (ImageView) findViewById(R.id.app_icon);
			lay_banner.setVisibility(View.VISIBLE);
			mLoader = new ImageLoader(getApplicationContext());
			shakeanimation = AnimationUtils.loadAnimation(GestureLockActivity.this, R.anim.shake);

			cd = new ConnectionDetector(GestureLockActivity.this);

			// get Internet status
			isInternetPresent = cd.isConnectingToInternet();
			rootview = (LinearLayout) findViewById(R.id.rootview);
			if (Build.VERSION.SDK_INT == Build.VERSION_CODES.KITKAT)
			{
				if (!(Utils.getFromUserDefaults(this, "valid_background").equals("")))
				{
					BitmapDrawable ob = new BitmapDrawable(StringToBitMap(Utils.getFromUserDefaults(
							getApplicationContext(), "valid_background")));
					rootview.setBackgroundDrawable(ob);
				}
				else
				{
					rootview.setBackgroundResource(R.drawable.applock_4);
				}

			}
			else
			{
				Bitmap src = null;
				if (!(Utils.getFromUserDefaults(this, "valid_background").equals("")))
				{
					BitmapDrawable ob = new BitmapDrawable(StringToBitMap(Utils.getFromUserDefaults(
							getApplicationContext(), "valid_background")));
					src = ob.getBitmap();
				}
				if (src == null)
				{
					src = BitmapFactory.decodeResource(this.getResources(), R.drawable.applock_4);
				}
				rootview.setBackgroundDrawable(GestureConstant.createBitmap_ScriptIntrinsicBlur(src,
						25.0f, this));
			}

			messageText = (TextView) findViewById(R.id.pl_message_text);
			ivpopup = (ImageView) findViewById(R.id.ivpopup);
			img_dot = (ImageView) findViewById(R.id.img_dot);

			ivpopup.setOnClickListener(Onclick);

			messageText.setText(R.string.pl_draw_pattern_to_unlock);

			// Getting the intents from lock functionality.
			Bundle extras = getIntent().getExtras();
			// "Packagename" names the app whose icon is shown. When it is absent a fixed package
			// is used, and if that package is not installed icon stays null and the image is
			// cleared.
			if (extras != null)
			{
				datas = extras.getString("Packagename");
			}

			try
			{
				if (datas != null)
					icon = getPackageManager().getApplicationIcon(datas);
				else
				{
					icon = getPackageManager().getApplicationIcon("com.amazing.secreateapplock");
				}
			}
			catch (PackageManager.NameNotFoundException e)
			{
				e.printStackTrace();
			}
			img_dot.setImageDrawable(icon);

			// The banner query runs 100 ms later on the main thread's looper, after the views
			// above are bound.
			new Handler().postDelayed(task, 100);
			bannerClick();
			gestures = (GestureOverlayView) findViewById(R.id.gestures);
			gestures.addOnGesturePerformedListener(handleGestureListener);
			gestures.setGestureStrokeAngleThreshold(90);
			mLibrary = GestureLibraries.fromPrivateFile(this, "gesture.txt");
			// An exception anywhere in this block is swallowed, leaving later fields such as
			// gestures or mLibrary unset.
			mLibrary.load();
		}
		catch (Exception e)
		{

		}

	}

	@Override
	protected void onStart()
	{
		super.onStart();
		isCorrectPasswordEntered = false;

	}

	@Override
	protected void onStop()
	{
		super.onStop();
		// Leaving the screen without a match stores "Lock"="False".
		if (!isCorrectPasswordEntered)
		{

			SavePreferences("Lock", "False");
		}
	}

	private Runnable task = new Runnable()
	{
		public void run()
		{
			// Every row overwrites the same views and packagename, so the last row's values are
			// what remain shown. Column 1 is the package, 2 the title, 3 the image address and 4
			// the description, with "^" turned back into an apostrophe.
			DataBaseNew db = new DataBaseNew(getApplicationContext());
			db.open();
			Cursor c = db.getBannerAddData();
			Log.e("cursur count", "" + c.getCount());
			if (c.getCount() > 0)
			{
				if (c.moveToFirst())
				{
					do
					{
						packagename = c.getString(1);
						
						tvappname.setText(c.getString(2));
						tvdesc.setText(c.getString(4).replace("^", "'"));

						mLoader.DisplayImage(c.getString(3), app_icon);
					}
					while (c.moveToNext());
				}
			}
			c.close();
			db.close();
		}
	};

	protected void bannerClick()
	{
		lay_banner.setOnClickListener(new View.OnClickListener()
		{

			@Override
			public void onClick(View v)
			{
				// If tapped before task has run, packagename is null and the concatenated id
				// becomes the text "null".
				Uri uri = Uri.parse("https://play.google.com/store/apps/details?id=" + packagename);
				Intent i = new Intent(Intent.ACTION_VIEW, uri);
				startActivity(i);
			}
		});
	}

	public boolean Grant_Permission()
	{
		// Returns true only when the camera permission is already granted. Otherwise it starts the
		// request and returns false, and the answer arrives in onRequestPermissionsResult.
		if ((ActivityCompat.checkSelfPermission(GestureLockActivity.this, "android.permission.CAMERA") != PackageManager.PERMISSION_GRANTED))
		{
			requestPermissions(new String[]
			{ "android.permission.CAMERA" }, REQUEST_CODE_ASK_PERMISSIONS);
			return false;
		}
		else
		{
			return true;
		}
	}

	public static Bitmap StringToBitMap(String encodedString)
	{
		try
		{
			byte[] encodeByte = Base64.decode(encodedString, Base64.DEFAULT);
			Bitmap bitmap = BitmapFactory.decodeByteArray(encodeByte, 0, encodeByte.length);
			return bitmap;
		}
		catch (Exception e)
		{
			e.getMessage();
			return null;
		}
	}

	private GestureOverlayView.OnGesturePerformedListener handleGestureListener = new GestureOverlayView.OnGesturePerformedListener()
	{

		@Override
		public void onGesturePerformed(GestureOverlayView overlay, Gesture gesture)
		{

			ArrayList<Prediction> predictions = mLibrary.recognize(gesture);
			if (predictions.size() > 0)
			{
				Prediction prediction = predictions.get(0);
				// Uses the same 4.0 threshold as the confirm screen. A match with no extras only
				// stores the flag and leaves this screen open.
				if (prediction.score >= 4.0)
				{
					SavePreferences("Lock", "True");
					isCorrectPasswordEntered = true;
					Bundle extras = getIntent().getExtras();
					if (extras != null)
					{
						redirectActivtiy(GestureLockActivity.this, extras);
					}
				}
				else
				{
					img_dot.startAnimation(shakeanimation);
					passwordTry = passwordTry + 1;
					Toast.makeText(getApplicationContext(), "Enter correct password", 100).show();
				}
			}
		}

	};

	private void SavePreferences(String key, String value)
	{
		SharedPreferences sharedPreferences = getSharedPreferences("pref", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sharedPreferences.edit();
		editor.putString(key, value);
		// commit writes synchronously before returning, so onStop's value is on disk when it
		// finishes.
		editor.commit();
	}

	View.OnClickListener Onclick = new View.OnClickListener()
	{

		@Override
		public void onClick(View v)
		{
			if (v.getId() == R.id.ivpopup)
			{
				showFilterPopup(v);
			}
		}
	};

	private void showFilterPopup(View v)
	{

		// Creating the instance of PopupMenu
		ContextThemeWrapper ctw = new ContextThemeWrapper(getApplicationContext(), R.style.YourActionBarWidget);
		PopupMenu popup = new PopupMenu(ctw, v);

		// Inflating the Popup using xml file
		popup.getMenuInflater().inflate(R.menu.menu_popup, popup.getMenu());

		// registering popup with OnMenuItemClickListener
		popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener()
		{
			public boolean onMenuItemClick(MenuItem item)
			{
				switch (item.getItemId())
				{
				case R.id.menu_keyword:
					onForgotPassword();
					return true;
				}
				// Returning false for other items lets the menu handle them normally.
				return false;
			}
		});

		popup.show();
	}

	protected void onForgotPassword()
	{
		// Without a connection at creation time, no request is made and only a toast appears.
		if (isInternetPresent)
		{
			getData();
		}
		else
		{
			Toast.makeText(GestureLockActivity.this, "Please Check Your Internet Connection!!",
					Toast.LENGTH_SHORT).show();
		}
	}

	// Asynchronously sends the forgot password request with the saved screenshot
	public void getData()
	{

		RequestParams params = new RequestParams();
		// The email comes from "valid_email", and the image file's name from "file_name", which
		// the confirm screen stores after writing its screenshot.
		params.put("email", Utils.getFromUserDefaults(getApplicationContext(), "valid_email"));
		params.put("password", "1234");
		Log.e("file name", Utils.getFromUserDefaults(getApplicationContext(), "file_name"));
		try
		{

			// Passing a File to RequestParams.put throws when the file does not exist, so the
			// request is then sent without image1.
			File myFile = new File(getFilesDir() + "/"
					+ Utils.getFromUserDefaults(getApplicationContext(), "file_name"));
			Log.e("file absolute path", myFile.getAbsolutePath() + "");
			params.put("image1", myFile);
		}
		catch (Exception e)
		{
			e.printStackTrace();

		}
		Log.e("params", params.toString() + "");
		AsyncHttpClient client = new AsyncHttpClient();
		// Sets a 6000 ms timeout on the client before posting.
		client.setTimeout(6000);
		client.post("https://mailer.example/email/index.php/email/send_email", params, new GetdatadResponseHandler());

	}

	// response handler for the forgot password request
	private class GetdatadResponseHandler extends AsyncHttpResponseHandler
	{
		@Override
		public void onStart()
		{
			super.onStart();
		}

		@Override
		public void onFinish()
		{

			super.onFinish();
		}

		@Override
		public void onSuccess(int statusCode, Header[] headers, byte[] responseBody)
		{
			// Any successful HTTP response shows the toast without inspecting the body; onFailure
			// below shows nothing.
			Log.e("data category wise", "" + new String(responseBody));
			Toast.makeText(getApplicationContext(), "Your password sent to your email",
					Toast.LENGTH_SHORT).show();
		}

		@Override
		public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error)
		{
		}

	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String permissions[],
			int[] grantResults)
	{
		switch (requestCode)
		{
		// A grant or denial currently leads to no further action here.
		case REQUEST_CODE_ASK_PERMISSIONS:
			if (grantResults.length == 1)
			{
				if (grantResults[0] == PackageManager.PERMISSION_GRANTED)
				{

				}
			}
			break;
		default:
			super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		}
	}

	public void firsttimeloadad()
	{
		interstitialAds = new InterstitialAd(getApplicationContext());
		// The ad unit id comes from the "addid" preference, and the ad is shown as soon as it
		// reports loaded.
		interstitialAds.setAdUnitId(Utils.getFromUserDefaults(getApplicationContext(), "addid"));
		AdRequest adRequest = new AdRequest.Builder().build();
		interstitialAds.loadAd(adRequest);
		interstitialAds.setAdListener(new ToastAdListener(getApplicationContext())
		{
			@Override
			public void onAdLoaded()
			{
				super.onAdLoaded();
				if (interstitialAds.isLoaded())
				{
					interstitialAds.show();
				}
			}

			@Override
			public void onAdFailedToLoad(int errorCode)
			{

				super.onAdFailedToLoad(errorCode);
			}
		});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
		// Whatever the request code or result of the launched screen, this lock screen closes with
		// RESULT_OK.
		GestureLockActivity.this.setResult(RESULT_OK);
		finish();
	}

	/**
	 * Opens the feature for "num" for a result (the check then finishes with RESULT_OK); "4" is
	 * the check in front of changing the lock and returns RESULT_OK at once. PinLockActivity and
	 * PatternLockActivity hand on to this too.
	 */
	public static void redirectActivtiy(Activity activity, Bundle extras)
	{
		// A missing "num" extra gives null and the equals call throws. Any value other than 0 to 4
		// does nothing, leaving the caller open.
		String value = extras.getString("num");
		if(value.equals("0"))
		{
			// Every branch uses request code 58, and onActivityResult does not check it.
			activity.startActivityForResult(new Intent(activity, ApplockActivity.class),
					58);
		}
		else if(value.equals("1"))
		{
		activity.startActivityForResult(new Intent(activity, PhotoHideActivity.class),
				58);

		}
		else if(value.equals("2"))
		{
		activity.startActivityForResult(new Intent(activity, VideoHideActivity.class),
				58);

		}
		else if(value.equals("3"))
		{
		activity.startActivityForResult(new Intent(activity, ThemeActivity.class),
				58);

		}
		else if(value.equals("4"))
		{
		activity.setResult(RESULT_OK);
		activity.finish();

		}
		
	}
}
