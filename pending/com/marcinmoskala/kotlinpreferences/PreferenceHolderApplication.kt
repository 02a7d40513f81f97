package com.marcinmoskala.kotlinpreferences

import android.app.Application
import g.j.a.a

class PreferenceHolderApplication : Application() {

    override fun onCreate() {
        super.onCreate()
        // Runs in onCreate so the context is set before any activity, service or receiver of the
        // app starts.
        a.setContext(applicationContext)
    }
}
