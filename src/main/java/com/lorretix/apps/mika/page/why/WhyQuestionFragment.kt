/*
 * Shows one two-answer quiz question, reads it aloud and judges the child's choice, whether it
 * comes from a tap, a spoken answer or a spoken number. The question comes from the arguments, or
 * WhyQuestionViewModel loads it by id, and bindQuestion then fills both answer cards and starts
 * speech. Speech is chained through the TTS flow: when the question text ends, the left answer is
 * read, and when that ends, the right one, and each card pulses as it is read. Every route to a
 * choice ends in onAnswerClick. A correct choice locks the page, reports completion, sets the
 * play_next result and pops back; a wrong choice shakes the chosen card.
 */
package com.lorretix.apps.mika.page.why

import aiui.config.Semantic
import aiui.config.SkillIntent
import android.content.res.ColorStateList
import android.os.Bundle
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.core.os.bundleOf
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.setFragmentResult
import androidx.fragment.app.viewModels
import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.findNavController
import app.click.DebouncedClickListener
import app.text2.IntParser
import com.lorretix.apps.mika.base.MikaBaseFragment
import com.lorretix.apps.mika.databinding.MkFragmentWhyQuestionBinding
import com.lorretix.apps.mika.page.mika.skill.NamedSkill
import com.lorretix.apps.mika.page.mika.skill.NumberKeys
import com.lorretix.apps.mika.page.mika.skill.SkillDispatcher
import com.lorretix.apps.mika.page.mika.skill.impl.PgCmdFuzzySkill
import com.lorretix.apps.mika.page.mika.viewmodel.MikaViewModel
import com.lorretix.apps.mika.page.why.model.WhyAnswer
import com.lorretix.apps.mika.page.why.model.WhyQuestion
import com.lorretix.apps.mika.page.why.viewmodel.WhyEventViewModel
import com.lorretix.apps.mika.page.why.viewmodel.WhyQuestionViewModel
import com.lorretix.apps.mika.util.FlowEventBus
import com.lorretix.apps.mika.util.UiHelper
import com.lorretix.apps.mikapad.R
import com.lorretix.business.kotlin.extension.DimenUtils
import com.lorretix.business.kotlin.extension.hide
import com.lorretix.business.kotlin.extension.invisible
import com.lorretix.business.kotlin.extension.viewBinding
import com.lorretix.business.kotlin.extension.show
import com.lorretix.speech.AIUIManager
import imageloader.ImageLoaderFacade
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import java.util.Locale
import background.BackgroundFactory
import toast.ToastUtils
import viewmodel.viewModelLazy

/**
 * Taps, named voice skills and page number actions all lead to onAnswerClick, so the lock and the
 * correctness check there cover every route.
 */
