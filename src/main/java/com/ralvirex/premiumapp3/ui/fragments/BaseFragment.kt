package com.ralvirex.premiumapp3.ui.fragments

import android.os.Bundle
import androidx.fragment.app.Fragment

/**
 * A screen of MainActivity. Its tag names it on the back stack; back presses reach it through
 * [onBackKeyPressed].
 */
abstract class BaseFragment : Fragment() {

    abstract fun getFragmentTag(): String

    abstract fun setupAnimations()

    /**
     * By default back leaves this screen.
     */
    open fun onBackKeyPressed() {
        parentFragmentManager.popBackStack()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setupAnimations()
    }
}
