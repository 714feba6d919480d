package com.example.overlay;

import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;

import com.cydevia.applock.PinActivty;

/**
 * Shows PinActivty for the package it is started with; AppService binds it and finishes it.
 */
public class PinLock extends LockScreenService {

    public PinLock() {
        super(PinActivty.class);
    }

    public class MyBinder extends Binder {
        public PinLock getService() {
            return PinLock.this;
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return new MyBinder();
    }
}
