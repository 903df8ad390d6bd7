/*
 * The application. Before any screen starts it puts CrashHandler in front of the default handler
 * for uncaught exceptions (the trace is saved to crash.txt in the files directory, then the crash
 * goes on to the previous handler) and registers the activity callbacks that keep the system bars
 * hidden.
 */
package com.lorromex.eldano

import android.app.Application
import app.eldano.coroutines.CrashHandler
import app.eldano.coroutines.ImmersiveLifecycleCallbacks

class FlixApp : Application() {
    override fun onCreate() {
        super.onCreate()
        Thread.setDefaultUncaughtExceptionHandler(CrashHandler(Thread.getDefaultUncaughtExceptionHandler(), this))
        registerActivityLifecycleCallbacks(ImmersiveLifecycleCallbacks())
    }
}
