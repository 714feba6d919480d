package com.example.patternlock;

// TODO #4
public class SavePatternLockActivty extends android.app.Activity {
}
