/*
 * Runs DataParser.parseFromNetwork on an RxJava io thread and reports the outcome on the Android
 * main thread. On success the V2 callback gets the whole DataParsingResult, while the older
 * callback gets only the ad list. Any error goes through cancel, which disposes the subscription
 * and reports fail. The caller must call start to begin; calling cancel also sends fail.
 */
package com.prilatec.sdk;

import android.content.Context;

import io.reactivex.disposables.Disposable;

import java.util.List;

import io.reactivex.Observable;

import io.reactivex.schedulers.Schedulers;

import io.reactivex.android.schedulers.AndroidSchedulers;

public class DataParsingTask {

    /**
     * The older callback, which receives only the ad list without the mediation behaviour.
     */
    public interface DataParsingTaskCallback {
        void complete(List<AdEntry> adList);
        void fail(String reason);
    }

    public interface DataParsingTaskCallbackV2 {
        void complete(DataParsingResult result);
        void fail(String reason);
    }

    private Context mContext;
    private DataParsingTaskCallback mCallback;
    private DataParsingTaskCallbackV2 mCallbackV2;
    private AdEntry mAdEntry;
    /**
     * Assigned by start; remains null until then, which cancel checks for.
     */
    private Disposable mBackgroundTask;
    private String mAdType;

    /**
     * <p>Public Constructor</p>
     * @param adType Typed Ad Type.
     * @param adEntry Ad Entry.
     * @param context Context.
     * @param callback Callback result receiver.
     */
    public DataParsingTask(
            String adType,
            AdEntry adEntry,
            Context context,
            DataParsingTaskCallback callback
    ) {
        mAdType = adType;
        mContext = context;
        mCallback = callback;
        mAdEntry = adEntry;
    }

    /**
     * <p>Public Constructor (V2)</p>
     * @param adType Typed Ad Type.
     * @param adEntry Ad Entry.
     * @param context Context.
     * @param callback Callback result receiver.
     */
    public DataParsingTask(
            String adType,
            AdEntry adEntry,
            Context context,
            DataParsingTaskCallbackV2 callback
    ) {
        mAdType = adType;
        mContext = context;
        mCallbackV2 = callback;
        mAdEntry = adEntry;
    }

    /**
     * Start execution.
     */
    public void start() {
        // fromCallable runs parseData once per start, so a DataParsingException thrown inside
        // reaches onError on the main thread.
        mBackgroundTask =
                Observable.fromCallable(this::parseData)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(
                                this::deliver,
                                this::onError
                        );
    }

    /**
     * Main-thread callback.
     */
    private void deliver(DataParsingResult result) throws Exception {
        // Each constructor sets only one callback, so at most one of these branches can apply.
        if (mCallbackV2 != null) {
            mCallbackV2.complete(result);
        } else if (mCallback != null) {
            mCallback.complete(result.getAdList());
        }
        // Disposing after delivery ends the subscription once the single result has been handled.
        mBackgroundTask.dispose();
    }

    /**
     * Error handler.
     */
    private void onError(Throwable throwable) throws Exception {
        LogUtil.write_Log("", "Subscribe onError : " + throwable.toString());
        // Errors are reported only through cancel, so the callback receives a generic fail message
        // instead of the exception or its error code.
        cancel();
    }

    /**
     * Cancel the execution.
     */
    public void cancel() {
        // The null check lets cancel run safely even if start was never called.
        if (mBackgroundTask != null) {
            mBackgroundTask.dispose();
        }
        // A V2 failure message gets the "[V2]" prefix so it can be told apart from the older
        // callback's message.
        if (mCallbackV2 != null) {
            mCallbackV2.fail("[V2]" + mAdType + " ad data parsing failed");
        } else if (mCallback != null) {
            mCallback.fail(mAdType + " ad data parsing failed");
        }
    }

    /**
     * Fetches and parses the ad data.
     */
    private DataParsingResult parseData() throws Exception {
        // The three-argument overload passes no URL, so the request URL is built from mAdEntry.
        return DataParser.parseFromNetwork(mContext, mAdEntry, mAdType);
    }
}
