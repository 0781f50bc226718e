/*
 * Navigation and outside intents go through the activity that MainActivity registers in activity.
 * Each call does nothing while no activity is set. The home screen clears the back stack and
 * becomes the root. The other screens are pushed with their tag as the back-stack name, so
 * popBackStack and isOnBackStack can find them later. Tip-and-rate screens carry their UseCase in
 * their arguments. The dialog also carries the booking id, which isOnBackStack compares against.
 */
package com.ralvirex.premiumapp3.services

import android.content.Intent
import android.net.Uri
import android.util.Log
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import com.ralvirex.premiumapp3.R
import com.ralvirex.premiumapp3.ui.activities.MainActivity
import com.ralvirex.premiumapp3.ui.fragments.AboutFragment
import com.ralvirex.premiumapp3.ui.fragments.CitiesListFragment
import com.ralvirex.premiumapp3.ui.fragments.CreditsListFragment
import com.ralvirex.premiumapp3.ui.fragments.CurrentLocationFragment
import com.ralvirex.premiumapp3.ui.fragments.VersionUpdateFragment
import com.ralvirex.premiumapp3.ui.fragments.favourites.ConfirmFavouriteFragment
import com.ralvirex.premiumapp3.ui.fragments.favourites.FavouriteSavedFragment
import com.ralvirex.premiumapp3.ui.fragments.tipandrate.RateFragment
import com.ralvirex.premiumapp3.ui.fragments.tipandrate.TipAndRateCompleteFragment
import com.ralvirex.premiumapp3.ui.fragments.tipandrate.TipAndRateDialogFragment
import com.ralvirex.premiumapp3.ui.fragments.tipandrate.TipAndRateSummaryFragment
import com.ralvirex.premiumapp3.ui.fragments.tipandrate.TipFragment
import com.ralvirex.premiumapp3.utils.Bootstrap
import com.ralvirex.premiumapp3.viewmodels.BaseViewModel
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import org.koin.core.qualifier.StringQualifier

/**
 * Every screen change goes through here: screens are fragments of MainActivity's container, the
 * use case travels in their arguments under "USE_CASE".
 */
class PresentationController : KoinComponent {

    /**
     * Each use case names the Koin scope its screens belong to, and all three tip-and-rate cases
     * share one scope. None is what TipAndRateController reports when a booking needs neither
     * tipping nor rating.
     */
    enum class UseCase(val scope: StringQualifier) {
        TipAndRate(Bootstrap.TIP_AND_RATE_SCOPE),
        Tip(Bootstrap.TIP_AND_RATE_SCOPE),
        Rate(Bootstrap.TIP_AND_RATE_SCOPE),
        None(Bootstrap.NONE)
    }

    private val settingsController: SettingsController by inject()

    /**
     * The activity showing the screens; set while it exists.
     */
    var activity: MainActivity? = null

    /**
     * This is null when no activity is set, and then every navigation call below returns without
     * doing anything.
     */
    private val fragmentManager: FragmentManager? get() = activity?.supportFragmentManager

