package com.weldaza.fma.feature.home

import androidx.test.ext.junit.runners.AndroidJUnit4
import app.model.HomeModuleItem
import app.params.VisitSiteParam
import com.weldaza.fma.AppTestRule
import com.weldaza.fma.feature.book.domain.interactor.SignInClient
import com.weldaza.fma.feature.book.domain.interactor.error.OutsideSignInWindowException
import com.weldaza.fma.feature.home.domain.interactor.GetHomeModules
import com.weldaza.fma.feature.home.presentation.EnrollmentState
import com.weldaza.fma.feature.splash.SplashActivity
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.java.KoinJavaComponent.get
import org.robolectric.Robolectric

/** Checking in to a class: refused outside the studio's window, and then the home modules show the visit checked in. */
@RunWith(AndroidJUnit4::class)
class CheckInTest {
    @get:Rule
    val app = AppTestRule()

    @Test
    fun aCheckInOutsideTheWindowIsRefusedAndOneInsideItChecksTheVisitIn() {
        app.storeUserToken(app.userToken("alex.member@example.com", "Passw0rd!"))
        // The same start as startSignedIn, without the Buy helpers.
        app.selectStudio(5101)
        app.nextStarted(Robolectric.buildActivity(SplashActivity::class.java).setup().get())
        val signIn = get<SignInClient>(SignInClient::class.java)

        // the spin class starts in two and a half hours; the studio opens check-in an hour before
        val refused = runCatching { runBlocking { signIn(VisitSiteParam("560001", 9102)) } }.exceptionOrNull()
        assertEquals("622", (refused as OutsideSignInWindowException).errorType)

        // the yoga class starts in half an hour
        runBlocking { signIn(VisitSiteParam("560001", 9101)) }
        // Only the first emission of the modules is read.
        val modules = runBlocking { get<GetHomeModules>(GetHomeModules::class.java)(null).first() }
        // single() requires exactly one next-visit module.
        val next = modules.filterIsInstance<HomeModuleItem.NextVisit>().single().visit
        assertEquals(9101L, next.visitId)
        assertEquals(EnrollmentState.CheckedIn, next.enrollmentState)
    }
}
