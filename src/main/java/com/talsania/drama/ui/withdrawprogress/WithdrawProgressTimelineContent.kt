/*
 * Draws a withdrawal's progress as a vertical timeline between two dividers, choosing the steps
 * from the response's transDate, status and errorCode. A non-null transDate means the outcome is
 * known, so a third step shows either success or a failure message picked by errorCode. Without
 * transDate, a WITHDRAWING status shows two steps ending at processing and starts
 * mainViewModel.observeWithdrawStatus on the same State. Any other status shows the failure steps
 * instead. Every decision reads the response through currentWithdrawInfo(withdrawInfo).
 */
package com.talsania.drama.ui.withdrawprogress

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.State
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

import com.talsania.drama.data.model.WithdrawInfoResponse
import com.talsania.drama.ui.components.HoriLine
import com.talsania.drama.viewmodel.MainViewModel

/**
 * The view model gets this same State, so the view model and the timeline share one holder.
 */
internal class WithdrawProgressTimelineContent(
    private val withdrawInfo: State<WithdrawInfoResponse?>,
    private val mainViewModel: MainViewModel
) {
    @Composable
    fun LazyItemScope.Content() {
        // Spacers and a 2 dp divider above and below set the timeline apart from neighbouring
        // items.
        Spacer(modifier = Modifier.height(8.dp))
        HoriLine(
            color = MaterialTheme.colorScheme.secondaryContainer,
            thickness = 2.dp
        )
        Spacer(modifier = Modifier.height(8.dp))
        // The centered, full-width column stacks the timeline steps from first to last.
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .padding(8.dp),
            verticalArrangement = Arrangement.Center,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // A non-null transDate is treated as a finished withdrawal, so this branch always
            // draws a third, final step.
            if (currentWithdrawInfo(withdrawInfo)?.transDate != null) {
                // equals on a nullable status returns false for null, so a missing status falls
                // through to the failure steps.
                if (currentWithdrawInfo(withdrawInfo)?.status.equals("SUCCESS")) {
                    // The request and processing steps both take createTime; only the final step
                    // shows transDate.
                    TimelineItemView(
                        titleText = "发起提现申请",
                        dateText = currentWithdrawInfo(withdrawInfo)?.createTime,
                        isLast = false
                    )
                    TimelineItemView(
                        titleText = "处理中",
                        dateText = currentWithdrawInfo(withdrawInfo)?.createTime,
                        isLast = false
                    )
                    // isLast is true only on the step that closes the timeline.
                    TimelineItemView(
                        titleText = "到账成功",
                        dateText = currentWithdrawInfo(withdrawInfo)?.transDate,
                        isLast = true
                    )
                } else {
                    TimelineItemView(
                        titleText = "发起提现申请",
                        dateText = currentWithdrawInfo(withdrawInfo)?.createTime,
                        isLast = false
                    )
                    TimelineItemView(
                        titleText = "处理中",
                        dateText = currentWithdrawInfo(withdrawInfo)?.createTime,
                        isLast = false
                    )
                    // Three error codes share the retry-later message, OUT_DAY_WITHDRAWAL_COUNT
                    // gets the daily-limit message, and any other code, including null, gets the
                    // plain failure text.
                    when (currentWithdrawInfo(withdrawInfo)?.errorCode) {
                        "BALANCE_IS_NOT_ENOUGH", "BLOCK_USER_FORBBIDEN_RECIEVE", "SYSTEM_ERROR" -> {
                            TimelineItemView(
                                titleText = "到账失败，请稍后再试",
                                dateText = currentWithdrawInfo(withdrawInfo)?.transDate,
                                isLast = true
                            )
                        }

                        "OUT_DAY_WITHDRAWAL_COUNT" -> {
                            TimelineItemView(
                                titleText = "超过当日提现次数，到账失败，请明天再试",
                                dateText = currentWithdrawInfo(withdrawInfo)?.transDate,
                                isLast = true
                            )
                        }

                        else -> {
                            TimelineItemView(
                                titleText = "到账失败",
                                dateText = currentWithdrawInfo(withdrawInfo)?.transDate,
                                isLast = true
                            )
                        }
                    }
                }
            } else {
                // With no transDate, only WITHDRAWING counts as in progress; a null response takes
                // the else branch and, with a null errorCode, ends on the plain failure step.
                if (currentWithdrawInfo(withdrawInfo)?.status.equals("WITHDRAWING")) {
                    TimelineItemView(
                        titleText = "发起提现申请",
                        dateText = currentWithdrawInfo(withdrawInfo)?.createTime,
                        isLast = false
                    )
                    // Here the processing step is marked last, so the timeline ends at processing.
                    TimelineItemView(
                        titleText = "处理中",
                        dateText = currentWithdrawInfo(withdrawInfo)?.createTime,
                        isLast = true
                    )
                    // Keyed on Unit, the effect starts once when this branch enters composition
                    // and recomposition does not restart it. It is cancelled when the branch
                    // leaves composition, for example once the status is no longer WITHDRAWING.
                    LaunchedEffect(Unit) {
                        mainViewModel.observeWithdrawStatus(withdrawInfo)
                    }
                } else {
                    // With no transDate and a status other than WITHDRAWING, the withdrawal is
                    // shown as ended without success, using the same errorCode choice as the
                    // finished branch.
                    TimelineItemView(
                        titleText = "发起提现申请",
                        dateText = currentWithdrawInfo(withdrawInfo)?.createTime,
                        isLast = false
                    )
                    TimelineItemView(
                        titleText = "处理中",
                        dateText = currentWithdrawInfo(withdrawInfo)?.createTime,
                        isLast = false
                    )
                    // transDate is null on this branch, so every final step here gets a null
                    // dateText.
                    when (currentWithdrawInfo(withdrawInfo)?.errorCode) {
                        "BALANCE_IS_NOT_ENOUGH", "BLOCK_USER_FORBBIDEN_RECIEVE", "SYSTEM_ERROR" -> {
                            TimelineItemView(
                                titleText = "到账失败，请稍后再试",
                                dateText = currentWithdrawInfo(withdrawInfo)?.transDate,
                                isLast = true
                            )
                        }

                        "OUT_DAY_WITHDRAWAL_COUNT" -> {
                            TimelineItemView(
                                titleText = "超过当日提现次数，到账失败，请明天再试",
                                dateText = currentWithdrawInfo(withdrawInfo)?.transDate,
                                isLast = true
                            )
                        }

                        else -> {
                            TimelineItemView(
                                titleText = "到账失败",
                                dateText = currentWithdrawInfo(withdrawInfo)?.transDate,
                                isLast = true
                            )
                        }
                    }
                }
            }
        }
        // The closing spacers and divider mirror the top so stacked items stay evenly separated.
        Spacer(modifier = Modifier.height(8.dp))
        HoriLine(
            color = MaterialTheme.colorScheme.secondaryContainer,
            thickness = 2.dp
        )
        Spacer(modifier = Modifier.height(8.dp))
    }
}
