/*
 * Draws the daily sign-in dialog in two layers. SignDialog supplies the dimmed full-screen mask
 * and the close icon, and SignDialogContent fills it with rows of day tiles and one action button.
 * Each tile is a SignDayItem, and whether it looks signed depends on matching its day number
 * against the user's sign records. The caller decides the signed, hasNeedRecoupSign and maxCoins
 * values; this code does not compute them.
 */
package com.talsania.drama.ui.components

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import com.talsania.drama.R
import com.talsania.drama.data.model.UserSign
import com.talsania.drama.data.model.WelfareSettings
import com.talsania.drama.ui.theme.Orange7

/* 签到弹窗外框：半透明遮罩，点遮罩或关闭图标都调用 onDismiss */
@Composable
fun SignDialog(
    show: Boolean,
    onDismiss: () -> Unit,
    content: @Composable () -> Unit
) {
    if (!show) return
    // Tapping anywhere on the mask outside the card calls onDismiss, without a ripple.
    Box(
        modifier = Modifier
            .fillMaxSize()
            .background(Color(0x80000000))
            .clickable(interactionSource = remember { MutableInteractionSource() }, indication = null) { onDismiss() },
        contentAlignment = Alignment.Center
    ) {
        Column(horizontalAlignment = Alignment.CenterHorizontally) {
            // 吞掉卡片上的点击，免得点到遮罩的关闭
            Box(Modifier.clickable(interactionSource = remember { MutableInteractionSource() }, indication = null) {}) {
                content()
            }
            Spacer(Modifier.height(16.dp))
            // The close icon sits 16dp below the card and calls the same onDismiss as the mask.
            Icon(
                painter = painterResource(R.drawable.popup_close),
                contentDescription = stringResource(R.string.Close),
                modifier = Modifier
                    .size(28.dp)
                    .clickable(interactionSource = remember { MutableInteractionSource() }, indication = null) { onDismiss() },
                tint = Color.White
            )
        }
    }
}

/**
 * 签到弹窗内容：七天的签到金币(welfareSettings.signIn，按 days 排序)及每天的签到状态(userSignList 里
 * signDay 为 days-1、status 为 "1" 的算已签)。按钮：今天没签显示立即签到，签了但有漏签显示一键补签，
 * 否则显示今日已签到（不可点）。showButton 为 false 时不显示按钮。
 */
@Composable
fun SignDialogContent(
    welfareSettings: WelfareSettings,
    userSignList: List<UserSign>,
    showButton: Boolean,
    maxCoins: Int,
    signed: Boolean,
    hasNeedRecoupSign: Boolean,
    onSignClick: () -> Unit,
    onRecoupSignClick: () -> Unit,
    onContentClick: () -> Unit
) {
    // clickable comes before padding, so the whole card, padding included, reports taps to
    // onContentClick, and those taps never reach the mask's onDismiss.
    Column(
        modifier = Modifier
            .width(320.dp)
            .background(Color.White, RoundedCornerShape(16.dp))
            .clickable(interactionSource = remember { MutableInteractionSource() }, indication = null) { onContentClick() }
            .padding(16.dp),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        Text(
            text = stringResource(R.string.SignTitle),
            color = Color.Black,
            style = MaterialTheme.typography.titleMedium.copy(fontWeight = FontWeight.Bold)
        )
        Spacer(Modifier.height(4.dp))
        // maxCoins is shown exactly as passed in; it is not summed from the signIn settings.
        Text(
            text = "连续签到最高可得${maxCoins}金币",
            color = Orange7,
            style = MaterialTheme.typography.labelMedium
        )
        // After this gap the entries are sorted by days, with null counted as 0 so it sorts first.
        // chunked(4) then splits them into rows of four: 7 entries give rows of 4 and 3, and 9
        // would give 4, 4 and 1.
        Spacer(Modifier.height(12.dp))
        // 七天分两行：前四天一行，后三天一行
        welfareSettings.signIn.sortedBy { it.days ?: 0 }.chunked(4).forEach { row ->
            Row(
                modifier = Modifier.fillMaxWidth().padding(vertical = 4.dp),
                horizontalArrangement = Arrangement.spacedBy(6.dp, Alignment.CenterHorizontally)
            ) {
                // A tile counts as signed when any record has status "1" and a signDay one below
                // the tile's days, so day 3 matches signDay 2. A null days becomes 0 and looks for
                // signDay -1, and null coins show as 0.
                row.forEach { day ->
                    val daySigned = userSignList.any { it.signDay == (day.days ?: 0) - 1 && it.status == "1" }
                    SignDayItem(day.days ?: 0, day.coins ?: 0, daySigned)
                }
            }
        }
        if (showButton) {
            Spacer(Modifier.height(16.dp))
            val buttonModifier = Modifier.fillMaxWidth().height(46.dp)
            // The order of checks picks the button. If today is not signed, SignNow shows even
            // when days were missed. If today is signed with missed days, OneKeyRecoupSign shows.
            // Otherwise a disabled TodaySigned button shows.
            if (!signed) {
                NormalButton(buttonModifier, stringResource(R.string.SignNow), MaterialTheme.typography.bodyLarge, onSignClick)
            } else if (hasNeedRecoupSign) {
                NormalButton(buttonModifier, stringResource(R.string.OneKeyRecoupSign), MaterialTheme.typography.bodyLarge, onRecoupSignClick)
            } else {
                NormalButtonDisable(buttonModifier, stringResource(R.string.TodaySigned), MaterialTheme.typography.bodyLarge)
            }
        }
    }
}

/* 签到的一天：第几天、金币数，已签的变灰并标“已签” */
@Composable
fun SignDayItem(day: Int, coins: Int, signed: Boolean) {
    // The tile is 64dp wide. The background comes before the padding, so the 6dp vertical padding
    // stays inside the rounded box, which turns to the surface variant color once signed.
    Column(
        modifier = Modifier
            .width(64.dp)
            .background(
                if (signed) MaterialTheme.colorScheme.surfaceVariant else Color(0xFFFFF3E0),
                RoundedCornerShape(8.dp)
            )
            .padding(vertical = 6.dp),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        Text(text = "第${day}天", color = Color.Black, style = MaterialTheme.typography.labelSmall)
        // size comes before padding, so the 2dp top and bottom padding sits inside the 24dp box,
        // and the coin is drawn about 20dp tall.
        Image(
            painter = painterResource(id = R.drawable.coin),
            contentDescription = null,
            modifier = Modifier.size(24.dp).padding(vertical = 2.dp)
        )
        // A signed tile replaces the coin amount with the signed label in gray. Unsigned tiles
        // show a plus sign and the coins in orange.
        Text(
            text = if (signed) "已签" else "+$coins",
            color = if (signed) Color.Gray else Orange7,
            style = MaterialTheme.typography.labelSmall.copy(fontWeight = FontWeight.Bold)
        )
    }
}
