/*
 * Tests both feedback steps and what the test server stores through feedBackApi. openStepOne opens
 * step one from the drawer for the signed-in user. rate touches a rating bar at a star's centre.
 * next taps Next and returns the intent for step two, or null if the app refused. Step two is
 * started by hand with that intent, scored with score and sent with submit. Feedback is counted
 * before and after sending, so the checks still hold when other tests have already stored feedback
 * for the same user.
 */
package app.sellador.`in`.settings

import android.app.Activity
import android.content.Intent
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.widget.TextView
import app.sellador.`in`.Host
import app.sellador.`in`.R
import app.sellador.`in`.activities.FeedbackActivity
import app.sellador.`in`.activities.FeedbackStepSecondActivity
import app.sellador.server.SettingsRoutes
import com.willy.ratingbar.BaseRatingBar
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import java.time.Duration

/** The two feedback steps, from the drawer's last entry, and feedBackApi. */
@RunWith(RobolectricTestRunner::class)
class FeedbackTest {
    @Before
    fun setUp() = SettingsScreens.setUp()

    @After
    fun drain() = Host.drain()

    private val app get() = RuntimeEnvironment.getApplication()
    /**
     * Step one's bars in the same order as the ratings list and the extras' keys below.
     */
    private val bars = listOf(R.id.rb_lookFeel, R.id.rb_executiveDashboards, R.id.rb_misReports, R.id.rb_virtualAssistant, R.id.rb_customerSupports)
    /**
     * The user id whose stored feedback the server is asked for.
     */
    private val ana = SettingsScreens.user("ana.rao@example.com")["userId"] as String

    /** Signs Ana in and taps the drawer's last entry. */
    private fun openStepOne(): Activity {
        val home = Host.signedInHome()
        // The row's inner layout takes the click, not the row itself.
        check(Host.menuRow(home, "Feedback").findViewById<View>(R.id.cl_menu_super).performClick())
        return Host.follow().also { Host.pass(Duration.ofMillis(100)); assertEquals(FeedbackActivity::class.java, it.javaClass) }
    }

    /** Touches a rating bar on its n-th star, as a finger does. */
    private fun rate(screen: Activity, id: Int, stars: Int) {
        val bar = screen.findViewById<BaseRatingBar>(id)
        // The bar must be laid out, or every touch would land at x = 0.
        check(bar.width > 0)
        // The bar is split into five equal star widths and this touches the n-th one's centre.
        // With width 500, 4 stars gives x = 350.
        val x = (stars - 0.5f) * bar.width / 5
        val now = SystemClock.uptimeMillis()
        listOf(MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP).forEach {
            // Down and up share one time and point, so the bar takes them as a tap.
            bar.dispatchTouchEvent(MotionEvent.obtain(now, now, it, x, bar.height / 2f, 0))
        }
    }

    /** Taps Next and answers the intent of step two, if the app asked for it. */
    private fun next(stepOne: Activity): Intent? {
        ShadowToast.reset()
        Host.tap(stepOne, R.id.tv_Next)
        // Null when step one refused to go on. Reading it also removes the intent, so it is not
        // seen twice.
        return shadowOf(app).nextStartedActivity
    }

    /** Taps the 1-10 score's cell with a number. */
    private fun score(stepTwo: Activity, number: Int) {
        // The score cell is found by its number text, not by its position.
        val cell = Host.rows(stepTwo.findViewById(R.id.rv_recommendation))
            .first { it.findViewById<TextView>(R.id.tv_recommendationNumber).text == number.toString() }
        check(cell.findViewById<View>(R.id.cl_recommendation).performClick())
    }

    private fun submit(stepTwo: Activity) {
        ShadowToast.reset()
        Host.tap(stepTwo, R.id.tv_submit)
        Host.settle(100)
    }

    @Test
    fun bothStepsSendTheAnswersAndClose() {
        val stepOne = openStepOne()
        val ratings = listOf(4, 5, 3, 2, 5)
        bars.zip(ratings).forEach { (id, stars) -> rate(stepOne, id, stars) }
        val request = next(stepOne)!!
        // A missing extra reads as 0f, which would break the match for that bar.
        assertEquals(ratings.map { it.toFloat() }, listOf("lookAndFeel", "executiveDashboards", "misReports", "virtualAssistant", "customerSupports")
            .map { request.getFloatExtra(it, 0f) })
        val stepTwo = Host.start(request)
        assertEquals(FeedbackStepSecondActivity::class.java, stepTwo.javaClass)
        // Counted before sending, so the check below looks only at this submission.
        val sentBefore = Host.server.settings.feedbackOf(ana).size

        score(stepTwo, 8)
        // Padded with spaces; the stored text is expected trimmed.
        Host.type(stepTwo, R.id.et_feedback, "  The CFO cards are clear; faster sync please.  ")
        submit(stepTwo)
        Host.answered()
        assertEquals("Feedback saved successfully.", Host.toast())
        assertTrue(stepTwo.isFinishing)
        // Step two's result code and intent are handed to step one with receiveResult, after which
        // step one must also be finishing.
        shadowOf(stepOne).receiveResult(request, shadowOf(stepTwo).resultCode, shadowOf(stepTwo).resultIntent)
        assertTrue(stepOne.isFinishing)

        val sent = Host.server.settings.feedbackOf(ana)
        assertEquals(sentBefore + 1, sent.size)
        val answers = sent.last()
        // Ratings are stored as doubles under the keys in RATED, in the same order as the bars.
        assertEquals(ratings.map { it.toDouble() }, SettingsRoutes.RATED.map { answers[it] })
        // Question keys are matched by their opening words.
        assertEquals(8.0, answers.entries.first { it.key.startsWith("How likely") }.value)
        assertEquals("The CFO cards are clear; faster sync please.", answers.entries.first { it.key.startsWith("Tell us") }.value)
        println("Feedback stored for $ana: $answers")
    }

    @Test
    fun eachStepChecksItsAnswersBeforeGoingOn() {
        val stepOne = openStepOne()
        // Only four of the five bars are rated, so Next must be refused.
        bars.dropLast(1).forEach { rate(stepOne, it, 3) }
        assertNull(next(stepOne))
        assertEquals("Please rate all the criteria.", Host.toast())
        rate(stepOne, bars.last(), 1)
        val stepTwo = Host.start(next(stepOne)!!)
        val sentBefore = Host.server.settings.feedbackOf(ana).size

        // The text is given but no score is picked, so the toast names the ratings.
        Host.type(stepTwo, R.id.et_feedback, "Good")
        submit(stepTwo)
        assertEquals("Please rate all the criteria.", Host.toast())
        score(stepTwo, 3)
        // Whitespace alone counts as no feedback.
        Host.type(stepTwo, R.id.et_feedback, "   ")
        submit(stepTwo)
        assertEquals("Please enter feedback.", Host.toast())
        assertFalse(stepTwo.isFinishing)
        // Neither refused submit reached the server.
        assertEquals(sentBefore, Host.server.settings.feedbackOf(ana).size)
    }
}
