package app.sellador.`in`.chatbot

import android.speech.SpeechRecognizer
import android.speech.tts.TextToSpeech
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.sellador.`in`.Host
import app.sellador.`in`.R
import app.sellador.`in`.activities.ChatBotActivity
import app.sellador.`in`.activities.HomePage
import app.sellador.`in`.chatbot.models.ChatbotMasterModel
import app.sellador.`in`.dashboard.DataFiles
import app.sellador.`in`.fragments.BottomSheetCompanyListFragment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadow.api.Shadow
import org.robolectric.shadows.ShadowSpeechRecognizer
import org.robolectric.shadows.ShadowTextToSpeech
import java.time.Duration
import java.time.LocalDate
import java.util.Calendar
import java.util.Locale

/** What the chatbot tests share: the assistant opened from HomePage, the device's speech engines, its rows. */
object Chat {
    /** Taps the assistant icon of a signed-in HomePage and starts the screen it opens. */
    fun open(home: HomePage): ChatBotActivity {
        Host.tap(home, R.id.iv_ChatBot)
        return Host.follow() as ChatBotActivity
    }

    /** The device's speech engine, which speaks US English, tells the app it is ready, as an engine does once bound. */
    fun engineReady() {
        ShadowTextToSpeech.addLanguageAvailability(Locale.US)
        shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance()).onInitListener.onInit(TextToSpeech.SUCCESS)
    }

    /** What the speech engine has spoken so far, in order. */
    fun spoken(): List<String> = shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance()).spokenTextList

    /** The device's speech recogniser, as the app made it. */
    fun recogniser(): ShadowSpeechRecognizer = Shadow.extract(ShadowSpeechRecognizer.getLatestSpeechRecognizer() as SpeechRecognizer)

    /** The company sheet the assistant shows, if it shows one. */
    fun sheet(chat: ChatBotActivity): View? =
        chat.supportFragmentManager.fragments.filterIsInstance<BottomSheetCompanyListFragment>().lastOrNull()?.view

    /** Picks a company in the sheet and applies it; waits for the bot's answer to the main menu. */
    fun pick(chat: ChatBotActivity, name: String) {
        val sheet = sheet(chat)!!
        val row = Host.rows(sheet.findViewById(R.id.rv_filter_items)).first { it.findViewById<TextView>(R.id.tv_itemName).text == name }
        check(row.findViewById<View>(R.id.cl_filter_parent).performClick())
        check(sheet.findViewById<View>(R.id.tv_apply).performClick())
        Host.answered()
        Host.settle(100)
    }

    /** Ana's assistant opened from her HomePage: greeted, the company picked in the sheet, the main menu answered. */
    fun withCompany(name: String = "Rao Traders Pvt Ltd"): ChatBotActivity {
        val chat = open(Host.signedInHome())
        engineReady()
        Host.pass(Duration.ofSeconds(3))
        Host.waitUntil { sheet(chat) != null }
        pick(chat, name)
        return chat
    }

    /** Types a message as a user does (keyboard shown, text typed, send tapped) and waits for the bot's answer. */
    fun ask(chat: ChatBotActivity, text: String) {
        Host.tap(chat, R.id.iv_keyboard)
        Host.type(chat, R.id.et_messagee, text)
        Host.tap(chat, R.id.iv_send)
        Host.answered()
        Host.settle(100)
    }

    /** The rows of the conversation, oldest first. */
    fun items(chat: ChatBotActivity): List<ChatbotMasterModel> = chat.mChatBotAdapter.list

    fun last(chat: ChatBotActivity, type: ChatBotEnum): Int = items(chat).indexOfLast { it.messageType == type.ordinal }

    /** A row of the conversation scrolled into view, as a user scrolls to it. */
    fun row(chat: ChatBotActivity, position: Int): View {
        val list = chat.findViewById<RecyclerView>(R.id.rv_chatbot)
        list.scrollToPosition(position)
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2400, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 1080, 2400)
        return list.findViewHolderForAdapterPosition(position)!!.itemView
    }

    fun row(chat: ChatBotActivity, type: ChatBotEnum): View = row(chat, last(chat, type))

    /** The texts shown by the bot's and the user's message rows, oldest first. */
    fun messages(chat: ChatBotActivity): List<String> = items(chat).indices
        .filter { items(chat)[it].messageType in listOf(ChatBotEnum.Receiver.ordinal, ChatBotEnum.Sender.ordinal) }
        .map { row(chat, it).findViewById<TextView>(R.id.tv_message).text.toString() }

    /** The chips a chip row shows. */
    fun chips(row: View): List<TextView> {
        val group = row.findViewById<android.view.ViewGroup>(R.id.mChipGroup)
        return (0 until group.childCount).map { group.getChildAt(it).findViewById<TextView>(R.id.tv_chip) }
    }

    /** The greeting for the hour, as the app words it. */
    fun greeting(name: String): String = when (Calendar.getInstance().get(Calendar.HOUR_OF_DAY)) {
        in 0..11 -> "Good Morning $name!"
        in 12..15 -> "Good Afternoon $name!"
        else -> "Good Evening $name!"
    }

    // Figures from the data files

    val today: LocalDate get() = DataFiles.today
    val monthStart: LocalDate get() = today.withDayOfMonth(1)

    /** The bills of a kind open on a day: billed by then and not paid by then. */
    fun openBills(companyId: Int, kind: String, day: LocalDate) = DataFiles.rows("bills", companyId).filter {
        it["kind"] == kind && it["billDate"] as String <= day.toString() && (it["paidDate"] as String? ?: "9999") > day.toString()
    }

    fun outstanding(companyId: Int, kind: String, day: LocalDate) = openBills(companyId, kind, day).sumOf { it["amount"] as Double }
}
