package com.example.patternlock;

// TODO #4
public class PatternLockActivity extends android.app.Activity {
}
