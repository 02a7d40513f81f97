/*
 * Keeps a process-wide ad-block window. start() marks ads as blocked for adBlockTime milliseconds
 * (one hour by default) and stores the status and end time through SPUtil so they outlive the
 * instance. A one-thread scheduled executor armed by setTimer returns the status to showable at
 * the end time, and isAdBlock also clears an expired block when queried. Status changes are
 * written back and reported to the listener through checkStatus. Most public methods synchronize
 * on the instance, and the timer task takes the same lock.
 */
package com.prilatec.sdk;

import android.content.Context;

import com.prilatec.sdk.userinfo.SPUtil;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

public class AdFrequency {

    /**
     * These values are what gets stored under BidmadADFrequencyStatus and read back.
     */
    private final int STATUS_AD_BLOCKED = 0;
    private final int STATUS_AD_SHOWABLE = 1;
    private final int SAVE_TYPE_ALL = 0;
    private final int SAVE_TYPE_STATUS = 1;
    private final int SAVE_TYPE_REQCOUNT = 3;
    private final int SAVE_TYPE_ENDTIME = 4;
    private static AdFrequency instance;
    private Context mContext;


    private AdFrequencyEventListener mListener;

    private long adBlockTime = 60 * 60 * 1000;
    /**
     * Epoch milliseconds when the block ends. -1 means it was never set, and reset stores 0.
     */
    private long endAdBlockTime = -1;
    private int currentStatus = STATUS_AD_SHOWABLE;

    private boolean isSaveData = false;

    /**
     * Last status reported to the listener. It stays -1 until the first report, so the first
     * checkStatus notifies.
     */
    private int changeStatus = -1;

    private ScheduledExecutorService executor = null;
    private ScheduledFuture<?> scheduledFuture = null;

    private void changeAdBlock(boolean isStatus) {
        if (mListener != null) {
            mListener.onChanged(isStatus);
        }
    }

    private void checkStatus() {
        saveData(SAVE_TYPE_ALL);
        if (changeStatus != currentStatus) {
            changeStatus = currentStatus;
            changeAdBlock(currentStatus == STATUS_AD_BLOCKED ? true : false);
        }
    }

    /**
     * Lazily creates the singleton without locking. Each call then rebinds the context and reloads
     * stored state if a save happened since the last load.
     */
    public static AdFrequency getInstance(Context mContext) {
        if (instance == null) {
            instance = new AdFrequency();
        }
        instance.setContext(mContext);
        instance.getSaveData();
        return instance;
    }

    /**
     * isSaveData marks that memory holds the stored values. saveData clears it, so the next call
     * reads back what was just written.
     */
    private synchronized void getSaveData() {
        if (!isSaveData) {
            isSaveData = true;
            SPUtil spUtil = new SPUtil(mContext);
            currentStatus = spUtil.getData("BidmadADFrequencyStatus", STATUS_AD_SHOWABLE);
            endAdBlockTime = spUtil.getData("BidmadADFrequencyEndTime", -1L);
        }
        LogUtil.write_Log("AdFrequency", "getSaveData isSaveData : " + isSaveData);
        LogUtil.write_Log("AdFrequency", "getSaveData currentStatus : " + currentStatus);
        LogUtil.write_Log("AdFrequency", "getSaveData endAdBlockTime : " + endAdBlockTime);
    }

    private void reset() {
        if (currentStatus == STATUS_AD_BLOCKED) {
            currentStatus = STATUS_AD_SHOWABLE;
            endAdBlockTime = 0L;
            saveData(SAVE_TYPE_ALL);
        }
    }

    private void saveData(int type) {
        SPUtil spUtil = new SPUtil(mContext);
        switch (type) {
            case SAVE_TYPE_ALL:
                spUtil.setData("BidmadADFrequencyStatus", currentStatus);
                spUtil.setData("BidmadADFrequencyEndTime", endAdBlockTime);
                break;
            case SAVE_TYPE_STATUS:
                spUtil.setData("BidmadADFrequencyStatus", currentStatus);
                break;
            case SAVE_TYPE_REQCOUNT:
                break;
            case SAVE_TYPE_ENDTIME:
                spUtil.setData("BidmadADFrequencyEndTime", endAdBlockTime);
                break;
            default:
                break;
        }
        isSaveData = false;
    }

