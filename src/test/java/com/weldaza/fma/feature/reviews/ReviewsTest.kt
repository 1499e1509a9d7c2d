/*
 * Robolectric and Compose tests of reviews. The More tab's Reviews row opens ReviewsFragment, a
 * row opens ReviewDetailsDialog, and RateReviewActivity writes, edits and deletes a review. start
 * stores a member's token in both token stores and hosts the main screen on More. reviewsScreen
 * pops any open Reviews page and opens it again so its list reloads. overHome runs a review screen
 * while Home is stopped beneath it. Assertions compare row texts, star ratings, which parts of the
 * dialog are visible, toasts, and the intents the screens start.
 */
package com.weldaza.fma.feature.reviews

import android.view.View
import android.widget.EditText
import android.widget.RatingBar
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.core.content.IntentCompat
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.NavHostFragment
import androidx.recyclerview.widget.RecyclerView
import androidx.test.ext.junit.runners.AndroidJUnit4
import app.api2.NetworkManager
import app.model.RatingEntity
import app.mapper2.toReviewEntity
import com.mindbodyonline.data.services.TokenService
import com.mindbodyonline.domain.Token
import com.google.gson.Gson
import com.mindbodyonline.domain.Rating
import com.weldaza.fma.AppTestRule
import com.weldaza.fma.feature.authentication.AuthenticationActivity
import com.weldaza.fma.feature.home.presentation.HomeFragment
import com.weldaza.fma.feature.home.presentation.viewmodel.HomeViewModel
import com.weldaza.fma.feature.location.awaitText
import com.weldaza.fma.feature.location.context
import com.weldaza.fma.feature.navigation.BottomNavigationActivity
import com.weldaza.fma.feature.navigation.MoreFragment
import com.weldaza.infinitefitnesspeninsula.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowToast

/** Reviews from the More tab's Reviews row, and a visit's review as Home's last visit and the profile schedule post it. */
// a tall screen: the location's reviews show whole
@Config(qualifiers = "h900dp")
@RunWith(AndroidJUnit4::class)
class ReviewsTest {
    /**
     * With order 0 this rule is the outer one, so the app is set up before the Compose rule and
     * torn down after it.
     */
    @get:Rule(order = 0)
    val app = AppTestRule()

    /**
     * An empty Compose rule attaches to whatever Compose content the hosted screens show, such as
     * the More tab's rows.
     */
    @get:Rule(order = 1)
    val compose = createEmptyComposeRule()

    /**
     * start sets this, and each test calls start first. Every later host!! depends on that.
     */
    private var host: AppCompatActivity? = null

    /** The app started at the Downtown studio, or [gymId] (as [user], when given), its More tab hosted as the main screen hosts it. */
    private fun start(user: String? = null, gymId: Long = 5101) {
        // Without a user no token is stored, so the app runs signed out.
        user?.let { app.userToken(it, "Passw0rd!") }?.let { token ->
            app.storeUserToken(token)
            // the legacy Volley layer keeps the token store of the first Koin this JVM started (a static lazy): it gets it too
            (NetworkManager::class.java.getDeclaredMethod("getSessionService").apply { isAccessible = true }.invoke(null) as TokenService)
                .saveUserToken(Token(token.getString("access_token"), token.getLong("expires_in"), token.getString("refresh_token"),
                    token.getString("scope"), token.getString("token_type"), token.getLong("auth_time"), Token.TokenState.User))
        }
        // host is the main screen activity, with More opened on it as a side effect.
        host = app.mainScreen(gymId).also { with(app) { it.openTab<MoreFragment>(R.id.more_nav) } }
    }

    /** The Reviews row opened from the More tab, once its list has loaded. */
    private fun reviewsScreen(): ReviewsFragment {
        // The activity's primary navigation fragment is its NavHostFragment, whose child manager
        // holds the tab destinations, the newest last.
        val fragments = host!!.supportFragmentManager.primaryNavigationFragment!!.childFragmentManager
        (fragments.fragments.lastOrNull() as? ReviewsFragment)?.let { androidx.navigation.fragment.NavHostFragment.findNavController(it).popBackStack() }
        // The wait lasts until the More tab's Compose list shows the Reviews row, which is then
        // clicked.
        app.awaitText(compose, "Reviews")
        compose.onNodeWithText("Reviews").performClick()
        // The loading view turning GONE on the newest ReviewsFragment marks its list as fetched.
        app.idleUntil { (fragments.fragments.lastOrNull() as? ReviewsFragment)?.view?.findViewById<View>(R.id.loading)?.visibility == View.GONE }
        return fragments.fragments.last() as ReviewsFragment
    }

