package com.other.device;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

// TODO #3: the API 22 lock monitor.
public class lollipopservice extends Service {

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
