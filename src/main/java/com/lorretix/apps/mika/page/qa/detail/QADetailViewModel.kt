package com.lorretix.apps.mika.page.qa.detail

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.handmark.pulltorefresh.library.PullToRefreshBase
import app.http2.BaseRequest
import app.http2.ResponseCallback
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import app.qa.model.QAAnswerCountNode
import app.qa.model.QAAnswerEmptyNode
import app.qa.model.QAAnswerOverNode
import app.qa.model.Question
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine
import org.json.JSONObject

/**
 * Holds the question-detail screen's state as flows. The detail load and the load-more path both
 * write to the same flows and share the page counter.
 */
class QADetailViewModel : ViewModel() {
    /**
     * These are SharedFlows created with no replay, so a value emitted while nothing is collecting
     * is lost. While collectors exist, emit waits until each one has received the value.
     */
    val loading = MutableSharedFlow<Boolean>()
    val refreshMode = MutableSharedFlow<PullToRefreshBase.Mode>()
    val empty = MutableSharedFlow<Boolean>()
    val answers = MutableSharedFlow<List<Any?>>()
    val errorMessage = MutableSharedFlow<String>()
    /**
     * Starts at null and afterwards keeps the last question from a successful detail load, so a
     * late collector still gets it.
     */
    val questionDetail = MutableStateFlow<Question?>(null)

    /**
     * Answer page number. The detail load resets it to 1, each load-more adds 1, and a failed
     * load-more takes 1 back.
     */
    var page = 1

    /**
     * 拉取问题详情数据
     */
    fun requestDetailData(questionId: String?) {
        viewModelScope.launch {
            // This reset runs before either request is built, so the answer request below always
            // asks for page 1.
            page = 1
            // The detail and answer requests run at the same time, and both are awaited before any
            // result is handled.
            val detailApi = async(Dispatchers.IO) {
                suspendCoroutine<BaseRequest?> { continuation ->
                    QuestionDetailRequest(questionId).executeDirect(object : ResponseCallback<BaseRequest> {
                        override fun onError(baseRequest: BaseRequest?) {
                            // Both callbacks resume with the request object instead of throwing,
                            // so success or failure is read later from its fields.
                            continuation.resume(baseRequest)
                        }

                        override fun onResponse(baseRequest: BaseRequest?, json: JSONObject?) {
                            continuation.resume(baseRequest)
                        }
                    })
                }
            }
            val answerApi = async(Dispatchers.IO) {
                suspendCoroutine<BaseRequest?> { continuation ->
                    AnswerListRequest(questionId, page).executeDirect(object : ResponseCallback<BaseRequest> {
                        override fun onError(baseRequest: BaseRequest?) {
                            continuation.resume(baseRequest)
                        }

                        override fun onResponse(baseRequest: BaseRequest?, json: JSONObject?) {
                            continuation.resume(baseRequest)
                        }
                    })
                }
            }

            // The detail result is awaited first, but the answer request is already running and is
            // not delayed by it.
            val detailRequest = detailApi.await() as QuestionDetailRequest
            val answerRequest = answerApi.await() as AnswerListRequest
            withContext(Dispatchers.IO) {
                dealDetailDataResult(questionId, detailRequest, answerRequest)
            }
        }
    }