    /**
     * Only the children attached right now are read, which is why the class asks for a tall screen
     * that shows every review.
     */
    private fun ReviewsFragment.rows() = requireView().requireViewById<RecyclerView>(R.id.reviewsList).let { list ->
        (0 until list.childCount).map { list.getChildAt(it) }
    }

    private fun ReviewsFragment.texts() = rows().map { it.requireViewById<TextView>(R.id.reviewText).text.toString() }

    private fun ReviewsFragment.open(text: String): View {
        // The first row whose text matches exactly is clicked. With no match, first throws.
        rows().first { it.requireViewById<TextView>(R.id.reviewText).text.toString() == text }.performClick()
        // The details dialog is added to the fragment's own child manager under its TAG, and the
        // test waits until its view exists.
        app.idleUntil { (childFragmentManager.findFragmentByTag(ReviewDetailsDialog.TAG) as? ReviewDetailsDialog)?.view != null }
        return (childFragmentManager.findFragmentByTag(ReviewDetailsDialog.TAG) as ReviewDetailsDialog).requireView()
    }

    private fun writeReview(screen: RateReviewActivity, stars: Float, text: String) {
        // The stars are set on the RatingBar directly, without a touch event.
        screen.requireViewById<RatingBar>(R.id.ratingBar).rating = stars
        screen.requireViewById<EditText>(R.id.reviewText).setText(text)
        screen.requireViewById<View>(R.id.submitButton).performClick()
        // The screen finishing on its own after submit is the sign that the post went through.
        app.idleUntil { screen.isFinishing }
    }

    /**
     * The review screen Home started, Home stopped under it (as under any screen) until [use] has ended it and Home has
     * fetched its modules again.
     */
    private fun overHome(use: (RateReviewActivity) -> Unit) {
        val started = app.nextStarted(host!!)
        // The activity's nav host, then the primary fragment of that host's child manager, is
        // Home. Its HomeViewModel is the one the test watches.
        val home = ViewModelProvider(host!!.supportFragmentManager.primaryNavigationFragment!!.childFragmentManager.primaryNavigationFragment!!)[HomeViewModel::class.java]
        // The current module list is kept by reference, so the identity check below sees when a
        // refetch publishes a new list.
        val shown = home.modules.value
        app.under(host!!) {
            val screen = Robolectric.buildActivity(RateReviewActivity::class.java, started).setup().get()
            use(screen)
            app.idleUntil { screen.isFinishing && home.modules.value !== shown }
            // The main looper is drained once more so that posts queued by the refetch run before
            // the block returns.
            org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idle()
        }
    }

    @Test
    fun aVisitIsReviewedThenItsReviewEditedAndDeleted() {
        start("alex.member@example.com")
        // a visit not reviewed yet, as the profile schedule and Home's last visit hand it over (review id 0)
        val visit = Gson().fromJson(
            """{"visitId": 81020, "visitName": "Yoga Basics", "siteId": 560001, "masterLocationId": 700101, "reviewTypeId": 1, "staffId": 301, "staffName": "Jordan Lee"}""",
            Rating::class.java,
        ).toReviewEntity()
        // The review is posted with 4 stars through a screen built straight from newIntent.
        writeReview(Robolectric.buildActivity(RateReviewActivity::class.java, RateReviewActivity.newIntent(context, visit)).setup().get(), 4f, "Calm and friendly.")

        var reviews = reviewsScreen()
        // The new review is listed first, ahead of the three already posted.
        assertEquals(listOf("Calm and friendly.", "Great coaching, I felt stronger after a week.", "Good class but the room was too warm.", "Great workout."), reviews.texts())

        // the user's own review offers its edit, not votes
        var details = reviews.open("Calm and friendly.")
        app.idleUntil { details.requireViewById<View>(R.id.editButton).visibility == View.VISIBLE }
        // The vote and report row stays hidden for the member's own review.
        assertEquals(View.GONE, details.requireViewById<View>(R.id.userRelationLayout).visibility)
        details.requireViewById<View>(R.id.editButton).performClick()
        // The edit button starts a review screen whose intent carries the review as its rating
        // extra.
        val editing = app.nextStarted(host!!)!!
        // the staff's name was sent once
        assertEquals("Jordan Lee", IntentCompat.getParcelableExtra(editing, "rating", RatingEntity::class.java)!!.staffInfo.firstName)
        val edit = Robolectric.buildActivity(RateReviewActivity::class.java, editing).setup().get()
        // The edit screen opens with the 4 stars given before.
        assertEquals(4f, edit.requireViewById<RatingBar>(R.id.ratingBar).rating)
        writeReview(edit, 5f, "Calm, friendly and well paced.")

        reviews = reviewsScreen()
        // After the edit, the review keeps its first place with the new text and 5 stars.
        assertEquals("Calm, friendly and well paced.", reviews.texts().first())
        assertEquals(5f, reviews.rows().first().requireViewById<RatingBar>(R.id.reviewRating).rating)

        details = reviews.open("Calm, friendly and well paced.")
        app.idleUntil { details.requireViewById<View>(R.id.editButton).visibility == View.VISIBLE }
        details.requireViewById<View>(R.id.editButton).performClick()
        val delete = Robolectric.buildActivity(RateReviewActivity::class.java, app.nextStarted(host!!)).setup().get()
        delete.requireViewById<View>(R.id.deleteButton).performClick()
        app.idleUntil { delete.isFinishing }

        // After the delete, only the three earlier reviews remain, in their order.
        assertEquals(listOf("Great coaching, I felt stronger after a week.", "Good class but the room was too warm.", "Great workout."), reviewsScreen().texts())
    }

