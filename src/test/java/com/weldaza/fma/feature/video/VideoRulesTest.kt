/*
 * Checks video use cases taken from the app's Koin container after the splash activity has started
 * with a studio selected and, by default, a stored user token. Each test calls started first,
 * pulls use cases out of GlobalContext with get, and runs them through await, which blocks a
 * worker thread on the suspend call while the test thread idles the main looper until a result
 * arrives. The tests cover nonce links for signed-in and signed-out users, and how a stored stop
 * position turns into a last-known video state.
 */
package com.weldaza.fma.feature.video

import androidx.test.ext.junit.runners.AndroidJUnit4
import app.video.params.LastKnownVideoStateParam
import com.weldaza.fma.AppTestRule
import com.weldaza.fma.feature.splash.SplashActivity
import com.weldaza.fma.feature.video.domain.GetVideoDetails
import com.weldaza.fma.feature.video.domain.interactor.BuildUriWithNonce
import com.weldaza.fma.feature.video.domain.interactor.GetLastKnownVideoState
import com.weldaza.fma.feature.video.domain.interactor.UpdateLastKnownVideoState
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import okhttp3.HttpUrl.Companion.toHttpUrl
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.Robolectric
import video.LastKnownVideoState

/** The rules the video jobs rest on, through the app's own use cases once it has started. */
@RunWith(AndroidJUnit4::class)
class VideoRulesTest {
    @get:Rule
    val app = AppTestRule()

    /**
     * The token is stored before the splash activity is built, so that start sees a signed-in
     * user; with signedIn = false this helper stores no token at all.
     */
    private fun started(signedIn: Boolean = true) {
        if (signedIn) app.storeUserToken(app.userToken("alex.member@example.com", "Passw0rd!"))
        app.selectStudio(5101)
        app.nextStarted(Robolectric.buildActivity(SplashActivity::class.java).setup().get())
    }

    /**
     * Resolves T from the global Koin context by its reified type, as in get<BuildUriWithNonce>();
     * every test calls it only after started.
     */
    private inline fun <reified T : Any> get(): T = GlobalContext.get().get()

    /** Runs [call] off the main thread (the app's calls may hop to it) while the main looper runs. */
    private fun <T> await(call: suspend () -> T): T {
        // Stays null until the worker finishes; runCatching turns a thrown exception into a failed
        // Result, so getOrThrow rethrows it on the test thread rather than losing it on the
        // worker.
        var result: Result<T>? = null
        Thread { result = runCatching { runBlocking { call() } } }.start()
        app.idleUntil { result != null }
        return result!!.getOrThrow()
    }

    @Test
    fun aProtectedLinkGetsAFreshNonceForTheSignedInUser() {
        started()
        // The same URL is built twice: the join=1 parameter must survive unchanged, and the two
        // nonce values must differ, so each call makes a new nonce.
        val link = await { get<BuildUriWithNonce>()("https://live.example/rooms/7?join=1") }!!.toHttpUrl()
        assertEquals("1", link.queryParameter("join"))
        val again = await { get<BuildUriWithNonce>()("https://live.example/rooms/7?join=1") }!!.toHttpUrl()
        assertNotEquals(link.queryParameter("nonce"), again.queryParameter("nonce"))
    }

    @Test
    fun aSignedOutUsersLinkStaysAsItIs() {
        started(signedIn = false)
        // With no token the returned string must equal the input exactly, so neither a nonce nor
        // any other parameter is added.
        assertEquals("https://live.example/rooms/7?join=1", await { get<BuildUriWithNonce>()("https://live.example/rooms/7?join=1") })
    }

    @Test
    fun whereAVideoStoppedDecidesHowItOpensNextTime() {
        started()
        // The details are loaded before any state is written, and first() takes the flow's first
        // emission; the 20 s in the note matches the 20_000 ms duration used below.
        await { get<GetVideoDetails>()("v-sunrise-flow").first() } // 20 s long
        val update = get<UpdateLastKnownVideoState>()
        val read = get<GetLastKnownVideoState>()
        // Writes the stop position with a 20 000 ms duration, then reads the state back for the
        // same video id, both inside one await.
        fun stoppedAt(ms: Long) = await {
            update(LastKnownVideoStateParam("v-sunrise-flow", ms, 20_000))
            read(LastKnownVideoStateParam("v-sunrise-flow"))
        }
        // Stopping at 9 000 of 20 000 ms (45%) reads back as Unwatched(0); stopping at 16 000 ms
        // (80%) reads back as Completed(20_000).
        assertEquals(LastKnownVideoState.Unwatched(0), stoppedAt(9_000))
        assertEquals(LastKnownVideoState.Completed(20_000), stoppedAt(16_000))
    }
}
