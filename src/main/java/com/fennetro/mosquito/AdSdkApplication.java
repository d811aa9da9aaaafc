/*
 * Runs the base application startup, then passes this application to TTAdManagerHolder.init.
 */
package com.fennetro.mosquito;

import com.zenvovia.proxy.SdkApplication;

public class AdSdkApplication extends SdkApplication {
    @Override
    public void onCreate() {
        super.onCreate();

        TTAdManagerHolder.init(this);
    }
}
