/*
 * Builds one line of text: a fixed prompt followed by two clickable titles, each of which
 * navigates to the web screen with that title and its document address. The titles come from
 * string resources. Each one serves as the link tag and, wrapped in book-title brackets, as the
 * visible text.
 */
package com.talsania.drama.ui.components

import android.net.Uri
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.LinkAnnotation
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.TextLinkStyles
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.withLink
import androidx.navigation.NavController
import com.talsania.drama.R
import com.talsania.drama.navigation.Screen

/* 隐私协议提示：《用户协议》《隐私政策》可点击，打开网页页面 */
@Composable
fun PrivacyPolicyText(navController: NavController) {
    val userAgreementTitle = stringResource(R.string.UserAgreement)
    val privacyPolicyTitle = stringResource(R.string.PrvacyPolicy)
    // Only the link spans get the primary color. The rest of the line takes the black set on the
    // Text below.
    val linkStyles = TextLinkStyles(SpanStyle(color = MaterialTheme.colorScheme.primary))
    val text = buildAnnotatedString {
        append("请阅读并同意")
        withLink(LinkAnnotation.Clickable(userAgreementTitle, linkStyles) {
            // Uri.encode escapes the address's colon and slashes before it is passed to
            // createRoute as an argument.
            navController.navigate(Screen.WebScreen.createRoute(userAgreementTitle, Uri.encode("https://static.app.example/docs/user-agreen.html")))
        }) { append("《$userAgreementTitle》") }
        append("和")
        withLink(LinkAnnotation.Clickable(privacyPolicyTitle, linkStyles) {
            navController.navigate(Screen.WebScreen.createRoute(privacyPolicyTitle, Uri.encode("https://static.app.example/docs/privacy.html")))
        }) { append("《$privacyPolicyTitle》") }
    }
    Text(text = text, color = Color.Black, style = MaterialTheme.typography.bodyMedium)
}
