/*
 * Wraps a fragment as a no-argument function that yields its fragment-scoped
 * ConfirmFavouriteViewModel, typed as BaseViewModel so callers must cast it back.
 */
package com.ralvirex.premiumapp3.ui.fragments.favourites

import androidx.lifecycle.ViewModelProvider
import com.ralvirex.premiumapp3.ui.fragments.BaseFragment
import com.ralvirex.premiumapp3.viewmodels.BaseViewModel
import com.ralvirex.premiumapp3.viewmodels.ConfirmFavouriteViewModel

class ConfirmFavouriteViewModelProvider(val fragment: BaseFragment) : () -> BaseViewModel {
        override fun invoke(): BaseViewModel {
            return ViewModelProvider(fragment).get(ConfirmFavouriteViewModel::class.java)
        }
    }
