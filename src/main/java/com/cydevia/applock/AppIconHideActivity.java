package com.cydevia.applock;

// TODO #8
public class AppIconHideActivity extends android.support.v7.app.AppCompatActivity {
}
