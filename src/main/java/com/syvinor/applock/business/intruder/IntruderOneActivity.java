/*
 * Shows a single intruder photo chosen by its sequence number, with the locked app's icon, name
 * and time, and lets the user reveal, save or delete it. onCreate loads a detached copy of the
 * Realm record and closes the screen when none matches. Otherwise it fills the views and, when a
 * blurred version exists, hides the photo behind a reveal prompt. showSharpIntruderPhoto shows the
 * sharp photo, either at once for a stored reward or after a rewarded ad, which onResume checks
 * through awaitingRewardReturn and revealReward. Saving may first ask for storage permission and
 * resumes from onRequestPermissionsResult.
 */
package com.syvinor.applock.business.intruder;

import android.Manifest;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidbase.localize.LocalizeDateTime;

import com.syvinor.applock.R;
import com.syvinor.applock.appbase.storage.AppPreference;
import com.syvinor.applock.appbase.stringresource.SRMapper;
import com.syvinor.applock.appbase.view.AutoSetText;
import com.syvinor.applock.appcommon.backup.ActionClickListener;
import com.syvinor.applock.appcommon.realm.IntruderInfoRealm;

import app.activity.BaseOverlayActivity;
import app.intruder.IntruderOneClickListener;
import app.intruder.IntruderPhotoProcessor;
import app.intruder.IntruderRewardAd;
import app.intruder.PhotoGallerySaver;
import app.toast.ToastHelper;

import io.realm.Realm;

import java.io.File;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

public class IntruderOneActivity extends BaseOverlayActivity {

    public static final int NO_SEQ = 0;

    /**
     * Starts as a placeholder with sequence -1 and is replaced only by a matching record, so a -1
     * left in place means not found.
     */
    public IntruderInfoRealm intruderInfo;
    public AutoSetText titleView;
    public LinearLayout leftBtnLayout;
    public LinearLayout rightBtnLayout;
    public ImageView leftBtnIcon;
    public ImageView rightBtnIcon;
    public ImageView intruderImage;
    public LinearLayout deleteConfirmLayout;
    public ImageView appLogo;
    public AutoSetText appNameView, dateTimeView;
    /**
     * Stays 0 when the intent has no extras, and becomes -1 when extras exist but lack the key.
     */
    public int intruderSeq;

    /**
     * Created only in the blurred case, for non-members whose reward was not already stored;
     * otherwise it stays null.
     */
    public IntruderRewardAd revealReward;
    /**
     * When true, the next onResume treats the return as coming back from the rewarded ad, and
     * clears the flag.
     */
    public boolean awaitingRewardReturn = false;

    public final void showSharpIntruderPhoto() {
        final View reveal    = findViewById(R.id.ioa_tv_reveal);
        final View revealHint = findViewById(R.id.ioa_tv_revealHint);
        final View save      = findViewById(R.id.ioa_tv_save);
        final View scrim     = findViewById(R.id.ioa_v_scrim);
        final View hiddenMark = findViewById(R.id.ioa_iv_hiddenMark);

        // If no sharp bitmap comes back, the current image stays, but the reveal controls are
        // hidden regardless.
        Bitmap sharp = IntruderPhotoProcessor.INSTANCE.sharp(intruderInfo.getIntruderPhotoPath());
        if (sharp != null) intruderImage.setImageBitmap(sharp);
        if (reveal     != null) reveal.setVisibility(View.GONE);
        // INVISIBLE rather than GONE keeps the hint's space, so the layout does not shift when the
        // photo is revealed.
        if (revealHint != null) revealHint.setVisibility(View.INVISIBLE);
        if (scrim      != null) scrim.setVisibility(View.GONE);
        if (hiddenMark != null) hiddenMark.setVisibility(View.GONE);
        // Only offer Save when the photo file exists.
        if (save != null) {
            String path = intruderInfo.getIntruderPhotoPath();
            // An empty or missing path, or a file deleted since it was recorded, hides Save.
            boolean hasPhoto = path != null && !path.isEmpty()
                    && new File(path).exists();
            save.setVisibility(hasPhoto ? View.VISIBLE : View.GONE);
        }
    }

