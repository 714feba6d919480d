/*
 * Shows a page bundled in the app's assets in a WebView under an "FAQ" toolbar. The toolbar's back
 * arrow finishes with RESULT_OK and the exit animation.
 */
package com.cydevia.applock;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.webkit.WebView;

public class WebViewActivity extends AppCompatActivity {

	Toolbar toolbar;
	WebView ivWebview;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_webview);
		init();
	}
	public void init() {
		toolbar = (Toolbar) findViewById(R.id.toolbar);
		setSupportActionBar(toolbar);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setHomeButtonEnabled(true);
		getSupportActionBar().setTitle("FAQ");
		toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setResult(RESULT_OK);
                finish();
				overridePendingTransition(R.anim.finish_animation1,R.anim.finish_animation2);
            }
        });
		
		ivWebview=(WebView)findViewById(R.id.ivWebview);
		ivWebview.loadUrl("file:///android_asset/privacy_policy.html");
	}
	
	
}
