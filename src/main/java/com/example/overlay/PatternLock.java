package com.example.overlay;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;

// TODO #3: shows the lock screen for the package it is started with.
public class PatternLock extends Service {

    public class Pattern_MyBinder extends Binder {
        public PatternLock getService() {
            return PatternLock.this;
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return new Pattern_MyBinder();
    }

    public void finish() {
    }
}
