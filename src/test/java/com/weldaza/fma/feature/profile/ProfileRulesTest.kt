/*
 * Tests the profile rules as direct calls, with no screen built. The first three tests cover the
 * birth-date and required-field validators and the merge of pending edits over a saved profile.
 * The last two sign in, select a studio and run the splash screen, so Koin holds the app's graph
 * when get resolves the pass and wallet interactors. The wallet calls answer on the main looper,
 * so the test runs them off that thread while idling it.
 */
package com.weldaza.fma.feature.profile

import androidx.test.ext.junit.runners.AndroidJUnit4
import app.mapping2.toRequiredFields
import com.weldaza.fma.AppTestRule
import com.weldaza.fma.feature.profile.domain.LiabilityWaiverAgreementState
import com.weldaza.fma.feature.profile.domain.interactor.DeletePaymentMethod
import com.weldaza.fma.feature.profile.domain.interactor.GetActivePasses
import com.weldaza.fma.feature.profile.domain.interactor.GetProfilePaymentMethodItems
import com.weldaza.fma.feature.profile.presentation.PaymentState
import params2.GetProfilePaymentMethodItemsRequestParam
import profile.bindings.hasItemOfKind
import com.weldaza.fma.feature.profile.domain.interactor.GetInactivePasses
import com.weldaza.fma.feature.profile.domain.interactor.ProfileFieldValidator.ValidationMode
import com.weldaza.fma.feature.profile.domain.interactor.RequiredFieldValidator
import com.weldaza.fma.feature.profile.presentation.DateFieldError
import com.weldaza.fma.feature.profile.presentation.DateValidator
import com.weldaza.fma.feature.profile.presentation.PassItem
import com.weldaza.fma.feature.profile.presentation.ProfileEditorValidator
import com.weldaza.fma.feature.profile.presentation.ProfileField
import com.weldaza.fma.feature.profile.presentation.SubscriberClientProfileEditorState
import com.weldaza.fma.feature.profile.presentation.mapper.mergeWithPending
import com.weldaza.fma.feature.splash.SplashActivity
import com.weldaza.fma.model.GetRequiredClientFieldsResponse
import java.time.LocalDate
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.async
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.java.KoinJavaComponent.get
import org.robolectric.Robolectric
import params2.GetPassesParam

/** The rules the profile form, the passes and the wallet rest on. */
@RunWith(AndroidJUnit4::class)
class ProfileRulesTest {
    @get:Rule
    val app = AppTestRule()

    @Test
    fun birthDatesMustBeInThePastAndGiveAnAllowedAge() = runBlocking {
        // Minimum age 18. The lambda passed first always answers true, so only the date rules are
        // exercised.
        val custodian = DateValidator({ true }, minimumAge = 18)
        fun edited(date: LocalDate?) = ProfileField.Entry(date, isEdited = true)
        val today = LocalDate.now()
        // Tomorrow is refused as InFuture before any age rule is applied.
        assertEquals(DateFieldError.InFuture, custodian.validate(edited(today.plusDays(1)), ValidationMode.STRICT))
        // Ten years old is under 18, so OutOfRange. The 130-year case below is OutOfRange too, so
        // the range also has an upper bound.
        assertEquals(DateFieldError.OutOfRange, custodian.validate(edited(today.minusYears(10)), ValidationMode.STRICT))
        assertEquals(DateFieldError.OutOfRange, custodian.validate(edited(today.minusYears(130)), ValidationMode.STRICT))
        // LocalDate.MAX reports Missing rather than InFuture.
        assertEquals(DateFieldError.Missing, custodian.validate(edited(LocalDate.MAX), ValidationMode.STRICT))
        // Thirty years lies inside both bounds and passes with null.
        assertNull(custodian.validate(edited(today.minusYears(30)), ValidationMode.STRICT))
        // a dependent may be a child; an untouched field passes while typing
        assertNull(DateValidator({ true }, minimumAge = 0).validate(edited(today.minusYears(10)), ValidationMode.STRICT))
        // This entry is not marked isEdited, so LENIENT lets even a future date pass.
        assertNull(custodian.validate(ProfileField.Entry(today.plusDays(1)), ValidationMode.LENIENT))
    }