    /**
     * Arms the timer only when none is running and an end time is set. A past end time gives a
     * delay of 0, so the reset runs at once; for example, end 10:00:00.000 with now 09:59:30.000
     * gives 30000 ms. checkStatus runs either way.
     */
    private void setTimer() {
        if (executor == null && endAdBlockTime > 0) {
            executor = Executors.newScheduledThreadPool(1);

            long currentTime = System.currentTimeMillis();
            long time = 0;
            if (endAdBlockTime > currentTime) {
                time = endAdBlockTime - currentTime;
            }
            scheduledFuture = executor.schedule(new Runnable() {
                @Override
                public void run() {
                    // Holding the instance lock keeps the reset from interleaving with start or
                    // isAdBlock. stopTimer nulls the fields so a later start can arm a new timer.
                    synchronized (AdFrequency.this) {
                        reset();
                        checkStatus();
                        stopTimer();
                    }
                }
            }, time, TimeUnit.MILLISECONDS);
        }
        checkStatus();
    }

    private void stopTimer() {
        if (scheduledFuture != null) {
            scheduledFuture.cancel(true);
            scheduledFuture = null;
        }
        if (executor != null) {
            executor.shutdown();
            executor = null;
        }
    }

    public synchronized int getFrequencyStatus() {
        return currentStatus;
    }

    /**
     * Returns true while blocked. An expired block (end time before now and not -1) is reset here
     * and reports false, even if the timer has not fired. A blocked status with end time -1 stays
     * blocked.
     */
    public synchronized boolean isAdBlock() {
        // 현재 상태가 ON 상태이면.
        if (getFrequencyStatus() == STATUS_AD_SHOWABLE) {
            return false;
        } else {
            // Writes nothing but clears isSaveData, so the next getInstance reloads from storage.
            saveData(SAVE_TYPE_REQCOUNT);
        }
        long currentTime = System.currentTimeMillis();
        boolean isEndTimeBefore = endAdBlockTime < currentTime;
        boolean isStatus = isEndTimeBefore && endAdBlockTime != -1 ? false : true;
        java.text.SimpleDateFormat simpleDateFormat = new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        LogUtil.write_Log("AdFrequency", "endAdBlockTime < currentTime : " + isEndTimeBefore);
        LogUtil.write_Log("AdFrequency", "currentStatus : " + currentStatus);
        if (!isStatus) {
            reset();
        }
        return isStatus;
    }

    /**
     * A value of 0 is stored as -1, which makes start() do nothing.
     */
    public void setAdBlockTime(long adBlockTime) {
        if (adBlockTime == 0) {
            this.adBlockTime = -1;
        } else {
            this.adBlockTime = adBlockTime;
        }
    }

    /**
     * Replays the last reported status to a new listener. If nothing has been reported yet,
     * setTimer's checkStatus sends the first report instead. This is also where a block loaded
     * from storage gets its timer.
     */
    public synchronized void setChangeListener(AdFrequencyEventListener mListener) {
        this.mListener = mListener;
        if (mListener != null) {
            if (changeStatus != -1) {
                changeAdBlock(currentStatus == STATUS_AD_BLOCKED ? true : false);
            }
            setTimer();
        }
    }

    public synchronized void setContext(Context mContext) {
        this.mContext = mContext;
    }


    /**
     * A running block is not extended; calling start again only re-saves. setTimer's checkStatus
     * already saves and notifies, and the saveData that follows repeats the write.
     */
    public synchronized void start() {
        if (currentStatus == STATUS_AD_BLOCKED) {
            saveData(SAVE_TYPE_ALL);
            return;
        }

        if (adBlockTime == -1) {
            return;
        }

        // 현재 상태 및 시간 저장
        currentStatus = STATUS_AD_BLOCKED;
        endAdBlockTime = System.currentTimeMillis() + adBlockTime;

        setTimer();
        saveData(SAVE_TYPE_ALL);
    }
}
