package com.ralvirex.premiumapp3.ui.fragments

import android.os.Bundle
import android.view.View
import android.view.ViewTreeObserver
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.viewbinding.ViewBinding

/**
 * A screen drawn from a layout through its view binding, which lives from onCreateView to
 * onDestroyView.
 */
abstract class BaseBindingFragment<VB : ViewBinding> : BaseFragment() {

    protected var _binding: VB? = null

    val binding: VB get() = _binding!!

    /**
     * Called once, after the view's first layout pass, when sizes are known.
     */
    open fun onFirstGlobalLayout() {}

    inline fun <reified VM : ViewModel> getViewModel(): Lazy<VM> =
        lazy(LazyThreadSafetyMode.NONE) { ViewModelProvider(this)[VM::class.java] }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        view.viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                view.viewTreeObserver.removeOnGlobalLayoutListener(this)
                if (_binding != null) onFirstGlobalLayout()
            }
        })
    }

    /**
     * Centres the set-on-map pin in the part of [root] left above its bottom padding, where the map
     * shows.
     */
    protected fun updateSetOnMapTranslation(root: View, locationPinLayout: View) {
        val mapCentre = (root.height - root.paddingBottom) / 2f
        locationPinLayout.translationY = mapCentre - (locationPinLayout.top + locationPinLayout.height / 2f)
    }
}
