package com.other.device;

import com.lormefen.ThredIntentService;

/**
 * The lock monitor on API 22: its extra "action" (START or PAUSE) drives the AppLock singleton as
 * ThredIntentService does.
 */
public class lollipopservice extends ThredIntentService {

    public lollipopservice() {
        super(lollipopservice.class.getName());
    }
}
