/*
 * Shows a paged list of the user's task details that grows as the user scrolls. On entry the view
 * model's list is cleared and page 1 is requested. After that, a snapshot flow watches whether the
 * end of the list is visible and hands each change to BottomReachedCollector, which is given the
 * same observed list. The LazyColumn shows the rows plus an end footer when there are items, an
 * empty-state item only when there are none and nothing is loading, and a loading footer in every
 * state.
 */
package com.talsania.drama.ui.usertaskdetail

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.runtime.remember
import androidx.compose.runtime.snapshotFlow
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.navigation.NavHostController
import com.talsania.drama.R
import com.talsania.drama.ui.components.CommonTopBar
import com.talsania.drama.viewmodel.MainViewModel
import kotlinx.coroutines.flow.map

//满勤明细：按页向服务器要，滚动到底部时要下一页
@Composable
fun UserTaskDetailScreen(navController: NavHostController, mainViewModel: MainViewModel) {
    val statusBarHeight = mainViewModel.statusBarHeight.value
    val navigationBarHeight = mainViewModel.navigationBarHeight.value

    //用户任务明细
    val userTaskDetails = mainViewModel.userTaskDetails.observeAsState()

    //加载进度
    val loading = mainViewModel.loading.observeAsState(false)

    val listState = rememberLazyListState()
    // derivedStateOf makes isAtEnd notify readers only when the end-reached result flips, not on
    // every scroll offset change.
    val isAtEnd = remember { derivedStateOf(IsAtListEnd(listState)) }

    //初始化：清空后从第一页加载
    LaunchedEffect(Unit) {
        // Loading is raised before the list is cleared because an empty list with loading false
        // shows the empty-state item.
        mainViewModel.setLoading(true)
        mainViewModel.clearUserTaskDetails()
        mainViewModel.fetchGetUserTaskDetail(1)
    }

    //滚动到底部、或一页到来后底部仍可见时加载下一页
    LaunchedEffect(listState) {
        // Pairing the item count with isAtEnd makes a newly arrived page emit again even when the
        // bottom stays visible, so the collector is told once more and can ask for the next page.
        // The map then passes on only the boolean.
        snapshotFlow { isAtEnd.value to listState.layoutInfo.totalItemsCount }.map { it.first }.collect(BottomReachedCollector(mainViewModel, userTaskDetails))
    }

    Box(
        modifier = Modifier
            .fillMaxSize()
            .background(MaterialTheme.colorScheme.secondaryContainer)
    ) {
        Column(
            modifier = Modifier
                .fillMaxSize()
                .padding(top = statusBarHeight?.dp ?: 0.dp, bottom = navigationBarHeight?.dp ?: 0.dp)
        ) {
            CommonTopBar(stringResource(R.string.UserTaskTitle), navController)
            LazyColumn(
                state = listState,
                modifier = Modifier.fillMaxSize().padding(horizontal = 16.dp)
            ) {
                if (!userTaskDetails.value.isNullOrEmpty()) {
                    items(userTaskDetails.value!!.size) { index -> with(UserTaskItems(userTaskDetails)) { invoke(index) } }
                    item { with(UserTaskEndFooter(userTaskDetails)) { invoke() } }
                } else if (!loading.value) {
                    // The empty item needs both an empty or null list and loading false, so it
                    // does not show while the first page is still on its way.
                    item(content = ComposableSingletons.UserTaskDetailScreenKt.lambda1)
                }
                item { with(LoadingFooter(loading)) { invoke() } }
            }
        }
    }
}
