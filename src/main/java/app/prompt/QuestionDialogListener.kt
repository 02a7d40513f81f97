/*
 * Callbacks for a question dialog: changing the question, or confirming.
 */
package app.prompt

interface QuestionDialogListener {
    fun onChangeQuestion()
    fun onConfirm()
}
