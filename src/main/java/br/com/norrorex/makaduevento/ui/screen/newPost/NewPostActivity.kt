/*
 * Composes a new post. The gallery and camera buttons first check the needed runtime permission,
 * then hand off to the presenter, whose picker or camera result comes back in onActivityResult.
 * The presenter decodes the chosen image, which is kept in media and previewed; the send button
 * passes it to the presenter with the trimmed text. The presenter answers through the view
 * contract: it fills the user fields, shows messages, and the screen closes once the post is sent.
 */
package br.com.norrorex.makaduevento.ui.screen.newPost

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.core.content.ContextCompat
import br.com.norrorex.makaduevento.R
import br.com.norrorex.makaduevento.base.BaseActivity
import br.com.norrorex.makaduevento.data.model.backendDTO.response.user.UserLocal
import br.com.norrorex.makaduevento.ui.custom.interfaces.ClickTracked
import br.com.norrorex.makaduevento.utils.loadImage
import br.com.norrorex.makaduevento.utils.show
import br.com.norrorex.makaduevento.utils.snack
import com.google.firebase.analytics.FirebaseAnalytics
import kotlinx.android.synthetic.main.activity_new_post.*
import java.io.File

/** A new timeline post: text and/or one image from the gallery or the camera. */
class NewPostActivity : BaseActivity(), PostViewContract, ClickTracked {

    /**
     * Each code is used both for the permission request and for the activity it starts, so a
     * single value routes both results.
     */
    private val MEDIA_REQUEST_CODE = 997
    private val CAMERA_REQUEST_CODE = 996

    private lateinit var presenter: PostPresenterContract
    /**
     * The image to attach; null means a text-only post. It is a plain field, so it is lost if the
     * activity is recreated.
     */
    private var media: Bitmap? = null

    override lateinit var firebaseAnalytics: FirebaseAnalytics

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_new_post)
        setSupportActionBar(t_new_post)
        setActionBarBackArrow()
        firebaseAnalytics = FirebaseAnalytics.getInstance(this)
        presenter = PostPresenter(this)
        btn_new_post_gallery.setOnClickListener(this)
        btn_new_post_camera.setOnClickListener(this)
        btn_new_post_send.setOnClickListener(this)
    }

    /**
     * onStart and onStop pair the presenter's onStart and onFinish for each visible period.
     */
    override fun onStart() {
        super.onStart()
        presenter.onStart()
    }

    override fun onStop() {
        presenter.onFinish()
        super.onStop()
    }

    override fun callOnclick(v: View?) {
        when (v?.id) {
            R.id.btn_new_post_gallery -> withPermission(Manifest.permission.READ_EXTERNAL_STORAGE, MEDIA_REQUEST_CODE) {
                presenter.openMediaChooser(MEDIA_REQUEST_CODE)
            }
            R.id.btn_new_post_camera -> withPermission(Manifest.permission.CAMERA, CAMERA_REQUEST_CODE) {
                presenter.openCamera(CAMERA_REQUEST_CODE)
            }
            R.id.btn_new_post_send -> presenter.sendPost(media, et_new_post_text.text.toString().trim())
        }
    }

    /**
     * Runs the action at once if the permission is already granted. Otherwise the presenter
     * requests it, and the answer comes back to onRequestPermissionsResult with the same code.
     */
    private fun withPermission(permission: String, requestCode: Int, action: () -> Unit) =
        if (ContextCompat.checkSelfPermission(this, permission) == PackageManager.PERMISSION_GRANTED) action()
        else presenter.requestPermission(requestCode, arrayOf(permission))

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        when (requestCode) {
            // The gallery answer is left to the presenter, while the camera answer is handled
            // here.
            MEDIA_REQUEST_CODE -> presenter.handleOnRequestMediaPermissionResult(permissions, grantResults, requestCode)
            CAMERA_REQUEST_CODE ->
                if (grantResults.isNotEmpty() && grantResults.all { it == PackageManager.PERMISSION_GRANTED })
                    presenter.openCamera(CAMERA_REQUEST_CODE)
                else showPermissionNeededMessage()
            else -> super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // A cancelled or failed pick leaves the current image untouched.
        if (resultCode != Activity.RESULT_OK) return
        // Any other request code, a missing uri, or an empty camera file yields no stream, and the
        // method returns.
        val input = when (requestCode) {
            MEDIA_REQUEST_CODE -> data?.data?.let { contentResolver.openInputStream(it) }
            // The camera writes to the file the presenter made for it.
            CAMERA_REQUEST_CODE -> File(presenter.photoLocation).takeIf { it.length() > 0 }?.inputStream()
            else -> null
        } ?: return
        // use closes the stream after the presenter has decoded it, even if decoding throws.
        val bitmap = input.use { presenter.attachMedia(it) }
        media = bitmap
        iv_new_post_image.setImageBitmap(bitmap)
        show(iv_new_post_image)
    }

    override fun fillUserFields(user: UserLocal) {
        tv_new_post_user_name.text = user.name
        // An empty picture url leaves the image view as it is.
        if (user.profilePicture.isNotEmpty()) user.profilePicture.loadImage(civ_new_post_user_picture, this)
    }

    override fun showPermissionNeededMessage() = root.snack(getString(R.string.str_message_permission_needed))

    override fun showEmptyPostMessage() = root.snack(getString(R.string.str_message_empty_post))

    override fun onPostSent() {
        Toast.makeText(this, R.string.str_message_post_sent, Toast.LENGTH_SHORT).show()
        finish()
    }

    override fun returnActivityInstance(): Activity = this

    override fun returnContext(): Context = this

    /**
     * getRootView and root both return the same layout.
     */
    override fun getRootView(): ViewGroup = ll_new_post_root

    override val root: View get() = ll_new_post_root

    override fun activityName(): String = "NewPostActivity"

    override fun hasBackButton(): Boolean = true
}
