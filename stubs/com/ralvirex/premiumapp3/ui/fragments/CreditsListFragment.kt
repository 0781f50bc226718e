// Stand-in: the credits list that About opens is not part of this project; it shows an empty screen.
package com.ralvirex.premiumapp3.ui.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout

class CreditsListFragment : BaseFragment() {

    override fun getFragmentTag() = FRAGMENT_TAG

    override fun setupAnimations() {}

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        FrameLayout(inflater.context)

    companion object {
        const val FRAGMENT_TAG = "CreditsListFragment"
    }
}
