package com.ralvirex.premiumapp3.viewmodels

import android.os.Looper
import androidx.lifecycle.MutableLiveData

/**
 * Sets the value at once on the main thread, so no value is lost; from any other thread it is
 * posted.
 */
fun <T> MutableLiveData<T>.post(value: T) {
    if (Looper.myLooper() == Looper.getMainLooper()) this.value = value else postValue(value)
}

fun MutableLiveData<Unit>.post() = post(Unit)
