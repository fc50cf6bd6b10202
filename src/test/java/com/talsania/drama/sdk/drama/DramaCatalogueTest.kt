/*
 * Exercises the drama catalogue through DramaViewModel and HomeViewModel after initCsjDjSdk has
 * started the SDK for a fresh MainViewModel. Each load is followed by one idle of the main looper
 * before its LiveData is read, so results are expected to be posted by then. The tests check the
 * home list ids, paging of the recommend list, the category names and filter, and fuzzy versus
 * exact title search.
 */
package com.talsania.drama.sdk.drama

import android.app.Application
import android.os.Looper
import com.talsania.drama.viewmodel.DramaViewModel
import com.talsania.drama.viewmodel.HomeViewModel
import com.talsania.drama.viewmodel.MainViewModel
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** The drama SDK catalogue as the app's view models ask for it, after the app's own SDK start. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class DramaCatalogueTest {
    /**
     * JUnit creates a new test instance for each test method, so each test gets its own
     * DramaViewModel.
     */
    private val dramaViewModel = DramaViewModel()

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    @Before
    fun startDramaSdk() {
        val context = RuntimeEnvironment.getApplication()
        val mainViewModel = MainViewModel(context)
        initCsjDjSdk(context, mainViewModel)
        idle()
        // Setup fails if the SDK has not reported ready after that single idle.
        assertEquals(true, mainViewModel.isDramaSdkInitialized.value)
    }

    @Test
    fun listsPageOnWithoutRepeats() {
        val homeViewModel = HomeViewModel()
        homeViewModel.loadDramaList()
        idle()
        assertEquals((7001L..7020L).toList(), homeViewModel.dramaList.value!!.map { it.id })

        dramaViewModel.loadRecommendDramaList(1, 30)
        idle()
        assertEquals(30, dramaViewModel.recommendDramaList.value!!.size)
        // Page 1 gave 30 items and the list now holds 40 distinct ids, so page 2 with false
        // appended 10 new dramas instead of replacing the list or repeating any.
        dramaViewModel.loadRecommendDramaList(2, 30, false)
        idle()
        val all = dramaViewModel.recommendDramaList.value!!
        assertEquals(40, all.map { it.id }.toSet().size)
        assertEquals(40, all.size)
        assertEquals(false, dramaViewModel.isRecommendDramaLoading.value)
    }

    @Test
    fun categoryListFiltersDramas() {
        dramaViewModel.loadCateList()
        idle()
        val categories = dramaViewModel.cateList.value!!
        assertEquals(listOf("全部", "都市", "古装", "甜宠", "逆袭", "悬疑", "家庭", "奇幻"), categories)

        dramaViewModel.loadCateDramaList("悬疑", 1, 21)
        idle()
        val dramas = dramaViewModel.dramaList.value!!
        assertEquals(5, dramas.size)
        assertTrue(dramas.all { it.type == "悬疑" })
    }

    @Test
    fun searchFindsTitlesByFragmentOnlyWhenFuzzy() {
        dramaViewModel.loadSearchDramaList("客栈", true, 1, 20)
        idle()
        assertEquals(listOf("长安客栈"), dramaViewModel.searchDramaList.value!!.map { it.title })

        dramaViewModel.loadSearchDramaList("客栈", false, 1, 20)
        idle()
        assertEquals(emptyList<String>(), dramaViewModel.searchDramaList.value!!.map { it.title })

        // For a blank keyword, the test checks only that the loading flag has gone back to false,
        // not the results.
        dramaViewModel.loadSearchDramaList(" ", true, 1, 20)
        idle()
        assertEquals(false, dramaViewModel.isDramaLoading.value)
    }
}
