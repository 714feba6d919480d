package com.cydevia.applock;

// TODO #7
public class AppBackupActivity extends android.support.v7.app.AppCompatActivity {
}
