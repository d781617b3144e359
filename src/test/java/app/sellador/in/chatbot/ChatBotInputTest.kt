/*
 * Drives the chatbot screen under Robolectric against the test server, covering amount input,
 * voice input and text-to-speech. Each test first opens the assistant with a company picked
 * through Chat. It then taps, types, or feeds the shadow speech recogniser. It checks what the
 * server's bot heard, the rows shown, the toasts and the spoken text. Host.pointAppAtServer runs
 * before each test and Host.drain after it.
 */
package app.sellador.`in`.chatbot

import android.Manifest
import android.content.pm.PackageManager
import android.os.Bundle
import android.speech.RecognizerIntent
import android.speech.SpeechRecognizer
import android.speech.tts.TextToSpeech
import android.text.InputType
import android.view.View
import android.widget.EditText
import android.widget.TextView
import app.sellador.`in`.Host
import app.sellador.`in`.R
import app.sellador.`in`.activities.ChatBotActivity
import app.sellador.`in`.charts.chartbinding.IndianLargeValueFormatter
import app.sellador.`in`.dashboard.DataFiles
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowTextToSpeech
import java.time.Duration
import java.util.Locale

/** Amounts the assistant asks for, questions spoken to it, and its answers read aloud. */
@RunWith(RobolectricTestRunner::class)
class ChatBotInputTest {
    @Before
    fun pointAtServer() = Host.pointAppAtServer()

    @After
    fun drain() = Host.drain()

    /**
     * What the test server's bot has received, oldest first; last() is the newest request.
     */
    private val heard get() = Host.server.bot.heard

    /**
     * The message field. Its input type and text show whether amount mode and digit grouping are
     * on.
     */
    private fun field(chat: ChatBotActivity) = chat.findViewById<EditText>(R.id.et_messagee)

    /** Asks for the sales target and lets the app turn its input to amounts (it does so a second later). */
    private fun amountMode(): ChatBotActivity {
        val chat = Chat.withCompany()
        Chat.ask(chat, "sales target")
        // The switch to numeric input comes about a second after the answer, so 1100 ms leaves a
        // small margin.
        Host.pass(Duration.ofMillis(1100))
        return chat
    }

    /**
     * Does not wait with Host.answered, so a test can check the toast of a rejected input before
     * anything else happens.
     */
    private fun send(chat: ChatBotActivity, text: String) {
        field(chat).setText(text)
        Host.tap(chat, R.id.iv_send)
    }

    @Test
    fun theTargetQuestionTurnsTheInputToAmountsAndTheAmountIsSentAsTheCodeSendsIt() {
        val chat = amountMode()
        assertEquals("What sales target should I check ${DataFiles.yearLabel} against? Please enter the amount.", Chat.messages(chat).last())
        // In amount mode the field takes digits and a decimal point only, and the keyboard row is
        // shown.
        assertEquals(InputType.TYPE_CLASS_NUMBER or InputType.TYPE_NUMBER_FLAG_DECIMAL, field(chat).inputType)
        assertEquals(View.VISIBLE, chat.findViewById<View>(R.id.cl_keyboard).visibility)
        field(chat).setText("15000000")
        // Text set into the field is regrouped with thousands separators as it changes.
        assertEquals("15,000,000", field(chat).text.toString())
        Host.tap(chat, R.id.iv_send)
        Host.answered()
        Host.settle(100)
        // The separators are stripped before sending, so 15,000,000 goes out as
        // 'notification/15000000'.
        assertEquals("notification/15000000", heard.last())
        val sales = DataFiles.total("sales", 101, DataFiles.yearStart, DataFiles.today)
        // The share is rounded to two decimals through Math.round(sales / target * 10000) / 100.0;
        // for example, sales of 3,000,000 against 15,000,000 give 20.0. takeLast(3).take(2) leaves
        // out the newest message.
        assertEquals(listOf("15,000,000", "Sales of Rao Traders Pvt Ltd for ${DataFiles.yearLabel} to 15 Dec 2026 are ₹" +
            String.format(Locale.ENGLISH, "%,.2f", sales) + ", " + Math.round(sales / 15000000 * 10000) / 100.0 + "% of the ₹15,000,000.00 target you entered."),
            Chat.messages(chat).takeLast(3).take(2))
        val gauge = Chat.row(chat, ChatBotEnum.Gauge)
        // The gauge's target is expected to match IndianLargeValueFormatter with a prefix, applied
        // to the entered amount.
        assertEquals(IndianLargeValueFormatter("\u20b9").getFormattedValue(15000000f), gauge.findViewById<TextView>(R.id.tv_target).text.toString())
        Host.pass(Duration.ofMillis(1100))
        // About a second after the answer the field goes back to plain text input.
        assertEquals(InputType.TYPE_CLASS_TEXT, field(chat).inputType)
        println("Assistant: amount asked, sent ${heard.last()}, gauge shows " + Host.texts(gauge))
    }

