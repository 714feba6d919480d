/*
 * Lists the files in the ChooseVideos.hideVideo folder in a grid, loads their thumbnails in
 * background tasks into a shared cache, and moves the selected files back out. init sets up the
 * screen and starts GetHidenPhotos, whose result becomes the list behind ImageAdapter. init runs
 * again after storage permission is granted, in onStart when isPefresh is set, and after
 * Unlockphotos finishes, each time with a fresh list. A long press turns on selection mode, after
 * which taps toggle items. The unlock button passes the checked paths to Unlockphotos, which moves
 * each file to its path recorded in MediaDB or to the storage root.
 */
package com.cydevia.applock;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.Log;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.example.utils.MediaDB;
import com.example.utils.RatingDialogue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Map;
import java.util.WeakHashMap;

public class VideoHideActivity extends AppCompatActivity {
	
	ImageAdapter imageAdapter;
	GridView gridView;
	ArrayList<String> photosPaths;
	Toolbar toolbar;
	ImageView unlockImagebutton, addButton;
	/**
	 * When set, the next onStart rebuilds the screen, clears the flag and shows the rating
	 * dialogue.
	 */
	public static boolean isPefresh;
	/**
	 * True from a long press until the last checked item is unchecked or init runs; while true,
	 * taps toggle items instead of opening them.
	 */
	public boolean enableSelectionMode = false;
	RelativeLayout  lay_nodata;
	TextView  tvnodata,tvnodata1;
	ImageView ivnodData;
	
	boolean permission;