    @Test
    fun aFieldIsRequiredOnlyWhereTheStudioNamesIt() = runBlocking {
        // Fax is in the list but maps to no flag that is asserted. Only the named fields are
        // checked.
        val required = GetRequiredClientFieldsResponse().apply { requiredClientFields = listOf("MobilePhone", "State", "Fax") }
            .toRequiredFields()
        assertTrue(required.mobilePhone && required.stateProvince)
        // Fields the studio did not name map to false.
        assertEquals(false, required.homePhone || required.birthDate)

        // The first lambda says whether the field is required, the second what counts as empty.
        val mobile = RequiredFieldValidator<String>({ required.mobilePhone }, String::isBlank)
        val home = RequiredFieldValidator<String>({ required.homePhone }, String::isBlank)
        // A lone space is blank, so the required mobile field reports EmptyMarker.
        assertEquals(ProfileEditorValidator.EmptyMarker, mobile.validate(ProfileField.Entry(" ", isEdited = true), ValidationMode.STRICT))
        // An empty home phone passes, because home phone is not required.
        assertNull(home.validate(ProfileField.Entry("", isEdited = true), ValidationMode.STRICT))
        // A filled value passes even when the entry is not marked edited.
        assertNull(mobile.validate(ProfileField.Entry("+61 400 000 000"), ValidationMode.STRICT))
    }

    @Test
    fun pendingEditsWinOverTheSavedProfileButAnAgreedWaiverStays() {
        val saved = SubscriberClientProfileEditorState(
            city = ProfileField.Entry("Frankston"),
            mobilePhone = ProfileField.Entry("+61 400 100 234"),
            liabilityWaiver = ProfileField.Entry(LiabilityWaiverAgreementState.YES),
        )
        // Only the city is set in the pending state. Every other field keeps its default.
        val pending = SubscriberClientProfileEditorState().updateCity("Mornington")
        // Where pending has a value it wins. Elsewhere the saved value stays, as the three
        // assertions below trace.
        val merged = saved.mergeWithPending(pending)
        assertEquals("Mornington", merged.city.value)
        assertEquals("+61 400 100 234", merged.mobilePhone.value)
        assertEquals(LiabilityWaiverAgreementState.YES, merged.liabilityWaiver.value)
        // isStale: a fresh default state reports stale, and one holding an update does not.
        assertTrue(pending.updateMiddleName("J").isStale().not() && SubscriberClientProfileEditorState().isStale())
    }

    @Test
    fun someoneWithoutActivePassesIsToldSo() = runBlocking {
        app.storeUserToken(app.userToken("sam.newbie@example.com", "Welcome123"))
        app.selectStudio(5201)
        app.nextStarted(Robolectric.buildActivity(SplashActivity::class.java).setup().get())

        // With no passes, the active list emits a single Empty(true) item and the inactive list
        // emits nothing, so only the active list shows an empty row.
        assertEquals(listOf(PassItem.Empty(true)), get<GetActivePasses>(GetActivePasses::class.java)(GetPassesParam(true)).first())
        assertEquals(emptyList<PassItem>(), get<GetInactivePasses>(GetInactivePasses::class.java)(GetPassesParam(true)).first())
    }

    @Test
    fun theWalletOffersToAddACardWhereTheStudioSellsAndCannotRemoveACardAlreadyGone() {
        app.storeUserToken(app.userToken("alex.member@example.com", "Passw0rd!"))
        app.selectStudio(5101)
        app.nextStarted(Robolectric.buildActivity(SplashActivity::class.java).setup().get())
        // the sales and billing calls answer on the main looper, which the test runs meanwhile
        fun <T> awaitCall(call: suspend () -> T): Result<T> {
            // runCatching turns a thrown failure into Result.failure, so the delete test can
            // assert isFailure instead of crashing. Dispatchers.IO keeps the call off the main
            // thread that idleUntil drives.
            val done = GlobalScope.async(Dispatchers.IO) { runCatching { call() } }
            app.idleUntil { done.isCompleted }
            // getCompleted is safe to call only once done has completed, which the idleUntil above
            // waits for.
            return done.getCompleted()
        }

        val items = awaitCall { get<GetProfilePaymentMethodItems>(GetProfilePaymentMethodItems::class.java)(GetProfilePaymentMethodItemsRequestParam(true)).first() }.getOrThrow()
        assertTrue(items.hasItemOfKind())
        // The add-card action sits at index 1, right after the first item.
        assertEquals(PaymentState.ActionTextState.AddCardAction, items[1])
        // Exactly one purchase is listed, named S-7001.
        assertEquals(listOf("S-7001"), items.filterIsInstance<PaymentState.Purchase>().map { it.name })
        // Card id 999 is one the account does not hold, so the delete fails.
        assertTrue(awaitCall { get<DeletePaymentMethod>(DeletePaymentMethod::class.java)(DeletePaymentRequestParam("999")) }.isFailure)
    }
}