    @Test
    fun homesLastVisitReviewIsEditedNotWrittenAgain() {
        start("alex.member@example.com")
        val home = with(app) { (host as BottomNavigationActivity).openTab<HomeFragment>(R.id.home_nav) }
        val list = home.requireView().requireViewById<RecyclerView>(R.id.recyclerView)
        // The review button belongs to the last-visit card at the end of the list, so the test
        // scrolls there on each poll.
        app.idleUntil { list.scrollToPosition(list.adapter!!.itemCount - 1); list.findViewById<View>(R.id.reviewButton)?.isShown == true }
        list.findViewById<View>(R.id.reviewButton)!!.performClick()
        overHome { edit ->
            assertEquals("Great workout.", edit.requireViewById<EditText>(R.id.reviewText).text.toString())
            writeReview(edit, 4f, "Great workout, tough rounds.")
        }
        // back on Home, the card shows the review edited from it
        app.idleUntil { list.findViewById<RatingBar>(R.id.ratingBar)?.rating == 4f }
        assertEquals(4f, list.findViewById<RatingBar>(R.id.ratingBar)!!.rating)

        with(app) { (host as BottomNavigationActivity).openTab<MoreFragment>(R.id.more_nav) }
        val reviews = reviewsScreen()
        // The review edited from Home keeps its place, last in the list.
        assertEquals(listOf("Great coaching, I felt stronger after a week.", "Good class but the room was too warm.", "Great workout, tough rounds."), reviews.texts())

        // edited in More > Reviews: Home's last visit shows the edit
        val details = reviews.open("Great workout, tough rounds.")
        app.idleUntil { details.requireViewById<View>(R.id.editButton).visibility == View.VISIBLE }
        details.requireViewById<View>(R.id.editButton).performClick()
        // The edit made from the Reviews screen sets 2 stars, which Home should show once it is
        // opened again.
        writeReview(Robolectric.buildActivity(RateReviewActivity::class.java, app.nextStarted(host!!)).setup().get(), 2f, "Too many rounds.")
        val cards = with(app) { (host as BottomNavigationActivity).openTab<HomeFragment>(R.id.home_nav) }.requireView().requireViewById<RecyclerView>(R.id.recyclerView)
        // Opening the Home tab again gives a new list, scrolled to the card on each poll until it
        // shows 2 stars.
        app.idleUntil { cards.scrollToPosition(cards.adapter!!.itemCount - 1); cards.findViewById<RatingBar>(R.id.ratingBar)?.rating == 2f }
        assertEquals(2f, cards.findViewById<RatingBar>(R.id.ratingBar)!!.rating)
        cards.findViewById<View>(R.id.reviewButton)!!.performClick()
        overHome { reopened ->
            assertEquals("Too many rounds.", reopened.requireViewById<EditText>(R.id.reviewText).text.toString())
            // The delete happens inside overHome, so Home fetches its modules again before the
            // card is checked.
            reopened.requireViewById<View>(R.id.deleteButton).performClick()
        }
        // deleted, then written again from the card's Leave a review: back on Home, the card shows each
        app.idleUntil { cards.findViewById<View>(R.id.ratingBar)?.isShown == false }
        assertFalse(cards.findViewById<View>(R.id.ratingBar)!!.isShown)
        cards.findViewById<View>(R.id.reviewButton)!!.performClick()
        overHome { writeReview(it, 3f, "Back again.") }
        // Rewriting the review shows the stars again, at the new rating of 3.
        app.idleUntil { cards.findViewById<RatingBar>(R.id.ratingBar)?.let { it.isShown && it.rating == 3f } == true }
        assertEquals(3f, cards.findViewById<RatingBar>(R.id.ratingBar)!!.rating)
    }

