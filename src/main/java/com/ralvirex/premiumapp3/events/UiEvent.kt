/*
 * Publishes UI events on one process-wide shared flow, which collectors read through events; each
 * concrete event sends itself when constructed.
 */
package com.ralvirex.premiumapp3.events

import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow

/**
 * Screen-wide requests that MainActivity carries out. Creating an event sends it.
 */
sealed class UiEvent {
    protected fun send() {
        bus.tryEmit(this)
    }

    companion object {
        /**
         * There is no replay, so an event sent while nothing collects is lost. Once 64 events wait
         * unread, tryEmit fails and the event is dropped without notice.
         */
        private val bus = MutableSharedFlow<UiEvent>(extraBufferCapacity = 64)

        val events: SharedFlow<UiEvent> get() = bus
    }
}

class EVENT_UI_SHOW_TOAST(val title: Int, val message: Int, val colour: Int, val durationMs: Int) : UiEvent() {
    /**
     * Sent from the subclass init rather than the base constructor, so the constructor properties
     * are already set when collectors see the event.
     */
    init {
        send()
    }
}

class EVENT_SHOW_MAP(val show: Boolean) : UiEvent() {
    init {
        send()
    }
}

/**
 * Without a title the current one stays.
 */
class EVENT_SET_ACTION_BAR_TITLE(val title: String? = null, val navigationMode: NavigationMode = NavigationMode.NONE) :
    UiEvent() {

    enum class NavigationMode {
        BACK,
        NONE
    }

    init {
        send()
    }
}

class EVENT_SHOW_NAVIGATION_FAB(val show: Boolean, val animate: Boolean) : UiEvent() {
    init {
        send()
    }
}
