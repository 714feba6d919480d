package com.cydevia.applock;

// TODO #4
public class PinLockActivity extends android.app.Activity {
}
