/*
 * Shows a short toast for each known reward failure reason. For a login from another device it
 * also resets the cached user's online status.
 */
package com.talsania.drama.common

import android.content.Context
import android.widget.Toast
import com.talsania.drama.data.model.RewardFailReason
import com.talsania.drama.data.model.UserOnlineStatusEnum
import com.talsania.drama.viewmodel.MainViewModel

fun RewardErrorHandle(
    context: Context,
    failReason: RewardFailReason,
    mainViewModel: MainViewModel
) {
    // Reasons not matched below fall to the empty else branch, which shows no message and changes
    // no state.
    when (failReason) {
        RewardFailReason.SYSTEM_ERROR -> {
            Toast.makeText(context, "系统错误", Toast.LENGTH_SHORT).show()
        }

        RewardFailReason.OUT_DAY_TIMES -> {
            Toast.makeText(context, "已超过本活动当日最大次数，您可以先参加其他活动，或者去看剧", Toast.LENGTH_SHORT)
                .show()
        }

        RewardFailReason.NO_INTERVAL_LIMIT -> {
            Toast.makeText(context, "冷却时间还没结束，您可以先参加其他活动，或者去看剧", Toast.LENGTH_SHORT)
                .show()
        }

        RewardFailReason.OTHER_DEVICE_LOGIN -> {
            Toast.makeText(context, "您的账户被其他设备登录，请确认是否为您自己登录", Toast.LENGTH_SHORT)
                .show()

            // This only runs when a user is loaded; the same user object is edited and then handed
            // back through setUser.
            mainViewModel.user.value?.let {
                it.online = UserOnlineStatusEnum.ONLINE.value
                mainViewModel.setUser(it)
            }
        }

        else -> {}
    }

}
