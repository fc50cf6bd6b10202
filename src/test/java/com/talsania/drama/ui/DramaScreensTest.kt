/*
 * Drives MainActivity under Robolectric against a local DramaStandInServer, steering it through
 * Compose semantics nodes and checking view-model state, navigation routes and the server's
 * operation logs. Before each test, startAtHome starts the server, points MainViewModel at it
 * through a system property, fixes the device id, accepts consent if it is offered, and waits
 * until a Home card's title is drawn. closeApp then shuts down the activity and the server. The
 * helpers find nodes by exact text or content description, run their click action, read the
 * current route from the NavController held by the lifecycle observer, and search the classic view
 * tree for TextViews. openFromHome and openDetailFromHistory build on these for the two paths the
 * tests share: from a Home card to the Player, and from the watch history to the movie detail.
 */
package com.talsania.drama.ui

import android.provider.Settings
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.text.AnnotatedString
import androidx.lifecycle.ProcessLifecycleOwner
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.NavController
import com.bytedance.sdk.djx.model.DJXDrama
import com.talsania.drama.MainActivity
import com.talsania.drama.R
import com.talsania.drama.StartSupport
import com.talsania.drama.common.MyAppLifecycleObserver
import com.talsania.drama.data.model.DramaListType
import com.talsania.drama.data.model.RewardFailReason
import com.talsania.drama.navigation.Screen
import com.talsania.drama.viewmodel.DramaViewModel
import com.talsania.drama.viewmodel.MainViewModel
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.Config
import standin.server.DramaStandInServer

