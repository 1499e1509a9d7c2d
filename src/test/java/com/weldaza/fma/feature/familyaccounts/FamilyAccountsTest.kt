package com.weldaza.fma.feature.familyaccounts

import android.content.Intent
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.weldaza.fma.AppTestRule
import com.weldaza.fma.feature.familyaccounts.domain.interactor.GetSelectedIdentityUserId
import com.weldaza.fma.feature.familyaccounts.presentation.UserSelectionActivity
import com.weldaza.fma.feature.profile.domain.interactor.GetSelectedConnectUserProfile
import com.weldaza.fma.feature.splash.SplashActivity
import com.weldaza.infinitefitnesspeninsula.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.java.KoinJavaComponent.get
import org.robolectric.Robolectric

/** Alex acts for a family member, Jamie, picked on the member picker as the booking and checkout screens open it. */
@RunWith(AndroidJUnit4::class)
class FamilyAccountsTest {
    @get:Rule
    val app = AppTestRule()

    @Test
    fun pickingAMemberMakesThemTheSelectedUser() {
        app.storeUserToken(app.userToken("alex.member@example.com", "Passw0rd!"))
        app.selectStudio(5101)
        app.nextStarted(Robolectric.buildActivity(SplashActivity::class.java).setup().get())

        val intent = Intent(ApplicationProvider.getApplicationContext(), UserSelectionActivity::class.java)
            .putExtra("title_res_id", R.string.switch_profile)
            .putExtra("region", "appointment-detail")
        val picker = Robolectric.buildActivity(UserSelectionActivity::class.java, intent).setup().get()
        val list = picker.requireViewById<RecyclerView>(R.id.recyclerView)
        app.idleUntil { list.childCount == 2 }
        assertEquals("Alex Member", list.getChildAt(0).requireViewById<TextView>(R.id.name).text)
        assertEquals(android.view.View.VISIBLE, list.getChildAt(0).requireViewById<android.view.View>(R.id.selectedIcon).visibility)
        assertEquals("Jamie Member", list.getChildAt(1).requireViewById<TextView>(R.id.name).text)

        list.getChildAt(1).performClick()
        assertTrue(picker.isFinishing)
        val jamie = "c5a1f0d2-7e34-4b8a-9f61-2d8e4b7a1c93"
        app.idleUntil { get<GetSelectedConnectUserProfile>(GetSelectedConnectUserProfile::class.java).currentProfile()?.firstName == "Jamie" }
        assertEquals(jamie, get<GetSelectedIdentityUserId>(GetSelectedIdentityUserId::class.java)()?.value)
        assertEquals("Jamie", get<GetSelectedConnectUserProfile>(GetSelectedConnectUserProfile::class.java).currentProfile()?.firstName)
    }
}
