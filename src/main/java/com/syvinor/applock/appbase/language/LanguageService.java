/*
 * Bound service on top of LocaleService that downloads one language's string table and caches the
 * list of available languages. downloadStringResource runs at most one worker thread at a time,
 * guarded by the synchronized method and the downloadThread field, which notifyResult clears. The
 * worker fetches a line-based file over HTTPS and writes its strings and the chosen locale to
 * Realm in one transaction. It then resets the cached strings, country data and formatters, and
 * finally posts DOWNLOAD_COMPLETE or DOWNLOAD_FAIL to the caller's Handler. languageList answers
 * from a static cache for three hours; otherwise it asks the network through LanguageCallback.
 */
package com.syvinor.applock.appbase.language;

import android.content.Intent;
import android.os.Binder;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;

import app.language.api.LanguageCallback;
import app.language.api.LanguageItem;
import app.lock.core.base.model.LanguageInfo;
import com.syvinor.applock.appbase.storage.AppPreference;
import app.strings.StringResources;
import app.locale.LocaleService;
import app.locale2.LocaleMapper;
import app.lock.applist.LockServiceController;
import app.format.DateFormatter;
import app.format.NumberFormatter;
import app.format.PercentFormatter;
import androidbase.constant.COUNTRY;
import app.log.LogUtil;

import com.syvinor.applock.R;
import com.syvinor.applock.appbase.stringresource.SRMapper;
import com.syvinor.applock.appbase.stringresource.StringResourceRealm;
import com.syvinor.applock.appcommon.realm.SettingRealm;
import com.syvinor.applock.network.RetrofitApi;

import io.realm.Realm;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.URL;
import java.util.ArrayList;

import javax.net.ssl.HttpsURLConnection;

public class LanguageService
        extends LocaleService {

    /**
     * onBind returns this binder; in-process clients cast it to LocalBinder and call getService to
     * reach this instance.
     */
    public final IBinder binder = new LanguageService.LocalBinder();

    public static final int DOWNLOAD_COMPLETE           = 12;
    /**
     * Works out to 23, so Message.what tells failure (23) apart from success (12).
     */
    public static final int DOWNLOAD_FAIL               = DOWNLOAD_COMPLETE + 11;

    /**
     * The cache is static, so every instance shares it. Here it is only read; languageList_reqTime
     * is stamped when a fetch is queued, and -1 means no request yet.
     */
    public static ArrayList<LanguageItem> languageList = null;
    public static long languageList_reqTime = -1L;

//==========================================================================================================================================
    @Override
    public IBinder onBind(Intent intent) {

        return binder;
    }

    public class LocalBinder extends Binder {
        public LanguageService getService() {

            return LanguageService.this;
        }
    }
//==========================================================================================================================================

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        return super.onStartCommand(intent, flags, startId);
    }


