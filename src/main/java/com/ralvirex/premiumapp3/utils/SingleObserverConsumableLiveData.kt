package com.ralvirex.premiumapp3.utils

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import java.util.concurrent.atomic.AtomicBoolean

/**
 * A one-off event: each value reaches one observer once and is then consumed, so it is not
 * delivered again when the observer's lifecycle restarts.
 */
class SingleObserverConsumableLiveData<T> : MutableLiveData<T>() {

    fun interface Observer<T> : androidx.lifecycle.Observer<T>

    private val pending = AtomicBoolean(false)

    override fun observe(owner: LifecycleOwner, observer: androidx.lifecycle.Observer<in T>) {
        super.observe(owner) { value ->
            if (pending.compareAndSet(true, false)) observer.onChanged(value)
        }
    }

    override fun setValue(value: T) {
        pending.set(true)
        super.setValue(value)
    }
}
