package com.lorretix.apps.mika.page.content

import android.app.Application
import android.os.Looper
import app.http2.HttpHelper
import app.qa.model.Answer
import com.lorretix.apps.mika.page.qa.detail.QADetailViewModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import localserver.LocalServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** Job 2, Q&A: a question with its author and pictures, and its first page of answers. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class ContentQaTest {
    private lateinit var server: LocalServer

    @Before
    fun setUp() {
        server = LocalServer.start()
        HttpHelper.initDefault(RuntimeEnvironment.getApplication(), false, null)
    }

    @After
    fun tearDown() = LocalServer.stop()

    @Test
    fun detailLoadsQuestionAndAnswers() {
        val vm = QADetailViewModel()
        var answers: List<Any?>? = null
        CoroutineScope(Dispatchers.Main.immediate).launch { answers = vm.answers.first() }
        vm.requestDetailData("q-1")
        for (i in 0 until 500) {
            if (answers != null) break
            Thread.sleep(10)
            shadowOf(Looper.getMainLooper()).idle()
        }
        val question = vm.questionDetail.value!!
        assertEquals("宝宝晚上总是醒怎么办？", question.questionContent)
        assertEquals("小米妈妈", question.author.nickname)
        assertEquals(1, question.images.size)
        val answer = answers!!.filterIsInstance<Answer>().single()
        assertEquals("豆豆妈", answer.author.nickname)
        assertEquals("q-1", server.received("/go_ask/api/answer/get_question_answer_list").single().param("question_id"))
    }
}
