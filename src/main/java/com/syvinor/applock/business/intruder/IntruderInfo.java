/*
 * Holds one recorded break-in attempt for display: its sequence number, time value, photo file
 * path, and the locked app's name and package, plus a display icon and a checked flag for
 * multi-selection. All values are plain fields set through the constructor or the setters, and
 * none of them is checked.
 */
package com.syvinor.applock.business.intruder;

import android.graphics.drawable.Drawable;

import java.io.Serializable;

public class IntruderInfo implements Serializable {
    private int attackedSeq;
    private long attackedDateTime;
    private String intruderPhotoPath;
    private String attackedAppName;
    private String attackedPackageName;

    /**
     * May be null: the list screen passes null when the package icon cannot be loaded. For the
     * virtual.recent-apps entry it passes a bundled icon instead.
     */
    private Drawable icon;
    /**
     * Selection state lives only here and is not a constructor argument, so every new instance
     * starts unchecked.
     */
    private boolean checked = false;

    public IntruderInfo(int attackedSeq, long attackedDateTime, String intruderPhotoPath, String attackedAppName, String attackedPackageName, Drawable icon) {
        this.attackedSeq = attackedSeq;
        this.attackedDateTime = attackedDateTime;
        this.intruderPhotoPath = intruderPhotoPath;
        this.attackedAppName = attackedAppName;
        this.attackedPackageName = attackedPackageName;
        this.icon = icon;
    }

    public String getAttackedAppName() {
        return this.attackedAppName;
    }

    public long getAttackedDateTime() {
        return this.attackedDateTime;
    }

    public String getAttackedPackageName() {
        return this.attackedPackageName;
    }

    public int getAttackedSeq() {
        return this.attackedSeq;
    }

    public Drawable getIcon() {
        return this.icon;
    }

    public String getIntruderPhotoPath() {
        return this.intruderPhotoPath;
    }

    public boolean isChecked() {
        return this.checked;
    }

    public void setAttackedAppName(String attackedAppName) {
        this.attackedAppName = attackedAppName;
    }

    public void setAttackedDateTime(long attackedDateTime) {
        this.attackedDateTime = attackedDateTime;
    }

    public void setAttackedPackageName(String attackedPackageName) {
        this.attackedPackageName = attackedPackageName;
    }

    public void setAttackedSeq(int attackedSeq) {
        this.attackedSeq = attackedSeq;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    public void setIcon(Drawable icon) {
        this.icon = icon;
    }

    public void setIntruderPhotoPath(String intruderPhotoPath) {
        this.intruderPhotoPath = intruderPhotoPath;
    }
}
