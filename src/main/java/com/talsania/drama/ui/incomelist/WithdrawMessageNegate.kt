/*
 * Maps an index to its negation, so 3 becomes -3.
 */
package com.talsania.drama.ui.incomelist

internal object WithdrawMessageNegate : Function1<Int, Int> {
    override fun invoke(index: Int): Int = -index
}