    @Test
    fun amountsAreCheckedBeforeTheyAreSent() {
        val chat = amountMode()
        // None of the three rejected inputs reaches the server, which still last heard 'sales
        // target'.
        send(chat, "")
        assertEquals("Please enter an amount.", Host.toast())
        // One decimal digit is refused, while two (as in '12.30' below) are accepted.
        send(chat, "100.5")
        assertEquals("Please enter valid amount. e.g. 100029.50", Host.toast())
        // These 17 digits go past the length limit that the toast states.
        send(chat, "12345678901234567")
        assertEquals("Please enter less than 16 digits or 18 digits including 2 decimal place values. e.g. 100029.50", Host.toast())
        assertEquals("sales target", heard.last())
        field(chat).setText("12.30")
        assertEquals("12.30", field(chat).text.toString())
        // A third decimal is rounded away by the field, so 1234.567 becomes 1,234.57 and is sent
        // as 1234.57.
        field(chat).setText("1234.567")
        assertEquals("1,234.57", field(chat).text.toString())
        Host.tap(chat, R.id.iv_send)
        Host.answered()
        assertEquals("notification/1234.57", heard.last())
    }

    @Test
    fun aSpokenQuestionIsSentLikeATypedOne() {
        val chat = Chat.withCompany()
        Host.tap(chat, R.id.iv_mike)
        // The mike asks for RECORD_AUDIO with request code 101. The test grants the permission and
        // then delivers the result to the activity itself.
        val request = shadowOf(chat).lastRequestedPermission
        assertEquals(101, request.requestCode)
        assertEquals(listOf(Manifest.permission.RECORD_AUDIO), request.requestedPermissions.toList())
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO)
        chat.onRequestPermissionsResult(101, arrayOf(Manifest.permission.RECORD_AUDIO), intArrayOf(PackageManager.PERMISSION_GRANTED))
        Host.settle(100)
        val recogniser = Chat.recogniser()
        assertEquals(RecognizerIntent.ACTION_RECOGNIZE_SPEECH, recogniser.lastRecognizerIntent.action)
        // The timer view is visible while the recogniser listens.
        assertEquals(View.VISIBLE, chat.findViewById<View>(R.id.tv_timer).visibility)

        // End of speech followed by a results bundle with one phrase; the phrase is then sent as
        // the message.
        recogniser.triggerOnEndOfSpeech()
        recogniser.triggerOnResults(Bundle().apply { putStringArrayList(SpeechRecognizer.RESULTS_RECOGNITION, arrayListOf("sales this year")) })
        Host.answered()
        Host.settle(100)
        assertEquals("sales this year", heard.last())
        assertEquals(View.GONE, chat.findViewById<View>(R.id.tv_timer).visibility)
        assertTrue(Chat.messages(chat).contains("sales this year"))
        // The countdown ended with the answer, so the mike listens again.
        Host.pass(Duration.ofSeconds(1))
        Host.tap(chat, R.id.iv_mike)
        assertEquals(View.VISIBLE, chat.findViewById<View>(R.id.tv_timer).visibility)
        val gauge = Chat.row(chat, ChatBotEnum.Gauge)
        // A yearly sales answer labels its comparison with the span from yearStart.year - 1 to
        // yearStart.year.
        assertEquals("(PYTD: ${DataFiles.yearStart.year - 1}-${DataFiles.yearStart.year})", gauge.findViewById<TextView>(R.id.tv_year_lable).text.toString())
        println("Assistant: heard by voice 'sales this year', shows " + Chat.messages(chat).takeLast(2) + " and gauge " + Host.texts(gauge))
    }

    @Test
    fun aDeniedMicrophoneOrNoRecognisedWordsOnlyShowToasts() {
        val chat = Chat.withCompany()
        Host.tap(chat, R.id.iv_mike)
        // A denied result only shows a toast.
        chat.onRequestPermissionsResult(101, arrayOf(Manifest.permission.RECORD_AUDIO), intArrayOf(PackageManager.PERMISSION_DENIED))
        assertEquals("Permission denied.", Host.toast())

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO)
        Host.tap(chat, R.id.iv_mike)
        Host.settle(100)
        // Row count before the empty result, to show that nothing gets added.
        val rows = Chat.items(chat).size
        // An empty results list counts as no recognised words.
        Chat.recogniser().triggerOnResults(Bundle().apply { putStringArrayList(SpeechRecognizer.RESULTS_RECOGNITION, arrayListOf()) })
        assertEquals("Failed to recognize speech. Please try again.", Host.toast())
        assertEquals(rows, Chat.items(chat).size)
        // 'main menu' was sent during Chat.withCompany, so neither failure sent anything.
        assertEquals("main menu", heard.last())
    }

    @Test
    fun answersAreReadOneAfterAnother() {
        val chat = Chat.withCompany()
        // Counts what was spoken before the question, so that drop(before) leaves only what this
        // question caused.
        val before = Chat.spoken().size
        Chat.ask(chat, "sales this month")
        val shown = Chat.messages(chat).takeLast(2)
        assertEquals("Anything else?", shown[1])
        val sales = DataFiles.total("sales", 101, Chat.monthStart, Chat.today)
        assertTrue(shown[0], shown[0].startsWith("Sales of Rao Traders Pvt Ltd for December 2026: ₹" + String.format(Locale.ENGLISH, "%,.2f", sales)))
        // At first only the answer has been spoken; 'Anything else?' is still waiting.
        assertEquals(listOf(shown[0]), Chat.spoken().drop(before))
        // The next is spoken two seconds after the engine has finished the first.
        Host.pass(Duration.ofMillis(2100))
        assertEquals(shown, Chat.spoken().drop(before))
        // The last utterance used QUEUE_FLUSH, so the spacing between the two comes from the app's
        // delay and not from the engine's queue.
        assertEquals(TextToSpeech.QUEUE_FLUSH, shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance()).queueMode)
        println("Assistant: spoke " + Chat.spoken().drop(before))
    }
}
