/*
 * Maps an index to itself wherever an Int-to-Int function is expected.
 */
package com.talsania.drama.ui.incomelist

internal object WithdrawMessageIdentity : Function1<Int, Int> {
    override fun invoke(index: Int): Int = index
}
