package com.example.overlay;

import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;

import com.cydevia.applock.GesterActivity;

/**
 * Shows GesterActivity for the package it is started with; AppService binds it and finishes it.
 */
public class GesterLock extends LockScreenService {

    public GesterLock() {
        super(GesterActivity.class);
    }

    public class Gester_MyBinder extends Binder {
        public GesterLock getService() {
            return GesterLock.this;
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return new Gester_MyBinder();
    }
}
