/*
 * Holds one recorded intrusion for the list screen: its sequence number, time, photo path, the
 * locked app's name, package and icon, the photo as a drawable, and whether the row is selected in
 * delete mode. Fields are public and also exposed through plain getters and setters.
 */
package app.intruder.listener;

import android.graphics.drawable.Drawable;

import java.io.Serializable;

public class AttackedItem implements Serializable {
    /**
     * Key of the entry: listeners store items in INTRUDER_CACHE under it, match Realm records on
     * it and pass it to IntruderOneActivity.
     */
    public int attackedSeq;
    public long attackedDateTime;
    /**
     * File that ConfirmDeleteClickListener removes from disk after deleting the records.
     */
    public String intruderPhotoPath;
    public String attackedAppName;
    public String attackedPackageName;
    public Drawable icon;
    public Drawable intruderPhoto;
    /**
     * Not set by the constructor, so each new item starts unselected until ItemClickListener or
     * SelectAllClickListener changes it.
     */
    public boolean checked = false;

    public AttackedItem(int attackedSeq, long attackedDateTime, String intruderPhotoPath, String attackedAppName, String attackedPackageName, Drawable icon, Drawable intruderPhoto) {
        this.attackedSeq = attackedSeq;
        this.attackedDateTime = attackedDateTime;
        this.intruderPhotoPath = intruderPhotoPath;
        this.attackedAppName = attackedAppName;
        this.attackedPackageName = attackedPackageName;
        this.icon = icon;
        this.intruderPhoto = intruderPhoto;
    }

    public int getAttackedSeq() {
        return attackedSeq;
    }

    public long getAttackedDateTime() {
        return attackedDateTime;
    }

    public String getIntruderPhotoPath() {
        return intruderPhotoPath;
    }

    public String getAttackedAppName() {
        return attackedAppName;
    }

    public String getAttackedPackageName() {
        return attackedPackageName;
    }

    public Drawable getIcon() {
        return icon;
    }

    public Drawable getIntruderPhoto() {
        return intruderPhoto;
    }

    public void setAttackedSeq(int attackedSeq) {
        this.attackedSeq = attackedSeq;
    }

    public void setAttackedDateTime(long attackedDateTime) {
        this.attackedDateTime = attackedDateTime;
    }

    public void setIntruderPhotoPath(String intruderPhotoPath) {
        this.intruderPhotoPath = intruderPhotoPath;
    }

    public void setAttackedAppName(String attackedAppName) {
        this.attackedAppName = attackedAppName;
    }

    public void setAttackedPackageName(String attackedPackageName) {
        this.attackedPackageName = attackedPackageName;
    }

    public void setIcon(Drawable icon) {
        this.icon = icon;
    }

    public void setIntruderPhoto(Drawable intruderPhoto) {
        this.intruderPhoto = intruderPhoto;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }
}
