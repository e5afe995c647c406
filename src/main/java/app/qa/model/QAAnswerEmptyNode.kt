package app.qa.model

/**
 * 问答无答案
 */
data class QAAnswerEmptyNode(
    var questionId: String?   // 问题ID
)
