/*
 * Checks that an invite link handed to a running MainActivity ties the device's user to the
 * inviter on the DramaStandInServer. The inviter is created straight through the server's HTTP
 * API. The app then starts with consent given, and a VIEW intent carrying the inviter's code
 * arrives through newIntent. The test then reads the device user's agentid from the server until
 * it equals the inviter's id.
 */
package com.talsania.drama

import android.content.Intent
import android.net.Uri
import com.talsania.drama.common.PreferencesHelper
import com.talsania.drama.viewmodel.MainViewModel
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import standin.server.DramaStandInServer

@RunWith(RobolectricTestRunner::class)
class InviteLinkTest {
    private lateinit var server: DramaStandInServer

    @Before
    fun startServer() {
        server = DramaStandInServer(0)
        server.start()
        System.setProperty(MainViewModel.API_BASE_PROPERTY, server.baseUrl())
    }

    @After
    fun stopServer() = server.stop()

    @Test
    fun anInviteLinkDeliveredToTheRunningAppReachesTheServer() {
        val inviter = JSONObject(StartSupport.http("POST", server.baseUrl() + "api/user", """{"uniqueId":"inviter-device"}"""))
        val code = inviter.getString("inviteCode")
        PreferencesHelper.setAgreePolicy(RuntimeEnvironment.getApplication(), true)
        StartSupport.prepareDevice()
        val controller = Robolectric.buildActivity(MainActivity::class.java).setup()
        val activity = controller.get()
        // The link is sent only after the app has stored a client token.
        StartSupport.runUntil(20_000) { !PreferencesHelper.getClientToken(activity).isNullOrEmpty() }

        controller.newIntent(Intent(Intent.ACTION_VIEW, Uri.parse("https://link.example/invite?code=$code")))

        val uniqueId = PreferencesHelper.getUniqueId(activity)
        fun agent() = JSONObject(StartSupport.http("GET", server.baseUrl() + "api/user/unique/$uniqueId")).optString("agentid")
        // Polls the server for up to 5 s; the assertion after it repeats the check, so a timeout
        // fails showing both ids.
        StartSupport.runUntil(5_000) { agent() == inviter.getString("id") }
        assertEquals(inviter.getString("id"), agent())
    }
}
