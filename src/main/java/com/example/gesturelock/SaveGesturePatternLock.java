/*
 * Lets the user draw an unlock gesture over a background image and stores it in a private gesture
 * library file, then opens a confirmation screen. The overlay listener records the stroke in
 * mCurrentGesture and sets mGestureDrawn, which Confirm checks before StoreGester replaces the
 * library entry while keeping the previous gestures in mOldGestures. Confirm also snapshots the
 * root layout to a private image file and starts ConfirmGesturePstternLock for a result.
 * onActivityResult puts the old gestures back when that screen is cancelled, then finishes. Redraw
 * rebuilds the layout through Initialization and clears the drawn state.
 */
package com.example.gesturelock;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.gesture.Gesture;
import android.gesture.GestureLibraries;
import android.gesture.GestureLibrary;
import android.gesture.GestureOverlayView;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.util.Base64;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.example.utils.ToastAdListener;
import com.example.utils.Utils;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.cydevia.applock.R;

import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Random;

public class SaveGesturePatternLock extends Activity
{
	RelativeLayout rootviews;
	GestureOverlayView gesturesOvrlaView;
	private InterstitialAd interstitialAds;
	Button Redraw,Confirm;
	 GestureLibrary mLibrary;
	 Gesture  mCurrentGesture ;
	 /**
	  * Set by onGestureStarted and cleared only by ReDrawGestureView; Confirm refuses to store
	  * anything while it is false.
	  */
	 boolean mGestureDrawn ;
	 /**
	  * Gestures found under GestureConstant.GesterName just before they are overwritten, so
	  * onActivityResult can restore them.
	  */
	 ArrayList<Gesture> mOldGestures;
	 private boolean isFromTAB = false;
	 
	 @Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
	    setContentView(R.layout.activity_savegesturepatternlock);
	    
