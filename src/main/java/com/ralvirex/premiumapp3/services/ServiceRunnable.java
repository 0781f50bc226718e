/*
 * Wraps a Kotlin callback as a Runnable so it can be posted, and kind chooses which
 * ServiceController entry point runs it.
 */
package com.ralvirex.premiumapp3.services;

import kotlin.jvm.functions.Function0;

public final class ServiceRunnable implements Runnable {
    public final int kind;
    public final Function0 callback;

    public ServiceRunnable(Function0 callback, int kind) {
        this.kind = kind;
        this.callback = callback;
    }

    @Override // java.lang.Runnable
    public final void run() {
        switch (kind) {
            case 0:
                ServiceController.runCallback(callback);
                return;
            // Every kind except 0 takes the queued path.
            default:
                ServiceController.runQueuedCallback(callback);
                return;
        }
    }
}
