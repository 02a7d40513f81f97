package com.syvinor.applock.business.phonemanager.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.base.fragment.BaseFragment2
import app.battery.ui.MemoryCollectorSubscriber
import app.battery.ui.MemoryScanAdapter
import app.junk.data.ResultScreen
import app.junk.data.ScanState
import app.junk.model.MemoryScanner
import app.junk.model.PhoneManager
import com.syvinor.applock.R
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.rxkotlin.addTo
import java.util.concurrent.TimeUnit

/**
 * Phone boost intro: lists the running user apps, then stops them one per tick and moves on to
 * the MemoryClean screen once the queue is empty.
 */
class MemoryIntroFragment : BaseFragment2() {

    private lateinit var adapter: MemoryScanAdapter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        MemoryScanner.ready()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        return inflater.inflate(R.layout.fragment_memory_intro, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        adapter = MemoryScanAdapter(requireContext())
        adapter.setItems(MemoryScanner.memoryScanDataList.toList())
        view.findViewById<RecyclerView>(R.id.fmi_rv).apply {
            layoutManager = LinearLayoutManager(requireContext())
            adapter = this@MemoryIntroFragment.adapter
        }
        MemoryScanner.start()
        Observable.interval(300L, TimeUnit.MILLISECONDS)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(MemoryCollectorSubscriber<Long>(this))
            .addTo(compositeDisposable)
    }

    /** Stops the next queued app; once the scan is Scanned the clean screen follows. */
    fun runMemoryCollector() {
        if (PhoneManager.scanStateEnum.value == ScanState.Running) {
            MemoryScanner.memoryCollector()
            if (adapter.itemCount > 0) adapter.clearFirstItem()
        }
        if (PhoneManager.scanStateEnum.value == ScanState.Scanned) {
            compositeDisposable.clear()
            PhoneManager.phoneManagerEnum.value = ResultScreen.MemoryClean
        }
    }

    override fun onBackPressed() {
        if (PhoneManager.scanStateEnum.value != ScanState.Scanned) {
            PhoneManager.scanStateEnum.value = ScanState.Stop
        }
    }
}
