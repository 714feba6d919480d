/*
 * Collects a recovery email before a protected screen opens. On API 23 and above, the GET_ACCOUNTS
 * permission is checked or requested first. The field is then prefilled from the device's Google
 * accounts, either at once or after the permission result. The send menu item validates the
 * address and saves it, together with the PIN from the launching intent and login type 0, to user
 * defaults. redirectActivtiy then opens the screen chosen by the num extra, and any result coming
 * back from that screen closes this one with RESULT_OK.
 */
package com.cydevia.applock;

import android.Manifest;
import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.example.utils.Utils;

public class ConfirmEmailActivity extends AppCompatActivity {

	EditText etConfirmEmail;
	TextView tv_email;
    Toolbar toolbar;
	/**
	 * Ties the permission request from Grant_Permission to its handling in
	 * onRequestPermissionsResult.
	 */
	private static final int REQUEST_CODE_ASK_PERMISSIONS = 124;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_confirmemail);

		toolbar = (Toolbar) findViewById(R.id.toolbar);
		setSupportActionBar(toolbar);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setHomeButtonEnabled(true);
		getSupportActionBar().setTitle("Recovery Email");
		toolbar.setNavigationOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Sets SettingActivity's lockSetupClosed flag before leaving through the up arrow.
				SettingActivity.lockSetupClosed=1;
				setResult(RESULT_OK);
				finish();
				overridePendingTransition(R.anim.finish_animation1, R.anim.finish_animation2);
			}
		});

		etConfirmEmail = (EditText) findViewById(R.id.etConfirmEmail);
		tv_email = (TextView) findViewById(R.id.tv_email);

		// Below API 23 the permission is granted at install, so accounts are read right away.
		if (Build.VERSION.SDK_INT >= 23) {
			if (Grant_Permission()) {

				SetEmailAddress();
			}

		} else {
			SetEmailAddress();
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.feedback_menu, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int id = item.getItemId();

		// Relies on the launching intent carrying a Pin string in its extras and a num extra for
		// the redirect.
		if (id == R.id.send) {
			if (Utils.isValidEmailAddress(etConfirmEmail.getText().toString())) {
				Utils.saveToUserDefaults(ConfirmEmailActivity.this, "pin", getIntent().getExtras().getString("Pin"));
				Utils.saveToUserDefaults(ConfirmEmailActivity.this, "valid_email", etConfirmEmail.getText().toString());

				String num = getIntent().getStringExtra("num");

				Utils.saveToUserDefaults(ConfirmEmailActivity.this, "pin", getIntent().getExtras().getString("Pin"));
				Utils.saveIntegerToUserDefaults(ConfirmEmailActivity.this, "login_type", 0);

				redirectActivtiy(num, getIntent().getExtras().getString("Pin"));

			} else {
				Toast.makeText(getApplicationContext(), "Please Enter Valid Email Address", Toast.LENGTH_SHORT).show();
			}
		}

		// Every item, send included, is also passed on to the superclass.
		return super.onOptionsItemSelected(item);
	}

	/**
	 * Returns true only when the permission is already granted. Otherwise it starts the request
	 * and returns false, and prefilling waits for onRequestPermissionsResult.
	 */
	public boolean Grant_Permission() {
		boolean flag=false;
		boolean hasGetAccountsPermission = ActivityCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.GET_ACCOUNTS) == PackageManager.PERMISSION_GRANTED;
		if (!hasGetAccountsPermission) {
			requestPermissions(new String[]{Manifest.permission.GET_ACCOUNTS},
					REQUEST_CODE_ASK_PERMISSIONS);

		}
		else{
			flag=true;
		}
		return flag;
	}

	public void SetEmailAddress() {
		// Each Google account name overwrites the field, so with several accounts the last one
		// returned stays, with the cursor at its end; with none, the field is left as it was.
		Account[] accounts = AccountManager.get(ConfirmEmailActivity.this).getAccountsByType("com.google");
		for (Account account : accounts) {
			{
				etConfirmEmail.setText(account.name);
				etConfirmEmail.setSelection(etConfirmEmail.getText().length());
			}

		}
	}

	@Override
	protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Whatever the request or result code, a return from a screen opened by redirectActivtiy
		// closes this one as well.
		setResult(RESULT_OK);
		finish();
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		switch (requestCode) {
			case REQUEST_CODE_ASK_PERMISSIONS:

				// Prefills only when the single requested permission was granted; after a denial
				// the user types the address by hand.
				if (grantResults.length == 1 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

					SetEmailAddress();

				}

				break;
			default:
				super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		}
	}


	/**
	 * "0", "1", "2" and "3" open ApplockActivity, PhotoHideActivity, VideoHideActivity and
	 * ThemeActivity; "4" closes this screen with RESULT_OK. Any other value does nothing.
	 */
	public void redirectActivtiy(String number,String pin) {

		// number must not be null, because equals is called on it directly.
		if (number.equals("0")) {

			Intent intent = new Intent(ConfirmEmailActivity.this, ApplockActivity.class);

			Utils.saveToUserDefaults(ConfirmEmailActivity.this, "pin", pin);
			Utils.saveIntegerToUserDefaults(ConfirmEmailActivity.this, "login_type", 0);

			// Request code 1; when the opened screen finishes, onActivityResult closes this screen
			// too.
			startActivityForResult(intent, 1);
			overridePendingTransition(R.anim.animation1, R.anim.animation2);

		} else if (number.equals("1")) {
			Intent intent = new Intent(ConfirmEmailActivity.this, PhotoHideActivity.class);

			Utils.saveToUserDefaults(ConfirmEmailActivity.this, "pin", pin);
			Utils.saveIntegerToUserDefaults(ConfirmEmailActivity.this, "login_type", 0);

			startActivityForResult(intent, 1);
			overridePendingTransition(R.anim.animation1, R.anim.animation2);
		} else if (number.equals("2") || number.equals("3")) {
			Intent intent = new Intent(ConfirmEmailActivity.this, number.equals("2") ? VideoHideActivity.class : ThemeActivity.class);

			Utils.saveToUserDefaults(ConfirmEmailActivity.this, "pin", pin);
			Utils.saveIntegerToUserDefaults(ConfirmEmailActivity.this, "login_type", 0);

			startActivityForResult(intent, 1);
			overridePendingTransition(R.anim.animation1, R.anim.animation2);
		}
		else if (number.equals("4")) {
			setResult(RESULT_OK);
			finish();
		}
	}
}
