package com.example.overlay;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;

// TODO #3: shows the lock screen for the package it is started with.
public class GesterLock extends Service {

    public class Gester_MyBinder extends Binder {
        public GesterLock getService() {
            return GesterLock.this;
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return new Gester_MyBinder();
    }

    public void finish() {
    }
}
