/*
 * Shows a 48dp title bar with a back button above a full-size WebView that loads the given url.
 * The whole column is padded by the status and navigation bar heights held in the view model, and
 * a null height counts as zero. The WebView is created only once, in the AndroidView factory, and
 * no update block is given. Because of that, a different url passed in on recomposition does not
 * reload the page.
 */
package com.talsania.drama.ui.webscreen

import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.viewinterop.AndroidView
import androidx.navigation.NavHostController
import com.talsania.drama.viewmodel.MainViewModel

/* 网页页面：顶部返回 + 标题，下方 WebView 加载 url */
@Composable
fun WebMainScreen(title: String, url: String, mainViewModel: MainViewModel, navController: NavHostController) {
    val statusBarHeight = mainViewModel.statusBarHeight.value
    val navigationBarHeight = mainViewModel.navigationBarHeight.value
    Column(
        modifier = Modifier
            .fillMaxSize()
            .background(MaterialTheme.colorScheme.secondaryContainer)
            .padding(top = statusBarHeight?.dp ?: 0.dp, bottom = navigationBarHeight?.dp ?: 0.dp)
    ) {
        Box(modifier = Modifier.fillMaxWidth().height(48.dp)) {
            // Back pops the app's navigation stack rather than stepping back through the WebView's
            // page history.
            IconButton(onClick = { navController.popBackStack() }, modifier = Modifier.align(Alignment.CenterStart)) {
                `ComposableSingletons$WebScreenKt`.`lambda-1`()
            }
            Text(
                text = title,
                modifier = Modifier.align(Alignment.Center),
                color = MaterialTheme.colorScheme.onPrimaryContainer,
                fontWeight = FontWeight.Bold,
                style = MaterialTheme.typography.titleMedium
            )
        }
        AndroidView(
            modifier = Modifier.fillMaxSize(),
            factory = { context ->
                WebView(context).apply {
                    // A plain WebViewClient keeps link navigation inside this WebView instead of
                    // handing it to an external browser.
                    webViewClient = WebViewClient()
                    settings.javaScriptEnabled = true
                    // DOM storage is enabled along with JavaScript so pages that rely on
                    // localStorage keep working.
                    settings.domStorageEnabled = true
                    loadUrl(url)
                }
            }
        )
    }
}
