/*
 * Abstract base that tags each kind of answer content with an integer type constant.
 */
package qa.answer.content

abstract class QAAnswerContent(private val contentType: Int) {
    companion object {
        const val CONTENT_TYPE_TEXT = 1
        const val CONTENT_TYPE_IMG = 2
        const val CONTENT_TYPE_LIVE = 3
    }
}
