/*
 * Builds the About page in Compose: a solid base color, a brand-colored vertical gradient drawn
 * over it, and a scrolling list of settings groups padded clear of the system bars. The bar
 * heights, the version values and the two personalization switches are all read from the shared
 * MainViewModel. Switch changes are written back through its setters, so the state each switch
 * shows comes from the view model and not from local state. The agreement and policy rows navigate
 * to the web screen route with a title and an encoded address. AppInfoPanel draws the logo, name
 * and version at the head of the list.
 */
package com.talsania.drama.ui.about

import android.net.Uri
import android.util.Log
import android.widget.Toast
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.navigation.NavHostController
import coil.compose.rememberAsyncImagePainter
import com.talsania.drama.R
import com.talsania.drama.navigation.Screen
import com.talsania.drama.ui.components.CommonTopBar
import com.talsania.drama.ui.components.SettingsGroup
import com.talsania.drama.ui.components.SettingsItem
import com.talsania.drama.ui.components.SettingsSwitchItem
import com.talsania.drama.ui.theme.Brand5 as brand5
import com.talsania.drama.viewmodel.MainViewModel

@Composable
fun AboutScreen(navController: NavHostController, mainViewModel: MainViewModel) {
    // Both bar heights can be null. The content padding below falls back to 0.dp in that case, so
    // the column reaches the screen edges until a height is known.
    val statusBarHeight = mainViewModel.statusBarHeight.value
    val navigationBarHeight = mainViewModel.navigationBarHeight.value

    val context = LocalContext.current
    val uIState = remember { mutableStateOf(false) }
    // 垂直背景
    val verticalGradientBrush = Brush.verticalGradient(
        colors = listOf(brand5, Color.Transparent), // 从顶部开始为品牌色，逐渐过渡到透明
        startY = 1500f, // 渐变起始点
        endY = 2000f // 渐变结束点
    )

    // 背景层
    Box(
        modifier = Modifier
            .fillMaxSize()
    ) {

        // Children of the outer Box are drawn in order, so this solid layer sits under the
        // gradient, which sits under the content column. The gradient keeps brand5 down to y=1500
        // px and fades to transparent by y=2000 px. At y=1750 it is halfway between the two, and
        // below 2000 only this container color shows.
        Box(
            modifier = Modifier
                .fillMaxSize()
                .background(MaterialTheme.colorScheme.secondaryContainer)
        ) {

        }

        // 垂直渐变背景
        Box(
            modifier = Modifier
                .fillMaxSize()
                .background(verticalGradientBrush)
        ) {

        }

        // 内容层
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .padding(
                    start = 0.dp,
                    top = statusBarHeight?.dp ?: 0.dp,
                    end = 0.dp,
                    bottom = navigationBarHeight?.dp ?: 0.dp
                ),
            verticalArrangement = Arrangement.Top, // 将内容对齐到顶部
            horizontalAlignment = Alignment.Start
        ) {
            // The top bar sits outside the LazyColumn, so it stays fixed while only the list items
            // below it scroll.
            CommonTopBar(null, navController)

            // spacedBy puts 16 dp between neighboring items only, not before the first item or
            // after the last.
            LazyColumn(
                modifier = Modifier.fillMaxSize(),
                verticalArrangement = Arrangement.spacedBy(16.dp)
            ) {
                // App信息面板
                item { AppInfoPanel(mainViewModel) }

                item {
                    SettingsGroup {
                        SettingsItem(
                            title = stringResource(R.string.UpdateVersion),
                            onClick = {
                                if (mainViewModel.appVersion.value == mainViewModel.latestVersion.value) {
                                    // The toast appears only when the current version value equals
                                    // the latest version value. Both are read at click time, not
                                    // at composition.
                                    val toastMessage =
                                        context.getString(R.string.NowLatestVersion)

                                    Toast.makeText(context, toastMessage, Toast.LENGTH_LONG).show()
                                }
                            }
                        )
                    }
                }

                item {
                    // observeAsState(true) makes both switches show as on until each LiveData
                    // emits its first value.
                    val openPersonalizedContentRecommendation by mainViewModel.openPersonalizedContentRecommendation.observeAsState(true)
                    val openPersonalizedAdRecommendation by mainViewModel.openPersonalizedAdRecommendation.observeAsState(true)
                    SettingsGroup {
                        // The switch does not flip by itself. It redraws only after the view model
                        // setter causes the observed LiveData to emit the new value.
                        SettingsSwitchItem(
                            title = stringResource(R.string.PersonalizedContentRecommendation),
                            isChecked = openPersonalizedContentRecommendation,
                            onCheckedChange = {
                                mainViewModel.setOpenPersonalizedContentRecommendation(it)
                            }
                        )
                        SettingsSwitchItem(
                            title = stringResource(R.string.PersonalizedAdRecommendation),
                            isChecked = openPersonalizedAdRecommendation,
                            onCheckedChange = {
                                mainViewModel.setOpenPersonalizedAdRecommendation(it)
                            }
                        )
                    }
                }

                item {
                    SettingsGroup {
                        // Uri.encode percent-encodes the whole address, including its ':' and '/'
                        // characters. The result therefore holds no slashes that could split the
                        // route string built by createRoute.
                        val userAgreementLink =
                            Uri.encode("https://static.app.example/docs/user-agreen.html")
                        val userAgreementTitle = stringResource(R.string.UserAgreement)

                        // The title string is resolved during composition and captured by the
                        // click lambda, so navigation passes the localized title shown on the row.
                        SettingsItem(
                            title = userAgreementTitle,
                            onClick = {
                                navController.navigate(
                                    Screen.WebScreen.createRoute(
                                        userAgreementTitle,
                                        userAgreementLink
                                    )
                                )
                            }
                        )

                        val privacyPolicyLink =
                            Uri.encode("https://static.app.example/docs/privacy.html")
                        val privacyPolicyTitle = stringResource(R.string.PrvacyPolicy)

                        // Follows the same pattern as the agreement row: an encoded address plus a
                        // localized title, passed to the web screen route.
                        SettingsItem(
                            title = privacyPolicyTitle,
                            onClick = {
                                navController.navigate(
                                    Screen.WebScreen.createRoute(
                                        privacyPolicyTitle,
                                        privacyPolicyLink
                                    )
                                )
                            }
                        )
                    }
                }
            }
        }
    }
}

