package com.example.overlay;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;

// TODO #3: shows the lock screen for the package it is started with.
public class PinLock extends Service {

    public class MyBinder extends Binder {
        public PinLock getService() {
            return PinLock.this;
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return new MyBinder();
    }

    public void finish() {
    }
}
