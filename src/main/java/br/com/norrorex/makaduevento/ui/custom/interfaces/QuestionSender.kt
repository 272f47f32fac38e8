package br.com.norrorex.makaduevento.ui.custom.interfaces

/** Told how sending a question to a talk ended. */
interface QuestionSender {
    fun onQuestionSent()

    fun onQuestionNotSent()
}
