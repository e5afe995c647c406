package app.qa.model

/**
 * 问答答案数量
 */
data class QAAnswerCountNode(
    var questionId: String?,   // 问题ID
    var allAnsCount: Int   // 总答案数
)
