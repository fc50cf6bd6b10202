/*
 * Shows the withdrawal rules as an overlay: a semi-transparent black layer fills the available
 * area, and a centered rounded card of numbered rule lines sits above a close icon. Each rule line
 * goes through RuleDescItem, so all lines share the same width, text style and spacing. The
 * overlay keeps no state of its own. Closing it depends on the caller handling onDismissClick, for
 * example by no longer composing WithdrawRuleDesc.
 */
package com.talsania.drama.ui.components

import android.app.Activity
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import com.talsania.drama.R

@Composable
fun WithdrawRuleDesc(
    onDismissClick: () -> Unit
) {
    // 半透明遮罩背景
    Box(Modifier.fillMaxSize().background(Color(0x80000000)), contentAlignment = Alignment.Center) {
        // The card and the close icon are centered together as one group. The 24 dp padding here
        // plus the card's own 16 dp horizontal padding keeps the card 40 dp from each side of the
        // backdrop.
        Column(Modifier.padding(24.dp), verticalArrangement = Arrangement.Center, horizontalAlignment = Alignment.CenterHorizontally) {
            val activity = LocalContext.current as? Activity
            // The card uses the theme background color with 10 dp corners, so it stands out
            // against the dark backdrop behind it.
            Surface(
                modifier = Modifier.fillMaxWidth().padding(horizontal = 16.dp),
                shape = RoundedCornerShape(10.dp),
                color = MaterialTheme.colorScheme.background,
                content = {
                    Column(Modifier.padding(16.dp)) {
                        // The rules are literal strings with their numbers written into the text.
                        // Changing, reordering or translating a rule means editing these literals
                        // directly.
                        RuleDescItem("1. Withdrawal methods: AirtelMoney, MTNMoney")
                        RuleDescItem("2. Single/daily withdrawal limit: 50-300USD")
                        RuleDescItem("3. Withdrawal period: Regularly every Monday and Thursday at 7 pm Central African Standard Time (UTC+2)")
                        RuleDescItem("4. Applications submitted within Monday and Thursday (including Monday and Thursday), processed on the upcoming Thursday and Monday respectively.")
                        RuleDescItem("5. Applications submitted on weekdays other than Monday and Thursday, processed on Monday or Thursday of next week. ")
                        RuleDescItem("6. Application submitted on Monday and Thursday at 7 pm Central African Standard Time (UTC+2), processed on Monday and Thursday of next week. ")
                        RuleDescItem("7.Withdrawals processed within 15 minutes, please keep your withdrawal channel open.")
                    }
                }
            )
            // The icon below is offset 16 dp upward, and an offset moves the drawing without
            // changing the layout. As a result, the visible gap between the card and the icon is
            // about 16 dp, not 32 dp.
            Spacer(Modifier.height(32.dp))
            // The clickable uses a remembered interaction source with a null indication, so a tap
            // gives no ripple. This 28 dp icon is the only element that calls onDismissClick; taps
            // on the backdrop do nothing.
            Icon(painter = painterResource(R.drawable.popup_close), contentDescription = null, modifier = Modifier.size(28.dp).offset(y = (-16).dp).clickable(
                interactionSource = remember { MutableInteractionSource() },
                indication = null
            ) { onDismissClick() },
                tint = MaterialTheme.colorScheme.onSurfaceVariant)
        }
    }
}

/**
 * Each rule line fills the card width and gets 4 dp of padding above and below, so neighbouring
 * lines sit 8 dp apart. The text uses labelMedium in the onSurface color.
 */
@Composable
fun RuleDescItem(text: String) {
    Text(
        text = text,
        style = MaterialTheme.typography.labelMedium,
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = 0.dp, vertical = 4.dp),
        color = MaterialTheme.colorScheme.onSurface
    )
}
