/*
 * Shows a full-screen overlay dialog that guards one app package behind a PIN, pattern or
 * fingerprint view, and reports a successful unlock to a listener. A caller supplies the package,
 * app name and lock type through a constructor or setAppInfo. onCreate sizes the overlay window,
 * and show() builds the title bar, the locked app's icons, the ad strip, the security view and the
 * camera. The security listener handles results: a correct entry stores unlock state and closes
 * the dialog, while wrong entries count down a chance counter. When that counter reaches zero, a
 * frame is captured from the camera and a background thread writes a JPEG and a Realm record for
 * it. The static banner list is shared by every instance, and closePopup or dismiss tears
 * everything down.
 */
package app.lock.applist;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.syvinor.applock.R;
import com.syvinor.applock.appbase.view.AutoSetText;
import com.syvinor.applock.appcommon.realm.IntruderInfoRealm;
import com.syvinor.applock.appcommon.realm.UserAppRealm;
import com.syvinor.applock.business.lock.FingerPrintHelperActivity;
import com.syvinor.applock.customizedlibraries.galleryphotopicker.commons.cameraview.CameraView;

import ad.mediation.AdRectLoader;
import ads.rect.callback.AdClickListener;
import ads.rect.callback.AdRectManager;
import app.facebook.FacebookEventLogger;
import app.log.LogUtil;
import app.pin.view.FingerprintHelper;
import app.pin.view.FingerprintView;
import app.pin.view.PatternSecurityView;
import app.pin.view.PinKeypad;
import app.pin.view.SecurityView;
import com.syvinor.applock.appbase.storage.AppPreference;
import app.preferences.AppPreferences2;
import app.strings.StringResources;
import app.toast.ToastHelper;
import app.util.AppUtils;

import io.realm.Realm;
import io.realm.Sort;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.concurrent.TimeUnit;

/**
 * show() calls packageName.equals, so packageName must be set before the first show(), either
 * through the four-argument constructor or through setAppInfo; the two shorter constructors leave
 * it null.
 */
