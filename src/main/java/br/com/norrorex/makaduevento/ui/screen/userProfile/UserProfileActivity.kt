/*
 * Shows one user's profile and lets the user whose id matches getUserToken() edit it. All loading,
 * saving, deleting, permission requests, camera and gallery launches and uploads are delegated to
 * a UserProfilePresenterContract set in onCreate. The "userId" intent extra is compared with the
 * token to pick between editable controls and a read-only view with a chat shortcut. A new picture
 * arrives in steps: a dialog choice checks permissions, the presenter requests them or opens the
 * chooser or camera, and the outcome comes back through onRequestPermissionsResult and
 * onActivityResult. Both callbacks are routed by MEDIA_REQUEST_CODE or CAMERA_REQUEST_CODE. Saving
 * builds a UserLocal from the text fields plus the stored picture and verified flag.
 */
package br.com.norrorex.makaduevento.ui.screen.userProfile

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat

import br.com.norrorex.makaduevento.R
import br.com.norrorex.makaduevento.base.BaseActivity
import br.com.norrorex.makaduevento.data.model.backendDTO.response.user.RoleDTOLocal
import br.com.norrorex.makaduevento.data.model.backendDTO.response.user.SocialNetworkDTOLocal
import br.com.norrorex.makaduevento.data.model.backendDTO.response.user.UserLocal
import br.com.norrorex.makaduevento.services.background.LoadImageFromGallery
import br.com.norrorex.makaduevento.services.providers.getSelectedEventId
import br.com.norrorex.makaduevento.services.providers.getUserToken
import br.com.norrorex.makaduevento.ui.custom.interfaces.ClickTracked
import br.com.norrorex.makaduevento.ui.screen.chat.ChatActivity
import br.com.norrorex.makaduevento.utils.buildAlertOptions
import br.com.norrorex.makaduevento.utils.hide
import br.com.norrorex.makaduevento.utils.loadImage
import br.com.norrorex.makaduevento.utils.persistImage

import com.bumptech.glide.Glide
import br.com.norrorex.makaduevento.utils.snack
import com.google.firebase.analytics.FirebaseAnalytics

import io.realm.RealmList

import java.io.File
import java.lang.ref.WeakReference

import kotlinx.android.synthetic.main.activity_user_profile.*

class UserProfileActivity : BaseActivity(), UserProfileViewContract, ClickTracked {
    // Set from the "userId" extra in onCreate. It decides which controls are active and is passed
    // to ChatActivity as "userIdChat".
    var profileId: String = ""
    // The same codes are used for permission requests and activity results, so both callbacks
    // route on the same value.
    val MEDIA_REQUEST_CODE = 999
    val CAMERA_REQUEST_CODE = 998
    // Captured in fillFields and sent to ChatActivity as "userNameChat". It stays empty until
    // fillFields has run.
    var userNameShowed: String = ""

    lateinit var presenterContract: UserProfilePresenterContract
    override lateinit var firebaseAnalytics: FirebaseAnalytics

