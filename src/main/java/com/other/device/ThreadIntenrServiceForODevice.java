package com.other.device;

import com.lormefen.ThredIntentService;

/**
 * The lock monitor started by the alarm and by the lock switch, with no extras: ThredIntentService
 * takes a missing action as RESUME and resumes the AppLock singleton.
 */
public class ThreadIntenrServiceForODevice extends ThredIntentService {

    public ThreadIntenrServiceForODevice() {
        super(ThreadIntenrServiceForODevice.class.getName());
    }
}
