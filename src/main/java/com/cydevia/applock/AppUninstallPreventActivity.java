/*
 * Turns uninstall prevention on and off by activating or removing DeviceAdmin as a device
 * administrator. The ivSwitch image follows DevicePolicyManager.isAdminActive: selected with the
 * unlock image while inactive, unselected with the lock image while active. init sets it once and
 * onStart sets it again each time the screen returns, for example from the system activation
 * screen. Turning it on goes through a confirmation dialog and the system add-admin screen, whose
 * grant onActivityResult passes back; turning it off removes the admin at once.
 */
package com.cydevia.applock;

import android.app.AlertDialog;
import android.app.admin.DevicePolicyManager;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.service.DeviceAdmin;
import com.example.utils.RatingDialogue;

public class AppUninstallPreventActivity extends AppCompatActivity {
    TextView tvTitle;
    TextView tvTitle1;
    TextView tvadministratorText;
    TextView tvadminText;
    Toolbar toolbar;
    ImageView ivSwitch;
    /**
     * mDPM and mAdminName are set in onCreate before init, because init, onStart and the switch
     * listener all query them.
     */
    DevicePolicyManager mDPM;
    ComponentName mAdminName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_uninstallprevent);
        mDPM= (DevicePolicyManager)getSystemService(DEVICE_POLICY_SERVICE);
        // Names the DeviceAdmin receiver; the same component is sent as EXTRA_DEVICE_ADMIN and
        // checked with isAdminActive.
        mAdminName  = new ComponentName(AppUninstallPreventActivity.this, DeviceAdmin.class);
        init();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // onStart also runs on return from the add-admin screen, so the switch shows whether the
        // user activated or refused there.
        if(! mDPM.isAdminActive(mAdminName)){
            ivSwitch.setSelected(true);
            ivSwitch.setImageResource(R.drawable.unlock);
        }else {
            ivSwitch.setSelected(false);
            ivSwitch.setImageResource(R.drawable.lock);
        }
}

    public void init() {
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setTitle("Uninstall Prevention");
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
                overridePendingTransition(R.anim.finish_animation1, R.anim.finish_animation2);
            }
        });
        tvTitle= (TextView) findViewById(R.id.tvTitle);
        tvTitle1= (TextView) findViewById(R.id.tvTitle1);
        tvadministratorText= (TextView) findViewById(R.id.tvadministratorText);
        tvadminText= (TextView) findViewById(R.id.tvadminText);
        ivSwitch= (ImageView) findViewById(R.id.ivSwitch);

        tvTitle.setText(getResources().getString(R.string.app_name));
        tvTitle1.setText("Click switch to enable Applock");
        tvadministratorText.setText("Visit this url in your browser to open "+getResources().getString(R.string.app_name));
        tvadminText.setText("Enter the pincode in your dialpad then tap call button to open "+getResources().getString(R.string.app_name));
        // Same mapping as in onStart: selected with the unlock image means no admin yet, so the
        // next tap offers to enable it.
        if(! mDPM.isAdminActive(mAdminName)){
            ivSwitch.setSelected(true);
            ivSwitch.setImageResource(R.drawable.unlock);
        }else {
            ivSwitch.setSelected(false);
            ivSwitch.setImageResource(R.drawable.lock);

        }
        ivSwitch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reads the admin state on each tap instead of trusting the switch's selected
                // flag, so the branch always matches the system.
                if (! mDPM.isAdminActive(mAdminName)) {
                    DialogInterface.OnClickListener dialogClickListener = new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            switch (which){
                                case DialogInterface.BUTTON_POSITIVE:
                                    // Equal to mAdminName, so the component being activated is the
                                    // same one isAdminActive checks.
                                    ComponentName demoDeviceAdmin = new ComponentName(AppUninstallPreventActivity.this, DeviceAdmin.class);
                                    Intent intent= new Intent(DevicePolicyManager.ACTION_ADD_DEVICE_ADMIN);
                                    intent.putExtra(DevicePolicyManager.EXTRA_DEVICE_ADMIN, demoDeviceAdmin);
                                    intent.putExtra(DevicePolicyManager.EXTRA_ADD_EXPLANATION,"Click on Activate button to not allow others to uninstall your application and set app as device admin.");
                                    // A grant comes back on request code 17 and is handed on
                                    // to SettingActivity; the switch follows from onStart.
                                    startActivityForResult(intent, 17);
                                    // The rating dialogue is requested over this screen as soon as
                                    // the add-admin screen is launched.
                                    RatingDialogue ratingDialogue=new RatingDialogue(AppUninstallPreventActivity.this);
                                    ratingDialogue.getDialogue();
                                    break;

                                case DialogInterface.BUTTON_NEGATIVE:
                                    //No button clicked
                                    dialog.dismiss();
                                    break;
                            }
                        }
                    };

                    android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(AppUninstallPreventActivity.this);
                    // Both buttons share dialogClickListener, which tells them apart by the which
                    // argument: BUTTON_POSITIVE or BUTTON_NEGATIVE.
                    builder.setMessage("Enabling this feature other users can't unistall "+getResources().getString(R.string.app_name)+". When you want to unistall the app turn off this.").setPositiveButton("Yes", dialogClickListener)
                            .setNegativeButton("No", dialogClickListener).show();



                } else {
                    // The switch is set to the inactive look straight away, without querying
                    // isAdminActive again.
                    mDPM.removeActiveAdmin(mAdminName);
                    ivSwitch.setSelected(true);
                    ivSwitch.setImageResource(R.drawable.unlock);
                }
            }
        });
    }
    /**
     * SettingActivity opened this screen on request code 17 and sends the uninstall-prevent
     * request when it gets RESULT_OK back, so a grant is passed on as this screen's result.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any other outcome leaves the result unset, so leaving by back or up returns the default
        // RESULT_CANCELED.
        if (requestCode == 17 && resultCode == RESULT_OK) {
            setResult(RESULT_OK);
        }
    }

    /**
     * setCancelable(false) stops back and outside taps from closing this dialog, so only OK or
     * Cancel end it, and both just cancel it.
     */
    public void displayUninstallPrevent(){
        LayoutInflater li = LayoutInflater.from(AppUninstallPreventActivity.this);
        View promptsView = li.inflate(R.layout.lout_changeemail, null);

        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(
                AppUninstallPreventActivity.this,R.style.MyAlertDialogStyle);

        // set lout_changeemail.xml to alertdialog builder
        alertDialogBuilder.setView(promptsView);

        // Looked up in promptsView, not the activity, because the field belongs to the inflated
        // lout_changeemail layout.
        final EditText userInput = (EditText) promptsView
                .findViewById(R.id.editTextDialogUserInput);

        alertDialogBuilder
                .setCancelable(false)
                .setPositiveButton("OK",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                dialog.cancel();
                            }
                        })
                .setNegativeButton("Cancel",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                dialog.cancel();
                            }
                        });

        // create alert dialog
        AlertDialog alertDialog = alertDialogBuilder.create();

        // show it
        alertDialog.show();

    }
}