	/**
	 * Thumbnail cache keyed by file path. A null value means a thumbnail task has already been
	 * started for that path. Keys are held weakly, so an entry can disappear once nothing else
	 * references its path string. The thumbnail tasks' threads write it too.
	 */
	Map<String, Bitmap> bitmapArray = Collections.synchronizedMap(new WeakHashMap<String, Bitmap>());
	/**
	 * Created and shown in Unlockphotos.onPreExecute, updated with progress, and dismissed in its
	 * onPostExecute.
	 */
	ProgressDialog loading = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fragment_photos);
		// Without permission, isStoragePermissionGranted requests it with code 1, and init runs
		// later from onRequestPermissionsResult.
		if (isStoragePermissionGranted()) {
			init();
		}

	}
	
	/**
	 * Safe to call more than once: each call rebinds the views and listeners and reloads the
	 * folder listing into a new list, so an earlier adapter is replaced rather than appended to.
	 */
	public void init() {
		toolbar = (Toolbar) findViewById(R.id.toolbar);
		setSupportActionBar(toolbar);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setHomeButtonEnabled(true);
		getSupportActionBar().setTitle("Hide Video");
		toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setResult(RESULT_OK);
                finish();
				overridePendingTransition(R.anim.finish_animation1,R.anim.finish_animation2);
            }
        });		
		if (Build.VERSION.SDK_INT >= 21) {
		    getWindow().setStatusBarColor(getResources().getColor(R.color.dark_yellow));
		}			
		lay_nodata = (RelativeLayout)findViewById(R.id.lay_nodata);
		ivnodData =(ImageView)findViewById(R.id.ivnodData);
		tvnodata =(TextView)findViewById(R.id.tvnodata);
		tvnodata1 =(TextView)findViewById(R.id.tvnodata1);
		
		addButton= (ImageView)findViewById(R.id.addImageButton);
		unlockImagebutton= (ImageView)findViewById(R.id.unlockImagebutton);
		gridView= (GridView)findViewById(R.id.gridview);
		// A fresh list keeps a repeated listing from adding every path a second time.
		photosPaths= new ArrayList<>();
		// The new adapter has nothing checked, so selection mode ends with it.
		enableSelectionMode = false;
		unlockImagebutton.setVisibility(View.GONE);
		addButton.setVisibility(View.VISIBLE);
		tvnodata.setText("Protect your private videos");
		tvnodata1.setText("Press + to add some videos");
		permission = isStoragePermissionGranted();
		if (permission) {
			new GetHidenPhotos().execute();
		}
		addButton.setOnClickListener(new View.OnClickListener() {
			 
			@Override
			public void onClick(View v) {
		 Intent addPhotoIntent = new Intent(VideoHideActivity.this,ChooseVideos.class);
	     startActivityForResult(addPhotoIntent,13);
		 overridePendingTransition(R.anim.animation1,R.anim.animation2);
			}
		});
		
		unlockImagebutton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// imageAdapter stays null until a listing has found at least one file.
				if (imageAdapter != null) {
					ArrayList<String> getPathArray = imageAdapter.getCheckedItems();
					if (getPathArray.size() > 0) {
						new Unlockphotos(getPathArray).execute();
					} else {
						Toast.makeText(VideoHideActivity.this, "Select at least one video", Toast.LENGTH_LONG).show();
					}
				}
			}
		});

	}
	/**
	 * doInBackground fills photosPaths on a worker thread, and onPostExecute on the UI thread
	 * either wraps that same list in a new adapter or shows the empty layout.
	 */
	public class GetHidenPhotos extends AsyncTask<Void, Void, Void> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected Void doInBackground(Void... voids) {
			File fHide = new File(ChooseVideos.hideVideo);
			File[] listFile = fHide.listFiles();		
			// listFiles returns null when the folder is missing, is not a directory or cannot be
			// read, which is treated like an empty folder.
			if (listFile != null) {
				for (int i = 0; i < listFile.length; i++) {
					File f = listFile[i];
					photosPaths.add(f.getPath()   );
					Log.d("333", f.getPath());
				}
			}

			return null;
		}

		@Override
		protected void onPostExecute(Void aVoid) {
			super.onPostExecute(aVoid);
			if(photosPaths.size()>0){
				 	lay_nodata.setVisibility(View.GONE);
				 	
					gridView.setVisibility(View.VISIBLE);
					imageAdapter = new ImageAdapter(VideoHideActivity.this, R.layout.list_item_photo, photosPaths);
					gridView.setAdapter(imageAdapter);
				}else{
					gridView.setVisibility(View.GONE);
					 lay_nodata.setVisibility(View.VISIBLE);
					 ivnodData.setBackgroundResource(R.drawable.iv_no_videodata);
				 }
		}
	}

	/**
	 * Holds the cell's image view and the path it was started for, so the result is applied only
	 * if the cell still shows that path.
	 */
	private class GetthumbnailTask extends AsyncTask<String, Void, Bitmap> {
		private ImageView imageViewReference;
		String key;
		public GetthumbnailTask(ImageView imageView) {
			imageViewReference = imageView;
		}

		@Override
		protected Bitmap doInBackground(String... params) {
			key = params[0];
			Bitmap bitmap = generateThum(params[0]);
			// The result replaces the null placeholder, from the worker thread, which is why the
			// cache map is synchronized.
			bitmapArray.put(key, bitmap);
			return bitmap;
		}

		@Override
		protected void onPostExecute(Bitmap bitmap) {
			if (isCancelled()) {
				bitmap = null;
			}
			// A cell recycled for another path since keeps its own thumbnail.
			if (imageViewReference != null && key.equals(imageViewReference.getTag())) {
				if (bitmap != null) {
					imageViewReference.setImageBitmap(bitmap);
				}
			}
		}

	}

	@Override
	public void onStart() {
		super.onStart();
		if (isPefresh) {
			 init();
		     isPefresh = false;
				new RatingDialogue(VideoHideActivity.this).getDialogue();
		}
	}

	/**
	 * Checked state is kept by position in booleanArray, and mList is the same list object that
	 * GetHidenPhotos filled.
	 */
	public class ImageAdapter extends ArrayAdapter<String> {
		LayoutInflater mInflater;
		ArrayList<String> mList;
		Context mContext;
		/**
		 * Position to checked flag; positions never set read as false.
		 */
		SparseBooleanArray booleanArray;
		public ImageAdapter(Context context, int resource, ArrayList<String> photosPaths) {
			super(context, resource, photosPaths);
			mContext = context;
			mInflater = LayoutInflater.from(context);
			booleanArray = new SparseBooleanArray();
			mList = photosPaths;
		}

		/**
		 * Collects checked paths in list order; for example, with [a, b, c] and positions 0 and 2
		 * checked it returns [a, c].
		 */
		public ArrayList<String> getCheckedItems() {
			ArrayList<String> mTempArry = new ArrayList<>();

			for (int i = 0; i < mList.size(); i++) {
				if (booleanArray.get(i)) {
					mTempArry.add(mList.get(i));
				}
			}
			return mTempArry;
		}

		public Integer getCheckedcounts() {
			Integer counts = 1;
			for (int i = 0; i < mList.size(); i++) {
				if (booleanArray.get(i)) {
					counts++;
				}
			}
			return counts;
		}

		/**
		 * Counts checked positions, so it returns 0 when nothing is checked.
		 */
		public Integer getCheckedCountForTextView() {
			Integer counts = 0;
			for (int i = 0; i < mList.size(); i++) {
				if (booleanArray.get(i)) {
					counts++;
				}
			}
			return counts;

		}

		@Override
		public int getCount() {
			return mList.size();
		}

		@Override
		public long getItemId(int i) {
			return i;
		}
		

		@Override
		public View getView(final int i, View view, ViewGroup viewGroup) {
			ViewHolder viewHolder;
			if (view == null) {
				view = mInflater.inflate(R.layout.list_item_photo, null);
				viewHolder = new ViewHolder();
				viewHolder.folderpicture = (ImageView) view.findViewById(R.id.picture);
				viewHolder.mCheckBox = (ImageButton) view.findViewById(R.id.rememberMeCheckBox);
				viewHolder.picture1 = (ImageView) view.findViewById(R.id.picture1);			
				view.setTag(viewHolder);
			} else {
				viewHolder = (ViewHolder) view.getTag();
			}
			// Recycled cells may still show another position's check state, so both the checked
			// and unchecked looks are set every time.
			if (booleanArray.get(i)) {
				viewHolder.mCheckBox.setBackgroundResource(R.drawable.iv_check_selected);
				viewHolder.picture1.setBackgroundColor(Color.parseColor("#55000000"));
				
			} else {
				viewHolder.mCheckBox.setBackgroundResource(0);
				viewHolder.picture1.setBackgroundColor(getResources().getColor(android.R.color.transparent));				
			}
			String path = mList.get(i);
			// The tag lets a finished thumbnail task tell whether this cell still shows the path
			// it loaded.
			viewHolder.folderpicture.setTag(path);
				
				try {
					// containsKey is also true for null placeholders. While a task is still
					// running, the cell is set to a null bitmap. The placeholder goes in before
					// the task can store its result.
					if (bitmapArray.containsKey(path)) {
						viewHolder.folderpicture.setImageBitmap(bitmapArray.get(path));
					} else {
						bitmapArray.put(path, null);
						new GetthumbnailTask(viewHolder.folderpicture).execute(path);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}

			// The listener captures this position, and it is replaced each time the view is
			// rebound.
			view.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					if (enableSelectionMode) {
						boolean checked = booleanArray.get(i);
						ImageButton tempCheckBox = (ImageButton) v.findViewById(R.id.rememberMeCheckBox);
						ImageView tempImageView = (ImageView) v.findViewById(R.id.picture1);
							if (checked) {
								tempCheckBox.setBackgroundResource(0);
								tempImageView.setBackgroundColor(getResources().getColor(android.R.color.transparent));
							}
							if (checked != true) {
								tempCheckBox.setBackgroundResource(R.drawable.iv_check_selected);
								tempImageView.setBackgroundColor(Color.parseColor("#55000000"));
							}		

						booleanArray.put(i,checked != true);
						 // Unchecking the last item leaves selection mode, so the next tap opens a
						 // video again.
						 if(getCheckedCountForTextView()==0){
								enableSelectionMode = false;
					      }
						if (getCheckedCountForTextView() > 0) {
							 addButton.setVisibility(View.GONE);
							 unlockImagebutton.setVisibility(View.VISIBLE);
						} else {
							 unlockImagebutton.setVisibility(View.GONE);
							 addButton.setVisibility(View.VISIBLE);
						}
						
					} else {
						Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(mList.get(i))); 
						// setDataAndType replaces the data given to the constructor with a file
						// URI plus a video MIME type, so any installed video player can be chosen.
						intent.setDataAndType(Uri.parse("file://" + mList.get(i)),"video/*");
						startActivity(intent);
							
					}
				}
			});
			view.setOnLongClickListener(new View.OnLongClickListener() {
			    @Override
			    public boolean onLongClick(View v) {
			        // Enter selection mode and toggle this item
			        	 enableSelectionMode = true;	
					      // performClick runs the click listener above with selection mode already
					      // on, so the pressed item is toggled and the buttons swap.
					      v.performClick();	  
			        // Consumed, so the release does not click the item back off.
			        return true;
			    }
			});
			return view;
		}
	}

	/**
	 * Holds the views of one grid cell: the thumbnail, the overlay tinted when the item is
	 * checked, and the check mark.
	 */
	static class ViewHolder {
		ImageView folderpicture,picture1;
		ImageButton mCheckBox;
	}

	/**
	 * Takes a small frame from the video and center-crops it to 80 by 80, recycling the first
	 * bitmap. It runs on thumbnail task threads.
	 */
	public Bitmap generateThum(String srcPath) {
		Bitmap bitmap = null;
		try {

			bitmap = ThumbnailUtils.createVideoThumbnail(srcPath, MediaStore.Video.Thumbnails.MICRO_KIND);
			bitmap = ThumbnailUtils.extractThumbnail(bitmap, 80, 80, ThumbnailUtils.OPTIONS_RECYCLE_INPUT);
			ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
			bitmap.compress(Bitmap.CompressFormat.JPEG, 20, byteArrayOutputStream);

		} catch (Exception e) {
			try {
				e.printStackTrace();
			} catch (Exception ex) {
				ex.printStackTrace();
			}

		}
		return bitmap;
	}

	/**
	 * Moves each selected file out of the folder while a progress dialog shows "done/total".
	 * Afterwards it asks for a media rescan, then rebuilds the grid on the UI thread.
	 */
	public class Unlockphotos extends AsyncTask<Void, String, Void> {

		ArrayList<String> mTempArry;

		public Unlockphotos(ArrayList<String> getPathArray) {
			mTempArry = getPathArray;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			try {
				loading = new ProgressDialog(VideoHideActivity.this);
				loading.setMessage("Decrypt Videos... ");
				loading.show();
			} catch (Exception ex) {

			}
		}


		@Override
		protected Void doInBackground(Void... voids) {
			
			// count is the number of files moved so far and sum the number selected, so the
			// progress reads like "2/5".
			int count = 0, sum = 0;
			sum = mTempArry.size();
			// A single database connection serves the whole loop and is closed after it.
			MediaDB mdb = new MediaDB(VideoHideActivity.this);
		    mdb.open();
			for (int i = 0; i < mTempArry.size(); i++) {
				File temp = new File(mTempArry.get(i));
				// The record is looked up by the file name inside the folder; an empty result
				// sends the file to the storage root under the same name.
				String filepath = mdb.originalPathVideo(temp.getName());
				
				
				 String f;
                 if (!TextUtils.isEmpty(filepath)){
                	 f = new File(filepath).getParent();//move video back to its original location
                	 
                 }
                 else {
                	 f= Environment.getExternalStorageDirectory().getPath(); //keep in sdcard
                 } 

                 // The destination directory may have been removed since the file was hidden.
                 createdir(f);
                 // Back to the recorded path, which has the video's own name.
                 File to = TextUtils.isEmpty(filepath) ? new File(f + "/" + temp.getName()) : new File(filepath);
                 if (to.exists()) {
                	 // Another file has the name there now: the video stays hidden, with its record.
                	 continue;
                 }
				    	
                 // renameTo returns false when the file cannot be moved in place, for example
                 // across file systems; the copy branch then handles it.
                 if(temp.renameTo(to)) {
						ContentValues image = new ContentValues();

						// Registers the moved file with MediaStore, using the file's modification
						// time in milliseconds as DATE_TAKEN.
						image.put(MediaStore.Video.Media.DATA, to.getPath());
						image.put(MediaStore.Video.Media.DATE_TAKEN, to.lastModified());


							getContentResolver().insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, image);
							getContentResolver().notifyChange(Uri.parse("file://" + to.getPath()), null);
							
							count++;
							publishProgress(count + "/" + sum);
							// The record is deleted only after a successful move, so files that
							// are skipped keep theirs.
							mdb.deletePathVideo(temp.getName()); 

					}
                 else{
                	 // copyFile either returns true or throws, so any run that gets past the catch
                	 // has copied the file and deletes the source.
                	 boolean copied = false;
                	 try {
                		 copied = copyFile(temp,to);
                	
           			} catch (IOException e) {
           				e.printStackTrace();
           				// Not copied: the video stays hidden, with its record.
           				continue;
           			}
					ContentValues image = new ContentValues();

					image.put(MediaStore.Video.Media.DATA, to.getPath());
					image.put(MediaStore.Video.Media.DATE_TAKEN, to.lastModified());
					
				
						getContentResolver().insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, image);
						
						getContentResolver().notifyChange(Uri.parse("file://" + to.getPath()), null);
						
						count++;
						publishProgress(count + "/" + sum);
					    mdb.deletePathVideo(temp.getName());
						if (copied) {
							temp.delete();
						}

				}
             }
			mdb.close();
      
			// Asks the media scanner to rescan the external storage root, with the scan-file
			// action on API 19 and later and the mounted broadcast before that.
			if (Build.VERSION.SDK_INT >= 19) {
				Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
				Uri contentUri = Uri.parse("file://" + Environment.getExternalStorageDirectory());
				mediaScanIntent.setData(contentUri);
				sendBroadcast(mediaScanIntent);

			} else {

				sendBroadcast(new Intent(Intent.ACTION_MEDIA_MOUNTED,Uri.parse("file://" + Environment.getExternalStorageDirectory())));
			}
			return null;
		}

		@Override
		protected void onProgressUpdate(String... values) {
			super.onProgressUpdate(values);
			loading.setMessage(values[0] + " Decrypted Videos... ");
		}

		@Override
		protected void onPostExecute(Void aVoid) {
			super.onPostExecute(aVoid);
			// Failures while dismissing the dialog are ignored so that the grid is still rebuilt.
			try {
				if (loading.isShowing()) {
					loading.dismiss();
				}
			} catch (Exception ex) {

			}
			// Relisting the folder drops the moved videos from the grid, while skipped ones remain
			// listed and unchecked.
			init();
			Toast.makeText(VideoHideActivity.this, "Videos Decryption Done", Toast.LENGTH_LONG).show();

		}
	}
  
	/**
	 * mkdirs also creates missing parent folders; its result is only printed, and a failure shows
	 * up later as a failed move.
	 */
	public void createdir(String folderName ){
		 File direct = new File(folderName);
 
		 if(!direct.exists() || !direct.isDirectory()) {
				 try{
					 if(direct.mkdirs()) 
					 {
						 System.out.println("Directory created");
					 } 
					 else 
					 {
						 System.out.println("Directory is not created");
					 }
				 }
				 catch(Exception e){
					 e.printStackTrace();
				 }
		 }

}

	private boolean copyFile(File source,File dest) throws IOException {
		
		// Opening an output stream on the source itself would truncate it, so the same path counts
		// as copied without touching the file.
		if(source.getAbsolutePath().equals(dest.getAbsolutePath())) return true;
		
		 // Both streams are closed by try-with-resources, and any I/O error goes to the caller.
		 try (InputStream is = new FileInputStream( source );
		      OutputStream os = new FileOutputStream( dest )) {
		 int bufferSize = 1024;
		 byte[] bufferContent = new byte[ bufferSize];
		 for (;;) {
		 int read = is.read( bufferContent );
		 // read returns -1 at end of file, which ends the loop; each pass writes only the bytes
		 // actually read.
		 if (read <= 0) {
		 break;
		 }
		 os.write( bufferContent, 0, read );
		 }
		 }
		 return true;
		}
	/**
	 * On API 23 and later, a missing grant triggers a request with code 1 and returns false; the
	 * answer arrives in onRequestPermissionsResult.
	 */
	public boolean isStoragePermissionGranted() {
		
		if (Build.VERSION.SDK_INT >= 23) {
			
			if (checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)
					== PackageManager.PERMISSION_GRANTED) {
				Log.v("sdcard", "Permission is granted");
				
				return true;
			} else {

				Log.v("sdcard", "Permission is revoked");
				ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
				return false;
			}
			
		} else { //permission is automatically granted on sdk<23 upon installation

			Log.v("sdcard", "Permission is granted");
			return true;
		}
	}
	@Override
	public void  onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
		super.onRequestPermissionsResult( requestCode, permissions, grantResults);
		
		// Only the first result is checked; on a denial nothing is loaded and the screen stays
		// empty.
		if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED ) {
			Log.e("result","Permission: "+permissions[0]+"was "+grantResults[0]);
			//resume tasks needing this permission
			switch (requestCode) {
	            case 1: init();
			
		}
	}
	}

}
