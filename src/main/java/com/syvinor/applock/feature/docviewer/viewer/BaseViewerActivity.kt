package com.syvinor.applock.feature.docviewer.viewer

import ad.helper.openbidding.interstitial.BidmadInterstitialAd
import app.ads.banner.AdReadyGate
import app.ads.banner.AdZoneResolver
import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.res.ColorStateList
import android.graphics.Color
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.SystemClock
import android.view.MenuItem
import android.view.View
import android.view.WindowManager
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.Lifecycle
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.syvinor.applock.R
import com.syvinor.applock.appbase.storage.AppPreference
import com.syvinor.applock.appbase.view.AutoSetText
import com.syvinor.applock.feature.docviewer.DocumentShareHelper
import com.syvinor.applock.feature.docviewer.InterstitialCounter
import com.syvinor.applock.feature.docviewer.model.DocType
import com.syvinor.applock.feature.docviewer.model.DocumentKeys
import com.syvinor.applock.feature.docviewer.model.DocumentMetaStore
import app.databinding.BaseViewerBinding
import app.locale2.AppLocales
import app.docviewer.password.PasswordDialog
import java.io.File

abstract class BaseViewerActivity : AppCompatActivity() {

    lateinit var baseBinding: BaseViewerBinding

    val contentContainer: FrameLayout get() = baseBinding.contentContainer

    @get:JvmName("lazyDocumentUri")
    val documentUri: Uri? by lazy {
        intent.data
    }

    @get:JvmName("lazyDocumentName")
    private val documentName: String by lazy {
        intent.getStringExtra("extra_file_name") ?: "Unknown"
    }

    fun getDocumentUri(): Uri? = documentUri
    fun getDocumentName(): String = documentName

    /** docId from Intent, -1 if absent */
    var docId: Long = -1L
    /** Favorite state from Intent */
    var isFavorite: Boolean = false
    /** Favorite state as opened */
    var wasFavorite: Boolean = false

    /** Password dialog BottomSheet holder */
    var bottomSheet: BottomSheetDialog? = null

    /**
     * 광고 상태.
     *  - dialog: 광고 흐름 중 표시 다이얼로그
     *  - shownAtMillis: 표시 시점 elapsedRealtime (최소 1000ms 노출 계산용)
     *  - adLoaded: 광고 준비 완료
     *  - adLoading: 광고 요청 진행 중
     *  - deferredDismiss: RESUMED 가 아닐 때 도착한 닫기 요청 보류 중
     *  - adShowing: onShowAd~onClose/onShowFail 사이. true 동안에는
     *    onStop/onPause 에서 광고 흐름을 닫지 않는다.
     */
    val handler = Handler(Looper.getMainLooper())
    var dialog: Dialog? = null
    var shownAtMillis: Long = 0
    @Volatile var adLoaded: Boolean = false
    var adLoading: Boolean = false
    var deferredDismiss: Boolean = false
    var adShowing: Boolean = false
    /** 이 화면에서 광고 로드용으로 생성한 인터스티셜. */
    var interstitialAd: BidmadInterstitialAd? = null
    /** 진입 슬롯을 소비했으면 true — onResume 에서 진입 광고 흐름을 이어간다. */
    private var entrySlotPending: Boolean = false

    /**
     * RESUMED 가 아니면 닫기를 보류하고, 아니면 최소 노출 1000ms 중 남은 시간 후
     * [delayedHideRunnable] 를 실행한다.
     */
    fun scheduleAutoHide() {
        if (!lifecycle.currentState.isAtLeast(Lifecycle.State.RESUMED)) {
            deferredDismiss = true
            return
        }
        handler.removeCallbacks(autoHideRunnable)
        handler.removeCallbacks(delayedHideRunnable)
        val elapsed = SystemClock.elapsedRealtime() - shownAtMillis
        val remaining = (1000L - elapsed).coerceAtLeast(0L)
        handler.postDelayed(delayedHideRunnable, remaining)
    }

    val autoHideRunnable = Runnable { finishViewerAdFlow() }
    private val delayedHideRunnable = Runnable {
        finishViewerAdFlow()
    }

    /**
     * 광고 흐름 종료 — 예약된 콜백을 지우고 다이얼로그를 닫는다.
     *
     * 호출 경로: onCloseAd / onShowFailAd / onLoadFailAd,
     * 광고 표시 중이 아닐 때의 onPause / onStop, onDestroy.
     */
    fun finishViewerAdFlow() {
        handler.removeCallbacks(autoHideRunnable)
        handler.removeCallbacks(delayedHideRunnable)
        deferredDismiss = false
        dialog?.dismiss()
        dialog = null
    }

