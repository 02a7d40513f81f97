/*
 * A bottom-sheet dialog for editing one start and end time of day, each held as minutes since
 * midnight. Tapping the start or end box sets startSelected, which decides which value the
 * meridiem, hour and minute wheels edit. A wheel change goes through setTime, which clamps and
 * stores the value, refreshes that box's text and then pushes the value back onto every wheel.
 * updatingWheels is raised during that push-back, so listener calls it triggers are ignored rather
 * than fed back into setTime.
 */
package app.block.ui

import android.content.Context
import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.WindowManager
import android.widget.LinearLayout
import app.applist.RecommendSchedule
import app.applist.ScheduleRanges as TwelveHourClock
import app.applist.TwelveHourTime
import app.callback.ActionCallback
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.syvinor.applock.R
import com.syvinor.applock.appbase.stringresource.SRMapper
import com.syvinor.applock.appbase.view.AutoSetText
import com.syvinor.applock.business.appblock.ui.BlockWheelColumnView

/**
 * startTime and endTime are public minutes since midnight (0..1439 once set through setTime), so
 * the save click handler and onSaved can read the edited range.
 */
class TimeRangeEditor(
    context: Context,
    var title: String? = null,
    var startTime: Int = RecommendSchedule.DEFAULT_EDITOR_START,
    var endTime: Int = RecommendSchedule.DEFAULT_EDITOR_END,
    val onSaved: ActionCallback,
) : BottomSheetDialog(context, R.style.AppBlockBottomSheetTheme) {

    private lateinit var startBox: LinearLayout
    private lateinit var endBox: LinearLayout
    private lateinit var tvStartAmpm: AutoSetText
    private lateinit var tvStartHour: AutoSetText
    private lateinit var tvStartMinute: AutoSetText
    private lateinit var tvEndAmpm: AutoSetText
    private lateinit var tvEndHour: AutoSetText
    private lateinit var tvEndMinute: AutoSetText
    private lateinit var startColon: AutoSetText
    private lateinit var endColon: AutoSetText
    private lateinit var wheelAmpm: BlockWheelColumnView
    private lateinit var wheelHour: BlockWheelColumnView
    private lateinit var wheelMinute: BlockWheelColumnView
    private lateinit var rangesContainer: LinearLayout

    // One entry per hour of the day; the index is the 24-hour value.
    private val hourValues by lazy { (0..23).map { Integer.toString(if (it % 12 == 0) 12 else it % 12) } }
    /**
     * Zero-padded labels "00".."59"; the selected index equals the minute.
     */
    private val minuteValues by lazy { (0..59).map { String.format("%02d", it) } }

    /**
     * True while the wheels edit startTime, false while they edit endTime.
     */
    var startSelected = true
    /**
     * Guard flag raised only inside updateWheels.
     */
    private var updatingWheels = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        window?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN)
        val view = LayoutInflater.from(context).inflate(R.layout.dialog_block_time_range, null)
        setContentView(view)
        // This is the Material sheet container; it is made transparent, fully expanded and not
        // draggable, so the sheet opens at full height and cannot be collapsed.
        findViewById<View>(com.google.android.material.R.id.design_bottom_sheet)?.apply {
            setBackgroundResource(android.R.color.transparent)
            BottomSheetBehavior.from(this).apply {
                state = BottomSheetBehavior.STATE_EXPANDED
                skipCollapsed = true
                isFitToContents = true
                isDraggable = false
            }
        }

        startBox = view.findViewById(R.id.dbtr_start_box)
        endBox = view.findViewById(R.id.dbtr_end_box)
        tvStartAmpm = view.findViewById(R.id.dbtr_tv_start_ampm)
        tvStartHour = view.findViewById(R.id.dbtr_tv_start_hour)
        tvStartMinute = view.findViewById(R.id.dbtr_tv_start_minute)
        tvEndAmpm = view.findViewById(R.id.dbtr_tv_end_ampm)
        tvEndHour = view.findViewById(R.id.dbtr_tv_end_hour)
        tvEndMinute = view.findViewById(R.id.dbtr_tv_end_minute)
        startColon = view.findViewById(R.id.dbtr_start_colon)
        endColon = view.findViewById(R.id.dbtr_end_colon)
        wheelAmpm = view.findViewById(R.id.dbtr_wheel_ampm)
        wheelHour = view.findViewById(R.id.dbtr_wheel_hour)
        wheelMinute = view.findViewById(R.id.dbtr_wheel_minute)
        rangesContainer = view.findViewById(R.id.dbtr_ll_ranges)

        view.findViewById<AutoSetText>(R.id.dbtr_tv_title).text =
            SRMapper.instance.getStringValue(context, R.string.SBUA1918)
        view.findViewById<AutoSetText>(R.id.dbtr_tv_start_label).text =
            SRMapper.instance.getStringValue(context, R.string.SBUA1938)
        view.findViewById<AutoSetText>(R.id.dbtr_tv_end_label).text =
            SRMapper.instance.getStringValue(context, R.string.SBUA1939)
        view.findViewById<AutoSetText>(R.id.dbtr_btn_save).apply {
            text = SRMapper.instance.getStringValue(context, R.string.SBUA1919)
            // Validation, merging and storing happen in the click handler, which then calls onSaved.
            setOnClickListener(BlockTimeRangeClick(this@TimeRangeEditor, 0))
        }
        // Only one range is edited here, so the add-another button is hidden.
        view.findViewById<AutoSetText>(R.id.dbtr_btn_add_another).visibility = View.GONE

        startBox.setOnClickListener {
            selectStart()
        }
        endBox.setOnClickListener {
            selectEnd()
        }
        // The hour and minute wheels ignore the index they report and re-read both wheels through
        // getWheelTime; only the meridiem wheel uses its index.
        val wheelListener: (Int) -> Unit = { onWheelChanged() }
        wheelHour.listener = WheelValueListener { wheelListener(it) }
        wheelMinute.listener = WheelValueListener { wheelListener(it) }
        wheelAmpm.listener = WheelValueListener { index -> onMeridiemWheelChanged(index) }

        // Value lists are set before the displays and updateWheels, which selects positions within
        // these lists.
        wheelAmpm.setValues(listOf(getAmLabel(), getPmLabel()), 0)
        wheelHour.setValues(hourValues, 0, true)
        wheelMinute.setValues(minuteValues, 0)
        updateStartDisplay(startTime)
        updateEndDisplay(endTime)
        startSelected = true
        updateBoxStyles()
        updateWheels()

        // The ranges list is emptied and hidden.
        rangesContainer.removeAllViews()
        rangesContainer.visibility = View.GONE
    }

    private fun selectStart() {
        // Reselecting the active box does nothing, so styles and wheels are not rebuilt
        // needlessly.
        if (startSelected) return
        startSelected = true
        updateBoxStyles()
        updateWheels()
    }

    private fun selectEnd() {
        if (!startSelected) return
        startSelected = false
        updateBoxStyles()
        updateWheels()
    }

    private fun saveCurrentRange() {
        // An invalid range leaves the dialog open without calling onSaved.
        if (!RecommendSchedule.isValidEditorRange(startTime, endTime)) return
        onSaved.invoke()
        dismiss()
    }

    private fun onWheelChanged() {
        if (updatingWheels) return
        // E.g. hour wheel index 14 and minute index 30 give 14 * 60 + 30 = 870 (2:30 PM).
        setTime(getWheelTime())
    }

    // Keeps the selected hour within its 12-hour half and moves it to AM or PM.
    private fun onMeridiemWheelChanged(index: Int) {
        if (updatingWheels) return
        val minutes = if (startSelected) startTime else endTime
        // Index 1 is PM. E.g. 570 (9:30) with index 1: 570 / 60 = 9, 9 % 12 = 9, plus 12 gives 21,
        // so 1260 + 30 = 1290 (21:30); 1290 with index 0 gives back 570.
        val hourMinutes = (minutes / 60 % 12 + (if (index != 1) 0 else 12)) * 60
        setTime(minutes % 60 + hourMinutes)
    }

    fun getAmLabel(): String = SRMapper.instance.getStringValue(context, R.string.SBUA2012)

    fun getPmLabel(): String = SRMapper.instance.getStringValue(context, R.string.SBUA2013)

    fun setTime(minutes: Int) {
        // 23 * 60 + 59 = 1439, the last minute of the day; e.g. 1500 becomes 1439 and -5 becomes
        // 0.
        val clamped = minutes.coerceIn(0, 23 * 60 + 59)
        if (startSelected) {
            startTime = clamped
            updateStartDisplay(startTime)
        } else {
            endTime = clamped
            updateEndDisplay(endTime)
        }
        // Re-syncing the wheels also moves the meridiem wheel when the hour crosses noon, e.g.
        // hour 11 to 12 selects PM.
        updateWheels()
    }

    fun getWheelTime(): Int {
        // Indexes are coerced so an out-of-range wheel position still yields a time within the
        // day.
        val hour24 = wheelHour.selectedIndex.coerceIn(0, 23)
        val minute = wheelMinute.selectedIndex.coerceIn(0, 59)
        return hour24 * 60 + minute
    }

    /**
     * The selected box gets the primary background with white text; the other gets the chip
     * background with the inactive colour.
     */
    fun updateBoxStyles() {
        val inactiveText = Color.parseColor("#3C477D")
        if (startSelected) {
            startBox.setBackgroundResource(R.drawable.bg_block_btn_primary)
            endBox.setBackgroundResource(R.drawable.bg_block_chip)
            applyTextColor(tvStartAmpm, tvStartHour, tvStartMinute, startColon, Color.WHITE)
            applyTextColor(tvEndAmpm, tvEndHour, tvEndMinute, endColon, inactiveText)
        } else {
            startBox.setBackgroundResource(R.drawable.bg_block_chip)
            endBox.setBackgroundResource(R.drawable.bg_block_btn_primary)
            applyTextColor(tvStartAmpm, tvStartHour, tvStartMinute, startColon, inactiveText)
            applyTextColor(tvEndAmpm, tvEndHour, tvEndMinute, endColon, Color.WHITE)
        }
    }

    private fun applyTextColor(ampm: AutoSetText, hour: AutoSetText, minute: AutoSetText, colon: AutoSetText?, color: Int) {
        ampm.setTextColor(color)
        hour.setTextColor(color)
        minute.setTextColor(color)
        colon?.setTextColor(color)
    }

    fun updateWheels() {
        // h24 picks the hour position and the meridiem position: 12 or more selects PM.
        val minutes = if (startSelected) startTime else endTime
        val h24 = (minutes / 60).coerceIn(0, 23)
        // setValues may fire the wheel listeners, which return early while this flag is set, so
        // setTime is not re-entered.
        updatingWheels = true
        wheelAmpm.setValues(listOf(getAmLabel(), getPmLabel()), if (h24 >= 12) 1 else 0)
        wheelHour.setValues(hourValues, h24, true)
        // E.g. 870 selects PM, hour index 14 and minute index 30.
        wheelMinute.setValues(minuteValues, minutes.rem(60).coerceIn(0, 59))
        updatingWheels = false
    }

    fun updateStartDisplay(minutes: Int) {
        val t = TwelveHourClock.to12hTime(minutes)
        tvStartAmpm.text = if (t.isPm) getPmLabel() else getAmLabel()
        tvStartHour.text = "${t.hour12}"
        tvStartMinute.text = String.format("%02d", t.minute)
        // An end of 0 is displayed according to startTime, so the end text is refreshed whenever
        // the start changes.
        if (endTime == 0) {
            updateEndDisplay(0)
        }
    }

    fun updateEndDisplay(minutes: Int) {
        // An end of midnight after a later start is shown as 12:00.
        val t = if (minutes == 0 && startTime > 0) {
            // Hour 12, minute 0, AM label.
            TwelveHourTime(12, 0, false)
        } else {
            TwelveHourClock.to12hTime(minutes)
        }
        tvEndAmpm.text = if (t.isPm) getPmLabel() else getAmLabel()
        tvEndHour.text = "${t.hour12}"
        tvEndMinute.text = String.format("%02d", t.minute)
    }
}
