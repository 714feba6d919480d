package com.example.overlay;

import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;

import com.cydevia.applock.PattrenActivity;

/**
 * Shows PattrenActivity for the package it is started with; AppService binds it and finishes it.
 */
public class PatternLock extends LockScreenService {

    public PatternLock() {
        super(PattrenActivity.class);
    }

    public class Pattern_MyBinder extends Binder {
        public PatternLock getService() {
            return PatternLock.this;
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return new Pattern_MyBinder();
    }
}