    final override fun attachBaseContext(newBase: Context) {
        super.attachBaseContext(AppLocales.wrap(newBase))
    }

    final override fun onCreate(savedInstanceState: Bundle?) {
        setTheme(R.style.AppTheme_MaterialNoActionBar)
        super.onCreate(savedInstanceState)

        baseBinding = BaseViewerBinding.inflate(layoutInflater)
        setContentView(baseBinding.root)

        // vault 진입 시 FLAG_SECURE 로 캡처·녹화 차단
        if (intent.getBooleanExtra("extra_from_vault", false)) {
            window.setFlags(
                WindowManager.LayoutParams.FLAG_SECURE,
                WindowManager.LayoutParams.FLAG_SECURE,
            )
        }

        // Intent에서 docId, isFavorite 추출 (공통)
        docId = intent.getLongExtra("extra_doc_id", -1L)
        isFavorite = intent.getBooleanExtra("extra_is_favorite", false)
        wasFavorite = isFavorite

        // Toolbar 설정 — 뒤로가기 버튼
        findViewById<ImageView>(R.id.ahri_iv_left_btn)?.apply {
            setImageResource(R.drawable.back_silver_icon)
            visibility = View.VISIBLE
        }
        findViewById<View>(R.id.ahri_ll_left_btn)?.apply {
            setOnClickListener { finish() }
        }
        // 제목 — 문서 이름
        findViewById<AutoSetText>(R.id.ahri_tv_title)?.apply {
            text = documentName
            setTextColor(Color.parseColor("#242424"))
        }
        val density = resources.displayMetrics.density
        val pad10 = (10 * density + 0.5f).toInt()
        val icon24 = (24 * density + 0.5f).toInt()
        val iconTint = ColorStateList.valueOf(Color.parseColor("#242424"))

        // right btn_1 — 공유
        findViewById<View>(R.id.ahri_ll_right_btn_first)?.apply {
            setPaddingRelative(pad10, 0, pad10, 0)
        }
        findViewById<ImageView>(R.id.ahri_iv_right_btn_first)?.apply {
            setImageResource(R.drawable.ic_pdf_share)
            imageTintList = iconTint
            setLayoutParams(LinearLayout.LayoutParams(icon24, icon24))
            visibility = View.VISIBLE
        }
        findViewById<View>(R.id.ahri_ll_right_btn_first)?.setOnClickListener {
            shareDocument()
        }

        // right btn_2 — 더보기
        findViewById<View>(R.id.ahri_ll_right_btn_second)?.apply {
            setPaddingRelative(pad10, 0, pad10, 0)
        }
        findViewById<ImageView>(R.id.ahri_iv_right_btn_second)?.apply {
            setImageResource(R.drawable.ic_more_vert)
            imageTintList = iconTint
            setLayoutParams(LinearLayout.LayoutParams(icon24, icon24))
            visibility = View.VISIBLE
        }
        findViewById<View>(R.id.ahri_ll_right_btn_second)?.setOnClickListener {
            toggleOrientation()
        }

        // 문서 열람 기록 (content key 가 없으면 Uri 와 이름으로 생성)
        val contentKey = intent.getStringExtra("extra_content_key")
            ?: getDocumentUri()?.let { DocumentKeys.fromUri(it, getDocumentName()) }
        if (contentKey != null) {
            DocumentMetaStore(applicationContext).markViewed(contentKey)
        }

        // 플랫폼별 초기화 호출
        onViewerCreate(savedInstanceState)

        // 저장 완료 안내를 1회 노출 (extra 는 소비 후 제거)
        intent.getStringExtra("extra_saved_notice")?.let { msg ->
            intent.removeExtra("extra_saved_notice")
            findViewById<View>(android.R.id.content)?.post {
                com.syvinor.applock.common.view.AppNoticeDialog.showNotice(this, msg)
            }
        }

        // 무료 사용자가 외부 파일로 진입한 경우에만 진입 슬롯을 소비하고 광고를 로드한다
        if (!AppPreference.memberShipStatus &&
            intent.action == Intent.ACTION_VIEW && intent.getStringExtra("extra_file_name") == null
        ) {
            val hadSlot = InterstitialCounter.consumeEntrySlot(this)
            entrySlotPending = hadSlot
            if (hadSlot && interstitialAd == null && !adLoading) {
                adLoading = true
                adLoaded = false
                AdReadyGate.runWhenReady {
                    if (isDestroyed) return@runWhenReady
                    val ad = BidmadInterstitialAd(this, AdZoneResolver.interstitialDocViewer(this))
                    ad.setInterstitialListener(InterstitialAdCallback(this, ad))
                    ad.load()
                }
            }
        }
    }