public class LockScreenDialog extends Dialog {
    /**
     * May be null, and onSucessUnLock checks for that. When set, it receives the package name only
     * after closePopup has already dismissed the dialog.
     */
    public LockEventListener unlockListener;
    /**
     * Compared with LockType.pin.NUM and LockType.pattern.NUM in setupSecurityView; any other
     * value makes that method close the dialog instead of showing an input view.
     */
    public int lockType;
    public Context context;
    public SecurityView securityView;
    public RequestManager requestManager;
    public String packageName;
    public String appName;
    /**
     * Recomputed on every show(), and forced to false below Android M and for the system UI
     * package. onChangeSecurityMode also sets it back to false to switch from fingerprint to PIN
     * or pattern.
     */
    public boolean useFingerprint = false;
    /**
     * Changes the layout in setupSecurityView and makes a successful unlock save a UserAppRealm
     * record. closePopup resets it to false, so a caller must set it again before each show that
     * needs it.
     */
    public boolean isSetupMode = false;
    /**
     * Returning false leaves the event unconsumed by this listener, so the view's own touch
     * handling still runs. Because the overlay also has the empty click listener below, which
     * makes it clickable, the overlay absorbs taps instead of passing them to views beneath it.
     */
    public View.OnTouchListener touchBlocker = new View.OnTouchListener() {
        @Override
        @SuppressLint({"ClickableViewAccessibility"})
        public boolean onTouch(View view, MotionEvent motionEvent) {
            return false;
        }
    };
    public View.OnClickListener clickBlocker = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
        }
    };
    /**
     * Filled in show() from the package manager. It stays null when the lookup fails, and the
     * following icon code then throws inside its own catch, so no icons load.
     */
    public ApplicationInfo lockedAppInfo = null;
    public FrameLayout menuContainer;
    public ListView menuList;
    /**
     * Replaced with a fresh list from LockMenuFactory each time setupSecurityView runs, then
     * trimmed according to the current mode.
     */
    public ArrayList<String> menuItems = new ArrayList<>();
    public ImageView moreButton;
    public RecyclerView adRecyclerView;
    public RecyclerView.Adapter<RecyclerView.ViewHolder> adAdapter;
    /**
     * Static, so every dialog instance reads and changes the same list. AdRectAdapter binds one
     * item per entry, onWindowFocusChanged drops the oldest entry when there is more than one, and
     * dismiss destroys and clears all entries.
     */
    public static final ArrayList<AdRectLoader> adBanners = new ArrayList<>();
    /**
     * Wall-clock milliseconds of the last show(). It is used both for the update-prompt check
     * and for the intruder photo file name.
     */
    public long openTime = 0;
    public RelativeLayout securityContainer;
    public AutoSetText titleText;
    public RelativeLayout titleBar;
    public CameraView cameraView;
    /**
     * Reset from the allowed-chances preference on each show() and decremented after every wrong
     * entry. A photo is taken only when the value is exactly 0 at a wrong entry. With 2 allowed,
     * the first three wrong entries see 2, 1 and 0, so the third triggers a capture; later entries
     * see negative values and take none.
     */
    public int intruderChancesLeft = 0;
    /**
     * Attached to each new SecurityView in setupSecurityView, so it survives a rebuild of the
     * input view.
     */
    public final SecurityView.SecurityListener securityListener = new SecurityView.SecurityListener() {
        @Override
        public void onSecurityInfo(int code, String message) {
        }

        @Override
        public void onChangeSecurityMode() {
            LockScreenDialog.this.useFingerprint = false;
            LockScreenDialog.this.setupSecurityView();
        }

        @Override
        public void onSucessUnLock() {
            // When re-lock after screen off is enabled, appends this package to the stored
            // unlocked list. The list is not checked for an existing entry, so repeated unlocks
            // can add the same package more than once.
            if (AppPreference.INSTANCE.isReLockAfterScreenOff()) {
                ArrayList<String> unLockedList = AppPreference.INSTANCE.getUnLockedList();
                if (unLockedList == null) {
                    unLockedList = new ArrayList<>();
                }
                unLockedList.add(LockScreenDialog.this.packageName);
                AppPreference.INSTANCE.setUnLockedList(unLockedList);
            }
            LockScreenDialog lockScreenDialog = LockScreenDialog.this;
            // In setup mode, stores the app with its popup flag off and shows a confirmation toast
            // before closing.
            if (lockScreenDialog.isSetupMode) {
                UserAppRealm userAppRealm = new UserAppRealm();
                userAppRealm.setAppName(lockScreenDialog.appName);
                userAppRealm.setAppPackage(LockScreenDialog.this.packageName);
                userAppRealm.setPopupOn(false);
                try (Realm realm = Realm.getDefaultInstance()) {
                    // Realm does not allow a transaction to start while another is open on the
                    // same thread, so any leftover transaction is cancelled first. The
                    // try-with-resources closes this Realm instance afterwards.
                    if (realm.isInTransaction()) {
                        realm.cancelTransaction();
                    }
                    realm.executeTransaction(new UserAppSaveTransaction(realm, userAppRealm));
                }
                ToastHelper.show(StringResources.instance.getStringValue(LockScreenDialog.this.getContext(), R.string.SBUA0186));
            }
            // closePopup runs before the listener is called, so the listener sees a dismissed
            // dialog with isSetupMode already false.
            LockScreenDialog.this.closePopup();
            LockScreenDialog dialog = LockScreenDialog.this;
            LockEventListener listener = dialog.unlockListener;
            if (listener != null) {
                listener.onUnlock(dialog.packageName);
            }
        }

        @Override
        public void onWrongPassword() {
            ((AutoSetText) LockScreenDialog.this.findViewById(R.id.tv_subtitle)).setTextColor(LockScreenDialog.this.context.getApplicationContext().getResources().getColor(R.color.colorTextError));
            StringResources.instance.set(LockScreenDialog.this.findViewById(R.id.tv_subtitle), R.string.SBUA0024);
            new Handler().postDelayed(new PopupSubtitleTask(LockScreenDialog.this), 1000L);
            // Capture requires all of the following: the chance counter is exactly zero,
            // intruder-shot mode is on, the package name is non-empty, and show() obtained a
            // camera.
            if (LockScreenDialog.this.intruderChancesLeft == 0 && AppPreference.INSTANCE.getIntruderShotMode() && LockScreenDialog.this.packageName.length() != 0 && LockScreenDialog.this.cameraView != null) {
                boolean hasPermissions = true;
                // Below Android M these permissions are not checked at run time, so capture goes
                // ahead without the check.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && (ContextCompat.checkSelfPermission(LockScreenDialog.this.context.getApplicationContext(), "android.permission.CAMERA") != PackageManager.PERMISSION_GRANTED || ContextCompat.checkSelfPermission(LockScreenDialog.this.context.getApplicationContext(), "android.permission.WRITE_EXTERNAL_STORAGE") != PackageManager.PERMISSION_GRANTED || ContextCompat.checkSelfPermission(LockScreenDialog.this.context.getApplicationContext(), "android.permission.READ_EXTERNAL_STORAGE") != PackageManager.PERMISSION_GRANTED)) {
                    hasPermissions = false;
                }
                if (hasPermissions) {
                    // Input is disabled while the camera starts. CapturePhotoTask is posted 500 ms
                    // later, which gives the camera that time before the shot is taken.
                    LockScreenDialog.this.securityView.onSecurityDisable();
                    LockScreenDialog lockScreenDialog = LockScreenDialog.this;
                    try {
                        CameraView camera = lockScreenDialog.cameraView;
                        if (camera != null) {
                            camera.start();
                            new Handler().postDelayed(new CapturePhotoTask(lockScreenDialog), 500L);
                        }
                    } catch (Exception e) {
                        LogUtil.error(e);
                    }
                }
            }
            // Runs on every wrong entry, whether or not a capture happened, which is what makes
            // the value go negative after the capture point.
            LockScreenDialog.this.intruderChancesLeft--;
        }
    };
    public CameraView.Callback cameraCallback = new CameraView.Callback() {
        @Override
        public void onPictureTaken(CameraView view, byte[] data) {
            // The byte array only signals success here. The saved image is taken from the first
            // child of the camera view, which must be a TextureView or the cast throws.
            if (data != null) {
                LockScreenDialog.this.cameraView.setVisibility(View.GONE);
                Bitmap bitmap = ((TextureView) LockScreenDialog.this.cameraView.getChildAt(0)).getBitmap();
                // The crop, recycle and file and Realm writes run on a separate thread. The camera
                // is stopped here and again at the end of that thread.
                new PhotoSaveThread(bitmap).start();
                LockScreenDialog.this.cameraView.stop();
                return;
            }
            LogUtil.info(getClass().getSimpleName() + " Capture failed");
        }

        @Override
        public void onCameraOpened(CameraView view) {
        }

        @Override
        public void onCameraClosed(CameraView view) {
        }
    };
    public final AdClickListener adClickListener = new PopupAdClickListener(this);

    /**
     * Shows one ad container per entry in the static adBanners list, in list order.
     */
    public class AdRectAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        private AdRectAdapter() {
        }

        public class AdViewHolder extends RecyclerView.ViewHolder {
            public AdViewHolder(View view) {
                super(view);
            }
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new AdViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.viewholder_ad_rect, parent, false));
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
            ViewGroup viewGroup = (ViewGroup) viewHolder.itemView;
            // A recycled holder may still contain the ad view of another position. Removing it
            // gives this position a clean container and detaches that ad view, because a view that
            // already has a parent cannot be added to another.
            if (viewGroup.getChildCount() > 0) {
                viewGroup.removeAllViews();
            }
            if (LockScreenDialog.adBanners.get(position) != null && LockScreenDialog.adBanners.get(position).hasAd()) {
                viewGroup.addView(LockScreenDialog.adBanners.get(position).getAdView());
            }
            // Only the banner at index 0 receives the dialog's click listener; other positions
            // keep whatever listener they already had.
            if (position == 0) {
                LockScreenDialog.adBanners.get(0).setAdBannerClickListener(LockScreenDialog.this.adClickListener);
            }
        }

        @Override
        public int getItemCount() {
            return LockScreenDialog.adBanners.size();
        }
    }

    /**
     * Leaves the package, app name, listener and lock type unset; setAppInfo and
     * setLockDialogListener must be called before show().
     */
    public LockScreenDialog(Context context) {
        super(context, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
        this.context = context;
    }

    @Override
    public void onCreate(Bundle bundle) {
        // Picks the overlay window type by API level: the application overlay type from O, the
        // system alert type from M up to N, and the phone type below M. The height comes from the
        // stored device pixel height instead of MATCH_PARENT. The Glide request manager is created
        // once, with the application context.
        super.onCreate(bundle);
        setContentView(R.layout.lock_screen_dialog);
        WindowManager.LayoutParams layoutParams;
        int sdkInt = Build.VERSION.SDK_INT;
        if (Build.VERSION_CODES.O <= sdkInt) {
            layoutParams = new WindowManager.LayoutParams(WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY, 17041152, PixelFormat.TRANSLUCENT);
        } else if (Build.VERSION_CODES.M <= sdkInt) {
            layoutParams = new WindowManager.LayoutParams(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT, 17041152, PixelFormat.TRANSLUCENT);
        } else {
            layoutParams = new WindowManager.LayoutParams(WindowManager.LayoutParams.TYPE_PHONE, 17041152, PixelFormat.TRANSLUCENT);
        }
        layoutParams.screenOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
        layoutParams.gravity = Gravity.START | Gravity.TOP;
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.height = AppPreferences2.instance.getDevice_heightPixel(this.context.getApplicationContext());
        getWindow().setAttributes(layoutParams);
        if (this.requestManager == null) {
            this.requestManager = Glide.with(this.context.getApplicationContext());
        }
        FacebookEventLogger.INSTANCE.facebookAppEventLoger("applock");
    }

    @Override
    public void show() {
        // super.show() runs onCreate on the first show, so the content view exists before the
        // findViewById calls below. openTime is taken right after and drives both the
        // update-prompt check and the intruder file name.
        super.show();
        this.openTime = System.currentTimeMillis();
        int sdkInt = Build.VERSION.SDK_INT;
        RequestManager manager = this.requestManager;
        if (manager != null) {
            // Resumes Glide requests that closePopup stopped with onStop.
            manager.onStart();
        }
        if (sdkInt < Build.VERSION_CODES.M || this.packageName.equals("com.android.systemui")) {
            this.useFingerprint = false;
        } else {
            this.useFingerprint = AppPreferences2.instance.getLockUseFingerPrint(this.context.getApplicationContext());
        }
        // The adapter and RecyclerView are set up only once per dialog instance. Later shows reuse
        // them and only change their visibility.
        if (this.adAdapter == null) {
            this.adAdapter = new AdRectAdapter();
        }
        if (this.adRecyclerView == null) {
            RecyclerView recyclerView = (RecyclerView) findViewById(R.id.rv_lock_screen_ad);
            this.adRecyclerView = recyclerView;
            recyclerView.setHasFixedSize(true);
            this.adRecyclerView.setLayoutManager(new NonScrollingLinearLayoutManager(this, this.context.getApplicationContext(), 0, false));
            this.adRecyclerView.setAdapter(this.adAdapter);
        }
        if (AppPreference.INSTANCE.getMemberShipStatus()) {
            this.adRecyclerView.setVisibility(View.INVISIBLE);
        } else {
            this.adRecyclerView.setVisibility(View.VISIBLE);
        }
        // The title bar is 47 dp tall and pushed down by the stored status bar height. For
        // example, at density 3.0 it is 141 px tall, and with a stored height of 72 it starts 72
        // px from the top. The menu overlay gets the same top margin so it lines up under that
        // offset.
        float titleBarHeight = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 47.0f, getContext().getResources().getDisplayMetrics());
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, (int) titleBarHeight);
        int deviceTitlebarHeight = AppPreference.INSTANCE.getDeviceTitlebarHeight();
        layoutParams.setMargins(0, deviceTitlebarHeight, 0, 0);
        findViewById(R.id.ahd_rl).setLayoutParams(layoutParams);
        RelativeLayout.LayoutParams menuLayoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        menuLayoutParams.setMargins(0, deviceTitlebarHeight, 0, 0);
        this.menuContainer = (FrameLayout) findViewById(R.id.lsd_fl_appbar_menu);
        this.menuContainer.setLayoutParams(menuLayoutParams);
        this.titleBar = (RelativeLayout) findViewById(R.id.ahd_rl);
        this.titleBar.setBackgroundColor(Color.TRANSPARENT);
        this.titleText = (AutoSetText) findViewById(R.id.ahd_tv_title);
        this.titleText.setText(this.appName);
        this.titleText.setCompoundDrawablesWithIntrinsicBounds((Drawable) null, (Drawable) null, (Drawable) null, (Drawable) null);
        this.titleText.setGravity(Gravity.CENTER);
        this.moreButton = (ImageView) findViewById(R.id.ahd_iv_right_btn);
        this.moreButton.setVisibility(View.VISIBLE);
        findViewById(R.id.ahd_iv_left_btn).setVisibility(View.VISIBLE);
        ((ImageView) findViewById(R.id.ahd_iv_left_btn)).setImageDrawable(getContext().getResources().getDrawable(R.drawable.applock_icon));
        findViewById(R.id.ahd_ll_left_btn).setBackground(null);
        findViewById(R.id.ahd_ll_left_btn).setOnClickListener(new ResetLockClickListener(this));
        this.titleText.setTextColor(getContext().getResources().getColor(R.color.white));
        this.moreButton.setImageDrawable(getContext().getResources().getDrawable(R.drawable.appbar_more_ic_white));
        if (!AppPreference.INSTANCE.getMemberShipStatus()) {
            findViewById(R.id.ahd_ll_membership).setVisibility(View.INVISIBLE);
        } else {
            findViewById(R.id.ahd_ll_membership).setVisibility(View.INVISIBLE);
        }
        findViewById(R.id.ahd_ll_membership).setOnClickListener(new OpenMembershipClickListener(this));
        this.menuContainer = (FrameLayout) findViewById(R.id.lsd_fl_appbar_menu);
        this.menuList = (ListView) findViewById(R.id.lsd_lv_appbar_menu);
        findViewById(R.id.ahd_ll_right_btn).setOnClickListener(new OpenPopupClickListener(this));
        // The system UI package gets a cropped recent-apps drawable. Any other package has its own
        // icon loaded twice: once for the small locked-app icon and once, cropped, for the
        // background. Any lookup failure is only printed, and the dialog continues without those
        // icons.
        try {
            findViewById(R.id.lsd_fl_backgroundImg).setVisibility(View.VISIBLE);
            AppCompatImageView appCompatImageView = (AppCompatImageView) findViewById(R.id.iv_background);
            if (this.packageName.equals("com.android.systemui")) {
                appCompatImageView.post(new LockIconLoadTask(this, cropCenterDrawable(ContextCompat.getDrawable(getContext(), R.drawable.recent_apps_icon)), appCompatImageView));
            } else {
                try {
                    this.lockedAppInfo = this.context.getApplicationContext().getPackageManager().getApplicationInfo(this.packageName, 128);
                } catch (PackageManager.NameNotFoundException e) {
                    e.printStackTrace();
                }
                try {
                    Resources resourcesForApplication = this.context.getApplicationContext().getPackageManager().getResourcesForApplication(this.lockedAppInfo);
                    findViewById(R.id.iv_lockedAppIcon).post(new LockedIconLoadTask(this, resourcesForApplication.getDrawable(this.lockedAppInfo.icon)));
                    resourcesForApplication.updateConfiguration(resourcesForApplication.getConfiguration(), resourcesForApplication.getDisplayMetrics());
                    appCompatImageView.post(new PopupIconLoadTask(this, cropCenterDrawable(resourcesForApplication.getDrawable(this.lockedAppInfo.icon)), appCompatImageView));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
        this.securityContainer = (RelativeLayout) findViewById(R.id.rl_security_area);
        // Overrides the title set earlier, so the system UI package shows the recent-apps name
        // instead of its app name.
        this.titleText.setText(this.packageName.equals("com.android.systemui") ? AppListManager.RECENT_APP_NAME : this.appName);
        this.intruderChancesLeft = AppPreference.INSTANCE.getIntruderChancesAllowedNum();
        // Resumes banners left in the shared list. closePopup paused them, but dismiss normally
        // clears the list before the next show.
        for (AdRectLoader banner : adBanners) {
            banner.onResume();
        }
        AdRectManager adRectManager = AdRectManager.INSTANCE;
        AdRectLoader adRectCache = adRectManager.getAdRectCache();
        // If the cached loader has no ad, a load is requested with BannerAdListener. Otherwise the
        // cached loader joins the shared list and its listener is cleared.
        if (!adRectCache.hasAd()) {
            adRectManager.loadAdRect(new BannerAdListener(this), false);
        } else {
            adBanners.add(adRectCache);
            adRectCache.setAdBannerListener(null);
        }
        // Must follow the view lookups above, because setupSecurityView uses titleBar, moreButton,
        // securityContainer and menuList.
        setupSecurityView();
        // Releases a camera left from an earlier show before taking it again, so the callback is
        // not registered twice on the same view.
        CameraView oldCamera = this.cameraView;
        if (oldCamera != null) {
            oldCamera.stop();
            this.cameraView.removeCallback(this.cameraCallback);
            this.cameraView = null;
        }
        // From Android M the camera view is taken only when all three permissions are granted. If
        // it stays null, onWrongPassword skips the capture.
        if (sdkInt >= Build.VERSION_CODES.M) {
            if (ContextCompat.checkSelfPermission(this.context.getApplicationContext(), "android.permission.CAMERA") == PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission(this.context.getApplicationContext(), "android.permission.WRITE_EXTERNAL_STORAGE") == PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission(this.context.getApplicationContext(), "android.permission.READ_EXTERNAL_STORAGE") == PackageManager.PERMISSION_GRANTED) {
                this.cameraView = (CameraView) findViewById(R.id.mCameraPhotoView);
            }
        } else {
            this.cameraView = (CameraView) findViewById(R.id.mCameraPhotoView);
        }
        try {
            CameraView camera = this.cameraView;
            if (camera != null) {
                camera.setVisibility(View.VISIBLE);
                this.cameraView.setFlash(0);
                this.cameraView.setFacing(1);
                this.cameraView.addCallback(this.cameraCallback);
                this.cameraView.start();
            }
        } catch (Exception e) {
            LogUtil.error(e);
        }
        if (AppPreference.INSTANCE.getUpdateTarget()) {
            // Next prompt is due eight hours (in seconds) after the last one
            long nextPromptTime = AppPreference.INSTANCE.getUpdateDelayTimestamp() + 28800L;
            // The stored timestamp is in seconds, so openTime is converted before comparing. For
            // example, with a stored value of 1,000,000, the prompt is due after 1,028,800.
            // Opening at 1,030,000 s shows the two-button overlay and stores 1,030,000 as the new
            // value.
            long openSeconds = this.openTime / 1000L;
            if (nextPromptTime < openSeconds) {
                AppPreference.INSTANCE.setUpdateDelayTimestamp(openSeconds);
                showOverlayButtonTwo(R.string.SBUA0156, R.string.SBUA0157, R.string.SBUA0015, R.string.SBUA0016, new HideOverlayButtonsClickListener(this), new OverlayRightListener(this));
            }
        }
    }

    /**
     * Draws the drawable onto a bitmap of its intrinsic size and keeps the central two-thirds of
     * it. For a 192x192 icon, the crop starts at 32,32 and is 128x128. Bitmap.createBitmap throws
     * when the intrinsic width or height is not positive, so the drawable needs a real intrinsic
     * size.
     */
    public final Drawable cropCenterDrawable(Drawable drawable) {
        Bitmap fullBitmap = Bitmap.createBitmap(drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(fullBitmap);
        drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
        drawable.draw(canvas);
        Bitmap croppedBitmap = Bitmap.createBitmap(fullBitmap, fullBitmap.getWidth() / 6, fullBitmap.getHeight() / 6, (int) (((long) (fullBitmap.getWidth() / 3)) * 2), (int) (((long) (fullBitmap.getHeight() / 3)) * 2));
        fullBitmap.recycle();
        return new BitmapDrawable(getContext().getResources(), croppedBitmap);
    }

    public final void setupSecurityView() {
        // Setup mode hides the ad and icon area, shows the title area, turns the app bar white
        // with darker icons and a back arrow, and hides the membership button. Normal mode only
        // swaps the visibility of the two areas.
        if (this.isSetupMode) {
            findViewById(R.id.rl_lock_screen_area_ad_and_icon).setVisibility(View.INVISIBLE);
            findViewById(R.id.rl_lock_screen_area_title).setVisibility(View.VISIBLE);
            this.titleBar.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.white));
            findViewById(R.id.lsd_fl_backgroundImg).setVisibility(View.GONE);
            ImageView imageView = this.moreButton;
            imageView.setImageDrawable(this.context.getApplicationContext().getResources().getDrawable(R.drawable.appbar_more_ic_blue));
            ((ImageView) findViewById(R.id.ahd_iv_left_btn)).setImageDrawable(getContext().getResources().getDrawable(R.drawable.back_silver_icon));
            findViewById(R.id.ahd_ll_left_btn).setBackground(getContext().getResources().getDrawable(R.drawable.button_effect_pressed_white));
            StringResources.instance.set(this.titleText, R.string.SBUA0001);
            AutoSetText autoSetText = this.titleText;
            autoSetText.setCompoundDrawablesWithIntrinsicBounds(autoSetText.getContext().getResources().getDrawable(R.drawable.applock_icon, this.titleText.getContext().getTheme()), (Drawable) null, (Drawable) null, (Drawable) null);
            this.titleText.setGravity(Gravity.START | Gravity.CENTER_VERTICAL);
            this.titleText.setTextColor(getContext().getResources().getColor(R.color.appbar_gray));
            findViewById(R.id.ahd_ll_membership).setVisibility(View.INVISIBLE);
        } else {
            findViewById(R.id.rl_lock_screen_area_ad_and_icon).setVisibility(View.VISIBLE);
            findViewById(R.id.rl_lock_screen_area_title).setVisibility(View.INVISIBLE);
        }
        // The previous input view is removed from the container and destroyed before a new one is
        // created. This keeps exactly one view in the container across onChangeSecurityMode
        // rebuilds.
        if (this.securityView != null) {
            this.securityContainer.removeAllViews();
            this.securityView.destroy();
            this.securityView = null;
        }
        // The fingerprint view is used only when useFingerprint is true and the device runs
        // Android M or higher. Otherwise lockType chooses between PIN and pattern, and an unknown
        // type closes the dialog.
        if (!this.useFingerprint || Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            int currentLockType = this.lockType;
            if (currentLockType == LockType.pin.NUM) {
                // The second argument is the negation of isSetupMode, because true ^ x equals !x.
                this.securityView = new PinKeypad(this.context.getApplicationContext(), true ^ this.isSetupMode);
                StringResources.instance.set(findViewById(R.id.tv_title), R.string.SBUA0184);
            } else if (currentLockType == LockType.pattern.NUM) {
                this.securityView = new PatternSecurityView(this.context.getApplicationContext(), true ^ this.isSetupMode, AppPreference.INSTANCE.isPatternVisible(), true);
                StringResources.instance.set(findViewById(R.id.tv_title), R.string.SBUA0018);
            } else {
                closePopup();
                return;
            }
        } else {
            this.securityView = new FingerprintView(this.context.getApplicationContext(), true);
        }
        AppPreference appPreferences = AppPreference.INSTANCE;
        // The bottom spacer is shown only when a positive navigation bar height has been stored.
        if (appPreferences.getDeviceNavigationBarHeight() > 0) {
            findViewById(R.id.v_bottom).setVisibility(View.VISIBLE);
        } else {
            findViewById(R.id.v_bottom).setVisibility(View.GONE);
        }
        FrameLayout frameLayout = this.securityView;
        if (frameLayout == null) {
            closePopup();
            return;
        }
        frameLayout.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        this.securityContainer.addView(this.securityView);
        this.securityView.setOnSecurityListener(this.securityListener);
        // The recovery item is dropped when no recovery answer is stored. For a pattern lock with
        // hidden drawing, one item is swapped for another; indexOf returns -1 when the item is
        // missing and set then throws, so the factory list must contain that item in this case.
        // The setup-mode item is removed last.
        this.menuItems.clear();
        this.menuItems = LockMenuFactory.getLockPopupMenuArrayList(getContext(), this.lockType, this.useFingerprint);
        if (AppPreferences2.instance.get_passwordRecoveryAnswer(this.context.getApplicationContext()).length() < 1) {
            this.menuItems.remove(StringResources.instance.getStringValue(this.context.getApplicationContext(), R.string.SBUA0174));
        }
        if (!this.useFingerprint && this.lockType == LockType.pattern.NUM && !appPreferences.isPatternVisible()) {
            ArrayList<String> items = this.menuItems;
            StringResources stringResources = StringResources.instance;
            items.set(items.indexOf(stringResources.getStringValue(this.context.getApplicationContext(), R.string.SBUA0036)), stringResources.getStringValue(this.context.getApplicationContext(), R.string.SBUA0185));
        }
        if (this.isSetupMode) {
            this.menuItems.remove(StringResources.instance.getStringValue(this.context.getApplicationContext(), R.string.SBUA0183));
        }
        this.menuList.setAdapter(new ArrayAdapter(this.context.getApplicationContext(), R.layout.lock_appbar_munu_item, this.menuItems));
        // An empty menu hides the more button. This method never sets it back to visible.
        if (this.menuItems.size() < 1) {
            findViewById(R.id.ahd_ll_right_btn).setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Shows the two-button overlay over the dialog with the given strings and button listeners.
     * The touch and click blockers keep taps on the overlay from reaching the lock views. A
     * missing view is logged as a warning and any other exception as an error.
     */
    public void showOverlayButtonTwo(int titleResId, int messageResId, int leftButtonResId, int rightButtonResId, View.OnClickListener leftListener, View.OnClickListener rightListener) {
        try {
            findViewById(R.id.aobtwt_ll).setVisibility(View.VISIBLE);
            findViewById(R.id.aobtwt_ll).setOnTouchListener(this.touchBlocker);
            findViewById(R.id.aobtwt_ll).setOnClickListener(this.clickBlocker);
            StringResources stringResources = StringResources.instance;
            stringResources.set(findViewById(R.id.aobtwt_tv_title), titleResId);
            stringResources.set(findViewById(R.id.aobtwt_tv_message), messageResId);
            stringResources.set(findViewById(R.id.aobtwt_tv_left_btn), leftButtonResId);
            stringResources.set(findViewById(R.id.aobtwt_tv_right_btn), rightButtonResId);
            findViewById(R.id.aobtwt_tv_left_btn).setOnClickListener(leftListener);
            findViewById(R.id.aobtwt_tv_right_btn).setOnClickListener(rightListener);
        } catch (NullPointerException e) {
            LogUtil.warn(e);
        } catch (Exception e) {
            LogUtil.error(e);
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        // Losing focus only stops the camera. The camera view is kept, so a later show() can stop
        // it and detach its callback.
        if (!hasFocus) {
            CameraView camera = this.cameraView;
            if (camera != null) {
                camera.stop();
                return;
            }
            return;
        }
        ArrayList<AdRectLoader> banners = adBanners;
        // When more than one banner is queued, only the oldest is destroyed and removed on each
        // focus gain. Three banners become two, not one.
        if (banners.size() > 0) {
            if (banners.size() > 1) {
                banners.get(0).destroyAd();
                banners.remove(0);
            }
            this.adAdapter.notifyDataSetChanged();
        }
        // For members, every shared banner is destroyed and the list cleared. Otherwise the strip
        // is shown and slides in with a fresh animation each time focus returns.
        if (AppPreference.INSTANCE.getMemberShipStatus()) {
            this.adRecyclerView.setVisibility(View.INVISIBLE);
            for (AdRectLoader banner : banners) {
                banner.destroyAd();
            }
            banners.clear();
            this.adAdapter.notifyDataSetChanged();
            return;
        }
        this.adRecyclerView.setVisibility(View.VISIBLE);
        this.adRecyclerView.clearAnimation();
        Animation animation = AnimationUtils.loadAnimation(this.context.getApplicationContext(), R.anim.in_from_right);
        this.adRecyclerView.setAnimation(animation);
        animation.start();
    }

    /**
     * Crops the captured frame to its top-left square and recycles the full frame before saving. A
     * 720x1280 frame becomes the top 720x720 area. The camera is stopped afterwards in its own try
     * block, so a null camera view at that point is only printed.
     */
    public class PhotoSaveThread extends Thread {
        private final Bitmap bitmap;

        private PhotoSaveThread(Bitmap bitmap) {
            this.bitmap = bitmap;
        }

        @Override
        public void run() {
            try {
                int width;
                if (bitmap.getWidth() < bitmap.getHeight()) {
                    width = bitmap.getWidth();
                } else {
                    width = bitmap.getHeight();
                }
                Bitmap squareBitmap = Bitmap.createBitmap(bitmap, 0, 0, width, width);
                bitmap.recycle();
                LockScreenDialog.saveIntruderPhoto(LockScreenDialog.this, squareBitmap);
            } catch (NullPointerException e) {
                e.printStackTrace();
            }
            try {
                LockScreenDialog.this.cameraView.stop();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * On Android 5.1 and below, the photo goes to the app's first external files directory; from
     * Android 6.0, it goes under the root of external storage. mkdir creates only the last
     * directory level. The file name uses whole seconds of openTime, so an openTime of 5,000,123
     * ms gives the suffix 5000, and captures from the same show write to the same file.
     */
    public static void saveIntruderPhoto(LockScreenDialog lockScreenDialog, Bitmap bitmap) {
        File directory;
        if (Build.VERSION_CODES.LOLLIPOP_MR1 >= Build.VERSION.SDK_INT) {
            directory = new File(ContextCompat.getExternalFilesDirs(lockScreenDialog.getContext(), null)[0].getPath(), "/ultraapplock");
        } else {
            directory = new File(Environment.getExternalStorageDirectory().getAbsolutePath(), "/ultraapplock");
        }
        String fileName = AppUtils.concatThree("UltraAppLock_intruder_", String.valueOf(TimeUnit.MILLISECONDS.toSeconds(lockScreenDialog.openTime)), ".jpg");
        File photoFile = null;
        if (directory.exists()) {
            photoFile = new File(directory, fileName);
        } else if (directory.mkdir()) {
            photoFile = new File(directory, fileName);
        }
        if (photoFile != null) {
            FileOutputStream fileOutputStream = null;
            try {
                fileOutputStream = new FileOutputStream(photoFile);
                // Writes at JPEG quality 100. The stream is closed here and again in finally,
                // which has no further effect once it is closed.
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fileOutputStream);
                fileOutputStream.close();
                LogUtil.debug(photoFile.getPath());
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                if (fileOutputStream != null) {
                    try {
                        fileOutputStream.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        String absolutePath = photoFile.getAbsolutePath();
        try (Realm realm = Realm.getDefaultInstance()) {
            // The next sequence number comes from the record with the highest attackedSeq, or 0
            // when there are no records. The new record stores that number, the current time, the
            // file path, the display name and the package. The display name is also kept in
            // preferences.
            IntruderInfoRealm intruderInfoRealm = realm.where(IntruderInfoRealm.class).sort("attackedSeq", Sort.DESCENDING).findFirst();
            int attackedNextSeq = intruderInfoRealm != null ? intruderInfoRealm.getAttackedNextSeq() : 0;
            if (realm.isInTransaction()) {
                realm.cancelTransaction();
            }
            realm.beginTransaction();
            realm.copyToRealm(new IntruderInfoRealm().setAttackedSeq(attackedNextSeq).setAttackedDateTime(Calendar.getInstance().getTimeInMillis()).setIntruderPhotoPath(absolutePath).setAttackedAppName(lockScreenDialog.packageName.equals("com.android.systemui") ? AppListManager.RECENT_APP_NAME : lockScreenDialog.appName).setAttackedPackageName(lockScreenDialog.packageName));
            realm.commitTransaction();
            AppPreference.INSTANCE.setIntruderAttackedAppName(lockScreenDialog.packageName.equals("com.android.systemui") ? AppListManager.RECENT_APP_NAME : lockScreenDialog.appName);
        }
    }

    @Deprecated
    public void unLock() {
    }

    public void setLockDialogListener(LockEventListener unlockListener) {
        this.unlockListener = unlockListener;
    }

    /**
     * Reads the lock type from preferences at call time, so a lock type changed later only takes
     * effect after another call.
     */
    public void setAppInfo(String packageName, String appName) {
        this.packageName = packageName;
        this.appName = appName;
        this.lockType = AppPreferences2.instance.getLockscreen_lockType(this.context.getApplicationContext());
    }

    public LockScreenDialog(Context context, LockEventListener unlockListener, String packageName, String appName) {
        super(context, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
        this.context = context;
        this.unlockListener = unlockListener;
        this.lockType = AppPreferences2.instance.getLockscreen_lockType(context.getApplicationContext());
        this.packageName = packageName;
        this.appName = appName;
    }

    public LockScreenDialog(Context context, LockEventListener unlockListener) {
        super(context, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
        this.context = context;
        this.unlockListener = unlockListener;
    }

    /**
     * Tears down in order: it stops and detaches the camera and clears the reference, pauses
     * shared banners and requests a fresh ad, stops fingerprint auth from Android M, and sends a
     * broadcast. It then stops Glide, hides both icons, resets setup mode, destroys the input
     * view, empties the container and dismisses.
     */
    public void closePopup() {
        CameraView camera = this.cameraView;
        if (camera != null) {
            camera.stop();
            this.cameraView.removeCallback(this.cameraCallback);
            this.cameraView = null;
        }
        for (AdRectLoader banner : adBanners) {
            banner.onPause();
        }
        AdRectManager.INSTANCE.loadAdRect();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            FingerprintHelper.instance.stopAuth(true);
        }
        // The broadcast action is the canonical name of FingerPrintHelperActivity, and the extra
        // is keyed by this class's canonical name with the value true.
        this.context.sendBroadcast(new Intent(FingerPrintHelperActivity.class.getCanonicalName()).putExtra(LockScreenDialog.class.getCanonicalName(), true));
        RequestManager manager = this.requestManager;
        if (manager != null) {
            manager.onStop();
        }
        findViewById(R.id.iv_lockedAppIcon).setVisibility(View.INVISIBLE);
        findViewById(R.id.iv_background).setVisibility(View.INVISIBLE);
        this.isSetupMode = false;
        try {
            CameraView currentCamera = this.cameraView;
            if (currentCamera != null) {
                currentCamera.stop();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            CameraView currentCamera = this.cameraView;
            if (currentCamera != null) {
                currentCamera.removeCallback(this.cameraCallback);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            SecurityView currentSecurityView = this.securityView;
            if (currentSecurityView != null) {
                currentSecurityView.destroy();
                this.securityView = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            RelativeLayout container = this.securityContainer;
            if (container != null) {
                container.removeAllViews();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        dismiss();
    }

    @Override
    public void dismiss() {
        for (AdRectLoader banner : adBanners) {
            banner.destroyAd();
        }
        adBanners.clear();
        super.dismiss();
    }

    @Override
    public void onBackPressed() {
        goToHome();
    }

    /**
     * Launches the home screen through an immutable PendingIntent with new-task and
     * exclude-from-recents flags. closePopup is posted 500 ms later, so the overlay stays up for
     * that time after the home intent is sent.
     */
    public final void goToHome() {
        Intent intent = new Intent("android.intent.action.MAIN");
        intent.addCategory("android.intent.category.HOME");
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
        try {
            PendingIntent.getActivity(this.context, 0, intent, PendingIntent.FLAG_IMMUTABLE).send();
        } catch (PendingIntent.CanceledException e) {
            e.printStackTrace();
        }
        new Handler().postDelayed(this::closePopup, 500L);
    }

    /**
     * Hides the two-button overlay. A missing view is logged as a warning rather than thrown.
     */
    public final void hideOverlayButtons() {
        try {
            findViewById(R.id.aobtwt_ll).setVisibility(View.GONE);
        } catch (NullPointerException e) {
            LogUtil.warn(e);
        } catch (Exception e) {
            LogUtil.error(e);
        }
    }
}
