package com.alralin.empay.net

import com.alralin.empay.IEMNetCallback
import com.alralin.empay.model.EMOrder

/** A query reply has the same shape as a create reply: the order with its current status. */
internal class CheckOrderCallback(callback: IEMApiCallback<EMOrder>?) : IEMNetCallback by BuildOrderCallback(callback)
