/*
 * Runs a chat screen where the user types, speaks or taps suggestion chips to send messages to a
 * chatbot service, and sees the replies as text, cards, grids, gauges and charts in a
 * RecyclerView. The order of calls in onCreate matters: init builds the message list and reads the
 * company list before the TextToSpeech engine's onInit greets the user, and showTimer creates
 * mCountDownTimer before any recording can start. Every outgoing message goes through
 * callChatBotApi. parseResponse and its parse helpers turn each reply into ChatbotMasterModel
 * rows, and the reply texts are queued in speechList and read aloud one by one by speakOut. Filter
 * taps on a card call a per-path endpoint and replace only that card's row. A company must be
 * chosen before the main menu is requested, automatically when just one exists, and companyID and
 * companyName are sent with every request.
 */
package app.sellador.`in`.activities

import android.Manifest
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.os.CountDownTimer
import android.os.Handler
import android.os.Looper
import android.speech.RecognitionListener
import android.speech.RecognizerIntent
import android.speech.SpeechRecognizer
import android.speech.tts.TextToSpeech
import android.speech.tts.UtteranceProgressListener
import android.text.Editable
import android.text.InputType
import android.text.TextUtils
import android.text.TextWatcher
import android.util.Log
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import app.sellador.`in`.R
import app.sellador.`in`.charts.chartbinding.IndianLargeValueFormatter
import app.sellador.`in`.charts.models.RevenueModel
import app.sellador.`in`.charts.models.TableModel
import app.sellador.`in`.chatbot.ChatBotAdapter
import app.sellador.`in`.chatbot.ChatBotEnum
import app.sellador.`in`.chatbot.interfaces.IChatbotItemAction
import app.sellador.`in`.chatbot.interfaces.ICompanySelectionListener
import app.sellador.`in`.chatbot.models.ChartData
import app.sellador.`in`.chatbot.models.ChatBotChartMasterModel
import app.sellador.`in`.chatbot.models.ChatbotChartModel
import app.sellador.`in`.chatbot.models.ChatbotMasterModel
import app.sellador.`in`.chatbot.models.GridViewModel
import app.sellador.`in`.chatbot.models.GuageModel
import app.sellador.`in`.chatbot.models.MasterModel
import app.sellador.`in`.chatbot.models.MultiCardModel
import app.sellador.`in`.chatbot.models.MulticardMasterModel
import app.sellador.`in`.chatbot.models.RatioCardModel
import app.sellador.`in`.chatbot.models.RatiocardMasterModel
import app.sellador.`in`.chatbot.models.ReceiverModel
import app.sellador.`in`.chatbot.models.SenderModel
import app.sellador.`in`.chatbot.models.SimpleCardModel
import app.sellador.`in`.chatbot.models.SuggesstionChipModel
import app.sellador.`in`.chatbot.models.Suggestion
import app.sellador.`in`.fragments.BottomSheetCompanyListFragment
import app.sellador.`in`.models.BaseModel
import app.sellador.`in`.models.CompanyDataModel
import app.sellador.`in`.network.InternetConnectivity
import app.sellador.`in`.retrofit.ApiRequestParams
import app.sellador.`in`.retrofit.RestClient
import app.sellador.`in`.sharedPreferenceManager.SharedPreferenceKeys
import app.sellador.`in`.utils.Constants
import app.sellador.`in`.utils.Logger

import com.facebook.common.util.UriUtil
import com.facebook.drawee.backends.pipeline.Fresco
import com.facebook.drawee.controller.AbstractDraweeController
import com.facebook.drawee.interfaces.DraweeController
import com.facebook.drawee.view.SimpleDraweeView
import com.google.gson.Gson
import com.google.gson.JsonParser

import java.math.BigDecimal
import java.text.NumberFormat
import java.util.Calendar
import java.util.Locale
import java.util.regex.Pattern

import pub.devrel.easypermissions.AfterPermissionGranted
import pub.devrel.easypermissions.EasyPermissions

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * The activity is its own TextToSpeech init listener, EasyPermissions callback and
 * RecognitionListener, so `this` is the listener passed to TextToSpeech, SpeechRecognizer and
 * EasyPermissions.
 */
