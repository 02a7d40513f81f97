package com.syvinor.applock.appcommon.service;

import android.content.Intent;

import app.locale.LocaleService;
import logging.ErrorLogger;

public class MyFirebaseMessageReceiveService extends LocaleService {
    @Override
    public void onCreate() {
        super.onCreate();
        ErrorLogger.d("MyFirebaseMessageReceiveService");
    }

    /**
     * Logs each start command and leaves all handling to the base service.
     */
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        ErrorLogger.d("MyFirebaseMessageReceiveService onStartCommand intent : " + intent.toString());
        return super.onStartCommand(intent, flags, startId);
    }
}
