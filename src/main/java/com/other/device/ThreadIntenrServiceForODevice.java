package com.other.device;

import android.app.IntentService;
import android.content.Intent;

// TODO #3: the lock monitor started by the alarm and by the lock switch.
public class ThreadIntenrServiceForODevice extends IntentService {

    public ThreadIntenrServiceForODevice() {
        super(ThreadIntenrServiceForODevice.class.getName());
    }

    @Override
    protected void onHandleIntent(Intent intent) {
    }
}