class ChatBotActivity : BaseActivity(), TextToSpeech.OnInitListener, EasyPermissions.PermissionCallbacks,
    RecognitionListener {

    /**
     * The backing list of the chat. setChatBotAdapter hands this same list instance to
     * ChatBotAdapter, so every add, clear or removeAt here must be followed by a notify call
     * before the screen matches it. Each row's messageType is a ChatBotEnum ordinal.
     */
    private var listChatBot: ArrayList<ChatbotMasterModel>? = null
    lateinit var mSpeechRecognizer: SpeechRecognizer
    lateinit var mSpeechRecognizerintent: Intent
    private var tts: TextToSpeech? = null
    /**
     * Queue of texts to speak. Index 0 is the text being spoken now. onDone removes it and
     * schedules the next one, and each new bot reply clears the queue.
     */
    private var speechList: ArrayList<String>? = null
    lateinit var mChatBotAdapter: ChatBotAdapter
    /**
     * Created only in onDone, when an utterance ends and more text is still queued, so it stays
     * null until then.
     */
    private var mDelayHandler: Handler? = null
    /**
     * Accepts amounts that start with a non-zero digit, followed by any digits and an optional
     * part of exactly two decimals. For example "100029.50" and "7" match, while "0.50" (leading
     * zero) and "12.5" (one decimal) do not.
     */
    private val regularExpressionForAmout: Pattern =
        Pattern.compile("^([1-9]{1})+([0-9]?)+(\\.[0-9]{2})?\$"); //--- only 2 decimal are allowed.
    /**
     * Pause in milliseconds between one queued utterance ending and the next one starting.
     */
    private val speechDelay: Long = 2000
    /**
     * Recognized text of the current recording. requestPermissionsRecordAudio clears it before
     * listening starts, and onResults only acts while it is still empty, so each recording sends
     * at most one message.
     */
    private var speechToTextList: String = ""
    lateinit var mCompanyDataModel: CompanyDataModel
    private lateinit var mCountDownTimer: CountDownTimer
    /**
     * Set true on the first timer tick and false when recording stops or the timer finishes. The
     * mic button uses it to choose between starting and stopping, and onDestroy uses it to decide
     * whether to cancel the timer.
     */
    private var isCountDownTimerRunning: Boolean = false
    private var username: String = ""
    /**
     * -1 means no company is chosen yet. getCompanyList sets it when the list has exactly one
     * company, and otherwise the bottom sheet sets it.
     */
    private var companyID: Int = -1
    private var companyName: String = ""
    /**
     * True when the last message of the latest parsed reply was a notification chip. In that mode
     * the send button treats the input as an amount and sends it as "notification/<amount>".
     */
    var isNotificationChip = false
    var timer = 30
    /**
     * The last amount sent in amount mode, kept as typed with grouping commas, for example
     * "1,234.56". onClickError resends it, and callChatBotApi resets it to 0 after a reply with a
     * custom payload.
     */
    var notificationAmount: Any = 0
    /**
     * Fresco is initialized before setContentView because the layout inflates a SimpleDraweeView.
     * init runs before setChatBotAdapter because the adapter takes listChatBot with `!!`. It also
     * runs before initTts because onInit reads speechList and mCompanyDataModel. showTimer runs
     * before any tap can reach startRecording.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        Fresco.initialize(this)
        setContentView(R.layout.activity_chatbot)
        loadGif()
        init()
        initSpeechRecognizer()
        initTts()
        setClickListeners()
        setChatBotAdapter()
        showTimer()
    }

    /**
     * Builds a local resource URI from the drawable id, so Fresco loads the recording icon and
     * plays its animation automatically.
     */
    private fun loadGif() {
        val uri: Uri = Uri.Builder()
            .scheme(UriUtil.LOCAL_RESOURCE_SCHEME)
            .path(R.drawable.icon_recording.toString())
            .build()
        val controller: AbstractDraweeController<*, *> = Fresco.newDraweeControllerBuilder()
            .setUri(uri)
            .setAutoPlayAnimations(true)
            .build()

        findViewById<SimpleDraweeView>(R.id.iv_recording).controller = controller as DraweeController
    }

    /**
     * Called once the TextToSpeech engine is ready. With no company chosen, it queues the
     * greeting, plus a selection prompt when there are several companies, and the company sheet
     * opens once that queue drains in onDone. With a company already chosen by getCompanyList, it
     * speaks the greeting and setCompanyName requests the main menu right away.
     */
    override fun onInit(status: Int) {
        if (status == TextToSpeech.SUCCESS) {
            val result = tts!!.setLanguage(Locale.US)
            if (companyID == -1) {
                // The isEmpty check keeps the greeting from being queued a second time when
                // speechList already holds texts.
                if (speechList!!.isEmpty() && companyID == -1) {
                    speechList?.add(getGreetingMessage())
                    if (mCompanyDataModel.model.size > 1) {
                        speechList?.add(resources.getString(R.string.list_please_select_company))
                    }

                    speakOut()
                }
            } else {
                speechList?.add(getGreetingMessage())
                speakOut()
                setCompanyName()
            }

            // The language result is checked only after speaking has been requested, so a missing
            // or unsupported locale adds a toast and does not stop the flow.
            if (result == TextToSpeech.LANG_MISSING_DATA || result == TextToSpeech.LANG_NOT_SUPPORTED) {
                mCommonMethod.showToast(resources.getString(R.string.error_language_text_to_speech))
            }
        } else {
            mCommonMethod.showToast(resources.getString(R.string.error_tts_initialization))
        }
    }

    /**
     * Removes grouping commas, checks the length and then matches the regex. The length must be
     * under 19 when a "." is present and under 16 otherwise. For example "1,234.56" becomes
     * "1234.56", whose length of 7 is under 19, and the regex matches, so the result is true. A
     * 16-digit whole number fails the length check and gets the length toast.
     */
    private fun checkAmountIsValid(): Boolean {
        val string = findViewById<EditText>(R.id.et_messagee).text.toString().replace(",", "")
        if ((if (string.contains(".")) 19 else 16) > string.length) {
            if (regularExpressionForAmout.matcher(string).matches()) {
                return true
            } else mCommonMethod.showToast("Please enter valid amount. e.g. 100029.50")
            return false
        } else {
            mCommonMethod.showToast("Please enter less than 16 digits or 18 digits including 2 decimal place values. e.g. 100029.50")
            return false
        }
    }

    /**
     * getCompanyList runs first so that companyID is set before anything reads it.
     * setLoggedInUserName must come before getGreetingMessage because the greeting embeds
     * username. The chat therefore always starts with one greeting row from the bot.
     */
    private fun init() {
        getCompanyList()
        setLoggedInUserName()
        speechList = ArrayList()
        listChatBot = ArrayList(0)
        this.listChatBot?.add(
            ChatbotMasterModel(
                ReceiverModel(getGreetingMessage(), ""),
                false,
                ChatBotEnum.Receiver.ordinal
            )
        )
    }

    private fun setLoggedInUserName() {
        username = iSharedPreference.getString(SharedPreferenceKeys.UserName, "").toString()
    }

    /**
     * Parses the company list stored as JSON under COMPANYLIST. With exactly one company that
     * company is selected at once. With any other count companyID stays -1 until the user picks
     * one in the bottom sheet.
     */
    private fun getCompanyList() {
        mCompanyDataModel = Gson().fromJson(
            iSharedPreference.getString(SharedPreferenceKeys.COMPANYLIST, ""),
            CompanyDataModel::class.java
        )

        if (mCompanyDataModel.model.size == 1) {
            companyID = mCompanyDataModel.model[0].companyId
            companyName = mCompanyDataModel.model[0].companyName
        }
    }

    private fun initTts() {
        tts = TextToSpeech(this, this)
    }

    /**
     * The intent asks for the free-form model, the device's default language and a single best
     * result, which onResults reads at index 0.
     */
    private fun initSpeechRecognizer() {
        mSpeechRecognizer = SpeechRecognizer.createSpeechRecognizer(this)
        mSpeechRecognizer.setRecognitionListener(this)
        mSpeechRecognizerintent = Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH)
        mSpeechRecognizerintent.putExtra(
            RecognizerIntent.EXTRA_LANGUAGE_MODEL,
            RecognizerIntent.LANGUAGE_MODEL_FREE_FORM
        )
        mSpeechRecognizerintent.putExtra(RecognizerIntent.EXTRA_LANGUAGE, Locale.getDefault())
        mSpeechRecognizerintent.putExtra(RecognizerIntent.EXTRA_MAX_RESULTS, 1)
    }

    /**
     * Posted by onDone to speak the next queued text after speechDelay. It does nothing once the
     * activity is finishing, so no speech starts while the screen closes.
     */
    internal val mRunnable: Runnable = Runnable {
        if (!isFinishing) {
            speakOut()
        }
    }

    /**
     * Sets the progress listener again on every call, then speaks speechList[0]. QUEUE_FLUSH drops
     * anything the engine still has queued. Any pending mRunnable is removed first, so a new reply
     * does not also trigger a delayed run. The app name string is used as the utterance id, and
     * the listener never reads it.
     */
    private fun speakOut() {
        tts?.setOnUtteranceProgressListener(object : UtteranceProgressListener() {
            override fun onDone(utteranceId: String?) {
                // onDone arrives on a TextToSpeech thread, so the queue, the views and the bottom
                // sheet are handled on the UI thread.
                runOnUiThread {
                    if (speechList!!.isNotEmpty()) this@ChatBotActivity.speechList?.removeAt(0)
                    // Once the greeting queue has drained and no company is chosen, the sheet
                    // opens when there are several companies. Otherwise setCompanyName runs
                    // directly.
                    if (speechList!!.isEmpty() && companyID == -1 && mCompanyDataModel.model.size > 1) {
                        openFilterBottmSheet()
                    } else if (speechList!!.isEmpty() && companyID == -1) {
                        setCompanyName()
                    }

                    // Each remaining text starts speechDelay after the previous one ends. For a
                    // reply with three messages, the first is spoken at once, the second starts 2
                    // s after the first ends, and the third 2 s after the second ends.
                    if (speechList!!.isNotEmpty()) {
                        mDelayHandler = Handler(Looper.getMainLooper())
                        mDelayHandler!!.postDelayed(mRunnable, speechDelay)
                    }
                }
            }

            override fun onError(utteranceId: String?) {}

            override fun onStart(utteranceId: String?) {}
        })
        if (speechList!!.isNotEmpty()) {
            mDelayHandler?.removeCallbacks(mRunnable)
            val map: Bundle = Bundle()
            map.putString(TextToSpeech.Engine.KEY_PARAM_UTTERANCE_ID, resources.getString(R.string.app_name))
            tts!!.speak(speechList!![0], TextToSpeech.QUEUE_FLUSH, map, resources.getString(R.string.app_name))
        }
    }

    /**
     * Stops and shuts down the speech engine, removes any pending mRunnable, releases the
     * recognizer, and cancels the countdown only if it is running.
     */
    override fun onDestroy() {
        tts?.apply {
            stop()
            shutdown()
        }
        super.onDestroy()
        mDelayHandler?.removeCallbacks(mRunnable)
        mSpeechRecognizer.destroy()
        if (isCountDownTimerRunning) mCountDownTimer.cancel()
    }

    private fun setClickListeners() {
        findViewById<ImageView>(R.id.iv_back).setOnClickListener {
            onBackPressed()
        }

        // Checks connectivity, then that the text is not blank, then sends in amount mode or as
        // plain text. isLastErrorMesssage drops a trailing retry row before the new user bubble is
        // added, and this happens even when the amount then fails validation. An invalid amount
        // shows a toast and sends nothing.
        findViewById<ImageView>(R.id.iv_send).setOnClickListener {
            if (InternetConnectivity(this).checkConnectivity()) {
                val edtMessage = findViewById<EditText>(R.id.et_messagee).text

                if (TextUtils.isEmpty(edtMessage.trim())) {
                    if (isNotificationChip)
                        mCommonMethod.showToast(resources.getString(R.string.validation_enter_message_amount))
                    else
                        mCommonMethod.showToast(resources.getString(R.string.validation_enter_message))
                } else {
                    isLastErrorMesssage()
                    if (isNotificationChip) {
                        if (checkAmountIsValid()) {
                            // The amount keeps its grouping commas in the bubble and in
                            // notificationAmount. The request strips them, so "1,234.56" is sent
                            // as "notification/1234.56".
                            notificationAmount = findViewById<EditText>(R.id.et_messagee).text.toString().trim()
                            listChatBot?.add(
                                ChatbotMasterModel(
                                    SenderModel(notificationAmount.toString(), ""),
                                    true,
                                    ChatBotEnum.Sender.ordinal
                                )
                            )
                            callChatBotApi(
                                "notification/" + findViewById<EditText>(R.id.et_messagee).text.toString().trim()
                                    .replace(",", "")
                            )
                        }
                    } else {
                        listChatBot?.add(
                            ChatbotMasterModel(
                                SenderModel(
                                    findViewById<EditText>(R.id.et_messagee).text.toString().trim(),
                                    ""
                                ),
                                true,
                                ChatBotEnum.Sender.ordinal
                            )
                        )
                        callChatBotApi(findViewById<EditText>(R.id.et_messagee).text.toString().trim())
                    }
                }
            } else {
                mCommonMethod.showToast(resources.getString(R.string.error_internet_offline))
            }
        }

        findViewById<ImageView>(R.id.iv_filter).setOnClickListener {
            openFilterBottmSheet()
        }

        // Swaps the mic panel for the typing panel.
        findViewById<ImageView>(R.id.iv_keyboard).setOnClickListener {
            findViewById<ConstraintLayout>(R.id.cl_mike_keyboard).visibility = View.GONE
            findViewById<ConstraintLayout>(R.id.cl_keyboard).visibility = View.VISIBLE
        }
        findViewById<ImageView>(R.id.iv_record).setOnClickListener {
            requestPermissionsRecordAudio()
        }

        // Acts as a toggle: it starts recording when no countdown is running, and otherwise
        // cancels the countdown, stops the recognizer and resets the panel.
        findViewById<ImageView>(R.id.iv_mike).setOnClickListener {
            if (!isCountDownTimerRunning) {
                requestPermissionsRecordAudio()
            } else {
                isCountDownTimerRunning = false
                mCountDownTimer.cancel()
                mSpeechRecognizer.stopListening()
                stopMikeKeyboard()
            }

        }

        // Stops the recognizer and resets the panel. Any final result still arrives through
        // onResults.
        findViewById<SimpleDraweeView>(R.id.iv_recording).setOnClickListener {
            mSpeechRecognizer.stopListening()
            stopMikeKeyboard()
        }
    }

    /**
     * Resets the bottom bar to the mic panel with the keyboard icon visible and the timer hidden.
     * callChatBotApi calls it on every send.
     */
    private fun showMikeKeyboard() {
        hideKeyboard(findViewById(R.id.et_messagee))
        findViewById<ConstraintLayout>(R.id.cl_bottom_view).visibility = View.VISIBLE
        findViewById<ConstraintLayout>(R.id.cl_mike_keyboard).visibility = View.VISIBLE
        findViewById<ConstraintLayout>(R.id.cl_keyboard).visibility = View.GONE
        findViewById<SimpleDraweeView>(R.id.iv_recording).visibility = View.GONE
        findViewById<ImageView>(R.id.iv_mike).visibility = View.VISIBLE
        findViewById<ImageView>(R.id.iv_keyboard).visibility = View.VISIBLE
        findViewById<TextView>(R.id.tv_timer).visibility = View.GONE
    }

    /**
     * Sets the same layout as showMikeKeyboard, and also clears the running flag, restores the
     * dark mic tint and sets timer to 0.
     */
    private fun stopMikeKeyboard() {
        hideKeyboard(findViewById(R.id.et_messagee))
        findViewById<ConstraintLayout>(R.id.cl_bottom_view).visibility = View.VISIBLE
        findViewById<ConstraintLayout>(R.id.cl_mike_keyboard).visibility = View.VISIBLE
        findViewById<ConstraintLayout>(R.id.cl_keyboard).visibility = View.GONE
        findViewById<SimpleDraweeView>(R.id.iv_recording).visibility = View.GONE
        findViewById<ImageView>(R.id.iv_mike).visibility = View.VISIBLE
        findViewById<ImageView>(R.id.iv_keyboard).visibility = View.VISIBLE
        findViewById<TextView>(R.id.tv_timer).visibility = View.GONE
        isCountDownTimerRunning = false
        findViewById<ImageView>(R.id.iv_mike).setColorFilter(ContextCompat.getColor(this, R.color.black_dark))
        timer = 0
    }

    /**
     * Shows the countdown instead of the keyboard icon, tints the mic red and starts the 30-second
     * countdown. The recognizer has already been started by requestPermissionsRecordAudio.
     */
    private fun startRecording() {
        hideKeyboard(findViewById(R.id.et_messagee))
        findViewById<ConstraintLayout>(R.id.cl_bottom_view).visibility = View.VISIBLE
        findViewById<ConstraintLayout>(R.id.cl_mike_keyboard).visibility = View.VISIBLE
        findViewById<ConstraintLayout>(R.id.cl_keyboard).visibility = View.GONE
        findViewById<SimpleDraweeView>(R.id.iv_recording).visibility = View.GONE
        findViewById<ImageView>(R.id.iv_mike).visibility = View.VISIBLE
        findViewById<ImageView>(R.id.iv_keyboard).visibility = View.GONE
        findViewById<TextView>(R.id.tv_timer).visibility = View.VISIBLE
        findViewById<ImageView>(R.id.iv_mike).setColorFilter(ContextCompat.getColor(this, R.color.red))
        mCountDownTimer.start()
    }

    /**
     * Creates the 30-second countdown with a tick every second, and startRecording reuses it for
     * each recording. onTick shows whole seconds left as "00:SS", so 9400 ms left becomes 9 and
     * "00:09", and 12000 ms becomes "00:12". onFinish resets the panel when time runs out.
     */
    private fun showTimer() {
        mCountDownTimer = object : CountDownTimer(30000, 1000) {
            override fun onTick(millisUntilFinished: Long) {
                isCountDownTimerRunning = true
                val v = millisUntilFinished.toInt() / 1000
                var value = v.toLong()
                findViewById<TextView>(R.id.tv_timer).text =
                    "00:" + if (value < 10) "0${value}" else value.toString()
            }

            override fun onFinish() {
                stopMikeKeyboard()
                isCountDownTimerRunning = false
            }
        }
    }

    /**
     * Looks up companyID in the company list, shows its name, adds a "you selected" label row and
     * requests the main menu. The filter result is indexed at 0, so companyID must exist in
     * mCompanyDataModel.model.
     */
    private fun setCompanyName() {
        val companyModel = mCompanyDataModel.model.filter { it.companyId == companyID }
        companyName = companyModel[0].companyName
        findViewById<TextView>(R.id.tv_company_name).text = companyModel[0].companyName
        // The chat is kept while it has at most two rows, for example only the greeting at the
        // first selection. A longer conversation is cleared, greeting included, when the company
        // changes.
        if (listChatBot!!.size > 2) {
            listChatBot?.clear()
            mChatBotAdapter.notifyDataSetChanged()
        }

        listChatBot?.add(
            ChatbotMasterModel(
                resources.getString(R.string.list_you_selected) + " " + companyName,
                false,
                ChatBotEnum.CompanyLabelView.ordinal
            )
        )
        callChatBotApi(resources.getString(R.string.main_menu))
    }

    /**
     * The adapter receives listChatBot itself, not a copy. Its callbacks send chip taps, retries
     * and card filter changes back to the request methods below.
     */
    private fun setChatBotAdapter() {
        findViewById<RecyclerView>(R.id.rv_chatbot).layoutManager =
            LinearLayoutManager(this)
        mChatBotAdapter =
            ChatBotAdapter(
                this,
                listChatBot!!,
                object : IChatbotItemAction {
                    override fun showProgressBar() {
                        mProgressBarDialog.showProgressBar(this@ChatBotActivity)
                    }

                    override fun dismissProgressBar() {
                        mProgressBarDialog.dismisProgressBar()
                    }

                    // The chip's title is shown as the user's bubble, and its payload is what the
                    // bot receives.
                    override fun onClickSugesstionChip(data: Suggestion?) {
                        isLastErrorMesssage()
                        listChatBot?.add(
                            ChatbotMasterModel(
                                SenderModel(data!!.title, ""),
                                true,
                                ChatBotEnum.Sender.ordinal
                            )
                        )
                        callChatBotApi(data!!.payload)
                    }

                    // In amount mode the last amount is resent. Otherwise the error row's data,
                    // which was copied from the row before it when it was created, is sent again:
                    // the user's message when that row was the user's.
                    override fun onClickError(position: Int) {
                        if (isNotificationChip) {
                            callChatBotApi("notification/" + notificationAmount.toString().replace(",", ""))
                        } else {
                            val data = listChatBot?.get(position)?.data
                            // When the error row directly follows a company label, its copied data
                            // is the label text, so the main menu request is sent again instead.
                            callChatBotApi(
                                if (data is SenderModel) data.message
                                else if (position > 0 && listChatBot?.get(position - 1)?.messageType == ChatBotEnum.CompanyLabelView.ordinal) resources.getString(R.string.main_menu)
                                else data.toString()
                            )
                        }
                    }

                    override fun onClickButton(input: String) {
                    }

                    // For every card type: filterTitle becomes the query key with s as its value,
                    // path is appended to BaseUrl, position is the row to replace, and
                    // filterPosition is stored as the card's selected value.
                    override fun onClickMultiCard(
                        data: MulticardMasterModel,
                        filterTitle: String,
                        s: String,
                        path: String,
                        position: Int,
                        filterPosition: Int
                    ) {
                        callMultiCardApi(data, filterTitle, s, path, position, filterPosition)
                    }

                    override fun onClickGridCard(
                        data: ChartData,
                        filterTitle: String,
                        s: String,
                        path: String,
                        position: Int,
                        filterPosition: Int
                    ) {
                        callGridCardApi(data, filterTitle, s, path, position, filterPosition)
                    }

                    override fun onClickRatioCard(
                        data: ChartData,
                        filterTitle: String,
                        s: String,
                        path: String,
                        position: Int,
                        filterPosition: Int
                    ) {
                        callRatioCardApi(data, filterTitle, s, path, position, filterPosition)
                    }

                    override fun onClickChartCard(
                        data: ChartData,
                        filterTitle: String,
                        s: String,
                        path: String,
                        position: Int,
                        filterPosition: Int,
                        availableChartType: MutableList<String>,
                        chartType: Int
                    ) {
                        callChartCardApi(
                            data,
                            filterTitle,
                            s,
                            path,
                            position,
                            filterPosition,
                            availableChartType,
                            chartType
                        )
                    }
                })
        findViewById<RecyclerView>(R.id.rv_chatbot).adapter = mChatBotAdapter
    }

    /**
     * Clears the input, switches to the mic panel and posts the message together with a sender map
     * to the chatbot URL. The map holds the token, company id, user id, company name and user
     * name, read from preferences and the current fields. The reply is shown as rich rows, as a
     * single text row, or as a retry row when it is empty.
     */
    private fun callChatBotApi(input: String) {
        // Input goes back to plain text after 1 s. parseResponse posts its numeric switch with the
        // same delay but later, and both run in posting order on the main looper, so amount mode
        // wins when the reply asks for it.
        setTextInput()
        findViewById<EditText>(R.id.et_messagee).text.clear()
        showMikeKeyboard()
        mProgressBarDialog.showProgressBar(this)
        var map = HashMap<String, Any?>()

        val mSender = HashMap<String, String>()
        mSender[ApiRequestParams.chatBot_Token] =
            iSharedPreference.getString(SharedPreferenceKeys.USERTOKEN, "").toString()
        mSender[ApiRequestParams.chatBot_CompanyId] = companyID.toString()
        mSender[ApiRequestParams.chatBot_Userid] = iSharedPreference.getString(SharedPreferenceKeys.USERID, "").toString()
        mSender[ApiRequestParams.chatBot_CompanyName] = companyName
        mSender[ApiRequestParams.chatBot_Username] = iSharedPreference.getString(SharedPreferenceKeys.UserName, "").toString()
        map[ApiRequestParams.chatBot_Sender] = mSender
        map[ApiRequestParams.chatBot_message] = input

        RestClient.getRestChatBotService(this)!!
            .callChatBotURL(Constants.chatBotURL, map)
            .enqueue(
                object : Callback<MasterModel?> {
                    override fun onResponse(
                        call: Call<MasterModel?>,
                        response: Response<MasterModel?>
                    ) {
                        mProgressBarDialog.dismisProgressBar()
                        // Only HTTP 200 is handled. Any other code leaves the chat unchanged apart
                        // from hiding the progress bar.
                        when (response.code()) {
                            200 -> {
                                val mResponse = response.body()
                                // Texts of the previous reply that were not spoken yet are
                                // dropped, so only the new reply is read aloud.
                                speechList?.clear()
                                if (mResponse!!.isNotEmpty()) {
                                    // A reply whose first item carries a custom payload goes to
                                    // parseResponse. Otherwise only the first item's text is shown
                                    // and spoken. notificationAmount is reset only in the custom
                                    // case.
                                    if (mResponse[0].custom != null) {
                                        isLastErrorMesssage()
                                        parseResponse(mResponse)
                                        notificationAmount = 0
                                    } else {
                                        isLastErrorMesssage()
                                        speechList?.add(mResponse[0].text)
                                        this@ChatBotActivity.listChatBot?.add(
                                            ChatbotMasterModel(
                                                ReceiverModel(
                                                    mResponse[0].text,
                                                    ""
                                                ), false, ChatBotEnum.Receiver.ordinal
                                            )
                                        )
                                        mChatBotAdapter.notifyDataSetChanged()
                                        this@ChatBotActivity.findViewById<RecyclerView>(R.id.rv_chatbot)
                                            .smoothScrollToPosition(listChatBot!!.size - 1)
                                        speakOut()
                                    }
                                } else {
                                    // An empty reply adds an error row whose data is copied from
                                    // the last row, usually the user's message just added, so
                                    // onClickError can resend it.
                                    isLastErrorMesssage()
                                    listChatBot?.add(
                                        ChatbotMasterModel(
                                            listChatBot?.get(listChatBot?.size!! - 1)!!.data,
                                            false,
                                            ChatBotEnum.ErrorView.ordinal
                                        )
                                    )
                                    mChatBotAdapter.notifyDataSetChanged()
                                    this@ChatBotActivity.findViewById<RecyclerView>(R.id.rv_chatbot)
                                        .smoothScrollToPosition(listChatBot!!.size - 1)
                                }
                            }
                        }
                    }

                    // Network failures only show the exception message. No retry row is added.
                    override fun onFailure(call: Call<MasterModel?>, t: Throwable) {
                        mProgressBarDialog.dismisProgressBar()
                        mCommonMethod.showToast(t.message.toString())
                    }
                }
            )
    }

    /**
     * Walks every template and each of its messages in the first reply item. Each message adds a
     * bot text row and queues its text for speech, then may add one more row chosen by its type:
     * suggestion chips, a notification chip, or a chart. All chart rows in one reply are built
     * from the same custom.api_data.
     */
    private fun parseResponse(mResponse: MasterModel) {
        for (i in 0 until mResponse[0].custom.template.size) {
            for (j in 0 until mResponse[0].custom.template[i].custom.messages.size) {
                this.listChatBot?.add(
                    ChatbotMasterModel(
                        ReceiverModel(
                            mResponse[0].custom.template[i].custom.messages[j].text,
                            ""
                        ), false, ChatBotEnum.Receiver.ordinal
                    )
                )
                speechList?.add(mResponse[0].custom.template[i].custom.messages[j].text)
                setTextInput()
                // The flag is reset for each message, so only the last message decides amount
                // mode. A reply of a notification chip followed by suggestion chips ends with the
                // flag false.
                isNotificationChip = false
                // The chip types are compared exactly, while the chart type and the chartType
                // values are compared after lowercasing.
                if (mResponse[0].custom.template[i].custom.messages[j].type == resources.getString(R.string.suggestion_chips)) {
                    parseSugestionChips(mResponse[0].custom.template[i].custom.messages[j].suggestions)
                } else if (mResponse[0].custom.template[i].custom.messages[j].type == resources.getString(R.string.notificationChip)) {
                    isNotificationChip = true
                    parseSugestionChips(mResponse[0].custom.template[i].custom.messages[j].suggestions)
                } else if (mResponse[0].custom.template[i].custom.messages[j].type!!.lowercase(Locale.getDefault()) == resources.getString(
                        R.string.chart
                    )
                ) {
                    if (mResponse[0].custom.template[i].custom.messages[j].chartData.chartType!!.lowercase(Locale.getDefault()) == resources.getString(
                            R.string.card
                        )
                    ) {
                        parseCardTypeData(mResponse[0].custom.api_data)
                    } else if (mResponse[0].custom.template[i].custom.messages[j].chartData.chartType!!.lowercase(Locale.getDefault()) == resources.getString(
                            R.string.multi_card
                        )
                    ) {
                        parseMultiCardTypeData(
                            mResponse[0].custom.api_data,
                            mResponse[0].custom.template[i].custom.messages[j].chartData
                        )
                    } else if (mResponse[0].custom.template[i].custom.messages[j].chartData.chartType!!.lowercase(Locale.getDefault()) == resources.getString(
                            R.string.grid
                        )
                    ) {
                        // api_data arrives as untyped Gson output, so it is written back to JSON
                        // and parsed again into a typed model. The other parse helpers and card
                        // requests do the same.
                        val jsonParser = JsonParser()
                        val mBaseModel = Gson().fromJson(
                            jsonParser.parse(
                                Gson().toJson(mResponse[0].custom.api_data)
                            ),
                            BaseModel::class.java
                        )

                        val mData = GridViewModel(
                            getGridList(mBaseModel),
                            mResponse[0].custom.template[i].custom.messages[j].chartData
                        )
                        this.listChatBot?.add(
                            ChatbotMasterModel(
                                mData,
                                false,
                                ChatBotEnum.Grid.ordinal
                            )
                        )
                    } else if (mResponse[0].custom.template[i].custom.messages[j].chartData.chartType!!.lowercase(Locale.getDefault()) == resources.getString(
                            R.string.gauge
                        )
                    ) {
                        parseGaugeCardTypeData(mResponse[0].custom.api_data)
                    } else if (mResponse[0].custom.template[i].custom.messages[j].chartData.chartType!!.lowercase(Locale.getDefault()) == resources.getString(
                            R.string.ratiocard
                        )
                    ) {
                        parseRatioCardData(
                            mResponse[0].custom.api_data,
                            mResponse[0].custom.template[i].custom.messages[j].chartData
                        )
                    } else {
                        parseChartType(
                            mResponse[0].custom.api_data,
                            mResponse[0].custom.template[i].custom.messages[j].chartData,
                            mResponse[0].custom.template[i].custom.messages[j].availableChartType
                        )
                    }
                }
            }
        }

        // Speech starts only after all rows are added, beginning at index 0 of speechList.
        if (speechList!!.isNotEmpty()) {
            speakOut()
        }

        mChatBotAdapter.notifyDataSetChanged()
        findViewById<RecyclerView>(R.id.rv_chatbot).smoothScrollToPosition(listChatBot!!.size - 1)


        // In amount mode the input becomes a decimal number field after 1 s. The keyboard panel is
        // opened through iv_keyboard's click handler, and the field is focused with the soft
        // keyboard shown. A second scroll runs after 2 s.
        if (isNotificationChip) {
            android.os.Handler().postDelayed({
                findViewById<EditText>(R.id.et_messagee).inputType = InputType.TYPE_CLASS_NUMBER or InputType.TYPE_NUMBER_FLAG_DECIMAL
                findViewById<ImageView>(R.id.iv_keyboard).performClick()
                findViewById<EditText>(R.id.et_messagee).isFocusableInTouchMode = true
                findViewById<EditText>(R.id.et_messagee).requestFocus()
                val mInputMethodManager: InputMethodManager =
                    getSystemService(INPUT_METHOD_SERVICE) as InputMethodManager
                mInputMethodManager.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, 0)
            }, 1000)

            findViewById<RecyclerView>(R.id.rv_chatbot).postDelayed({
                findViewById<RecyclerView>(R.id.rv_chatbot).smoothScrollToPosition(
                    findViewById<RecyclerView>(R.id.rv_chatbot).adapter!!.itemCount
                )
            }, 2000)


            // dataFormat, with at most two decimals, reformats whole numbers. decimalFormat, with
            // exactly two, is used once a decimal part is typed. Both use US grouping.
            val dataFormat: NumberFormat = NumberFormat.getInstance(Locale("en", "US"))
            dataFormat.maximumFractionDigits = 2
            val decimalFormat: NumberFormat = NumberFormat.getInstance(Locale("en", "US"))
            decimalFormat.minimumFractionDigits = 2
            decimalFormat.maximumFractionDigits = 2
            // Reformats the amount with US grouping as it is typed, e.g. "100029" becomes
            // "100,029". A lone "." is cleared. Once the part from the "." on is longer than two
            // characters, meaning two or more decimals, the text is reformatted to exactly two
            // decimals, so "1234.567" becomes "1,234.57" and "12.30" stays "12.30".
            findViewById<EditText>(R.id.et_messagee).addTextChangedListener(object : TextWatcher {
                override fun afterTextChanged(editable: Editable?) {
                    if (isNotificationChip){
                        if (findViewById<EditText>(R.id.et_messagee).text.length == 1) {
                            if (findViewById<EditText>(R.id.et_messagee).text.toString() == ".") {
                                findViewById<EditText>(R.id.et_messagee).setText(null)
                            }
                        }

                        if (findViewById<EditText>(R.id.et_messagee).text.isNotEmpty()) {
                            // The watcher is removed while setText runs, because setText would
                            // call afterTextChanged again and reformat endlessly. It is added back
                            // afterwards.
                            findViewById<EditText>(R.id.et_messagee).removeTextChangedListener(this)
                            if (!findViewById<EditText>(R.id.et_messagee).text.contains(".")) {
                                findViewById<EditText>(R.id.et_messagee).setText(
                                    Editable.Factory.getInstance().newEditable(
                                        dataFormat.format(
                                            BigDecimal(
                                                findViewById<EditText>(R.id.et_messagee).text.toString().replace(",", "")
                                            )
                                        ),

                                        )
                                )
                            } else if (findViewById<EditText>(R.id.et_messagee).text.contains(".")) {
                                if (findViewById<EditText>(R.id.et_messagee).text.subSequence(
                                        findViewById<EditText>(R.id.et_messagee).text.indexOf(
                                            ".",
                                            0,
                                            false
                                        ),
                                        findViewById<EditText>(R.id.et_messagee).text.length
                                    ).toString().length > 2
                                ) {
                                    findViewById<EditText>(R.id.et_messagee).setText(
                                        Editable.Factory.getInstance().newEditable(
                                            decimalFormat.format(
                                                BigDecimal(
                                                    findViewById<EditText>(R.id.et_messagee).text.toString().replace(",", "")
                                                )
                                            )
                                        )
                                    )
                                }
                            }
                            findViewById<EditText>(R.id.et_messagee).addTextChangedListener(this)
                            // setText puts the cursor at the start, so it is moved to the end to
                            // let typing continue.
                            findViewById<EditText>(R.id.et_messagee).setSelection(findViewById<EditText>(R.id.et_messagee).text.length)
                        }
                    }

                }

                override fun beforeTextChanged(
                    p0: CharSequence?,
                    p1: Int,
                    p2: Int,
                    p3: Int
                ) {
                }

                override fun onTextChanged(
                    p0: CharSequence?,
                    p1: Int,
                    p2: Int,
                    p3: Int
                ) {

                }

            })
        }


    }

    /**
     * Posts a reset of the input type to plain text after 1 s. Whichever of this post and the
     * amount-mode post in parseResponse is posted last decides the final input type.
     */
    private fun setTextInput() {
        android.os.Handler().postDelayed({
            findViewById<EditText>(R.id.et_messagee).inputType = InputType.TYPE_CLASS_TEXT
            findViewById<EditText>(R.id.et_messagee).removeTextChangedListener(null)
        }, 1000)
    }

    /**
     * Handles every chart type the other branches do not match. The chart row starts with chart
     * type index -1, while filter requests in callChartCardApi store the chosen chartType.
     * availableChartType is copied into a mutable list for the row model.
     */
    private fun parseChartType(
        apiData: Any?,
        chartData: ChartData,
        availableChartType: List<String>
    ) {
        val jsonParser = JsonParser()
        val mData = ChatBotChartMasterModel(
            Gson().fromJson(
                jsonParser.parse(
                    Gson().toJson(apiData)
                ),
                ChatbotChartModel::class.java
            ), chartData, availableChartType.toMutableList(), -1
        )

        this.listChatBot?.add(
            ChatbotMasterModel(
                mData,
                false,
                ChatBotEnum.chart.ordinal
            )
        )
    }

    /**
     * Converts the grid data into rows of header and description. It reads the "Data" array and an
     * optional "ColumnsOrder" array. Numbers are formatted with IndianLargeValueFormatter("d"),
     * parts are joined with " | ", and quotes are stripped from the results.
     */
    private fun getGridList(mBaseModel: BaseModel): ArrayList<TableModel> {
        val list: ArrayList<TableModel> = ArrayList()

        val responseObj = Gson().toJsonTree(mBaseModel.model)
        val json = responseObj.asJsonObject
        val jarr = json.get("Data")
        val orderArray = json.get("ColumnsOrder")
        val itemCount = jarr.asJsonArray.size()

        for (i in 0 until itemCount) {
            val obj = jarr.asJsonArray[i].asJsonObject
            var headerItem = ""
            var descItem = ""
            // With a column order, the first ordered column must exist in every row, because its
            // primitive is read without a has() check. That value becomes the header.
            if (orderArray != null && orderArray.asJsonArray.size() > 0) {
                for (key in orderArray.asJsonArray) {
                    Logger.logV("key: $key")
                    // If the first column's value is an empty string, the header stays empty and
                    // the next ordered column is taken as the header.
                    if (headerItem.isEmpty()) {
                        val jsonPrimitive = obj.getAsJsonPrimitive(key.asString)
                        headerItem = jsonPrimitive.asString
                    } else {
                        if (obj.has(key.asString)) {
                            val jsonPrimitiveObject = obj.getAsJsonPrimitive(key.asString)
                            // Later columns appear as "key : value". For example, the order
                            // ["Name","Region"] with the row {"Name":"A","Region":"North"} gives
                            // the header "A" and the description "Region : North".
                            val text = if (jsonPrimitiveObject.isNumber) {
                                key.asString + " : " + IndianLargeValueFormatter(
                                    "d"
                                ).getFormattedValue(obj.getAsJsonPrimitive(key.asString).asFloat)
                            } else {
                                key.asString + " : " + obj.getAsJsonPrimitive(key.asString).asString
                            }

                            if (descItem.isNotEmpty())
                                descItem = "$descItem | $text"
                            else descItem = text
                        }
                    }
                }
            } else {
                for ((key, value) in obj.entrySet()) {
                    // first string value is the header, later strings and numbers form the description
                    val jsonPrimitiveObject = obj.getAsJsonPrimitive(key)
                    if (jsonPrimitiveObject.isString) {
                        if (headerItem.isEmpty()) {
                            headerItem = obj.getAsJsonPrimitive(key).asString
                        } else if (descItem.isEmpty()) {
                            descItem = obj.getAsJsonPrimitive(key).asString
                        } else {
                            descItem = "$descItem | ${obj.getAsJsonPrimitive(key).asString}"
                        }
                    }
                    val mJsonPrimitive = obj.getAsJsonPrimitive(key)
                    // Numbers are appended in entry order after any text already collected. For
                    // example, {"Name":"A","Zone":"B","Sales":5} gives the header "A" and the
                    // description "B | " followed by the formatted 5.
                    if (mJsonPrimitive.isNumber) {
                        var desc = IndianLargeValueFormatter("d").getFormattedValue(
                            obj.getAsJsonPrimitive(key).asFloat
                        );
                        if (descItem.isNotEmpty())
                            desc = "$descItem | $desc"
                        descItem = desc
                    }
                }
            }
            // Quote characters are removed from both strings before the row is stored.
            list.add(TableModel(headerItem.replace("\"", ""), descItem.replace("\"", ""), true))
        }
        return list
    }

    /**
     * Reads only the first data item. It passes its current value, previous value, a "(PYTD: …)"
     * label built from previousPeriod, and its target as strings into RevenueModel for a gauge
     * row.
     */
    private fun parseGaugeCardTypeData(apiData: Any?) {
        val jsonParser = JsonParser()
        val response = Gson().fromJson(
            jsonParser.parse(
                Gson().toJson(apiData)
            ),
            GuageModel::class.java
        )

        val revenueModel = RevenueModel(
            response
                .model
                .data
                .get(0).currentValue.toString(),
            response
                .model
                .data
                .get(0).previousValue.toString(),
            "(PYTD: " + response
                .model
                .data
                .get(0).previousPeriod + ")",
            response
                .model
                .data
                .get(0).target.toString()
        )

        this.listChatBot?.add(
            ChatbotMasterModel(
                revenueModel,
                false,
                ChatBotEnum.Gauge.ordinal
            )
        )
    }

    /**
     * Wraps the typed multi-card data together with its chartData, which later filter taps update,
     * into one MultiCard row.
     */
    private fun parseMultiCardTypeData(apiData: Any?, chartData: ChartData) {
        val jsonParser = JsonParser()
        val mData = MulticardMasterModel(
            Gson().fromJson(
                jsonParser.parse(
                    Gson().toJson(apiData)
                ),
                MultiCardModel::class.java
            ), chartData
        )

        this.listChatBot?.add(
            ChatbotMasterModel(
                mData,
                false,
                ChatBotEnum.MultiCard.ordinal
            )
        )
    }

    /**
     * Like parseMultiCardTypeData, but builds a RatioCard row from RatioCardModel.
     */
    private fun parseRatioCardData(apiData: Any?, chartData: ChartData) {
        val jsonParser = JsonParser()
        val mData = RatiocardMasterModel(
            Gson().fromJson(
                jsonParser.parse(
                    Gson().toJson(apiData)
                ),
                RatioCardModel::class.java
            ), chartData
        )

        this.listChatBot?.add(
            ChatbotMasterModel(
                mData,
                false,
                ChatBotEnum.RatioCard.ordinal
            )
        )
    }

    /**
     * Adds a simple card row only when its data list is not empty. Otherwise the message's text
     * row stands alone.
     */
    private fun parseCardTypeData(apiData: Any?) {
        val jsonParser = JsonParser()
        val mData = Gson().fromJson(
            jsonParser.parse(
                Gson().toJson(apiData)
            ),
            SimpleCardModel::class.java
        )

        if (mData.model.data.isNotEmpty())
            this.listChatBot?.add(
                ChatbotMasterModel(
                    mData.model,
                    false,
                    ChatBotEnum.SimpleCard.ordinal
                )
            )
    }

    /**
     * Wraps every suggestion into a chip model and adds one row that holds the whole list. An
     * empty suggestion list still adds a row with no chips.
     */
    private fun parseSugestionChips(suggestions: List<Suggestion>) {
        val listSuggestion: ArrayList<SuggesstionChipModel> = ArrayList()
        for (i in 0 until suggestions.size) {
            listSuggestion.add(
                SuggesstionChipModel(
                    suggestions[i],
                    ChatBotEnum.SugesstionChip.ordinal
                )
            )
        }
        this.listChatBot?.add(
            ChatbotMasterModel(
                listSuggestion,
                false,
                ChatBotEnum.SugesstionChip.ordinal
            )
        )
    }

    /**
     * Hours 0–11 give "Morning", 12–15 "Afternoon" and 16–23 "Evening". The first letter of the
     * user name is title-cased, so "demo" at 14:00 gives "Good Afternoon Demo!".
     */
    private fun getGreetingMessage(): String {
        val c = Calendar.getInstance()
        val timeOfDay = c.get(Calendar.HOUR_OF_DAY)
        val capUserName = username.replaceFirstChar { if (it.isLowerCase()) it.titlecase(Locale.getDefault()) else it.toString() }
        return when (timeOfDay) {
            in 0..11 -> {
                "Good Morning $capUserName!"
            }
            in 12..15 -> {
                "Good Afternoon $capUserName!"
            }
            else -> {
                "Good Evening $capUserName!"
            }
        }
    }

    /**
     * Sends the company id and the chosen filter to BaseUrl + path. On 200 with isError false, it
     * stores filterPosition on the card's existing chartData, replaces the row at position with
     * the new data and refreshes only that row. An error body leaves the card as it was.
     */
    private fun callMultiCardApi(
        data: MulticardMasterModel,
        filterTitle: String,
        s: String,
        path: String,
        position: Int,
        filterPosition: Int
    ) {
        mProgressBarDialog.showProgressBar(this)
        var map = HashMap<String, Any?>()
        map[ApiRequestParams.companyId] = companyID.toString()
        map[filterTitle] = s

        RestClient.getRestService(this)!!
            .callChatBotDyanmicURL(Constants.BaseUrl + path, map)
            .enqueue(
                object : Callback<Any?> {
                    override fun onResponse(
                        call: Call<Any?>,
                        response: Response<Any?>
                    ) {
                        mProgressBarDialog.dismisProgressBar()
                        when (response.code()) {
                            200 -> {
                                val jsonParser = JsonParser()
                                val mMultiCardModel = Gson().fromJson(
                                    jsonParser.parse(
                                        Gson().toJson(response.body())
                                    ),
                                    MultiCardModel::class.java
                                )
                                if (!mMultiCardModel.isError) {
                                    data.chartData.selectedValue = filterPosition
                                    val multicardModel = MulticardMasterModel(
                                        mMultiCardModel,
                                        data.chartData
                                    )
                                    listChatBot?.get(position)?.data = multicardModel
                                    mChatBotAdapter.notifyItemChanged(position)
                                }
                            }
                        }
                    }

                    override fun onFailure(call: Call<Any?>, t: Throwable) {
                        mProgressBarDialog.dismisProgressBar()
                        mCommonMethod.showToast(t.message.toString())
                    }
                }
            )
    }

    /**
     * Same request as callMultiCardApi. The reply is rebuilt into grid rows through getGridList
     * and replaces the row at position.
     */
    private fun callGridCardApi(
        data: ChartData,
        filterTitle: String,
        s: String,
        path: String,
        position: Int,
        filterPosition: Int
    ) {
        mProgressBarDialog.showProgressBar(this)
        var map = HashMap<String, Any?>()
        map[ApiRequestParams.companyId] = companyID.toString()
        map[filterTitle] = s

        RestClient.getRestService(this)!!
            .callChatBotDyanmicURL(Constants.BaseUrl + path, map)
            .enqueue(
                object : Callback<Any?> {
                    override fun onResponse(
                        call: Call<Any?>,
                        response: Response<Any?>
                    ) {
                        mProgressBarDialog.dismisProgressBar()
                        when (response.code()) {
                            200 -> {
                                val jsonParser = JsonParser()
                                val mBaseModel = Gson().fromJson(
                                    jsonParser.parse(
                                        Gson().toJson(response.body())
                                    ),
                                    BaseModel::class.java
                                )
                                if (!mBaseModel.isError) {
                                    data.selectedValue = filterPosition
                                    val gridViewModel = GridViewModel(getGridList(mBaseModel), data)
                                    listChatBot?.get(position)?.data = gridViewModel
                                    mChatBotAdapter.notifyItemChanged(position)
                                }
                            }
                        }
                    }

                    override fun onFailure(call: Call<Any?>, t: Throwable) {
                        mProgressBarDialog.dismisProgressBar()
                        mCommonMethod.showToast(t.message.toString())
                    }
                }
            )
    }

    /**
     * Same request as callMultiCardApi. The reply is parsed as RatioCardModel and replaces the row
     * at position with the updated ChartData.
     */
    private fun callRatioCardApi(
        data: ChartData,
        filterTitle: String,
        s: String,
        path: String,
        position: Int,
        filterPosition: Int
    ) {
        mProgressBarDialog.showProgressBar(this)
        var map = HashMap<String, Any?>()
        map[ApiRequestParams.companyId] = companyID.toString()
        map[filterTitle] = s
        RestClient.getRestService(this)!!
            .callChatBotDyanmicURL(Constants.BaseUrl + path, map)
            .enqueue(
                object : Callback<Any?> {
                    override fun onResponse(
                        call: Call<Any?>,
                        response: Response<Any?>
                    ) {
                        mProgressBarDialog.dismisProgressBar()
                        when (response.code()) {
                            200 -> {
                                val jsonParser = JsonParser()
                                val mMultiCardModel = Gson().fromJson(
                                    jsonParser.parse(
                                        Gson().toJson(response.body())
                                    ),
                                    RatioCardModel::class.java
                                )
                                if (!mMultiCardModel.isError) {
                                    data.selectedValue = filterPosition
                                    listChatBot?.get(position)?.data =
                                        RatiocardMasterModel(mMultiCardModel, data)
                                    mChatBotAdapter.notifyItemChanged(position)
                                }
                            }
                        }
                    }

                    override fun onFailure(call: Call<Any?>, t: Throwable) {
                        mProgressBarDialog.dismisProgressBar()
                        Log.d("Errror: ", t.message.toString())
                        mCommonMethod.showToast(t.message.toString())
                    }
                }
            )
    }

    /**
     * Same request as callMultiCardApi. The chart row is rebuilt with the caller's
     * availableChartType and chartType, so the chart type the user picked stays shown after
     * filtering.
     */
    private fun callChartCardApi(
        data: ChartData,
        filterTitle: String,
        s: String,
        path: String,
        position: Int,
        filterPosition: Int,
        availableChartType: MutableList<String>,
        chartType: Int
    ) {
        mProgressBarDialog.showProgressBar(this)
        var map = HashMap<String, Any?>()
        map[ApiRequestParams.companyId] = companyID.toString()
        map[filterTitle] = s

        RestClient.getRestService(this)!!
            .callChatBotDyanmicURL(Constants.BaseUrl + path, map)
            .enqueue(
                object : Callback<Any?> {
                    override fun onResponse(
                        call: Call<Any?>,
                        response: Response<Any?>
                    ) {
                        mProgressBarDialog.dismisProgressBar()
                        when (response.code()) {
                            200 -> {
                                val jsonParser = JsonParser()
                                val mMultiCardModel = Gson().fromJson(
                                    jsonParser.parse(
                                        Gson().toJson(response.body())
                                    ),
                                    ChatbotChartModel::class.java
                                )
                                if (!mMultiCardModel.isError) {
                                    data.selectedValue = filterPosition
                                    listChatBot?.get(position)?.data =
                                        ChatBotChartMasterModel(
                                            mMultiCardModel,
                                            data,
                                            availableChartType,
                                            chartType
                                        )
                                    mChatBotAdapter.notifyItemChanged(position)
                                }
                            }
                        }
                    }

                    override fun onFailure(call: Call<Any?>, t: Throwable) {
                        mProgressBarDialog.dismisProgressBar()
                        mCommonMethod.showToast(t.message.toString())
                    }
                }
            )
    }

    /**
     * Opens the company sheet with the current company preselected. Picking the same company does
     * nothing, and picking another switches the chat through setCompanyName and resets the input
     * to text.
     */
    private fun openFilterBottmSheet() {
        val bundle = BottomSheetCompanyListFragment(this,
            object : ICompanySelectionListener {
                override fun setCompanyId(id: Int, name: String) {
                    if (companyID != id) {
                        companyID = id
                        setCompanyName()
                        setTextInput()
                    }
                }
            })

        bundle.show(supportFragmentManager, bundle.tag)
        bundle.setDefaultSelection(companyID)
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this)
    }

    override fun onPermissionsGranted(requestCode: Int, perms: MutableList<String>) {
    }

    override fun onPermissionsDenied(requestCode: Int, perms: MutableList<String>) {
        mCommonMethod.showToast(resources.getString(R.string.permission_denied))
    }

    /**
     * Request code 101 ties this annotation to the request below. After the user grants the
     * permission, EasyPermissions calls this method again, and that second call starts listening.
     */
    @AfterPermissionGranted(101)
    fun requestPermissionsRecordAudio() {
        if (EasyPermissions.hasPermissions(this, Manifest.permission.RECORD_AUDIO)) {
            speechToTextList = ""
            // The previous result is cleared so onResults accepts the first result of this
            // recording.
            mSpeechRecognizer.startListening(mSpeechRecognizerintent)
            startRecording()
        } else {
            EasyPermissions.requestPermissions(
                this,
                resources.getString(R.string.recording_permission),
                101,
                Manifest.permission.RECORD_AUDIO
            )
        }
    }


    override fun onReadyForSpeech(params: Bundle?) {
    }

    override fun onBeginningOfSpeech() {
    }

    override fun onRmsChanged(rmsdB: Float) {
    }

    override fun onBufferReceived(buffer: ByteArray?) {
    }

    /**
     * Stops listening when the user stops speaking, so the recognizer goes on to deliver its
     * results.
     */
    override fun onEndOfSpeech() {
        mSpeechRecognizer.stopListening()
    }

    override fun onError(error: Int) {
    }

    /**
     * Uses only the first recognized text. The empty-speechToTextList check ignores any further
     * result in the same recording. It then cancels the countdown, resets the panel, drops a
     * trailing retry row, adds the user's bubble and sends the text.
     */
    override fun onResults(results: Bundle?) {
        val voiceInputs = results?.getStringArrayList(SpeechRecognizer.RESULTS_RECOGNITION)

        if (voiceInputs!!.isEmpty()) {
            mCommonMethod.showToast("Failed to recognize speech. Please try again.")
            return
        }

        if (TextUtils.isEmpty(speechToTextList)) {
            speechToTextList = voiceInputs[0]
            mCountDownTimer.cancel()
            stopMikeKeyboard()
            isLastErrorMesssage()
            listChatBot?.add(
                ChatbotMasterModel(
                    SenderModel(speechToTextList, ""),
                    true,
                    ChatBotEnum.Sender.ordinal
                )
            )
            callChatBotApi(speechToTextList)
        }
    }

    /**
     * Removes at most one row, and only when the last row is a retry row. It makes no notify call
     * itself and relies on the next notifyDataSetChanged, which comes after the reply or in the
     * adapter's own refresh.
     */
    private fun isLastErrorMesssage() {
        if (listChatBot!!.isNotEmpty()) {
            val lastElement = listChatBot!![listChatBot!!.size - 1]
            if (lastElement.messageType == ChatBotEnum.ErrorView.ordinal) {
                listChatBot!!.removeAt(listChatBot!!.size - 1)
            }
        }
    }

    override fun onPartialResults(partialResults: Bundle?) {
    }

    override fun onEvent(eventType: Int, params: Bundle?) {
    }
}
