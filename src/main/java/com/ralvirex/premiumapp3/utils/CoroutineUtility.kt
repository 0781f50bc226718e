package com.ralvirex.premiumapp3.utils

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlin.coroutines.CoroutineContext

object CoroutineUtility {
    /**
     * Background work: network requests, parsing and the controllers' calculations.
     */
    val WORK: CoroutineContext = Dispatchers.IO

    /**
     * A fresh scope on [WORK]; one failing job does not cancel the others.
     */
    fun workScope(): CoroutineScope = CoroutineScope(SupervisorJob() + WORK)
}
