/*
 * Chat screen with one other user, whose name and id arrive as intent extras. onCreate wires the
 * toolbar, presenter, message list, analytics and the compose bar, then calls triggerReload to ask
 * the presenter for the messages. setData, called through the view contract, fills the adapter,
 * passes the list to seeMessages and scrolls to the newest message. Taps on the send icon reach
 * callOnclick through ClickTracked, which then logs the click with firebaseAnalytics. All work
 * that needs the other user is skipped while userChatTarget is null.
 */
package br.com.norrorex.makaduevento.ui.screen.chat

import android.content.Context
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ImageView

import androidx.appcompat.widget.Toolbar
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import br.com.norrorex.makaduevento.R
import br.com.norrorex.makaduevento.base.BaseActivity
import br.com.norrorex.makaduevento.data.model.backendDTO.response.chat.ChatMessageDTOLocal
import br.com.norrorex.makaduevento.data.model.backendDTO.response.user.UserLocal
import br.com.norrorex.makaduevento.services.providers.getUserToken
import br.com.norrorex.makaduevento.ui.custom.interfaces.ClickTracked
import br.com.norrorex.makaduevento.ui.screen.chat.adapter.ChatAdapter
import br.com.norrorex.makaduevento.utils.getUser
import br.com.norrorex.makaduevento.utils.hideKeyboard
import br.com.norrorex.makaduevento.utils.loadImage
import br.com.norrorex.makaduevento.utils.snack

import com.google.firebase.analytics.FirebaseAnalytics

import de.hdodenhof.circleimageview.CircleImageView

@Suppress("DEPRECATION", "ControlFlowWithEmptyBody")
class ChatActivity : BaseActivity(), ChatViewContract, ClickTracked {

    lateinit var chatPresenter: ChatPresenterContract

    /**
     * Id of the other user from the "userIdChat" extra; when null, loading, marking messages seen
     * and sending are all skipped.
     */
    var userChatTarget: String? = null

    lateinit var chatAdapter: ChatAdapter

    override lateinit var firebaseAnalytics: FirebaseAnalytics

    override fun hasBackButton(): Boolean = true

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_chat)

        setSupportActionBar(findViewById<Toolbar>(R.id.tb_chat_list))
        setActionBarBackArrow()

        // The presenter is assigned before onStart because chatPresenter is lateinit.
        setPresenter(ChatPresenter(this))
        chatPresenter.onStart()

        // Built before triggerReload and any setData call, both of which need the lateinit
        // chatAdapter.
        setUpAdapter()

        // Must be set before the first tap, because ClickTracked.onClick reads it right after
        // callOnclick.
        firebaseAnalytics = FirebaseAnalytics.getInstance(returnContext())

        val userNameChat = intent.getStringExtra("userNameChat")
        supportActionBar?.title = userNameChat

        userChatTarget = intent.getStringExtra("userIdChat")

        setUpBottomNewMessage()
        chatPresenter.loadImageUserMessage()
        triggerReload()
    }

    fun setUpAdapter() {
        chatAdapter = ChatAdapter(arrayListOf())

        findViewById<RecyclerView>(R.id.rv_chat_messages_list).layoutManager =
            LinearLayoutManager(returnContext())
        findViewById<RecyclerView>(R.id.rv_chat_messages_list).adapter = chatAdapter
    }

    /**
     * Fills the same avatar view that setUpBottomNewMessage loads from the stored user, so a call
     * here replaces that picture.
     */
    override fun fillNewQuestionImage(profilePicture: String) {
        loadImage(
            profilePicture,
            findViewById<View>(R.id.inc_new_message).findViewById<CircleImageView>(R.id.civ_user_image_post),
            returnContext()
        )
    }

    override fun onDestroy() {
        super.onDestroy()
        if (::chatPresenter.isInitialized) {
            chatPresenter.onFinish()
        }
    }

    override fun getRoot(): ViewGroup = findViewById<CoordinatorLayout>(R.id.cl_chat_message_root)

    override fun returnContext(): Context = this

    override fun setData(list: List<ChatMessageDTOLocal>) {
        chatAdapter.setItems(list)
        // Only with a known target is the list handed to seeMessages and the view scrolled, so
        // messages are not marked seen for an unknown user.
        userChatTarget?.let {
            chatPresenter.seeMessages(it, list)
            scrollBottom()
        }
    }

    override fun scrollBottom() {
        // Scrolls to the last index, itemCount - 1; with 12 messages that is position 11.
        findViewById<RecyclerView>(R.id.rv_chat_messages_list).scrollToPosition(chatAdapter.itemCount - 1)
    }

    override fun triggerReload() {
        // Besides reloading, each call hides the keyboard and clears whatever is in the input
        // field.
        userChatTarget?.let { chatPresenter.loadMessages(it) }
        findViewById<View>(R.id.inc_new_message).findViewById<EditText>(R.id.et_post_to_forum)
            .hideKeyboard(returnContext())
        findViewById<View>(R.id.inc_new_message).findViewById<EditText>(R.id.et_post_to_forum).text.clear()
    }

    override fun callOnclick(view: View?) {
        when (view?.id) {
            R.id.iv_post_question_talk_detail -> with(
                findViewById<View>(R.id.inc_new_message).findViewById<EditText>(R.id.et_post_to_forum)
            ) {
                // A blank input such as "   " counts as empty and shows the required-field
                // message; otherwise the text is sent exactly as typed.
                if (text.isNotBlank()) {
                    val message = text.toString()
                    userChatTarget?.let {
                        chatPresenter.sendMessage(
                            message,
                            it,
                            getUserToken(returnContext())
                        )
                    }
                } else {
                    root.snack(getString(R.string.str_message_required_field))
                }
            }
        }
    }

    private fun setUpBottomNewMessage() {
        // The activity is the listener, so taps go through ClickTracked.onClick and are logged
        // after callOnclick runs.
        findViewById<View>(R.id.inc_new_message).findViewById<ImageView>(R.id.iv_post_question_talk_detail)
            .setOnClickListener(this)

        // The user can be null; its picture then falls back to an empty string.
        val user: UserLocal? = getUser(getUserToken(returnContext()))

        findViewById<View>(R.id.inc_new_message).findViewById<EditText>(R.id.et_post_to_forum).hint =
            getString(R.string.str_hint_send_message)

        loadImage(
            user?.profilePicture ?: "",
            findViewById<View>(R.id.inc_new_message).findViewById<CircleImageView>(R.id.civ_user_image_post),
            returnContext()
        )
    }

    override fun showSendingMessageError() {
        root.snack(getString(R.string.str_message_error_default))
    }

    override fun setPresenter(presenter: ChatPresenterContract) {
        chatPresenter = presenter
    }

    override fun activityName() = "ChatActivity"
}