//==========================================================================================================================================
    // running string resource download; null while no download is in progress
    public Thread downloadThread = null;
    /**
     * This method and notifyResult's block lock the same monitor. A call made while a download
     * runs returns at once, and its handler gets no message.
     */
    public synchronized void downloadStringResource(final LanguageInfo _languageInfo, final Handler _handler) {
        if(null != downloadThread) {
            return;
        }

        downloadThread = new Thread() {
            public HttpsURLConnection conn;
            public BufferedReader in;

            public String key;
            public String val;

            public String[] keyVal;

            @Override
            public void run() {
                // Set only after the commit succeeds. The catch block uses it to delete stored
                // strings only when they were actually written.
                boolean committed = false;
                try {
                    // send reqeust
                    conn = (HttpsURLConnection) new URL(_languageInfo.getRes_url()).openConnection();
                    conn.setDoInput(true);
                    conn.setUseCaches(true);
                    conn.setAllowUserInteraction(true);
                    conn.setRequestMethod("GET");
                    conn.setRequestProperty("Content-type", "application/json; charset=UTF-8");

                    int responseCode = conn.getResponseCode();
                    // Any status other than 200 reports failure and returns; the finally block
                    // still closes the reader and connection.
                    if (HttpsURLConnection.HTTP_OK != responseCode) {
                        notifyResult(DOWNLOAD_FAIL);
                        return;
                    }

                    // read reseult
                    in = new BufferedReader(new InputStreamReader(conn.getInputStream(), "UTF-8"));
                    String inputLine;

                    long start = System.currentTimeMillis();
                    StringResourceRealm stringResourceRealm = null;
                    ArrayList<StringResourceRealm> strings = new ArrayList<>();
                    while (null != (inputLine = in.readLine())) {
                        // Each line is read as "key",,"value". For "HELLO",,"Hi<br>you" the split
                        // gives "HELLO and Hi<br>you". The key drops its first quote, the value
                        // drops its last character, and <br> becomes CRLF. A line without the
                        // separator has no keyVal[1], so the exception sends control to the
                        // failure path.
                        keyVal = inputLine.split("\",,\"");

                        key = keyVal[0].replaceFirst("\"", "");
                        val = keyVal[1].substring(0, keyVal[1].length() - 1);

                        val = val.replaceAll("<br>", "\r\n");

                        stringResourceRealm = new StringResourceRealm()
                                .setKey(key)
                                .setVal(val)
                                .setLocale(_languageInfo.getLocale())
                                .setLanguage(_languageInfo.getLanguage())
                                .setVersion(_languageInfo.getVersion_no())
                        ;
                        strings.add(stringResourceRealm);
                    }

                    // Under the fixed key "PK_VALUE_LOCALE", insertOrUpdate replaces the
                    // previously chosen locale.
                    SettingRealm localeSetting = new SettingRealm()
                            .setPkValue("PK_VALUE_LOCALE")
                            .setStrValue(_languageInfo.getLocale())
                            ;

                    // try-with-resources closes the Realm instance. Both handlers rethrow, so any
                    // storage failure reaches the outer catch and its rollback.
                    try (Realm realmInstance = Realm.getDefaultInstance()) {
                        try {
                            // Realm rejects nested transactions, so any transaction left open on
                            // this thread's instance is cancelled first.
                            if (realmInstance.isInTransaction()) {
                                realmInstance.cancelTransaction();
                            }
                            realmInstance.beginTransaction();
                            realmInstance.insertOrUpdate(localeSetting);
                            realmInstance.insertOrUpdate(strings);

                            realmInstance.commitTransaction();
                            committed = true;
                        }
                        catch (Throwable e) {
                            throw e;
                        }
                    }
                    catch (Exception e) {
                        throw e;
                    }

                    // foreground notification
                    AppPreference preferenceHolder = AppPreference.INSTANCE;
                    // The lock service is restarted only while the foreground notification is
                    // enabled. Errors are printed and ignored, so the download still counts as
                    // done.
                    if (preferenceHolder.isShowForegroundNotification()) {
                        try {
                            LockServiceController.INSTANCE.startServiceLanguage();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    // reset cached locale data
                    COUNTRY.countryNameMap = null;
                    COUNTRY.userLang = null;

                    //update StringResource
                    StringResources stringResources = StringResources.instance;
                    // destroy drops the cached strings (SRMapper's too); the read that follows runs
                    // on this download thread.
                    stringResources.destroy();
                    SRMapper.instance.destroy();
                    // The returned string is discarded; the call is made only for its effect on
                    // StringResources.
                    stringResources.getStringValue(LanguageService.this, R.string.SBUA0025);

                    //update formatter
                    NumberFormatter.clear();
                    // Each formatter is cleared, then prepared with the locale mapped by
                    // LocaleMapper.forInside, so later formatting follows the downloaded language.
                    DateFormatter.clear();
                    PercentFormatter.clear();

                    NumberFormatter.prepare(LocaleMapper.forInside(_languageInfo.getLocale()));
                    DateFormatter.prepare(LocaleMapper.forInside(_languageInfo.getLocale()));
                    PercentFormatter.prepare(LocaleMapper.forInside(_languageInfo.getLocale()));

                    // Success is posted only after storage and every cache reset; an exception in
                    // any of them is reported as DOWNLOAD_FAIL instead.
                    notifyResult(DOWNLOAD_COMPLETE);
                } catch (Exception e) {
                    LogUtil.error(e);

                    // roll back
                    try (Realm realmInstance = Realm.getDefaultInstance()) {
                        try {
                            if (realmInstance.isInTransaction()) {
                                realmInstance.cancelTransaction();
                            }
                            realmInstance.beginTransaction();
                            if (committed) {
                                realmInstance.delete(StringResourceRealm.class);
                            }

                            realmInstance.commitTransaction();
                        }
                        catch (Throwable ee) {
                            throw ee;
                        }
                    }
                    catch (Exception ee) {
                        // Rollback errors are only logged; DOWNLOAD_FAIL is still posted.
                        LogUtil.error(ee);
                    }

                    notifyResult(DOWNLOAD_FAIL);
                }
                finally {
                    // Runs on every path, including the early return on a bad status code.
                    if (null != in) {
                        try {
                            in.close();
                        } catch (Exception ignored) {
                        }
                    }
                    if (null != conn) {
                        conn.disconnect();
                    }
                }
            }

            public final void notifyResult(int _result) {
                // downloadThread is cleared under the service monitor before the message is
                // posted, so a new download can start as soon as the result arrives.
                synchronized (LanguageService.this) {
                    downloadThread = null;
                }

                if (null != _handler) {
                    // what carries the result code and obj the LanguageInfo. With a null handler
                    // the result is dropped.
                    Message msg = new Message();
                    msg.what = _result;
                    msg.obj = _languageInfo;

                    _handler.sendMessage(msg);
                }
            }
        };

        long start = System.currentTimeMillis();
        downloadThread.start();
    }
//==========================================================================================================================================

//==========================================================================================================================================
    public void languageList(final Handler _handler) {
        // Without a handler nothing could receive the list, so no request is made.
        if (null == _handler) {
            return;
        }

        // The cache is served when a request time exists, the list is non-empty and under
        // 10,800,000 ms (three hours) have passed. Here the message's what stays 0.
        if ((0 < languageList_reqTime && 3 * 60 * 60 * 1000 > System.currentTimeMillis() - languageList_reqTime) && (null != languageList && 0 < languageList.size())) {
            Message msg = new Message();
            msg.obj = languageList;

            _handler.sendMessage(msg);
        }
        else if ((null != languageList && 0 < languageList.size()) && (0 < languageList_reqTime && 3 * 60 * 60 * 1000 >= System.currentTimeMillis() - languageList_reqTime)) {
            Message msg = new Message();
            msg.obj = languageList;

            _handler.sendMessage(msg);
        }
        else {
            // The three-hour window counts from the moment of enqueueing. While the list is still
            // null or empty, each call queues another request.
            RetrofitApi.instance.getApi().getMultilingual().enqueue(new LanguageCallback(LanguageService.this, _handler));

            languageList_reqTime = System.currentTimeMillis();
        }
    }
//==========================================================================================================================================
}
