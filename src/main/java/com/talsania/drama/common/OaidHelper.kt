package com.talsania.drama.common

import android.app.Application
import android.content.Context
import android.util.Log
import com.bun.miitmdid.core.MdidSdkHelper
import com.bun.miitmdid.interfaces.IIdentifierListener
import com.bun.miitmdid.interfaces.IdSupplier
import com.talsania.drama.data.model.DeviceInfo

/**
 * Asks the MSA identifier service for the device's OAID, VAID and AAID and hands them to the
 * updater: as the OAID with its provider name, and as a DeviceInfo holding the three ids.
 */
class OaidHelper(private val appIdsUpdater: AppIdsUpdater?) : IIdentifierListener {

    interface AppIdsUpdater {
        /**
         * Both callbacks default to no-ops, so an updater overrides only what it needs.
         */
        fun onUpdate(id: String?, providerName: String) {}
        fun onIdsValid(deviceInfo: DeviceInfo) {}
    }

    fun getDeviceIds(context: Context) {
        // The returned code is only logged; the ids arrive later through onSupport.
        val code = MdidSdkHelper.InitSdk(context, false, this)
        Log.d(TAG, "InitSdk: $code")
    }

    override fun onSupport(supplier: IdSupplier?) {
        // Unsupported devices still get onUpdate with a null id, but never onIdsValid.
        if (supplier == null || !supplier.isSupported) {
            Log.d(TAG, "identifier service not supported")
            appIdsUpdater?.onUpdate(null, PROVIDER_NAME)
            return
        }
        // A missing id becomes an empty string, and the other DeviceInfo fields are all empty.
        val oaid = supplier.oaid ?: ""
        appIdsUpdater?.onUpdate(oaid, PROVIDER_NAME)
        appIdsUpdater?.onIdsValid(
            DeviceInfo(oaid, supplier.vaid ?: "", supplier.aaid ?: "", "", "", "", "", "", "", "", "", "", "", "", "", "", "")
        )
    }

    companion object {
        private const val TAG = "OaidHelper"
        private const val PROVIDER_NAME = "msa"

        /**
         * The Google advertising id, read through Play services when they are linked; null when they
         * are not, or when called on the main thread.
         */
        fun getGAID(application: Application): String? = try {
            // Looked up by reflection, so Play services need not be linked; any failure returns
            // null.
            val info = Class.forName("com.google.android.gms.ads.identifier.AdvertisingIdClient")
                .getMethod("getAdvertisingIdInfo", Context::class.java).invoke(null, application)
            info?.javaClass?.getMethod("getId")?.invoke(info) as String?
        } catch (e: Exception) {
            Log.d(TAG, "GAID unavailable: $e")
            null
        }
    }
}
