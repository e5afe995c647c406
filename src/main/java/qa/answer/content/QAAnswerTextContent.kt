/*
 * Wraps answer text as content of the text type.
 */
package qa.answer.content

data class QAAnswerTextContent(
    /**
     * 文本内容
     */
    private var text: String
): QAAnswerContent(CONTENT_TYPE_TEXT)