    /** Saves the intruder photo, asking for the legacy storage permission first where needed. */
    public final void savePhotoToGallery() {
        // Without the permission, the method asks for it and returns. onRequestPermissionsResult
        // calls this method again on grant, so the save continues only then.
        if (PhotoGallerySaver.INSTANCE.needsLegacyPermission()
                && ContextCompat.checkSelfPermission(this,
                Manifest.permission.WRITE_EXTERNAL_STORAGE)
                != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this,
                    new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                    4802);
            return;
        }
        // For sequence 7 and time value 1234, the name is intruder_7_1234.jpg.
        String displayName = "intruder_" + intruderInfo.getAttackedSeq() + "_"
                + intruderInfo.getAttackedDateTime() + ".jpg";
        boolean saved = PhotoGallerySaver.INSTANCE
                .save(this, intruderInfo.getIntruderPhotoPath(), displayName);
        ToastHelper.show(SRMapper.instance.getStringValue(this, saved
                ? R.string.SBUA2238
                : R.string.SBUA2239));
    }

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.intruder_one_activity);
        if (getIntent().getExtras() != null) {
            intruderSeq = getIntent().getIntExtra(IntruderOneActivity.class.getCanonicalName(), -1);
        }
        intruderInfo = new IntruderInfoRealm().setAttackedSeq(-1);
        Realm defaultRealm = getDefaultRealm();
        try {
            // refresh makes the lookup see data written since this Realm instance last updated.
            defaultRealm.refresh();
            IntruderInfoRealm intruderInfoRealm = (IntruderInfoRealm) defaultRealm.where(IntruderInfoRealm.class).equalTo("attackedSeq", Integer.valueOf(intruderSeq)).findFirst();
            if (intruderInfoRealm != null) {
                // The copy stays usable after the Realm is closed below.
                intruderInfo = (IntruderInfoRealm) defaultRealm.copyFromRealm(intruderInfoRealm);
            }
        } catch (Throwable th) {
            // On failure the Realm is still closed, any close error is added as suppressed, and
            // the original error propagates.
            if (defaultRealm != null) {
                try {
                    defaultRealm.close();
                } catch (Throwable th2) {
                    th.addSuppressed(th2);
                }
            }
            throw th;
        }
        defaultRealm.close();
        IntruderInfoRealm intruderInfoRealm = intruderInfo;
        // Only a found record builds the screen; the placeholder's -1 falls through to finish().
        if (intruderInfoRealm != null && intruderInfoRealm.getAttackedSeq() != -1) {
            titleView = findViewById(R.id.ahri_tv_title);
            leftBtnLayout = findViewById(R.id.ahri_ll_left_btn);
            rightBtnLayout = findViewById(R.id.ahri_ll_right_btn_second);
            leftBtnIcon = findViewById(R.id.ahri_iv_left_btn);
            rightBtnIcon = findViewById(R.id.ahri_iv_right_btn_second);
            intruderImage = findViewById(R.id.ioa_iv_intruder);
            deleteConfirmLayout = findViewById(R.id.aobtwt_ll);
            appLogo = findViewById(R.id.ioa_iv_applogo);
            appNameView = findViewById(R.id.ioa_tv_appname);
            dateTimeView = findViewById(R.id.ioa_tv_datetime);
            // The virtual.recent-apps entry has no installed package, so it uses a bundled icon. A
            // failed lookup for a real package leaves the logo as the layout defines it.
            if ("virtual.recent-apps".equals(intruderInfo.getAttackedPackageName())) {
                appLogo.setImageDrawable(getResources().getDrawable(R.drawable.recent_apps_icon));
            } else {
                try {
                    ApplicationInfo applicationInfo = getPackageManager().getApplicationInfo(intruderInfo.getAttackedPackageName(), PackageManager.GET_META_DATA);
                    appLogo.setImageDrawable(getPackageManager().getResourcesForApplication(applicationInfo).getDrawable(applicationInfo.icon));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            appNameView.setText(intruderInfo.getAttackedAppName());
            dateTimeView.setText(LocalizeDateTime.get(LocalizeDateTime.TYPE.YMDHM, intruderInfo.getAttackedDateTime()));
            // Save action stays hidden until the sharp photo is shown.
            View save = findViewById(R.id.ioa_tv_save);
            if (save != null) {
                save.setVisibility(View.GONE);
                save.setOnClickListener(new IntruderOneClickListener(this, 4));
            }
            // Without a blurred version the photo is shown as is; otherwise it
            // is shown blurred behind a Reveal prompt.
            final View reveal    = findViewById(R.id.ioa_tv_reveal);
            final View revealHint = findViewById(R.id.ioa_tv_revealHint);
            final View scrim     = findViewById(R.id.ioa_v_scrim);
            final View hiddenMark = findViewById(R.id.ioa_iv_hiddenMark);

            final String photoPath = intruderInfo.getIntruderPhotoPath();
            Bitmap blurred = IntruderPhotoProcessor.INSTANCE.blurred(photoPath);
            if (blurred == null) {
                // Drawable.createFromPath gives null for an unreadable file, which leaves the
                // image view empty.
                Drawable photo = Drawable.createFromPath(photoPath);
                intruderImage.setImageDrawable(photo);
                if (reveal     != null) reveal.setVisibility(View.GONE);
                if (revealHint != null) revealHint.setVisibility(View.GONE);
                if (scrim      != null) scrim.setVisibility(View.GONE);
                if (hiddenMark != null) hiddenMark.setVisibility(View.GONE);
            } else {
                intruderImage.setImageBitmap(blurred);
                // Blurred backdrop behind the photo
                android.widget.ImageView backdrop =
                        (android.widget.ImageView) findViewById(R.id.ioa_iv_backdrop);
                if (backdrop != null) backdrop.setImageBitmap(blurred);
                if (scrim      != null) scrim.setVisibility(View.VISIBLE);
                if (hiddenMark != null) hiddenMark.setVisibility(View.VISIBLE);
                if (reveal != null) {
                    // Membership picks the reveal label and hides the hint for members. Members
                    // get no ad, so revealReward stays null for them.
                    final boolean pro = AppPreference.INSTANCE.getMemberShipStatus();
                    SRMapper.instance.set((AutoSetText) reveal,
                            pro ? R.string.SBUA2242
                                : R.string.SBUA2241);
                    if (revealHint != null) {
                        revealHint.setVisibility(pro ? View.GONE : View.VISIBLE);
                    }
                    reveal.setVisibility(View.VISIBLE);

                    // A reward already earned for this photo reveals it right away.
                    if (IntruderRewardAd.consumePersistedReward(intruderSeq)) {
                        showSharpIntruderPhoto();
                    } else {
                        // Preload the rewarded ad for non-members.
                        if (!pro) {
                            revealReward = new IntruderRewardAd(this, intruderSeq);
                            revealReward.preload();
                        }

                        final View revealLoading = findViewById(R.id.ioa_pb_revealLoading);
                        reveal.setOnClickListener(new ActionClickListener(12, this, reveal, revealLoading));
                    }
                }
            }
            titleView.setVisibility(View.VISIBLE);
            SRMapper.instance.set(titleView, R.string.SBUA0053);
            titleView.setGravity(Gravity.START | Gravity.CENTER_VERTICAL);
            leftBtnIcon.setImageDrawable(getResources().getDrawable(R.drawable.appbar_back_gray));
            leftBtnLayout.setOnClickListener(new IntruderOneClickListener(this, 2));
            rightBtnLayout.setVisibility(View.VISIBLE);
            rightBtnIcon.setImageDrawable(getResources().getDrawable(R.drawable.bin_gray_icon));
            rightBtnLayout.setOnClickListener(new IntruderOneClickListener(this, 3));
            return;
        }
        // No matching record: the screen closes before any view field is assigned, so those fields
        // stay null.
        finish();
    }

    @Override
    public final void onDestroy() {
        // Releases the ad before the base teardown and drops the reference.
        if (revealReward != null) {
            revealReward.destroy();
            revealReward = null;
        }
        super.onDestroy();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            // Must match the code used in savePhotoToGallery. A grant retries the save, while a
            // denial or an empty result, as after a cancelled dialog, shows a toast.
            case 4802:
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    savePhotoToGallery();
                } else {
                    ToastHelper.show(SRMapper.instance.getStringValue(this,
                            R.string.SBUA2240));
                }
                return;
            default:
                return;
        }
    }

    @Override
    public final void onResume() {
        super.onResume();
        // Back from the rewarded ad: reveal the photo if the reward was earned.
        if (awaitingRewardReturn) {
            // Cleared before use, so a later resume does not repeat the check.
            awaitingRewardReturn = false;
            // consumeEarned is asked once per return. With revealReward null, the else branch
            // runs.
            if (revealReward != null && revealReward.consumeEarned()) {
                showSharpIntruderPhoto();
            } else {
                View reveal = findViewById(R.id.ioa_tv_reveal);
                // Re-enabling the reveal button lets the user try again.
                if (reveal != null) reveal.setEnabled(true);
                ToastHelper.show(SRMapper.instance.getStringValue(this,
                        R.string.SBUA2357));
            }
        }
    }

    public void setBtnDeleteClickEvent() {
        // Shows the delete confirmation overlay with localized texts and tints the bin blue.
        // Making the overlay clickable lets it take taps meant for the views beneath. The right
        // button uses listener mode 0 and the left one mode 1.
        deleteConfirmLayout.setVisibility(View.VISIBLE);
        rightBtnIcon.setImageDrawable(getResources().getDrawable(R.drawable.bin_blue_icon));
        SRMapper.instance.set(findViewById(R.id.aobtwt_tv_left_btn), R.string.SBUA0015);
        SRMapper.instance.set(findViewById(R.id.aobtwt_tv_right_btn), R.string.SBUA0016);
        SRMapper.instance.set(findViewById(R.id.aobtwt_tv_title), R.string.SBUA0179);
        SRMapper.instance.set(findViewById(R.id.aobtwt_tv_message), R.string.SBUA0180);
        deleteConfirmLayout.setVisibility(View.VISIBLE);
        deleteConfirmLayout.setClickable(true);
        deleteConfirmLayout.requestFocus();
        findViewById(R.id.aobtwt_tv_right_btn).setOnClickListener(new IntruderOneClickListener(this, 0));
        findViewById(R.id.aobtwt_tv_left_btn).setOnClickListener(new IntruderOneClickListener(this, 1));
    }
}
