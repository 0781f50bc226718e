package com.ralvirex.premiumapp3

import android.content.Context
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.view.WindowManagerGlobal
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.core.view.children
import androidx.fragment.app.Fragment
import androidx.test.core.app.ApplicationProvider
import com.ralvirex.premiumapp3.databinding.AddressSearchListItemBinding
import com.ralvirex.premiumapp3.feed.FeedRequest
import com.ralvirex.premiumapp3.server.BookingServer
import com.ralvirex.premiumapp3.services.SettingsController
import com.ralvirex.premiumapp3.ui.activities.MainActivity
import com.ralvirex.premiumapp3.ui.fragments.CurrentLocationFragment
import java.time.Duration
import org.json.JSONObject
import org.junit.rules.ExternalResource
import org.koin.core.context.loadKoinModules
import org.koin.core.context.stopKoin
import org.koin.dsl.module
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

/**
 * The app's start: MainActivity created, started and resumed.
 */
fun startApp(): MainActivity = Robolectric.buildActivity(MainActivity::class.java).setup().get()

/**
 * The screen MainActivity shows.
 */
val MainActivity.screen: Fragment? get() = supportFragmentManager.findFragmentById(R.id.fragmentContainer)

/**
 * The texts of the rows in the home screen's address list.
 */
fun CurrentLocationFragment.listedAddresses() = (0 until binding.destinationRecyclerView.childCount).map {
    AddressSearchListItemBinding.bind(binding.destinationRecyclerView.getChildAt(it)).addressTextView.text.toString()
}

/**
 * The row of the home screen's address list that shows [text], once it is listed.
 */
fun CurrentLocationFragment.listedRow(text: String): View {
    waitUntil { text in listedAddresses() }
    return binding.destinationRecyclerView.getChildAt(listedAddresses().indexOf(text))
}

/**
 * Runs the main looper, its clock moving on in frame-sized steps, until [condition] holds; the
 * app's background work runs on other threads.
 */
fun waitUntil(timeoutMs: Long = 10_000, condition: () -> Boolean) {
    val end = System.currentTimeMillis() + timeoutMs
    while (true) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16))
        if (condition()) return
        check(System.currentTimeMillis() < end) { "condition not met within $timeoutMs ms" }
        Thread.sleep(5)
    }
}

/**
 * The root views of every window, the activity's and those of dialogs above it.
 */
fun windowRoots(): List<View> = WindowManagerGlobal.getInstance().let { windows ->
    windows.viewRootNames.mapNotNull { windows.getRootView(it) }
}

fun View.composeRoots(): List<ViewRootForTest> = when (this) {
    is ViewRootForTest -> listOf(this)
    is ViewGroup -> children.flatMap { it.composeRoots() }.toList()
    else -> emptyList()
}

fun SemanticsNode.withDescendants(): List<SemanticsNode> = listOf(this) + children.flatMap { it.withDescendants() }

/**
 * The Compose nodes of every window, their texts merged into the nodes that take clicks.
 */
fun composeNodes(): List<SemanticsNode> =
    windowRoots().flatMap { it.composeRoots() }.flatMap { it.semanticsOwner.rootSemanticsNode.withDescendants() }

fun SemanticsNode.texts(): List<String> = config.getOrNull(SemanticsProperties.Text).orEmpty().map { it.text } +
    config.getOrNull(SemanticsProperties.ContentDescription).orEmpty()

fun composeShows(text: String) = composeNodes().any { text in it.texts() }

/**
 * Clicks the Compose node showing [text] (or described by it).
 */
fun composeClick(text: String) {
    val node = composeNodes().first { text in it.texts() && it.config.getOrNull(SemanticsActions.OnClick) != null }
    node.config[SemanticsActions.OnClick].action!!.invoke()
}

/**
 * Replaces the app's settings (res/raw/settings.json) with [name] set to [value].
 */
fun useSetting(name: String, value: Any) {
    val context = ApplicationProvider.getApplicationContext<Context>()
    val settings = JSONObject(context.resources.openRawResource(R.raw.settings).bufferedReader().readText())
    loadKoinModules(module { single { SettingsController(settings.put(name, value)) } })
}

/**
 * The booking server replacement on a loopback port, with the app pointed at it; Koin, which the
 * application starts for each test, is stopped afterwards.
 */
class AppRule : ExternalResource() {
    lateinit var server: BookingServer

    override fun before() {
        server = BookingServer.startDefault()
        System.setProperty(FeedRequest.SERVER_PROPERTY, server.url)
    }

    override fun after() {
        stopKoin()
        server.stop()
        System.clearProperty(FeedRequest.SERVER_PROPERTY)
    }
}