@Composable
fun AppInfoPanel(mainViewModel: MainViewModel) {
    // The logo, name and version are centered horizontally. The logo is loaded through Coil from a
    // drawable resource, stretched with FillBounds to a 68 by 68 dp square, and clipped to 12 dp
    // rounded corners.
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .padding(16.dp),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // App Logo
        Image(
            painter = rememberAsyncImagePainter(R.drawable.logo),
            contentDescription = "logo",
            modifier = Modifier
                .width(68.dp)
                .height(68.dp)
                .clip(RoundedCornerShape(12.dp)),
            contentScale = ContentScale.FillBounds
        )
        // The 8 dp gap separates the logo from the name, and the 4 dp gap further down keeps the
        // name and version visually grouped.
        Spacer(modifier = Modifier.height(8.dp))

        // App Name
        Text(
            text = stringResource(R.string.AppName),
            color = MaterialTheme.colorScheme.onPrimaryContainer,
            fontWeight = FontWeight.Bold,
            style = MaterialTheme.typography.bodyLarge
        )

        Spacer(modifier = Modifier.height(4.dp))


        // The log call runs on every composition of this panel, so it can print the version
        // several times during one visit to the screen.
        Log.d("AboutScreen", "AppVersion: ${mainViewModel.appVersion.value}");
        // Version
        Text(
            text = "${stringResource(R.string.Version)} ${mainViewModel.appVersion.value}",
            color = MaterialTheme.colorScheme.onTertiaryContainer,
            style = MaterialTheme.typography.labelMedium
        )
    }
}
