/*
 * Runs the whole app once on the JVM, as a runnable entry point rather than a check. It starts the
 * booking server on the given data file or on the default data, points FeedRequest at the server,
 * builds MainActivity, and optionally opens a screen through the Koin PresentationController. It
 * then prints the visible texts of every window, taken from both plain views and Compose
 * semantics, and renders all windows into a single PNG. Koin and the server are shut down in
 * finally, so a failed run still leaves nothing behind.
 */
package com.ralvirex.premiumapp3

import android.graphics.Bitmap
import android.graphics.Canvas
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.compose.ui.platform.ViewRootForTest
import androidx.core.view.children
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.ralvirex.premiumapp3.feed.FeedRequest
import com.ralvirex.premiumapp3.server.BookingServer
import com.ralvirex.premiumapp3.services.PresentationController
import com.ralvirex.premiumapp3.ui.activities.MainActivity
import java.io.File
import java.nio.file.Paths
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.koin.mp.KoinPlatform
import org.robolectric.Robolectric
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode

/**
 * The app's start (README): MainActivity under Robolectric, its host here, with the booking server
 * replacement running on its data (-Dserver.data, else the one in stubs/). -Dscreen=About or Summary
 * opens a screen that nothing in the app opens, through PresentationController as the host would.
 * Prints the texts on screen and draws it to target/screen.png.
 */
@RunWith(AndroidJUnit4::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h891dp-xxhdpi")
class StartApp {
    @Test
    fun start() {
        // An unset property reads as empty, and that selects the default data.
        val data = System.getProperty("server.data").orEmpty()
        val server = if (data.isBlank()) BookingServer.startDefault() else BookingServer.start(0, Paths.get(data))
        // The server URL is set before the activity is built, so the app's first requests already
        // go to this server.
        System.setProperty(FeedRequest.SERVER_PROPERTY, server.url)
        try {
            // setup() takes the activity through create, start and resume, and Koin is running
            // once it returns.
            val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
            settle()
            val presentationController = KoinPlatform.getKoin().get<PresentationController>()
            // With no screen property the value is "Home", which needs nothing extra because it is
            // the screen the app opens on.
            when (val screen = System.getProperty("screen", "Home")) {
                "Home" -> {}
                "About" -> presentationController.showAboutFragment()
                "Summary" -> presentationController.showTipAndRateSummaryFragment(PresentationController.UseCase.TipAndRate)
                else -> error("no screen $screen: Home, About or Summary")
            }
            // Lets the new fragment's work and layout finish before any text is read or anything
            // is drawn.
            settle()
            // One block is printed per window, headed by the root's class and size, so dialogs
            // appear separately from the activity.
            windowRoots().forEach { root ->
                println("== ${root.javaClass.simpleName} ${root.width}x${root.height}")
                root.shownTexts().forEach { println("   $it") }
            }
            draw(activity.window.decorView)
        } finally {
            // Koin is stopped so a later run in the same JVM can start the app again.
            stopKoin()
            server.stop()
        }
    }

    /**
     * The condition is always false, so waitUntil runs the main looper for the full 2000 ms and
     * then throws; runCatching swallows that, which makes this a fixed two-second settle.
     */
    private fun settle() = runCatching { waitUntil(2_000) { false } }

    private fun View.shownTexts(): List<String> = when {
        // A hidden view hides its whole subtree, Compose content included.
        !isShown -> emptyList()
        // A Compose host contributes the texts of all its semantics nodes plus those of any child
        // views it holds.
        this is ViewRootForTest -> semanticsOwner.rootSemanticsNode.withDescendants().flatMap { it.texts() } +
            (this as ViewGroup).children.flatMap { it.shownTexts() }
        // Blank TextViews are dropped, so empty labels do not print as empty lines.
        this is TextView -> listOf(text.toString()).filter { it.isNotBlank() }
        this is ViewGroup -> children.flatMap { it.shownTexts() }.toList()
        else -> emptyList()
    }

    /**
     * Every window, dialogs over the activity included, drawn where it stands.
     */
    private fun draw(screen: View) {
        // The canvas is the size of the activity's decor view, so any part of a window lying
        // outside it is clipped.
        val bitmap = Bitmap.createBitmap(screen.width, screen.height, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)
        windowRoots().forEach { root ->
            val location = IntArray(2).also(root::getLocationOnScreen)
            canvas.save()
            // Each root is shifted to its place on screen; for example, a dialog at (40, 600) is
            // drawn 40 px right and 600 px down.
            canvas.translate(location[0].toFloat(), location[1].toFloat())
            root.draw(canvas)
            // Restoring after each window stops the offsets from adding up from one window to the
            // next.
            canvas.restore()
        }
        // The path is relative to the working directory of the test run.
        val file = File("target/screen.png")
        // PNG is lossless, so the quality value of 100 has no effect.
        file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("== drawn to ${file.absolutePath}")
    }
}
