package app.camera;

import android.app.ActivityManager;
import android.content.Context;

import app.anr.AnrDetector;

import com.syvinor.applock.appbase.application.App;

/** The periodic ANR check: kind 17 asks the activity manager for processes in an error state. */
public final class AnrCheckTask implements Runnable {
    public final int kind;

    public AnrCheckTask(int kind) {
        this.kind = kind;
    }

    @Override
    public void run() {
        if (kind == 17) {
            ActivityManager manager = (ActivityManager) App.instance.getSystemService(Context.ACTIVITY_SERVICE);
            AnrDetector.checkProcessError(manager);
        }
    }
}
