/*
 * Checks that DrawerPaginationRunnable sends kinds 0 to 3 to the drawer adapter and every other
 * kind to the pagination listener, reading the calls recorded by a fresh target for each kind.
 */
package com.ralvirex.premiumapp3.dispatch

import android.app.Application
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.ralvirex.premiumapp3.ui.adapters.DrawerPaginationRunnable
import com.ralvirex.premiumapp3.ui.adapters.DrawerRecyclerAdapter
import com.ralvirex.premiumapp3.ui.adapters.PaginationScrollListener
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.annotation.Config

@RunWith(AndroidJUnit4::class)
@Config(application = Application::class)
class DrawerPaginationRunnableTest {
    @Test
    fun everyKindReachesItsHandler() = assertRoutes(
        routes("refreshAdapter", "collapseItems", "expandItems", "updateSelection", "loadNextPage")
    ) { kind ->
        if (kind in 0..3) DrawerRecyclerAdapter().also { DrawerPaginationRunnable(it, kind).run() }.calls
        else PaginationScrollListener().also { DrawerPaginationRunnable(it, kind).run() }.calls
    }
}
