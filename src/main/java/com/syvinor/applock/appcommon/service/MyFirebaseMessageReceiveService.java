/*
 * Service that logs when it is created and logs each start intent, leaving the start result to
 * LocaleService.
 */
package com.syvinor.applock.appcommon.service;

import android.content.Intent;

import app.locale.LocaleService;
import app.log.LogUtil;

public class MyFirebaseMessageReceiveService extends LocaleService {
    @Override
    public void onCreate() {
        super.onCreate();
        LogUtil.d("MyFirebaseMessageReceiveService");
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        LogUtil.d("MyFirebaseMessageReceiveService onStartCommand intent : " + intent);
        return super.onStartCommand(intent, flags, startId);
    }
}
