package app.qa.model

/**
 * 问答结束
 */
data class QAAnswerOverNode(
    var questionId: String?,   // 问题ID
    var text: String?
)