	    Initialization();
	    Random r=new Random();
		// nextInt(6) yields 0 to 5 and only a 2 loads the interstitial, so about one launch in six
		// shows an ad.
		int randomad = r.nextInt(6);
		 if(randomad==2)
	     {
			 firsttimeloadad();
	     }
	    
	}
	 
	 public void Initialization()
		{
		 try
		 {
		   rootviews=(RelativeLayout)findViewById(R.id.rootviews);
		   // Only API level 19 uses the decoded background unblurred; every other level goes
		   // through the blur call below.
		   if (Build.VERSION.SDK_INT == 19)
	       {
			   
			   // "valid_background" holds a Base64-encoded image; an empty value means none was
			   // chosen, and the bundled applock_4 drawable is used instead.
			   if(!Utils.getFromUserDefaults(SaveGesturePatternLock.this, "valid_background").equals(""))
				{
					BitmapDrawable bitmap=new BitmapDrawable(StringToBitMap(Utils.getFromUserDefaults(getApplicationContext(), "valid_background")));
		        	rootviews.setBackgroundDrawable(bitmap);
				}
		        else
		        {
		        	rootviews.setBackgroundResource(R.drawable.applock_4);
		        }
	       }
		   else
		   {
			   Bitmap image = null;
			   if(!Utils.getFromUserDefaults(SaveGesturePatternLock.this, "valid_background").equals(""))
				{
				    image =new BitmapDrawable(StringToBitMap(Utils.getFromUserDefaults(getApplicationContext(), "valid_background"))).getBitmap();
				}
		        // Covers both no saved background and one that StringToBitMap could not decode
		        // (null).
		        if (image == null)
		        {
		        	image =BitmapFactory.decodeResource(getResources(), R.drawable.applock_4);
		        }
		      // The chosen image is passed with radius 25f, and the returned Drawable becomes the
		      // root background.
		      Drawable imagedlured=GestureConstant.createBitmap_ScriptIntrinsicBlur(image, 25f, this);
			  rootviews.setBackgroundDrawable(imagedlured);
		   }
			   
		      Redraw=(Button)findViewById(R.id.redaw);
		      Redraw.setText("REDRAW");
		      Confirm=(Button)findViewById(R.id.continues);
		      Confirm.setText("CONFIRM");
		      
		      gesturesOvrlaView=(GestureOverlayView)findViewById(R.id.savegestures);
		      // Without this listener, mCurrentGesture and mGestureDrawn would never be set and
		      // Confirm would always show the toast.
		      gesturesOvrlaView.addOnGestureListener(mGestureListener);
		      // The library is loaded here, so StoreGester and onActivityResult work on whatever
		      // "gesture.txt" already held.
		      mLibrary = GestureLibraries.fromPrivateFile(this, "gesture.txt");
		      mLibrary.load();
		}
		catch(Exception e)
		{
			
		}
		   Confirm.setOnClickListener(new View.OnClickListener()
		   {
			@Override
			public void onClick(View v)
			{
					if(mGestureDrawn)
					{
				     // On failure StoreGester has already shown its toast, so the screenshot and
				     // confirm screen are skipped.
				     if(!StoreGester())
				     {
				    	 return;
				     }
				     saveScreenshot(rootviews);
				     Utils.saveToUserDefaults(getApplicationContext(), "image_name", ""); 
				     // The confirm step sets login_type 3 once the gesture is drawn again.
				     startActivityForResult(new Intent(SaveGesturePatternLock.this, ConfirmGesturePstternLock.class), 1);
					}
			     else
			     {
					Toast.makeText(SaveGesturePatternLock.this, "Please draw pattern first!", Toast.LENGTH_SHORT).show();
				 }
			 }
		   });
		   
		   Redraw.setOnClickListener(new View.OnClickListener()
		   {
			@Override
			public void onClick(View v) 
			{
			   // Rebuilds the screen rather than clearing the overlay.
			   ReDrawGestureView();
		    }
		   });
	}
	 
	 /** False, with a toast, when the gesture could not be stored. */
	 public boolean StoreGester()
		{
			try
			{
			// Read before removal; this is the only place mOldGestures is filled.
			mOldGestures = mLibrary.getGestures(GestureConstant.GesterName);
			// Removing first leaves the new gesture as the only one under this name, instead of
			// appending it to the old ones.
			mLibrary.removeEntry(GestureConstant.GesterName);
			mLibrary.save();
				
			mLibrary.addGesture(GestureConstant.GesterName, mCurrentGesture);
			// A false save, or any exception above, falls through to the toast and returns false.
			if(mLibrary.save())
			{
				return true;
			}
			}
			catch(Exception e)
			{
				
			}
			Toast.makeText(this, "Your password does not save", Toast.LENGTH_SHORT).show();
			return false;
		}

		public void ReDrawGestureView()
		{
			// Re-inflating replaces the overlay, which discards the drawn stroke; Initialization
			// must follow because it looks up views in the new layout and re-registers the
			// listener.
			this.setContentView(R.layout.activity_savegesturepatternlock);
			Initialization();
			// Cleared after Initialization so Confirm shows its toast until a new stroke starts.
			mCurrentGesture=null;
			mGestureDrawn=false;
		}
		
		public void firsttimeloadad()
		 {
			  interstitialAds = new InterstitialAd(getApplicationContext());
			  // The ad unit id comes from the "addid" preference, not from resources.
			  interstitialAds.setAdUnitId(Utils.getFromUserDefaults(getApplicationContext(), "addid"));
			  AdRequest adRequest = new AdRequest.Builder().build();
			  interstitialAds.loadAd(adRequest);
			  interstitialAds.setAdListener(new ToastAdListener(getApplicationContext()) 
			  {
		          @Override
		          public void onAdLoaded() 
		          {
		            super.onAdLoaded();
		            // Shows the interstitial as soon as it finishes loading, in the middle of this
		            // screen.
		            if (interstitialAds.isLoaded())
		            {
		            	interstitialAds.show();
		            }
		          }
		          @Override
		          public void onAdFailedToLoad(int code) 
		          {
		            super.onAdFailedToLoad(code);
		          }
			  });
		}
		@Override
		public void onBackPressed()
		{
			this.setResult(RESULT_OK);
			finish();
			super.onBackPressed();
		}

		@Override
		protected void onActivityResult(int requestCode, int resultCode, Intent data)
		{
			super.onActivityResult(requestCode, resultCode, data);
			// Cancelled at the confirm step: the gesture stored before this one is put back.
			if (resultCode == RESULT_CANCELED && mOldGestures != null)
			{
				mLibrary.removeEntry(GestureConstant.GesterName);
				for (Gesture gesture : mOldGestures)
				{
					mLibrary.addGesture(GestureConstant.GesterName, gesture);
				}
				mLibrary.save();
			}
			// Every result, whatever the requestCode, ends this screen with RESULT_OK.
			this.setResult(RESULT_OK);
			finish();
		}
		private GestureOverlayView.OnGestureListener mGestureListener = new GestureOverlayView.OnGestureListener()
		{
		    @Override
		    public void onGestureStarted(GestureOverlayView gestureOverlayView, MotionEvent event)
		    {
		        // Fires when a stroke begins, before any gesture exists.
		        mGestureDrawn = true;
		    }

			@Override
			public void onGesture(GestureOverlayView overlay, MotionEvent event) 
			{
				// Called on each move, so mCurrentGesture always holds the overlay's latest
				// gesture, including every stroke drawn so far.
				mCurrentGesture =overlay.getGesture();
				
			}

			@Override
		    public void onGestureEnded(GestureOverlayView overlay, MotionEvent event) 
			{
		    }

			@Override
			public void onGestureCancelled(GestureOverlayView overlay, MotionEvent event) {
				
				
			}
		   
		};
		public static Bitmap StringToBitMap(String encodedString) 
		{
		     try
		     {
		         // Base64.DEFAULT accepts line breaks; malformed input throws and is turned into
		         // null below, as is data BitmapFactory cannot decode.
		         byte [] encodeByte= Base64.decode(encodedString, Base64.DEFAULT);
		         Bitmap bitmap = BitmapFactory.decodeByteArray(encodeByte, 0, encodeByte.length);
		         return bitmap;
		      }
		      catch (Exception e) 
		      {
		    	  e.getMessage();
		          return null;
		      }
		}
		
		  
		 public void saveScreenshot(RelativeLayout theview)
		 {
		  try 
		   {
			 // The file name ends in .png, but the bitmap is written as JPEG at quality 100;
			 // "file_name" records where it went.
			 FileOutputStream out = SaveGesturePatternLock.this.openFileOutput("MyFile.png", Context.MODE_PRIVATE);
			 Bitmap b=captureScreen(theview);
			 b.compress(Bitmap.CompressFormat.JPEG, 100, out);
			 Utils.saveToUserDefaults(getApplicationContext(), "file_name", "MyFile.png");
			 out.flush();
			 out.close();
		   } 
		 catch (Exception e)
		   {
			 e.printStackTrace();
		   }
       }
		 
		 public static Bitmap captureScreen(View v) 
		 {
		        Bitmap screenshot = null;
		        try 
		        {

		            if(v != null) 
		            {

		                // The bitmap matches the view's current size; a 1080x1920 view takes
		                // 1080*1920*4 = 8,294,400 bytes at ARGB_8888. A zero width or height
		                // throws, which is caught and logged.
		                screenshot = Bitmap.createBitmap(v.getWidth(),v.getHeight(), Bitmap.Config.ARGB_8888);
		                Canvas canvas = new Canvas(screenshot);
		                v.draw(canvas);

		            }
		           }
		        catch(Exception e)
		        {
		            Log.d("ScreenShotActivity", "Failed to capture screenshot because:" + e.getMessage());

		        }

		        // Null when the view is null or capture failed.
		        return screenshot;

   }

}
