package com.ralvirex.premiumapp3.ui.fragments

/**
 * A screen drawn with Compose; the action bar's close button reaches it through [onClosedPressed].
 */
abstract class BaseComposeFragment : BaseFragment() {
    open fun onClosedPressed() {
        onBackKeyPressed()
    }
}