/** The drama screens as NavGraph joins them, over the drama SDK and ad stand-ins and the stand-in server. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h891dp")
class DramaScreensTest {
    private lateinit var server: DramaStandInServer
    private lateinit var app: ActivityController<MainActivity>
    private lateinit var activity: MainActivity
    private val mainViewModel: MainViewModel get() = activity.mainViewModel
    /**
     * Resolved from the activity's ViewModelStore on every access, so it returns the instance
     * stored there instead of one fixed when the test started.
     */
    private val dramaViewModel: DramaViewModel get() = ViewModelProvider(activity)[DramaViewModel::class.java]

    @Before
    fun startAtHome() {
        server = DramaStandInServer(0)
        server.start()
        // The base URL comes from the started server and is set before the activity is built, so
        // it is in place when the app starts.
        System.setProperty(MainViewModel.API_BASE_PROPERTY, server.baseUrl())
        Settings.Secure.putString(RuntimeEnvironment.getApplication().contentResolver, Settings.Secure.ANDROID_ID, "drama-test")
        app = Robolectric.buildActivity(MainActivity::class.java).setup()
        activity = app.get()
        // Consent is awaited for only 5 s; if the dialog never appears, setup goes on without
        // clicking it.
        if (until(5_000) { StartSupport.hasText(activity, StartSupport.AGREE) }) StartSupport.click(activity, StartSupport.AGREE)
        // Home counts as reached once any title in dramaList is visible, which needs both the list
        // loaded and its cards composed.
        val home = until { dramaViewModel.dramaList.value.orEmpty().any { StartSupport.hasText(activity, it.title) } }
        // On failure, the message shows the route and every visible text.
        assertTrue("${route()} ${StartSupport.texts(activity)}", home)
    }

    @After
    fun closeApp() {
        // The app is closed before the server stops, so any request still in flight has its server
        // until the activity is gone.
        StartSupport.close(app)
        server.stop()
    }

    /**
     * Returns runUntil's result instead of failing, so callers either assert on it or, as with
     * consent, branch on it.
     */
    private fun until(millis: Long = 20_000, done: () -> Boolean) = StartSupport.runUntil(millis, done)

    private fun string(id: Int) = activity.getString(id)

    /** The NavController that MainActivity hands to its app lifecycle observer. */
    private fun navController(): NavController {
        val lifecycle = ProcessLifecycleOwner.get().lifecycle
        // Reads the private observerMap of the process LifecycleRegistry by reflection; its
        // entries are keyed by observer.
        val observers = lifecycle.javaClass.getDeclaredField("observerMap").apply { isAccessible = true }.get(lifecycle) as Iterable<*>
        // The map iterates in registration order, so last picks the MyAppLifecycleObserver added
        // most recently.
        val observer = observers.map { (it as Map.Entry<*, *>).key }.last { it is MyAppLifecycleObserver }!!
        return observer.javaClass.getDeclaredField("navController").apply { isAccessible = true }.get(observer) as NavController
    }

    /**
     * Null before any destination is set.
     */
    private fun route() = navController().currentDestination?.route

    /**
     * A node matches when one of its Text entries equals the text or its content descriptions
     * contain it exactly; substrings do not match.
     */
    private fun nodes(text: String): List<SemanticsNode> = StartSupport.nodes(activity).filter { node ->
        node.config.getOrNull(SemanticsProperties.Text).orEmpty().any { it.text == text } ||
            node.config.getOrNull(SemanticsProperties.ContentDescription).orEmpty().contains(text)
    }

    /**
     * Does not wait: if no matching node has an OnClick action yet, first throws
     * NoSuchElementException.
     */
    private fun tap(text: String) = nodes(text).first { it.config.getOrNull(SemanticsActions.OnClick) != null }
        .config[SemanticsActions.OnClick].action!!.invoke()

    /**
     * A node counts as locked when its content description includes the R.string.Lock text.
     */
    private fun isLocked(node: SemanticsNode) =
        node.config.getOrNull(SemanticsProperties.ContentDescription).orEmpty().contains(string(R.string.Lock))

    private fun typeAndSearch(text: String) {
        // Waits for any editable node, then writes into the first one.
        assertTrue(until { StartSupport.nodes(activity).any { it.config.getOrNull(SemanticsActions.SetText) != null } })
        StartSupport.nodes(activity).first { it.config.getOrNull(SemanticsActions.SetText) != null }
            .config[SemanticsActions.SetText].action!!.invoke(AnnotatedString(text))
        // Gives the new text 200 ms to reach state before Search reads it.
        StartSupport.run(200)
        tap(string(R.string.Search))
    }

    /**
     * Depth-first; the first TextView whose text contains the string wins, and null means none in
     * the subtree.
     */
    private fun textView(view: View, text: String): TextView? = when {
        view is TextView && view.text.toString().contains(text) -> view
        view is ViewGroup -> (0 until view.childCount).firstNotNullOfOrNull { textView(view.getChildAt(it), text) }
        else -> null
    }

    private fun openFromHome(index: Int = 0): DJXDrama {
        // Fails with a NullPointerException if the list has not loaded.
        val drama = dramaViewModel.dramaList.value!![index]
        tap(drama.title)
        // The route is compared with its template, placeholders included, not with the filled
        // arguments.
        assertTrue(until { route() == "${Screen.Player.route}/{x}/{y}" })
        return drama
    }

    @Test
    fun homeCardOpensTheDramaInThePlayer() {
        val drama = openFromHome()
        // The server logs a watch entry with the title and episode 1, which confirms playback
        // really began.
        assertTrue(until { server.optLogs().any { it.get("description")?.asString == "观看短剧-${drama.title}-第1集" } })
        assertEquals(drama.id, dramaViewModel.drama.value!!.id)
        // The player's classic view shows the episode counter, e.g. 第1集 / 共80集 for a drama with a
        // total of 80.
        assertTrue(textView(activity.window.decorView, "第1集 / 共${drama.total}集") != null)
    }

    /** Plays the Home card at [index], then opens that drama from the watch history in the movie detail screen. */
    private fun openDetailFromHistory(index: Int): DJXDrama {
        val drama = openFromHome(index)
        // Waits for a watch log before changing screens, so the drama is in the history when the
        // list loads.
        assertTrue(until { server.optLogs().any { it.get("description")?.asString?.contains(drama.title) == true } })
        mainViewModel.setDramaListType(DramaListType.HISTORY)
        navController().navigate(Screen.MovieList.route)
        assertTrue(until { nodes(drama.title).any { it.config.getOrNull(SemanticsActions.OnClick) != null } })
        tap(drama.title)
        assertTrue(until { route() == Screen.MovieDetail.route })
        // The detail route carries the drama id as the string argument movieId.
        assertEquals(drama.id.toString(), navController().currentBackStackEntry!!.arguments!!.getString("movieId"))
        // Nodes labelled exactly 1 are the first episode chip, so this waits for the episode row
        // as well as Guess You Like.
        assertTrue(until { StartSupport.hasText(activity, string(R.string.GuessYouLike)) && nodes("1").isNotEmpty() })
        return drama
    }

    /** Scrolls the episode row so that episodes 19 to 25 are on screen. */
    private fun scrollEpisodes() {
        // Climbs from the first episode chip through its parents to the first node that offers
        // ScrollToIndex, which is the episode row.
        val row = generateSequence(nodes("1").first()) { it.parent }.first { it.config.getOrNull(SemanticsActions.ScrollToIndex) != null }
        // Index 18 is zero-based, so episode 19 leads the row; the wait on 21 confirms that the
        // later chips are composed.
        row.config[SemanticsActions.ScrollToIndex].action!!.invoke(18)
        assertTrue(until { nodes("21").isNotEmpty() })
    }

    @Test
    fun movieDetailShowsEpisodeLocksAndGuessYouLike() {
        val drama = openDetailFromHistory(1)
        scrollEpisodes()
        // 20 is the last unlocked episode and 21 the first locked one, which pins the lock
        // boundary.
        assertFalse(isLocked(nodes("20").first()))
        assertTrue(isLocked(nodes("21").first()))
        // The drama being viewed is left out, so only a different recommended title proves the
        // section is filled.
        val others = dramaViewModel.recommendDramaList.value!!.filter { it.id != drama.id }
        assertTrue(others.any { StartSupport.hasText(activity, it.title) })
    }

    @Test
    fun lockedEpisodeUnlocksByRewardedAdAndPaysTheReward() {
        val drama = openDetailFromHistory(2)
        scrollEpisodes()
        tap("21")
        assertTrue(until { route() == "${Screen.Player.route}/{x}/{y}" })
        // Tapping a locked episode opens the Player and then raises the unlock window.
        assertTrue(until { mainViewModel.showUnlockWindow.value == true })
        // A watch-time round ends while the unlock ad plays: its claim must not take the ad's.
        MainViewModel::class.java.getDeclaredField("watchedMillis").apply { isAccessible = true }
            .setLong(mainViewModel, mainViewModel.userWatchMovieGetCoins.value!!.roundTimes!! - 2_000L)
        // The UnlockDrama text appears on more than one node, so the node with the Button role is
        // chosen.
        nodes(string(R.string.UnlockDrama)).first { it.config.getOrNull(SemanticsProperties.Role) == Role.Button }
            .config[SemanticsActions.OnClick].action!!.invoke()
        assertTrue(until { mainViewModel.showRewardToast.value == true })
        // The unlock window must already be closed once the reward toast shows.
        assertFalse(mainViewModel.showUnlockWindow.value!!)
        assertTrue(until { server.optLogs().any { it.get("description")?.asString == "观看短剧-${drama.title}-第21集" } })

        dramaViewModel.loadEpisodeStatus(drama.id)
        // Index 20 is episode 21, now unlocked; index 30 (episode 31) stays locked, so the unlock
        // covers a limited range.
        assertTrue(until { dramaViewModel.episodeStatusList.value?.getOrNull(20)?.isLocked == false })
        assertTrue(dramaViewModel.episodeStatusList.value!![30].isLocked)
        mainViewModel.fetchGetCoinDetail(1)
        // Page 1 of the coin ledger must hold the unlock reward and the watch-time reward as
        // separate entries.
        assertTrue(until { mainViewModel.coinDetails.value.orEmpty().any { it.rewardType == "UNLOCK_MOVIE" } })
        assertTrue(mainViewModel.coinDetails.value!!.any { it.rewardType == "WATCH_MOVIE" })
    }

    @Test
    fun categoryTabShowsOnlyItsDramasEachOnceAndAllShowsEveryDramaAgain() {
        // Lets the list settle for 500 ms before taking it as the full, unfiltered list.
        StartSupport.run(500)
        val all = dramaViewModel.dramaList.value!!
        assertEquals(all.map { it.id }.distinct(), all.map { it.id })
        tap("悬疑")
        // Requires the list to be non-empty as well, since an empty list would pass all.
        assertTrue(until { dramaViewModel.dramaList.value.orEmpty().run { isNotEmpty() && all { it.type == "悬疑" } } })
        val shown = dramaViewModel.dramaList.value!!
        assertEquals(shown.map { it.id }.distinct(), shown.map { it.id })
        // The filtered list must contain every drama of that type from the full list.
        assertTrue(shown.map { it.id }.containsAll(all.filter { it.type == "悬疑" }.map { it.id }))
        assertTrue(until { StartSupport.hasText(activity, shown.last().title) })
        tap("全部")
        // Returning to the all tab must give back the same ids in the same order.
        assertTrue(until { dramaViewModel.dramaList.value.orEmpty().map { it.id } == all.map { it.id } })
    }

    @Test
    fun playgroundTabPlaysTheFeedAndItsAdsPay() {
        val paid = mutableListOf<String>()
        // Records every response with a null or SUCCESS failReason; a failed reward is not counted
        // as paid.
        mainViewModel.lastRewardResponse.observeForever { if (it.failReason == null || it.failReason == RewardFailReason.SUCCESS) paid += it.rewardType.value }
        tap(string(R.string.daramaCollect))
        assertTrue(until { route() == Screen.RecommendList.route && dramaViewModel.drama.value != null })
        // Either ad type paying is enough, whichever the feed shows first.
        assertTrue(until { paid.any { it == "PLAY_GROUND_BANNER_AD" || it == "DRAW_AD" } })
    }

    @Test
    fun watchedDramaIsInHistoryAndMarkedOneInFavourites() {
        val drama = openFromHome()
        assertTrue(until { server.optLogs().any { it.get("description")?.asString?.contains(drama.title) == true } })
        // Pops the Player to return to Home, where the collect tab is drawn.
        navController().popBackStack()
        assertTrue(until { StartSupport.hasText(activity, string(R.string.daramaCollect)) })
        tap(string(R.string.daramaCollect))
        // Matches by substring, so the button is found whether or not it already shows the marked
        // label.
        assertTrue(until { textView(activity.window.decorView, "收藏") != null })
        val favourite = textView(activity.window.decorView, "收藏")!!
        // The same TextView is kept and re-read, so the wait sees its text change in place.
        favourite.performClick()
        assertTrue(until { favourite.text.contains("已收藏") })
        // The marked drama is whatever the feed shows when the click happens, which may not be the
        // one opened from Home.
        val marked = dramaViewModel.drama.value!!

        mainViewModel.setDramaListType(DramaListType.HISTORY)
        navController().navigate(Screen.MovieList.route)
        assertTrue(until { StartSupport.hasText(activity, string(R.string.WatchHistory)) && StartSupport.hasText(activity, drama.title) })

        navController().navigate(Screen.CollectList.route)
        // The favourites list must hold exactly the marked drama and nothing else.
        assertTrue(until { dramaViewModel.collectDramaList.value.orEmpty().map { it.id } == listOf(marked.id) })
        assertTrue(StartSupport.hasText(activity, marked.title))
    }

    @Test
    fun searchFindsATitleWordAndNothingForAnUnknownWord() {
        tap(string(R.string.Search))
        assertTrue(until { route() == Screen.MovieList.route && nodes(string(R.string.Search)).isNotEmpty() })

        typeAndSearch("地铁")
        // Exactly one title must match the word, and the server must log the search.
        assertTrue(until { dramaViewModel.searchDramaList.value.orEmpty().map { it.title } == listOf("晚班地铁") })
        assertTrue(until { server.optLogs().any { it.get("description")?.asString == "搜索短剧-地铁" } })

        typeAndSearch("无此剧名")
        // An unknown word must empty the result list and show the NoMore footer.
        assertTrue(until { dramaViewModel.searchDramaList.value?.isEmpty() == true && StartSupport.hasText(activity, string(R.string.NoMore)) })
        // The earlier result must be gone, not left on screen.
        assertFalse(StartSupport.hasText(activity, "晚班地铁"))
    }
}
