package com.ralvirex.premiumapp3.services

import android.os.Handler
import android.os.Looper

/**
 * Runs callbacks of background work on the main thread.
 */
object ServiceController {
    private val mainHandler by lazy { Handler(Looper.getMainLooper()) }

    /**
     * Runs [callback] on the main thread as soon as it can: at once when already there.
     */
    @JvmStatic
    fun runCallback(callback: Function0<*>) {
        if (Looper.myLooper() == Looper.getMainLooper()) callback() else mainHandler.postAtFrontOfQueue { callback() }
    }

    /**
     * Runs [callback] on the main thread after the work already queued there.
     */
    @JvmStatic
    fun runQueuedCallback(callback: Function0<*>) {
        mainHandler.post { callback() }
    }
}