    final override fun onResume() {
        super.onResume()
        if (entrySlotPending) {
            entrySlotPending = false
            window.decorView.post {
                shownAtMillis = SystemClock.elapsedRealtime()
            }
        }
    }

    final override fun onPause() {
        // 광고 표시 중에는 광고 흐름을 유지한다
        if (!adShowing) {
            entrySlotPending = false
            finishViewerAdFlow()
        }
        super.onPause()
    }

    final override fun onStop() {
        if (!adShowing) {
            entrySlotPending = false
            finishViewerAdFlow()
        }
        super.onStop()
    }

    override fun onDestroy() {
        bottomSheet?.let {
            it.setOnDismissListener(null)
            if (it.isShowing) {
                it.dismiss()
            }
        }
        bottomSheet = null
        handler.removeCallbacks(autoHideRunnable)
        handler.removeCallbacks(delayedHideRunnable)
        finishViewerAdFlow()
        interstitialAd = null
        // vault 에서 연 임시 파일과 그 .stamp 파일 삭제
        if (!isChangingConfigurations && intent.getBooleanExtra("extra_from_vault", false)) {
            intent.getStringExtra("extra_vault_temp_path")?.let { path ->
                val file = File(path)
                val baseName = file.name.substringBeforeLast('.')
                val stampBase = if (baseName.isEmpty()) file.name else baseName
                file.delete()
                File(file.parentFile, stampBase + ".stamp").delete()
            }
        }
        super.onDestroy()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            finish()
            return true
        }
        return super.onOptionsItemSelected(item)
    }

    abstract fun onViewerCreate(savedInstanceState: Bundle?)

    // ==================== 로딩 ====================

    /** 로딩 화면 표시 (에러 뷰는 숨김). */
    fun showLoading(message: String = getString(R.string.SBUA1094)) {
        baseBinding.loadingOverlay.visibility   = View.VISIBLE
        baseBinding.loadingOverlay.bringToFront()
        baseBinding.tvLoadingMsg.text           = message
        baseBinding.errorView.visibility        = View.GONE
    }

    fun hideLoading() {
        baseBinding.loadingOverlay.visibility = View.GONE
    }

    /**
     * 비밀번호 입력 바텀시트 표시. [PasswordDialog] 에 위임하며, 이미 표시 중이면 무시한다.
     * 닫으면 화면을 종료한다.
     *
     * @param isRetry 재시도 여부
     * @param onPassword 비번 확정 콜백
     */
    fun showPasswordPrompt(isRetry: Boolean, onPassword: (String) -> Unit) {
        if (isFinishing || isDestroyed) return
        if (bottomSheet?.isShowing == true) return
        hideLoading()
        bottomSheet = PasswordDialog.show(
            this,
            isRetry,
            { finish() },
            onPassword,
        )
    }

    /** DocumentShareHelper 로 현재 문서를 공유한다. */
    fun shareDocument() {
        val uri = getDocumentUri() ?: return
        val docType = DocType.fromExtension(
            documentName.substringAfterLast('.', ""),
        )
        DocumentShareHelper.shareDocument(
            this,
            uri,
            documentName,
            docType,
            getString(R.string.SBUA1093).replace("_value1_", documentName),
        )
    }

    /** 가로/세로 방향 전환. */
    fun toggleOrientation() {
        requestedOrientation =
            if (requestedOrientation == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
            else ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
    }

    // ==================== 에러 ====================

    /** 에러 표시 (open — 서브클래스 override). 기본은 [showErrorView] 로 위임. */
    open fun showError(message: String) = showErrorView(message)

    /** 에러 뷰 렌더 — 로딩을 숨기고 메시지와 재시도 버튼을 보인다. */
    fun showErrorView(message: String) {
        baseBinding.loadingOverlay.visibility = View.GONE
        baseBinding.errorView.visibility      = View.VISIBLE
        baseBinding.errorView.bringToFront()
        baseBinding.tvError.text              = message
        baseBinding.btnRetry.setOnClickListener { onRetry() }
    }

    /** 재시도 버튼 클릭 콜백 (open — 서브클래스 override). 기본은 아무것도 하지 않는다. */
    open fun onRetry() {}

    companion object

    data class FileMeta(
        val size: String,
        val type: String,
        val modified: String?,
    )
}
