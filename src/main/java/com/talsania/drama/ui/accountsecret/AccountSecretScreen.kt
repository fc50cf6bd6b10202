/*
 * Shows the account and security settings page and, separately, an app info panel, both built from
 * values held in MainViewModel. AccountSecretScreen layers a themed background under a fading
 * gradient. Over these sit a top bar and a scrolling list of settings groups, padded clear of the
 * system bars. The list shows the user's id and masked phone number, and has a row that opens the
 * delete-user screen. maskPhoneNumber supplies the masked phone text. AppInfoPanel stacks the
 * logo, app name and version, centred.
 */
package com.talsania.drama.ui.accountsecret

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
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
import com.talsania.drama.ui.components.SettingsItemForContent
import com.talsania.drama.ui.theme.Brand5 as brand5
import com.talsania.drama.viewmodel.MainViewModel

@Composable
fun AccountSecretScreen(navController: NavHostController, mainViewModel: MainViewModel){

    // Either height may be null; the Column padding then falls back to 0 dp on that edge.
    val statusBarHeight  = mainViewModel.statusBarHeight.value
    val navigationBarHeight   = mainViewModel.navigationBarHeight.value
    val context = LocalContext.current
    // With no user, the uid and phone rows get an empty string as their content text.
    val user = mainViewModel.user.value

    // Masking runs only when a phone number exists, so phoneNumber stays null otherwise and the
    // row shows an empty string.
    val phoneNumber = user?.phone?.let { maskPhoneNumber(it) }

    // startY and endY are in pixels. With the default clamp tiling, everything above y=1500 is
    // solid brand5, the colour fades out by y=2000, and below that only the container colour
    // shows.
    val brush = Brush.verticalGradient(
        colors = listOf(
            brand5,
            Color.Transparent
        ),
        startY = 1500f,
        endY = 2000f,
    )

    Box(
        modifier = Modifier.fillMaxSize()
    ) {
        // Drawn first so the gradient box declared next paints on top of it; swapping them would
        // hide the gradient.
        Box(
            modifier = Modifier
                .fillMaxSize()
                .background(MaterialTheme.colorScheme.secondaryContainer)
        )
        Box(
            modifier = Modifier
                .fillMaxSize()
                .background(brush = brush)
        )

        Column(
            modifier = Modifier
                .fillMaxWidth()
                .padding(
                    start = 0.dp,
                    top = (statusBarHeight?.dp ?: 0.dp),
                    end = 0.dp,
                    bottom = (navigationBarHeight?.dp ?: 0.dp)
                ),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,

        ) {

            CommonTopBar(stringResource(R.string.AccountAndSecret), navController)

            LazyColumn(
                modifier = Modifier.fillMaxSize(),
                verticalArrangement = Arrangement.spacedBy(16.dp)
            ) {
                item {
                    SettingsGroup {
                        // The click handler is empty, so tapping this row does nothing.
                        SettingsItemForContent(
                            title = stringResource(R.string.uid),
                            contentText = user?.id ?: "",
                            onSettingsItemClick = {
                            }
                        )
                    }
                }

                item {
                    SettingsGroup {
                        SettingsItemForContent(
                            title = stringResource(R.string.PhoneNumber),
                            contentText = phoneNumber ?: "",
                            onSettingsItemClick = {
                            }
                        )
                    }
                }

                // This is the only row with a click action. It pushes the DeleteUser route onto
                // the navigation back stack.
                item {
                    SettingsGroup {
                        SettingsItem(
                            title = stringResource(R.string.DeleteUser),
                            onClick = {
                                navController.navigate(Screen.DeleteUser.route)
                            }
                        )
                    }
                }

                item {
                }

            }
        }
    }


}


/**
 * Lays out the logo, bold app name and version line as a centred column with 16 dp padding. The
 * version is read from mainViewModel.appVersion.
 */
@Composable
fun AppInfoPanel(mainViewModel: MainViewModel) {

    Column(
        modifier = Modifier
            .fillMaxWidth()
            .padding(16.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {

        Image(
            painter = rememberAsyncImagePainter(R.drawable.logo_no_text),
            contentDescription = "logo",
            modifier = Modifier
                .width(68.dp)
                .height(68.dp)
                .clip(RoundedCornerShape(12.dp)),
            contentScale = ContentScale.FillBounds
        )

        Spacer(modifier = Modifier.height(8.dp))

        Text(
            text = stringResource(R.string.AppName),
            style = MaterialTheme.typography.bodyLarge,
            fontWeight = FontWeight.Bold,
            color = MaterialTheme.colorScheme.onPrimaryContainer,
        )

        Spacer(modifier = Modifier.height(4.dp))

        Text(
            text = stringResource(R.string.Version) + " " + mainViewModel.appVersion.value,
            style = MaterialTheme.typography.labelMedium,
            color = MaterialTheme.colorScheme.onTertiaryContainer,
        )

    }
}

// Hides the middle four digits of an 11-digit number; other lengths are returned unchanged
fun maskPhoneNumber(phoneNumber: String): String {
    return if (phoneNumber.length == 11) {
        // The range end is exclusive, so indices 3 to 6 are replaced. For example, "13812345678"
        // becomes "138****5678", keeping the first three and last four digits.
        phoneNumber.replaceRange(3, 7, "****")
    } else {
        phoneNumber
    }
}
