package com.cydevia.applock;

// TODO #8
public class FeedBackActivity extends android.support.v7.app.AppCompatActivity {
}