class WhyQuestionFragment :
    MikaBaseFragment(R.layout.mk_fragment_why_question),
    View.OnClickListener, NamedSkill, PgCmdFuzzySkill.PageIntent.NumberAction {
    private val binding by viewBinding(MkFragmentWhyQuestionBinding::bind)
    private val questionViewModel by viewModels<WhyQuestionViewModel>()

    // 使用 Application 作用域的 ViewModelStore 与 Factory
    private val mikaViewModel: MikaViewModel by viewModelLazy(
        MikaViewModel::class,
        { (requireActivity().applicationContext as ViewModelStoreOwner).viewModelStore },
        { (requireActivity().applicationContext as HasDefaultViewModelProviderFactory).defaultViewModelProviderFactory }
    )
    /**
     * Scoped to the activity, so the completion Triple emitted in onAnswerClick reaches any
     * observer sharing that activity.
     */
    private val whyEventViewModel by activityViewModels<WhyEventViewModel>()

    /**
     * 问题
     */
    private var questionId = -1

    /**
     * 专辑 id
     */
    private var albumId = -1

    /**
     * Set from the why_question argument and replaced by each bindQuestion. When it is present,
     * initView skips the loading tip and initData skips the load request.
     */
    private var whyQuestion: WhyQuestion? = null

    // 把两个答案放到这里面
    private var leftAnswer: WhyAnswer? = null
    private var rightAnswer: WhyAnswer? = null
    /**
     * These hold the exact texts handed to speak. checkSpokenAnswer compares the finished TTS text
     * against them to choose the next step, so they must match what was spoken.
     */
    private var speechText: String? = null
    private var leftAnswerText: String? = null
    private var rightAnswerText: String? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A missing bundle or key leaves the value at -1. That -1 is then passed unchanged to
        // getData and finishStudy.
        questionId = this.arguments?.getInt("id", -1) ?: -1
        albumId = this.arguments?.getInt("album_id", -1) ?: -1
        whyQuestion = this.arguments?.getParcelable("why_question")
        // Any speech still running is cut off before this page starts its own chain.
        AIUIManager.getInstance().cancelTTS()
    }

    override fun onDestroyView() {
        super.onDestroyView()

        // Speech started by this page is cut off when its view goes; the TTS collector ends with
        // the view scope as well.
        AIUIManager.getInstance().cancelTTS()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Closed while this view exists. The detail page beneath, its only opener, keeps it closed
        // and reopens it when it goes.
        mikaViewModel.setHandlerOpen(false)
        initView()
        initData()
    }

    // 展示题目
    private fun bindQuestion(question: WhyQuestion) {
        whyQuestion = question
        speechText = "米卡考考你：${question.content}"
        binding.whyQuestionContentLayout.show()
        binding.whyQuestionTipView.hide()
        binding.whyQuestionTopContent.text = question.content
        val answerList = question.answerList
        if (!answerList.isNullOrEmpty()) {
            leftAnswer = answerList[0]
            // The right answer is the first one whose isCorrect differs from the left answer's.
            // For [correct, wrong, wrong], the left is correct and the right is the first wrong.
            // If every answer shares one isCorrect value, the right answer is null, and bindAnswer
            // and the right-side text skip it.
            rightAnswer = answerList.find { leftAnswer == null || it.isCorrect != leftAnswer!!.isCorrect }
            leftAnswerText = leftAnswer?.content
            rightAnswerText = rightAnswer?.content

            bindAnswer(true, leftAnswer)
            bindAnswer(false, rightAnswer)
        }
        // Speaking speechText starts the read-aloud chain that checkSpokenAnswer continues.
        speak(speechText)

        // todo: 这里记得修改！！！
        lifecycleScope.launch {
            val songNameList = listOf(
                leftAnswer?.content,
                rightAnswer?.content
            )
            // Dispatch runs on the IO dispatcher. A missing answer is left out.
            withContext(Dispatchers.IO) {
                // Passes this fragment, the three key strings and the non-null answer contents to
                // SkillDispatcher.dispatchForSkill.
                SkillDispatcher.dispatchForSkill(this@WhyQuestionFragment, "mk_answer_name_res", "name", "short_name", songNameList.filterNotNull())
            }
        }
    }

    // 展示错误
    private fun showError(error: String?) {
        // The refresh button reloads only if initView installed the retry listener, which it does
        // only when no question came in the arguments.
        binding.whyQuestionContentLayout.hide()
        binding.whyQuestionTipView.setTipIcon(R.drawable.biz_tip_empty_error)
        binding.whyQuestionTipView.setTipMessage(error)
        binding.whyQuestionTipView.showTip(true)
        binding.whyQuestionTipView.setButtonText("刷新")
    }

    private fun initData() {
        // Every collector runs in the view lifecycle scope, so it stops at onDestroyView and is
        // started again with a new view.
        viewLifecycleOwner.lifecycleScope.launch {
            questionViewModel.studyResultFlow.collect { result ->
                ToastUtils.show(requireActivityOrThrow(), result)
            }
        }

        // 监听说话
        viewLifecycleOwner.lifecycleScope.launch {
            // Each speaking-state change is passed on. Only false, meaning speech has ended, moves
            // the chain forward.
            AIUIManager.getInstance().ttsFlowChannel.collect { isSpeaking ->
                checkSpokenAnswer(isSpeaking)
            }
        }

        viewLifecycleOwner.lifecycleScope.launch {
            questionViewModel.toastFlow.collect {
                showError(it)
            }
        }
        viewLifecycleOwner.lifecycleScope.launch {
            questionViewModel.dataFlow.collect {
                bindQuestion(it)
            }
        }

        val question = whyQuestion
        // A question from the arguments is shown after 300 ms without a load. Otherwise the
        // ViewModel loads it by id, and dataFlow delivers it to bindQuestion, or toastFlow
        // delivers an error to showError.
        if (question != null) {
            lifecycleScope.launch {
                delay(300)
                bindQuestion(question)
            }
        } else {
            questionViewModel.getData(questionId)
        }
    }

    private fun initView() {
        if (whyQuestion == null) {
            // Without a question, the tip view shows loading until dataFlow or toastFlow answers.
            // Its click retries the same questionId.
            binding.whyQuestionTipView.setBgColorRes(R.color.mk_color_00000000)
            binding.whyQuestionTipView.setLoadingData(true)
            binding.whyQuestionTipView.setClickListener(
                View.OnClickListener {
                    binding.whyQuestionTipView.setLoadingData(true)
                    questionViewModel.getData(questionId)
                }
            )
        } else {
            binding.whyQuestionTipView.hide()
            binding.whyQuestionContentLayout.show()
        }

        // All three views share one handler, onClick, each wrapped in DebouncedClickListener.
        binding.whyQuestionTopSpeech.setOnClickListener(DebouncedClickListener(this))
        binding.whyQuestionLeftGroup.setOnClickListener(DebouncedClickListener(this))
        binding.whyQuestionRightGroup.setOnClickListener(DebouncedClickListener(this))
    }

    private fun onAnswerClick(b: Boolean, answer: WhyAnswer?) {
        // The left group's enabled state is the lock for both sides. It is cleared only after a
        // correct answer, so every later choice is ignored.
        if (answer == null || !binding.whyQuestionLeftGroup.isEnabled) {
            return
        }
        // 展示
        if (b) {
            binding.whyQuestionLeftIcon.show()
            binding.whyQuestionLeftBorder.show()
            binding.whyQuestionRightIcon.invisible()
            binding.whyQuestionRightBorder.invisible()
        } else {
            binding.whyQuestionLeftIcon.invisible()
            binding.whyQuestionLeftBorder.invisible()
            binding.whyQuestionRightIcon.show()
            binding.whyQuestionRightBorder.show()
        }

        // Only isCorrect == 1 counts as correct; any other value takes the retry branch.
        if (answer.isCorrect == 1) {
            speak("真厉害，答对啦！")

            // Disabling the speech button and both groups stops further taps. The left group's
            // state also blocks voice and number choices.
            binding.whyQuestionTopSpeech.isEnabled = false
            binding.whyQuestionLeftGroup.isEnabled = false
            binding.whyQuestionRightGroup.isEnabled = false
            lifecycleScope.launch {
                // finishStudy decides only whether the event is sent. If it returns true,
                // Triple(questionId, albumId, 1) is emitted. Either way, the page waits 2300 ms,
                // sets play_next and pops.
                if (questionViewModel.finishStudy(questionId)) {
                    whyEventViewModel.events.emit(Triple(questionId, albumId, 1))
                }
                delay(2300)
                setFragmentResult("play_next", bundleOf())
                findNavController().popBackStack()
            }
        } else {
            speak("小朋友，再想想")
            // 抖动
            lifecycleScope.launch {
                // The shake starts 200 ms after the retry prompt begins. It runs three cycles on
                // the chosen side only.
                delay(200)
                if (b) {
                    binding.whyQuestionLeftGroup.startAnimation(UiHelper.createShakeAnimation(3))
                } else {
                    binding.whyQuestionRightGroup.startAnimation(UiHelper.createShakeAnimation(3))
                }
            }
        }
    }

    private fun playLeft() {
        // With a null text, nothing is spoken, but the card still pulses. The chain then stops,
        // because no speech ends to trigger playRight.
        lifecycleScope.launch {
            speak(leftAnswerText)
            delay(100)
            animateAnswerGroup(true)
        }
    }

    private fun playRight() {
        lifecycleScope.launch {
            speak(rightAnswerText)
            delay(100)
            animateAnswerGroup(false)
        }
    }

    /**
     * 播放完成
     */
    private fun checkSpokenAnswer(isSpeaking: Boolean) {
        // Chain trace: the question ends, so the left answer plays. The left answer ends, so the
        // right answer plays. When the right answer ends, it matches neither text and nothing
        // follows. Feedback lines end the same way.
        if (!isSpeaking) {
            val answerText: CharSequence? = AIUIManager.getInstance().ttsTextValue
            if (answerText?.isNotEmpty() == true) {
                if (answerText == speechText) {
                    playLeft()
                } else if (answerText == leftAnswerText) {
                    playRight()
                }
            }
        }
    }

    private fun animateAnswerGroup(b: Boolean) {
        val answerGroup = if (b) {
            binding.whyQuestionLeftGroup
        } else {
            binding.whyQuestionRightGroup
        }
        answerGroup.animate()
        // The card scales up to 1.1 over 400 ms. The end action then returns it to 1.0 over
        // another 400 ms, for an 800 ms pulse.
        answerGroup.animate().scaleX(1.1f).scaleY(1.1f).setDuration(400).withEndAction {
            resetGroupScale(answerGroup)
        }.start()
    }

    private fun resetGroupScale(answerGroup: ConstraintLayout) {
        answerGroup.animate().scaleX(1.0f).scaleY(1.0f).setDuration(400).start()
    }

    private fun speak(text: String?) {
        // Null text does nothing. Otherwise stopMika runs before every utterance, including
        // feedback and answer reading.
        text ?: return
        mikaViewModel.stopMika()
        AIUIManager.getInstance().speak(text)
    }

    private fun bindAnswer(b: Boolean, answer: WhyAnswer?) {
        // A null answer leaves that side's views as they were.
        answer ?: return
        val textView = if (b) binding.whyQuestionLeftText else binding.whyQuestionRightText
        val iconView = if (b) binding.whyQuestionLeftIcon else binding.whyQuestionRightIcon
        val imageView = if (b) binding.whyQuestionLeftImage else binding.whyQuestionRightImage
        val whyQuestionLeftBorder =
            if (b) binding.whyQuestionLeftBorder else binding.whyQuestionRightBorder
        textView.text = answer.content
        // Only a correct answer gets the mark image. A wrong answer's icon is cleared, so
        // revealing it in onAnswerClick shows nothing.
        if (answer.isCorrect == 1) {
            iconView.setImageResource(R.drawable.mk_why_question_right)
        } else {
            iconView.setImageDrawable(null)
        }

        // The cover is requested at a dp_300 square with dp_16 corner rounding.
        val sizePx = DimenUtils.dimenToPx(R.dimen.dp_300)
        ImageLoaderFacade.builderFor(imageView)
            .setUri(answer.coverUrl)
            .setResizeDimensions(sizePx, sizePx)
            .setRoundingRadius(DimenUtils.dimenToPx(R.dimen.dp_16).toFloat())
            .load()

        // 展示边框
        val color = ContextCompat.getColor(
            requireActivityOrThrow(),
            if (answer.isCorrect == 1) {
                R.color.mk_color_90f7eb
            } else {
                R.color.mk_color_ffa1a6
            }
        )
        val layoutDrawable = whyQuestionLeftBorder.background
        // The border width and colour are applied only when the background is a BackgroundFactory;
        // any other drawable is left unstyled.
        if (layoutDrawable is BackgroundFactory) {
            layoutDrawable.setBorder(
                DimenUtils.dimenToPx(R.dimen.dp_8),
                ColorStateList.valueOf(color)
            )
        }
    }

    override suspend fun handle(intent: SkillIntent, semantic: Semantic): Boolean {
        // Only the op_choose_answer intent is handled. It also needs both answers bound and at
        // least one slot; otherwise the method returns false.
        if (semantic.intent == "op_choose_answer") {
            val left = leftAnswer ?: return false
            val right = rightAnswer ?: return false
            val servers = listOf(left, right)
            val slots = semantic.slots
            if (slots.isNullOrEmpty()) return false

            if (servers.isEmpty()) return false

            val type = slots[0].name
            val choiceItems = servers.filterIsInstance<WhyAnswer>()
            val normValue = slots[0].normValue
            // Matching runs in order, and each step runs only if the one before found nothing.
            // First, normValue is compared with the lower-cased content after stripRegex removal.
            // Second, the raw slot value is compared with the content exactly. Third, the code
            // checks whether the stripped content contains that value. Last, it checks whether the
            // chineseToDigits form of the stripped content contains normValue.
            var songItem = choiceItems.find {
                normValue == it.content?.lowercase(Locale.ROOT)
                    ?.let { content -> SkillDispatcher.stripRegex.replace(content, "") }
            }
            if (songItem == null) {
                // A null value becomes "", which the containment step skips.
                val name = slots[0].value ?: ""
                songItem = choiceItems.find { name == it.content }
                if (songItem == null) {
                    // 直接包含汉字的
                    songItem = choiceItems.find {
                        val cleanContent = it.content?.let { content -> SkillDispatcher.stripRegex.replace(content, "") }
                        cleanContent != null && name.isNotEmpty() && cleanContent.contains(name)
                    }
                }

                if (songItem == null) {
                    // 数字
                    songItem = choiceItems.find {
                        val cleanContent = it.content?.let { content -> SkillDispatcher.stripRegex.replace(content, "") }
                        cleanContent != null && normValue != null &&
                            SkillDispatcher.chineseToDigits(cleanContent).contains(normValue)
                    }
                }
            }

            if (songItem == null) {
                return false
            }

            // The side flag comes from comparing against left, so onAnswerClick marks the card
            // that matched.
            onAnswerClick(songItem == left, songItem)
            return true
        }

        return false
    }

    override fun getName(): String = "LORRETIX.pg_why_qa"

    override suspend fun onPageNumberActionHandle(semantic: Semantic, text: String): Boolean {
        // Only the first slot is read, and its name must be a number key.
        val slots = semantic.slots ?: return false
        val slot = slots.firstOrNull() ?: return false
        if (!NumberKeys.isNumber(slot.name)) {
            return false
        }

        val value = slot.value
        // An unparsable value becomes -1 and lands in the else branch.
        val number = IntParser.parseIntOrDefault(value, -1)

        when (number) {
            1 -> {
                onAnswerClick(true, leftAnswer)
            }

            2 -> {
                onAnswerClick(false, rightAnswer)
            }

            else -> {
                // For a spoken 3, the apology names 3; an unparsable value names -1. The action
                // still counts as handled.
                val link = "抱歉，米卡没有找到第" + number + "个"
                FlowEventBus.emit("tts", link)
                return true
            }
        }

        // True is returned even when the chosen side has no answer or the page is locked.
        return true
    }

    override fun onClick(v: View?) {
        // The speech button replays the question, which restarts the whole read-aloud chain.
        if (v == binding.whyQuestionTopSpeech) {
            speak(speechText)
        } else if (v == binding.whyQuestionLeftGroup) {
            onAnswerClick(true, leftAnswer)
        } else if (v == binding.whyQuestionRightGroup) {
            onAnswerClick(false, rightAnswer)
        }
    }
}
