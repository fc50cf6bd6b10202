/*
 * Shows the episode unlock prompt in a masked popup with a title, a line giving the number of
 * episodes to unlock, a confirm button and a close icon. Confirm and cancel both go to nullable
 * callbacks held on DramaViewModel. The popup keeps no state of its own and always passes visible
 * = true, so it disappears only when the caller stops composing it.
 */
package com.talsania.drama.ui.components

import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.talsania.drama.R
import com.talsania.drama.viewmodel.DramaViewModel
import com.talsania.drama.viewmodel.MainViewModel

/**
 * 解锁弹窗: 确认后由短剧 SDK 拉起激励视频解锁 unlockCount 集, 关闭则取消本次解锁。
 * 弹窗的收起由 CsjDramaUnlockListener 在解锁流程结束或取消时完成。
 */
@Composable
fun UnlockPopupWindow(
    unlockCount: Int,
    animationMillis: Int,
    dramaViewModel: DramaViewModel,
    mainViewModel: MainViewModel
) {
    // The trailing Unit makes onCancel a () -> Unit even though the safe call yields Unit?. The
    // same lambda serves the mask's onDismiss and the close icon, so tapping outside and tapping
    // the X behave the same way. When onUnlockCancel is null, neither does anything.
    val onCancel = { dramaViewModel.onUnlockCancel?.invoke(); Unit }
    MyPopupWindowForMask(visible = true, onDismiss = onCancel, durationMillis = animationMillis) {
        Box(modifier = Modifier.fillMaxWidth()) {
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(horizontal = 16.dp),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                Text(
                    text = stringResource(R.string.UnlockDrama),
                    color = Color.Black,
                    style = MaterialTheme.typography.headlineSmall
                )
                Spacer(modifier = Modifier.height(16.dp))
                // The count is inserted unchecked. With unlockCount = 3 the line ends in 后续3集, and
                // 0 or a negative count appears as it is.
                Text(
                    text = "观看一段广告, 免费解锁后续${unlockCount}集",
                    color = Color.Gray,
                    style = MaterialTheme.typography.bodyMedium
                )
                Spacer(modifier = Modifier.height(32.dp))
                NormalButton(
                    modifier = Modifier
                        .width(250.dp)
                        .height(56.dp),
                    text = stringResource(R.string.UnlockDrama),
                    onClick = { dramaViewModel.onUnlockConfirm?.invoke() },
                    textStyle = MaterialTheme.typography.bodyMedium
                )
            }
            // It is placed after the column in the Box, so it is drawn above it at the top-right
            // corner. Its tap uses the same onCancel without a ripple.
            Image(
                painter = painterResource(R.drawable.popup_close),
                contentDescription = stringResource(R.string.Close),
                modifier = Modifier
                    .align(Alignment.TopEnd)
                    .padding(end = 12.dp)
                    .size(24.dp)
                    .clickable(
                        interactionSource = remember { MutableInteractionSource() },
                        indication = null,
                        onClick = onCancel
                    )
            )
        }
    }
}
