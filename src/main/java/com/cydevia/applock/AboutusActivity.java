package com.cydevia.applock;

// TODO #8
public class AboutusActivity extends android.support.v7.app.AppCompatActivity {
}
