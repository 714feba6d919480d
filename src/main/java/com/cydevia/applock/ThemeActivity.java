package com.cydevia.applock;

// TODO #6
public class ThemeActivity extends android.support.v7.app.AppCompatActivity {
}
