/*
 * The new-question presenter only sends a question body to a discussion.
 */
package br.com.norrorex.makaduevento.ui.screen.newQuestion

interface NewQuestionPresenterContract {
    fun sendMessage(discussionId: String, postBody: String)
}
