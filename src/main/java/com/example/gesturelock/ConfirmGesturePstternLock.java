/*
 * Presents a second drawing of a gesture pattern and compares it against the gesture library
 * stored in the private file "gesture.txt", which is also the file the lock screen checks. A
 * recognition score of at least 4.0 sets IsPasswordSet, captures the root view into a private
 * image file and records the login type; anything lower clears the flag. Both buttons and the back
 * key read that flag to choose the result code. On API 19 the background is the stored Base64
 * image or a bundled drawable, and on every other level the same source goes through the
 * RenderScript blur.
 */
package com.example.gesturelock;

import android.app.Activity;
import android.content.Context;
import android.gesture.Gesture;
import android.gesture.GestureLibraries;
import android.gesture.GestureLibrary;
import android.gesture.GestureOverlayView;
import android.gesture.Prediction;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.os.Bundle;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.example.utils.Utils;
import com.cydevia.applock.R;

import java.io.FileOutputStream;
import java.util.ArrayList;

public class ConfirmGesturePstternLock extends Activity
{
	GestureOverlayView gestures;
	GestureLibrary mLibrary;
	/**
	 * Set only by the gesture listener. Cancel and Confirm read it, so a later failed drawing
	 * clears an earlier match.
	 */
	boolean IsPasswordSet = false;
	RelativeLayout rootviews;
	TextView pl_message_text;
	View view;
	Button Cancel, Confirm;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_savegesturepatternlock);

		// Cancel and Confirm are assigned inside this block, so the listener wiring after it
		// depends on these lookups having completed.
		try
		{
			rootviews = (RelativeLayout) findViewById(R.id.rootviews);
			// Only API 19 exactly takes the unblurred path; every other SDK level goes through the
			// blur helper.
			if (Build.VERSION.SDK_INT == Build.VERSION_CODES.KITKAT)
			{
				// An empty stored value selects the bundled drawable instead of decoding a Base64
				// string.
				if (!(Utils.getFromUserDefaults(this, "valid_background").equals("")))
				{
					BitmapDrawable ob = new BitmapDrawable(StringToBitMap(Utils.getFromUserDefaults(
							getApplicationContext(), "valid_background")));
					rootviews.setBackgroundDrawable(ob);
				}
				else
				{
					rootviews.setBackgroundResource(R.drawable.applock_4);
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
				// src is still null when nothing is stored or StringToBitMap failed to decode, so
				// the bundled image is the fallback in both cases.
				if (src == null)
				{
					src = BitmapFactory.decodeResource(this.getResources(), R.drawable.applock_4);
				}
				// 25.0f is the upper end of the radius range the blur helper accepts, so it is
				// passed through unchanged.
				rootviews.setBackgroundDrawable(GestureConstant.createBitmap_ScriptIntrinsicBlur(src,
						25.0f, this));
			}
			Cancel = (Button) findViewById(R.id.redaw);
			Cancel.setText("CANCEL");

			Confirm = (Button) findViewById(R.id.continues);
			Confirm.setText("CONFIRM");

			pl_message_text = (TextView) findViewById(R.id.pl_message_text);
			pl_message_text.setText("Draw the pattern again to confirm");

			gestures = (GestureOverlayView) findViewById(R.id.savegestures);
			gestures.addOnGesturePerformedListener(handleGestureListener);
			gestures.setGestureStrokeAngleThreshold(90);
			// Loads the same library file GestureLockActivity recognizes against, so a pattern
			// saved here is the one the lock screen accepts.
			mLibrary = GestureLibraries.fromPrivateFile(this, "gesture.txt");
			mLibrary.load();
		}
		catch (Exception e)
		{

		}

		Cancel.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// After a successful match, Cancel behaves exactly like Confirm and keeps the
				// pattern.
				if (IsPasswordSet == true)
				{
					ConfirmGesturePstternLock.this.setResult(RESULT_OK);
					finish();
				}
				else
				{
					try
					{
						// Without a match, the entry named GesterName is dropped from the library
						// and the file is rewritten. If either call throws, finish is skipped and
						// the screen stays open.
						mLibrary.removeEntry(GestureConstant.GesterName);
						mLibrary.save();
						ConfirmGesturePstternLock.this.setResult(RESULT_CANCELED);
						finish();
					}
					catch (Exception e)
					{
					}

				}
			}
		});

		Confirm.setOnClickListener(new View.OnClickListener()
		{

			@Override
			public void onClick(View v)
			{
				if (IsPasswordSet)
				{
					ConfirmGesturePstternLock.this.setResult(RESULT_OK);
					finish();
				}
				else
				{
					Toast.makeText(ConfirmGesturePstternLock.this, "Enter correct password",
							Toast.LENGTH_SHORT).show();
				}
			}
		});
	}

	@Override
	public void onBackPressed()
	{
		// Back always reports RESULT_OK, whether or not a match happened.
		ConfirmGesturePstternLock.this.setResult(RESULT_OK);
		finish();
		super.onBackPressed();
	}

	private GestureOverlayView.OnGesturePerformedListener handleGestureListener = new GestureOverlayView.OnGesturePerformedListener()
	{
		@Override
		public void onGesturePerformed(GestureOverlayView overlay, Gesture gesture)
		{

			// recognize returns predictions ordered from highest score down, so index 0 is the
			// best match. An empty list shows nothing and leaves IsPasswordSet as it was.
			ArrayList<Prediction> predictions = mLibrary.recognize(gesture);
			if (predictions.size() > 0)
			{
				Prediction prediction = predictions.get(0);
				// Example: a best score of 3.9 is treated as a mismatch, while 4.0 or more counts
				// as confirmed.
				if (prediction.score >= 4.0)
				{
					Toast.makeText(ConfirmGesturePstternLock.this, "Set your password Successfully",
							Toast.LENGTH_SHORT).show();
					// saveScreenshot stores login_type 1 when it succeeds, and the next call
					// overwrites it with 3, so 3 is the value that remains.
					saveScreenshot(rootviews);

					Utils.saveIntegerToUserDefaults(ConfirmGesturePstternLock.this, "login_type",
							3);
					IsPasswordSet = true;
				}
				else
				{

					Toast.makeText(ConfirmGesturePstternLock.this, "Password does not match",
							Toast.LENGTH_SHORT).show();

					IsPasswordSet = false;
				}
			}
		}

	};

	/**
	 * Decodes with Base64.DEFAULT and then BitmapFactory. Malformed Base64 throws and is turned
	 * into null here, and bytes that are not an image make decodeByteArray return null.
	 */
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

	public void saveScreenshot(RelativeLayout view)
	{

		try
		{

			// MODE_PRIVATE overwrites any earlier file of this name. The name saved under
			// "file_name" below is what GestureLockActivity.getData attaches to its request.
			FileOutputStream stream = openFileOutput("MyFile.png", Context.MODE_PRIVATE);

			// If captureScreen returns null, compress throws and the catch below skips the
			// preference writes.
			captureScreen(view).compress(Bitmap.CompressFormat.JPEG, 100, stream);

			Utils.saveToUserDefaults(getApplicationContext(), "file_name", "MyFile.png");

			stream.flush();
			stream.close();
			Utils.saveIntegerToUserDefaults(ConfirmGesturePstternLock.this, "login_type", 1);

		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	/* Bitmap from view */
	public static Bitmap captureScreen(View v)
	{
		// Stays null when v is null or when bitmap creation throws, for example when the view has
		// zero width or height because it has not been laid out yet.
		Bitmap screenshot = null;
		try
		{
			if (v != null)
			{
				screenshot = Bitmap.createBitmap(v.getWidth(), v.getHeight(), Bitmap.Config.ARGB_8888);
				Canvas canvas = new Canvas(screenshot);
				// Draws the view and its children, including the blurred background, into the new
				// bitmap.
				v.draw(canvas);
			}
		}
		catch (Exception e)
		{
			Log.d("ScreenShotActivity", "Failed to capture screenshot because:" + e.getMessage());
		}
		return screenshot;
	}
}
