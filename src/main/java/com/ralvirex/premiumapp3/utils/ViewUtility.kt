/*
 * Small, independent helpers for the UI layer; the only state they hold is the Timer's main-thread
 * Handler, which is created lazily.
 */
package com.ralvirex.premiumapp3.utils

import android.content.res.Resources
import android.os.Handler
import android.os.Looper
import android.text.Editable
import android.view.inputmethod.InputMethodManager
import androidx.viewbinding.ViewBinding
import com.ralvirex.premiumapp3.services.ServiceRunnable

fun hideKeyboard(binding: ViewBinding?) {
    // With a null binding, for example after its view is gone, this does nothing.
    val root = binding?.root ?: return
    root.context.getSystemService(InputMethodManager::class.java)?.hideSoftInputFromWindow(root.windowToken, 0)
}

object UiUtility {
    /**
     * This uses the system density rather than a context's, so 16 dp at a density of 2.75 gives 44
     * px.
     */
    fun getDPToPixels(dp: Int): Float = dp * Resources.getSystem().displayMetrics.density
}

/**
 * Runs blocks on the main thread after a delay.
 */
object Timer {
    private val handler by lazy { Handler(Looper.getMainLooper()) }

    fun schedule(delayMs: Long, block: () -> Unit) {
        handler.postDelayed(ServiceRunnable(block, 0), delayMs)
    }
}

/**
 * A text watcher that needs to override only what it uses.
 */
abstract class TextWatcher : android.text.TextWatcher {
    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

    override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {}

    override fun afterTextChanged(s: Editable?) {}
}