    /**
     * 处理问题详情及答案列表的请求结果
     */
    private suspend fun dealDetailDataResult(questionId: String?, detailApi: QuestionDetailRequest, answerApi: AnswerListRequest) {
        var question = detailApi.questionInfo
        // A missing question counts as zero answers.
        var answerCount = question?.answerCount ?: 0
        var arrayList = answerApi.answers
        var hasMore = answerApi.hasMore
        val list = ArrayList<Any?>()
        // Loading is emitted as true on every detail result, including the error branches below.
        this.loading.emit(true)
        // The list is built only when isSuccess is true. Otherwise the request's detail text is
        // emitted as the error, and no list or refresh mode is sent.
        if (!detailApi.isSuccess) {
            this.errorMessage.emit(detailApi.detail)
        } else {
            if (question == null) {
                this.errorMessage.emit("服务器处理错误")
            } else {
                questionDetail.emit(question)
                // This runs only when a question exists, and it emits true whatever the answer
                // count is.
                this.empty.emit(true)
                list.add(question)
                // Answers are shown only if the count is above zero and the first page has items.
                // For example, a count of 5 with an empty page takes the else branch.
                if (answerCount > 0 && arrayList != null && arrayList.isNotEmpty()) {
                    if (hasMore) {
                        // When there are more pages, no end marker is added, and BOTH lets the
                        // user pull up for the next page.
                        list.add(QAAnswerCountNode(questionId, answerCount))
                        list.addAll(arrayList)
                        this.refreshMode.emit(PullToRefreshBase.Mode.BOTH)
                    } else {
                        list.add(QAAnswerCountNode(questionId, answerCount))
                        list.addAll(arrayList)
                        // On the last page, an end node closes the list and pulling is limited to
                        // refresh from the start.
                        list.add(QAAnswerOverNode(questionId, "到底了"))
                        this.refreshMode.emit(PullToRefreshBase.Mode.PULL_FROM_START)
                    }
                } else {
                    // The count node is given 0 here even if answerCount was positive, because no
                    // answers can be shown.
                    list.add(QAAnswerCountNode(questionId, 0))
                    list.add(QAAnswerEmptyNode(questionId))
                    list.add(QAAnswerOverNode(questionId, ""))
                    this.refreshMode.emit(PullToRefreshBase.Mode.PULL_FROM_START)
                }
                // The emitted list is the whole screen: the question, a count node, then answers
                // and any end or empty nodes.
                answers.emit(list)
            }
        }
    }

    /**
     * 请求加载更多数据
     */
    fun requestLoadMoreData(questionId: String?) {
        viewModelScope.launch {
            // The page is raised before the request. For example, page 1 becomes 2, and if that
            // request fails, loadMoreAnswerFailure puts it back to 1.
            page++
            val answerRequest = AnswerListRequest(questionId, page)
            val answerApi = withContext(Dispatchers.IO) {
                suspendCoroutine<BaseRequest?> { continuation ->
                    answerRequest.executeDirect(object : ResponseCallback<BaseRequest> {
                        override fun onError(baseRequest: BaseRequest?) {
                            continuation.resume(baseRequest)
                        }

                        override fun onResponse(baseRequest: BaseRequest?, json: JSONObject?) {
                            continuation.resume(baseRequest)
                        }
                    })
                }
            } as AnswerListRequest
            // Same convention as the detail load: isSuccess true goes to the success path, false
            // to the failure path.
            if (answerApi.isSuccess) {
                loadMoreAnswerSuccess(questionId, answerApi)
            } else {
                loadMoreAnswerFailure(answerApi)
            }
        }
    }

    /**
     * 加载更多答案接口失败
     */
    private suspend fun loadMoreAnswerFailure(answerApi: AnswerListRequest) {
        this.loading.emit(false)
        // The page never goes below 1.
        if (page > 1) {
            page -= 1
        }
        this.errorMessage.emit(answerApi.detail)
    }

    /**
     * 加载更多答案接口成功
     */
    private suspend fun loadMoreAnswerSuccess(questionId: String?, answerApi: AnswerListRequest) {
        this.loading.emit(true)
        var arrayList = answerApi.answers
        var hasMore = answerApi.hasMore
        // A null answer list emits nothing, so the refresh mode and the shown list stay as they
        // were.
        if (arrayList != null) {
            val list = ArrayList<Any?>()
            if (!hasMore) {
                list.addAll(arrayList)
                list.add(QAAnswerOverNode(questionId, "到底了"))
                this.refreshMode.emit(PullToRefreshBase.Mode.PULL_FROM_START)
            } else {
                list.addAll(arrayList)
                this.refreshMode.emit(PullToRefreshBase.Mode.BOTH)
            }
            // Unlike the detail load, this list holds only the new page's answers, plus the end
            // node when no pages remain.
            answers.emit(list)
        }
    }
}