    @Test
    fun aReviewIsVotedHelpfulThenReportedAndHidden() {
        start("alex.member@example.com")
        val reviews = reviewsScreen()

        val details = reviews.open("Good class but the room was too warm.")
        val votes = details.requireViewById<TextView>(R.id.votesText)
        assertEquals("Pat V", details.requireViewById<TextView>(R.id.reviewerName).text.toString())
        // The count reads 0 of 0 before any vote.
        assertEquals("0 of 0 found this helpful", votes.text.toString())
        app.idleUntil { details.requireViewById<View>(R.id.userRelationLayout).visibility == View.VISIBLE }
        assertEquals(View.GONE, details.requireViewById<View>(R.id.editButton).visibility)
        // the question beside the votes is shown, both within the dialog
        val query = details.requireViewById<View>(R.id.helpfulQuery)
        // Widths are known only after a layout pass, so the test waits for the question to be
        // measured.
        app.idleUntil { query.width > 0 }
        // The vote-down button ending within the row's width shows the row fits inside the dialog.
        assertTrue(query.width > 0 && details.requireViewById<View>(R.id.voteDownButton).right <= details.requireViewById<View>(R.id.userRelationLayout).width)

        // "helpful" is an up vote
        details.requireViewById<View>(R.id.voteUpButton).performClick()
        app.idleUntil { votes.text.toString() == "1 of 1 found this helpful" }
        assertEquals("1 of 1 found this helpful", votes.text.toString())
        // The up button's activated state marks the vote as cast.
        assertTrue(details.requireViewById<View>(R.id.voteUpButton).isActivated)
        assertEquals(context.getString(R.string.review_helpful_thanks), details.requireViewById<TextView>(R.id.helpfulQuery).text.toString())

        details.requireViewById<View>(R.id.reportButton).performClick()
        // A reported review is dropped from the open list, leaving the other two in order.
        app.idleUntil { reviews.texts() == listOf("Great coaching, I felt stronger after a week.", "Great workout.") }
        assertEquals(context.getString(R.string.review_reported), ShadowToast.getTextOfLatestToast())
        assertEquals(listOf("Great coaching, I felt stronger after a week.", "Great workout."), reviews.texts())
    }

    @Test
    fun anAppointmentsReviewIsReportedAsOne() {
        // Studio 5102 lists an appointment review.
        start("alex.member@example.com", gymId = 5102)
        val reviews = reviewsScreen()
        val details = reviews.open("Relaxing and thorough.")
        app.idleUntil { details.requireViewById<View>(R.id.userRelationLayout).visibility == View.VISIBLE }
        details.requireViewById<View>(R.id.reportButton).performClick()
        app.idleUntil { "Relaxing and thorough." !in reviews.texts() }
        // The backend recorded exactly one report, of review type 2.
        assertEquals(listOf(2), app.backend.reportedReviewTypes())
    }

    @Test
    fun signedOutAReviewShowsNoVotesAndReportingAsksToSignIn() {
        start()
        val details = reviewsScreen().open("Great coaching, I felt stronger after a week.")
        // The studio's response loads with the details, so the test waits for it to show.
        app.idleUntil { details.requireViewById<View>(R.id.responseLayout).visibility == View.VISIBLE }
        assertEquals("Thanks Sam, see you next week!", details.requireViewById<TextView>(R.id.responseText).text.toString())
        assertEquals("1 of 1 found this helpful", details.requireViewById<TextView>(R.id.votesText).text.toString())
        assertEquals(View.GONE, details.requireViewById<View>(R.id.userRelationLayout).visibility)

        details.requireViewById<View>(R.id.reportButton).performClick()
        // Signed out, reporting starts the sign-in screen instead of posting a report.
        assertEquals(AuthenticationActivity::class.java.name, app.nextStarted(host!!)!!.component!!.className)
    }

    @Test
    fun aReviewWithoutStarsIsNotPosted() {
        start("alex.member@example.com")
        // No stars are set, so the rating stays at zero.
        val visit = Gson().fromJson("""{"visitId": 81021, "visitName": "Spin 45", "siteId": 560001}""", Rating::class.java).toReviewEntity()
        val screen = Robolectric.buildActivity(RateReviewActivity::class.java, RateReviewActivity.newIntent(context, visit)).setup().get()
        screen.requireViewById<EditText>(R.id.reviewText).setText("No stars given")
        screen.requireViewById<View>(R.id.submitButton).performClick()

        // Submitting shows the rating-required toast and keeps the screen open.
        assertEquals(context.getString(R.string.review_rating_required), ShadowToast.getTextOfLatestToast())
        assertFalse(screen.isFinishing)
        // Nothing was posted, so the list still holds its three reviews.
        assertEquals(3, reviewsScreen().texts().size)
    }
}
