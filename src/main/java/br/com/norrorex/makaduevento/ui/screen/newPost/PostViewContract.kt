/*
 * Callbacks the post presenter uses on its screen: context and root, the user's name and picture,
 * messages, and the post-sent step.
 */
package br.com.norrorex.makaduevento.ui.screen.newPost

import android.app.Activity
import android.content.Context
import android.view.ViewGroup
import br.com.norrorex.makaduevento.data.model.backendDTO.response.user.UserLocal

interface PostViewContract {
    fun returnActivityInstance(): Activity
    fun returnContext(): Context
    fun getRootView(): ViewGroup
    fun fillUserFields(user: UserLocal)
    fun showPermissionNeededMessage()
    fun showEmptyPostMessage()
    fun onPostSent()
}