    fun showHomeFragment() {
        val fragmentManager = fragmentManager ?: return
        // Clears every back-stack entry first, so home is left as the only screen, with no entry
        // to go back to.
        fragmentManager.popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE)
        fragmentManager.beginTransaction()
            .replace(R.id.fragmentContainer, CurrentLocationFragment(), CurrentLocationFragment.FRAGMENT_TAG)
            .commit()
    }

    fun showVersionUpdateFragment() {
        // Replaces the container without adding a back-stack entry.
        fragmentManager?.beginTransaction()
            ?.replace(R.id.fragmentContainer, VersionUpdateFragment(), VersionUpdateFragment.FRAGMENT_TAG)
            ?.commit()
    }

    fun popToHomeFragment() {
        // Pops every entry, leaving whatever screen was committed without a back-stack entry.
        fragmentManager?.popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE)
    }

    fun popBackStack(tag: String) {
        // Flag 0 pops the entries above the one named tag and keeps that one shown.
        fragmentManager?.popBackStack(tag, 0)
    }

    /**
     * True when a screen with this tag is shown or on the back stack, for this booking when one is
     * given.
     */
    fun isOnBackStack(tag: String, bookingId: Int?): Boolean {
        val fragment = fragmentManager?.findFragmentByTag(tag) ?: return false
        // Example: the dialog shown for booking 42 matches (tag, 42) and (tag, null), but not
        // (tag, 7). A screen with no arguments matches only when bookingId is null.
        return bookingId == null || fragment.arguments?.getInt(BOOKING_ID) == bookingId
    }

    fun showTipAndRateDialog(useCase: UseCase, bookingId: Int) {
        val fragmentManager = fragmentManager ?: return
        val dialog = TipAndRateDialogFragment()
        dialog.arguments = bundleOf(BaseViewModel.USE_CASE to useCase, BOOKING_ID to bookingId)
        // The dialog is shown only when setupAttributes returns true.
        if (dialog.setupAttributes(null)) {
            dialog.show(fragmentManager, TipAndRateDialogFragment.FRAGMENT_TAG)
        }
    }

    fun showTipAndRateSummaryFragment(useCase: UseCase) =
        push(TipAndRateSummaryFragment(), TipAndRateSummaryFragment.FRAGMENT_TAG, useCase)

    fun showTipFragment(useCase: UseCase) = push(TipFragment(), TipFragment.FRAGMENT_TAG, useCase)

    fun showRateBookingFragment(useCase: UseCase) = push(RateFragment(), RateFragment.FRAGMENT_TAG, useCase)

    fun showTipAndRateCompleteFragment(useCase: UseCase) =
        push(TipAndRateCompleteFragment(), TipAndRateCompleteFragment.FRAGMENT_TAG, useCase)

    fun showConfirmFavouriteFragment() = push(ConfirmFavouriteFragment(), ConfirmFavouriteFragment.FRAGMENT_TAG)

    fun showFavouriteSavedFragment() = push(FavouriteSavedFragment(), FavouriteSavedFragment.FRAGMENT_TAG)

    fun showAboutFragment() = push(AboutFragment(), AboutFragment.FRAGMENT_TAG)

    fun showCreditsListFragment() = push(CreditsListFragment(), CreditsListFragment.FRAGMENT_TAG)

    fun showCitiesListFragment() = push(CitiesListFragment(), CitiesListFragment.FRAGMENT_TAG)

    private fun push(fragment: Fragment, tag: String, useCase: UseCase? = null) {
        val fragmentManager = fragmentManager ?: return
        // Without a use case, the fragment gets no arguments at all.
        useCase?.let { fragment.arguments = bundleOf(BaseViewModel.USE_CASE to it) }
        // The tag is both the fragment tag and the back-stack name, which is what
        // popBackStack(tag) and isOnBackStack look up.
        fragmentManager.beginTransaction()
            .replace(R.id.fragmentContainer, fragment, tag)
            .addToBackStack(tag)
            .commit()
    }

    /**
     * Sends the same ACTION_VIEW intent as openWebPage, for a url that is never null.
     */
    fun showCustomTab(url: String) = view(Uri.parse(url))

    fun openWebPage(url: String?) {
        url?.let { view(Uri.parse(it)) }
    }

    fun sendEmail(email: String?) {
        // ACTION_SENDTO with a mailto: uri opens a mail app. A null email sends nothing.
        email?.let { activity?.startActivity(Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:$it"))) }
    }

    fun callTelephoneNumber() {
        // ACTION_DIAL fills in the dialer without placing the call. When settings hold no
        // telephone number, no intent is sent.
        settingsController.getTaxiServiceTelephoneNumber()?.let {
            activity?.startActivity(Intent(Intent.ACTION_DIAL, Uri.parse("tel:$it")))
        }
    }

    private fun view(uri: Uri) {
        activity?.startActivity(Intent(Intent.ACTION_VIEW, uri))
    }

    companion object {
        /**
         * The argument key that showTipAndRateDialog sets and isOnBackStack reads.
         */
        const val BOOKING_ID = "BOOKING_ID"
        private const val TAG = "PresentationController"

        @JvmStatic
        fun onTaskCanceled(presentationController: PresentationController, index: Int) {
            Log.w(TAG, "task $index cancelled on ${presentationController.activity}")
        }

        @JvmStatic
        fun onRetryCanceled(presentationController: PresentationController, index: Int) {
            Log.w(TAG, "retry $index cancelled on ${presentationController.activity}")
        }
    }
}