    override fun activityName(): String = "UserProfileActivity"
    override fun hasBackButton(): Boolean = true

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_user_profile)

        setSupportActionBar(toolbar_profile)
        setActionBarBackArrow()

        // The presenter must be set before any later line touches presenterContract, because
        // reading the lateinit property first throws.
        setPresenter(UserProfilePresenter(this.returnContext(), this))
        inc_btn_save_changes.findViewById<TextView>(R.id.tv_default).text = resources.getText(R.string.btn_save_profile)
        firebaseAnalytics = FirebaseAnalytics.getInstance(this)

        // The !! makes a launch without the "userId" extra fail with a NullPointerException.
        profileId = intent.getStringExtra("userId")!!

        presenterContract.loadProfileToScreen(profileId)

        setScreenComponents()
    }

    override fun setScreenComponents() {
        // On the user's own profile, both picture views open the image source dialog. On any other
        // profile the edit icon is hidden and the chat icon becomes clickable instead.
        if(profileId == returnContext().getUserToken()) {
            iv_user_profile_picture.setOnClickListener(this)
            iv_edit_profile_picture_button.setOnClickListener(this)
        } else {
            iv_edit_profile_picture_button.hide()
            iv_chat_icon.setOnClickListener(this)
        }
        // Delete and save listeners are attached whatever profile is shown.
        btn_delete_account.setOnClickListener(this)
        inc_btn_save_changes.setOnClickListener(this)
    }

    override fun onStart() {
        super.onStart()
        presenterContract.onStart()
    }

    override fun returnActivityInstance(): AppCompatActivity = this

    override fun returnContext(): Context = this

    override fun setPresenter(presenter: UserProfilePresenterContract) {
        presenterContract = presenter
    }

    // Choice 0 only closes the dialog. Choice 1 deletes the account belonging to getUserToken(),
    // not to profileId.
    override fun setupAlertDialogDeleteAccount(): AlertDialog {
        return this.returnContext().buildAlertOptions(R.string.str_message_delete_account, R.array.str_delete_account_options_array_selector) { dialog, which ->
            when(which) {
                0 -> dialog.dismiss()
                1 -> {
                    val token = returnContext().getUserToken()
                    presenterContract.deleteUser(token)
                }
            }
        }
    }

    override fun displayImageSourceOption(): AlertDialog {
        return this.returnContext().buildAlertOptions(R.string.str_image_source_selector, R.array.str_image_array_image_selector) { dialog, which ->
            when(which) {
                // The gallery path checks only WRITE_EXTERNAL_STORAGE. If that is missing it
                // requests both read and write under MEDIA_REQUEST_CODE; if granted, the chooser
                // opens at once.
                0 -> {
                        if(ContextCompat.checkSelfPermission(
                            returnContext(),
                            Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                            presenterContract.requestPermission(
                                MEDIA_REQUEST_CODE,
                                arrayOf(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                            )
                        } else {
                            presenterContract.openMediaChooser(MEDIA_REQUEST_CODE)
                        }
                }
                // The camera opens only when both CAMERA and WRITE_EXTERNAL_STORAGE are granted.
                // If either is missing, both are requested under CAMERA_REQUEST_CODE.
                1 -> {
                    if(ContextCompat.checkSelfPermission(returnContext(), Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED &&
                        ContextCompat.checkSelfPermission(returnContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                        presenterContract.openCamera(CAMERA_REQUEST_CODE)
                    } else {
                        presenterContract.requestPermission(
                            CAMERA_REQUEST_CODE,
                            arrayOf(Manifest.permission.CAMERA,
                                Manifest.permission.WRITE_EXTERNAL_STORAGE)
                        )
                    }
                }
            }
        }
    }

    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        return super.onCreateOptionsMenu(menu)
    }

    override fun callOnclick(v: View?) {
        when(v?.id) {
            // Both picture views build and show a fresh dialog on every tap.
            R.id.iv_user_profile_picture -> displayImageSourceOption().show()
            R.id.iv_edit_profile_picture_button -> displayImageSourceOption().show()
            // Opens a chat with the viewed user. The name extra is empty if fillFields has not run
            // yet.
            R.id.iv_chat_icon -> {
                val intent = Intent(returnContext(), ChatActivity::class.java)
                intent.putExtra("userNameChat",userNameShowed)
                intent.putExtra("userIdChat", profileId)
                startActivity(intent)
            }
            R.id.btn_delete_account -> {
                setupAlertDialogDeleteAccount().show()
            }
            // Sends the built UserLocal, shows the saved snackbar and leaves the screen straight
            // away, as the save menu item also does.
            R.id.inc_btn_save_changes -> {
                presenterContract.updateUser(buildUserUpdate())
                showSavedInfo()
                onBackPressed()
            }
        }
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        // When grantResults is empty, as Android reports for an interrupted request, nothing at
        // all is done.
        if(grantResults.isNotEmpty()) {
            when {
                requestCode == MEDIA_REQUEST_CODE -> presenterContract.handleOnRequestMediaPermissionResult(
                    permissions,
                    grantResults,
                    MEDIA_REQUEST_CODE
                )
                // For the camera code, openCamera is called without reading grantResults. Media
                // results go to the presenter together with the permissions and results.
                requestCode == CAMERA_REQUEST_CODE -> presenterContract.openCamera(CAMERA_REQUEST_CODE)
                else -> super.onRequestPermissionsResult(requestCode, permissions, grantResults)
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        when {
            // The stream opened from the picked Uri is passed to LoadImageFromGallery with a weak
            // reference to the picture view. Its callback writes the result to a file with
            // persistImage and uploads that file.
            requestCode == MEDIA_REQUEST_CODE -> {
                if(resultCode == Activity.RESULT_OK && data != null) {
                    LoadImageFromGallery(this, WeakReference(iv_user_profile_picture)) {
                        val file = persistImage(it, returnContext())
                        presenterContract.uploadImage(file)
                    }.execute(contentResolver.openInputStream(data.data!!))
                }
            }
            // The camera result carries no data. The photo is read from the path getPhotoLocation
            // returns, shown with Glide and then uploaded.
            requestCode == CAMERA_REQUEST_CODE -> {
                if(resultCode == Activity.RESULT_OK) {
                    val file = File(presenterContract.getPhotoLocation())
                    Glide.with(returnContext())
                        .load(file)
                        .into(iv_user_profile_picture)
                    presenterContract.uploadImage(file)
                }
            }
            else -> super.onActivityResult(requestCode, resultCode, data)
        }
    }


    // Home returns through onBackPressed. Unhandled items go to super, but true is returned
    // anyway, so every item counts as consumed.
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when(item.itemId) {
            android.R.id.home -> {
                onBackPressed()
                true
            }
            R.id.menu_save_user_profile -> {
                presenterContract.updateUser(buildUserUpdate())
                showSavedInfo()
                onBackPressed()
                true
            }
            else -> {
                super.onOptionsItemSelected(item)
                true
            }
        }
    }

    override fun showPermissionNeededMessage(){
        snack(root, getString(R.string.str_message_permission_denied))
    }

    override fun showSavedInfo() {
        snack(root, getString(R.string.str_message_profile_updated))
    }

    // Both snackbar messages are anchored to this layout.
    override val root: ViewGroup
        get() = cl_user_profile_root

    override fun setImage(profilePicture: String) {
        profilePicture.loadImage(iv_user_profile_picture, returnContext())
    }

    // Text comes from the six edit fields, the user id and event id come from the stored
    // selections, and profilePicture and verified are kept from the token user's stored profile.
    // If no stored profile is found they default to "" and false. The unnamed string argument is
    // "", the number is 0 and both lists are empty.
    override fun buildUserUpdate(): UserLocal {
        val userId = returnContext().getUserToken()
        val eventId = returnContext().getSelectedEventId()
        val userProfile = presenterContract.loadProfile(userId)
        val name = tiet_name_user_profile.text.toString()
        val email = tiet_email_user_profile.text.toString()
        val phoneNumber = tiet_phone_user_profile.text.toString()
        val jobTitle = tiet_job_title_user_profile.text.toString()
        val enterpriseInstitution = tiet_enterprise_institution_user_profile.text.toString()
        val surname = tiet_surname_user_profile.text.toString()
        val profilePicture = userProfile?.profilePicture ?: ""
        val verified = userProfile?.verified ?: false
        return UserLocal(
            userId,
            eventId,
            name,
            surname,
            phoneNumber,
            email,
            enterpriseInstitution,
            jobTitle,
            "",
            profilePicture,
            verified,
            0,
            RealmList<SocialNetworkDTOLocal>(),
            RealmList<RoleDTOLocal>()
        )
    }

    // Also records the shown name for the chat extra. The fields stay editable only when
    // loadProfile.id equals getUserToken(); otherwise all six are disabled.
    override fun fillFields(loadProfile: UserLocal) {
        userNameShowed = loadProfile.name
        tiet_name_user_profile.setText(loadProfile.name)
        tiet_email_user_profile.setText(loadProfile.email)
        tiet_phone_user_profile.setText(loadProfile.phoneNumber)
        tiet_job_title_user_profile.setText(loadProfile.jobTitle)
        tiet_enterprise_institution_user_profile.setText(loadProfile.enterpriseInstitution)
        tiet_surname_user_profile.setText(loadProfile.surname)

        // Another user's profile is read-only
        if(loadProfile.id != returnContext().getUserToken()) {
            tiet_name_user_profile.isEnabled = false
            tiet_email_user_profile.isEnabled = false
            tiet_phone_user_profile.isEnabled = false
            tiet_job_title_user_profile.isEnabled = false
            tiet_enterprise_institution_user_profile.isEnabled = false
            tiet_surname_user_profile.isEnabled = false
        }
    }
}
