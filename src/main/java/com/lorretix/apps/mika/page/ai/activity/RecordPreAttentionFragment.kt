/*
 * Shows a notice page before recording: a list of attention items, a protocol checkbox with a
 * tappable link, an optional countdown and a record button. In onViewCreated the views are looked
 * up, a default item list and protocol text are shown, and a coroutine collects
 * HelpViewModel.helpFlow, so each emitted Announcement rebinds the protocol, the countdown,
 * pageData and, when it carries items, the list. loadHelp runs on every resume and when the
 * countdown callback reports 0. Recording starts only after the protocol is accepted, either
 * through the checkbox or a dialog, and leaving goes through confirmExit. The page stays
 * registered with EventBusHelper from onViewCreated to onDestroy and closes itself on a destroy
 * event.
 */
package com.lorretix.apps.mika.page.ai.activity

import android.content.Context
import android.graphics.Color
import android.graphics.Typeface
import android.os.Bundle
import android.text.SpannableString
import android.text.Spanned
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.TextView
import androidx.constraintlayout.widget.Group
import androidx.core.content.ContextCompat
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.coroutineScope
import androidx.navigation.Navigation
import androidx.navigation.findNavController
import androidx.navigation.fragment.findNavController
import com.lorretix.apps.mika.base.MikaBaseFragment
import com.lorretix.apps.mika.page.ai.manager.VoiceMakingManager
import com.lorretix.apps.mika.page.ai.viewmodel.HelpViewModel
import com.lorretix.apps.mika.widget.MikaActionBar
import com.lorretix.apps.mikapad.R
import com.lorretix.baf.design.dialog.BAFDAlertOnlyTitleDialog
import com.lorretix.baf.ui.recyclerview.RecyclerBaseAdapter
import com.lorretix.baf.ui.recyclerview.RecyclerBaseHolder
import com.lorretix.baf.ui.recyclerview.RecyclerBaseView
import com.lorretix.business.kotlin.extension.DimenUtils
import com.facebook.drawee.view.SimpleDraweeView
import app.tokens.LottieUrls
import app.tokens.VoiceEventType
import app.navigation.AppNavigator
import app.event.AppContextUtil
import app.event.EventBusHelper
import app.click.DebouncedClickListener
import model.Announcement
import model.HelpItem
import imageloader.ImageLoaderFacade
import kotlinx.coroutines.launch
import config.FragmentConfig
import java.text.SimpleDateFormat
import java.util.Date
import java.util.TimeZone

/**
 * 录音前注意事项页面
 */
@FragmentConfig(isSupportWindow = false)
class RecordPreAttentionFragment : MikaBaseFragment(R.layout.song_ai_activity_pre_attention),
    View.OnClickListener {

    /**
     * Obtained in onViewCreated through ViewModelProvider(this), so it is scoped to this fragment
     * and must not be read before that call.
     */
    lateinit var mViewModel: HelpViewModel
    private lateinit var mActionBar: MikaActionBar
    private lateinit var mGroupTime: Group
    private lateinit var mTvHour: TextView
    private lateinit var mTvMinute: TextView
    private lateinit var mTvSecond: TextView
    private lateinit var mProtocolTextView: CheckBox

    /**
     * Only read in onViewCreated: while false, each view creation posts the show event.
     */
    private var hasLoaded = false
    var adapter: Adapter? = null
        private set
    /**
     * Latest Announcement from helpFlow, possibly null; confirmExit reads its exit texts to decide
     * whether to ask before leaving.
     */
    var pageData: Announcement? = null

    /**
     * Key under which the countdown task is registered with VoiceMakingManager.
     */
    private val eventKey = "start"

    /**
     * Built on first access, which happens in onViewCreated, because building it needs
     * requireContext and fails before the fragment is attached.
     */
    private val attentionItems: List<HelpItem> by lazy {
        buildAttentionItems()
    }

    /**
     * 构建录音注意事项列表
     */
    private fun buildAttentionItems(): List<HelpItem> {
        // Both arrays must hold at least four entries, because indexes 0 to 3 are read below.
        val attTitles = requireContext().resources.getStringArray(R.array.song_ai_attention_title)
        val attContents = requireContext().resources.getStringArray(R.array.song_ai_attention_content)
        // Four fixed items, each pairing one string resource with the same-index title and
        // content.
        return listOf(
            HelpItem(
                requireContext().getString(R.string.song_ai_attention_quiet),
                attTitles[0],
                attContents[0]
            ),
            HelpItem(
                requireContext().getString(R.string.song_ai_attention_limit),
                attTitles[1],
                attContents[1]
            ),
            HelpItem(
                requireContext().getString(R.string.song_ai_attention_wait),
                attTitles[2],
                attContents[2]
            ),
            HelpItem(
                requireContext().getString(R.string.song_ai_attention_play),
                attTitles[3],
                attContents[3]
            )
        )
    }

    override fun onDestroy() {
        super.onDestroy()
        // This pairs with register in onViewCreated.
        EventBusHelper.unregister(this)
    }

    /**
     * 底部得点击事件
     */
    override fun onClick(v: View?) {
        // A null view gives a null id and matches no branch, so nothing happens.
        when (v?.id) {
            R.id.song_ai_aty_attention_protocol -> {
            }

            R.id.song_ai_aty_attention_record -> {
                // With the box checked, recording starts directly; otherwise the dialog asks, and
                // its agree button starts recording without ticking the box.
                if (mProtocolTextView.isChecked) {
                    startRecord()
                } else {
                    showProtocolDialog()
                }
            }
        }
    }

    /**
     * 显示协议弹框
     */
    private fun showProtocolDialog() {
        val record = requireContext().getString(R.string.song_ai_record_protocol)
        val content = requireContext().getString(R.string.song_ai_start_protocol_dialog)
        // Position of the protocol name inside the dialog text, used as the start of the link
        // span.
        val index = content.indexOf(record)
        var startProtocolSpan = SpannableString(content)
        startProtocolSpan = applyLinkSpan(
            startProtocolSpan,
            record,
            LottieUrls.recordProtocolUrl,
            index
        ) as SpannableString
        val dialog = BAFDAlertOnlyTitleDialog(requireContext())
        dialog.setNegativeButton(
            requireContext().getString(R.string.song_ai_record_protocol_disagree), R.color.mk_color_1f1f1f
        ) {
            dialog.dismiss()
        }.setPositiveButton(
            requireContext().getString(R.string.song_ai_record_protocol_agree), R.color.mk_color_705dd5
        ) {
            startRecord()
            dialog.dismiss()
        }.show()
        val titleView = dialog.titleView
        // The dialog's view is not inside the navigation host, so ProtocolLinkSpan's
        // widget.findNavController would find no controller; attaching this fragment's controller
        // to titleView lets that lookup succeed.
        Navigation.setViewNavController(titleView, findNavController())
        titleView.setTypeface(null, Typeface.NORMAL)
        titleView.text = startProtocolSpan
        // LinkMovementMethod is what delivers taps to the ClickableSpan; without it the link is
        // drawn but does nothing.
        titleView.movementMethod = LinkMovementMethod.getInstance()
        titleView.text = startProtocolSpan
        // Transparent highlight removes the colored block that would otherwise show over the link
        // while pressed.
        titleView.highlightColor = Color.TRANSPARENT
    }

    /**
     * 开始录音
     */
    private fun startRecord() {
        // Users who are not logged in go to login instead of the recording page.
        if (AppContextUtil.isLoggedIn()) {
            AppNavigator.openAiRecordVoice(findNavController())
        } else {
            AppNavigator.openLogin(findNavController())
        }
    }

    /**
     * 设置协议内容
     */
    private fun bindProtocol(data: Announcement?) {
        var record = getString(R.string.song_ai_record_protocol)
        // A protocol title from the server replaces the default name; for null data, as in the
        // first call from onViewCreated, the default stays.
        data?.protocol?.title?.let {
            record = it
        }
        val content =
            requireContext().getString(R.string.song_ai_start_protocol) + record
        var startProtocolSpan = SpannableString(content)
        startProtocolSpan = applyLinkSpan(
            startProtocolSpan,
            record,
            LottieUrls.recordProtocolUrl,
            content.indexOf(record)
        ) as SpannableString
        mProtocolTextView.movementMethod = LinkMovementMethod.getInstance()
        mProtocolTextView.text = startProtocolSpan
        mProtocolTextView.highlightColor = Color.TRANSPARENT

    }

    private fun bindCountdown(data: Announcement?) {
        data?.let {
            // A countdown of zero or less hides the time row and registers no task; null data
            // changes nothing, so the row keeps its last state.
            if (it.countdownSeconds > 0) {
                mGroupTime.visibility = View.VISIBLE
                // Seconds become milliseconds for the task, for example 90 becomes 90000; each
                // callback value is passed to updateTimeDisplay.
                VoiceMakingManager.getInstance().addTask(eventKey, it.countdownSeconds * 1000L) { time ->
                    updateTimeDisplay(
                        time
                    )
                }
            } else {
                mGroupTime.visibility = View.GONE
            }

        }
    }

    /**
     * 设置时间
     */
    private fun updateTimeDisplay(time: Long) {
        // A value of 0 triggers a reload, so a fresh Announcement is fetched when the countdown
        // reaches zero.
        if (time == 0L) {
            mViewModel.loadHelp()
        }
        // Formatting in GMT+0 makes Date(time) read as a time of day equal to the elapsed
        // milliseconds; for example 3725000 ms becomes "010205", shown as 01, 02 and 05.
        SimpleDateFormat("HHmmss").apply {
            timeZone = TimeZone.getTimeZone("GMT+0")
        }.run {
            val format = format(Date(time))
            mTvHour.text = format.subSequence(0, 2)
            mTvMinute.text = format.subSequence(2, 4)
            mTvSecond.text = format.subSequence(4, 6)
        }
    }

    /**
     * 退出弹框确认
     */
    fun confirmExit() {
        // The dialog is shown only when an exit title is present; its leave button pops the back
        // stack and its stay button only closes the dialog.
        pageData.takeIf { !it?.exitTitle.isNullOrEmpty() }?.let {
            val dialog = BAFDAlertOnlyTitleDialog(requireContext())
            dialog.setTitleText(pageData?.exitTitle).setNegativeText(pageData?.exitLeaveText).setNegativeListener {
                dialog.dismiss()
                findNavController().popBackStack()
            }.setPositiveText(pageData?.exitStayText).setPositiveListener {
                dialog.dismiss()
            }.show()
            // Returning here leaves popping to the dialog's leave button instead of popping
            // immediately below.
            return
        }
        findNavController().popBackStack()
    }

    /**
     * 处理超链接高亮
     */
    private fun applyLinkSpan(
        spannableString: SpannableString,
        linkText: String,
        url: String,
        index: Int,
    ): SpannableString {
        // The span covers index up to, but not including, index + linkText.length; index must be
        // where linkText starts in the string.
        val nextIndex: Int = index + linkText.length
        spannableString.setSpan(
            ProtocolLinkSpan(requireContext(), url), index, nextIndex,
            Spanned.SPAN_INCLUSIVE_EXCLUSIVE
        )
        return spannableString
    }

    /**
     * 收到关闭事件时退出页面
     */
    fun onEventMainThread(event: EventBusHelper.Event) {
        // Other event tags are ignored.
        if (event.tag == VoiceEventType.EVENT_PRE_ATTENTION_DESTROY) {
            // Posting through the checkbox defers the pop to a later pass of the main message
            // queue instead of popping inside event delivery.
            mProtocolTextView.post {
                findNavController().popBackStack()
            }
        }
    }

    /**
     * 每次回来都刷新
     */
    override fun onResume() {
        super.onResume()
        // Reloading on each resume means returning from login, recording or the web page shows
        // fresh data.
        mViewModel.loadHelp()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        EventBusHelper.register(this)
        mViewModel = ViewModelProvider(this).get(HelpViewModel::class.java)

        val bottomIV: SimpleDraweeView = view.findViewById(R.id.song_ai_aty_attention_bottom)
        val recyclerView: RecyclerBaseView = view.findViewById(R.id.song_ai_aty_attention_list)
        val recordView: TextView = view.findViewById(R.id.song_ai_aty_attention_record)
        mActionBar = view.findViewById(R.id.song_ai_aty_attention_action)
        // The action bar's back button goes through confirmExit, so the exit dialog can appear.
        mActionBar.setLeftClick(DebouncedClickListener { confirmExit() })

        mGroupTime = view.findViewById(R.id.song_ai_group_time)
        mTvHour = view.findViewById(R.id.song_ai_re_start_hour)
        mTvMinute = view.findViewById(R.id.song_ai_re_start_minute)
        mTvSecond = view.findViewById(R.id.song_ai_re_start_second)
        if (!hasLoaded) {
            val event = EventBusHelper.Event()
            event.tag = VoiceEventType.EVENT_SHOW_PRE_ATTENTION
            EventBusHelper.post(event)
        }

        mProtocolTextView = view.findViewById(R.id.song_ai_aty_attention_protocol)
        ImageLoaderFacade.builderFor(bottomIV).setUri(
            requireContext().getString(R.string.song_ai_attention_bottom_bg)
        ).load()

        // The collector is tied to the view lifecycle, so it stops when the view is destroyed and
        // starts again with the next view.
        viewLifecycleOwner.lifecycle.coroutineScope.launch {
            // 统一处理改变的状态
            mViewModel.helpFlow.collect { data ->
                bindProtocol(data)
                bindCountdown(data)
                pageData = data
                // An emission replaces the list only once adapter exists and data carries items;
                // otherwise the built-in attentionItems stay shown.
                adapter?.let { listAdapter ->
                    data?.items?.let {
                        listAdapter.clear()
                        listAdapter.setData(it)
                        listAdapter.notifyDataSetChanged()
                    }
                }
            }
        }
        // Shows the default protocol text at once, before helpFlow emits anything.
        bindProtocol(null)
        adapter = Adapter(requireContext()).apply {
            this.setData(attentionItems)
        }
        recyclerView.adapter = adapter
        // Both listeners route to this fragment's onClick; the debounced wrapper guards against
        // fast repeated taps.
        recordView.setOnClickListener(DebouncedClickListener(this))
        mProtocolTextView.setOnClickListener(DebouncedClickListener(this))

    }

    /**
     * 协议链接
     */
    class ProtocolLinkSpan(private val mContext: Context?, private val url: String) : ClickableSpan() {
        override fun onClick(widget: View) {
            // With a null context the tap does nothing; the link opens in a web view through the
            // controller found from the tapped view.
            mContext?.let {
                AppNavigator.openWebView(widget.findNavController(), url)
            }
        }

        override fun updateDrawState(tp: TextPaint) {
            mContext?.let {
                // Drawing the link without an underline and in the accent color applies only when
                // a context is present.
                tp.isUnderlineText = false
                tp.color = ContextCompat.getColor(mContext, R.color.mk_color_705dd5)
            }
        }
    }

    /**
     * 注意事项列表适配器
     */
    inner class Adapter(context: Context) :
        RecyclerBaseAdapter<Adapter.Holder, HelpItem>(context) {


        override fun createHolder(parent: ViewGroup, viewType: Int): Holder? {
            // Rows are inflated with attachToRoot false, because the RecyclerView adds them
            // itself.
            return Holder(inflater.inflate(R.layout.song_ai_item_pre_attention, parent, false))
        }

        override fun bindHolder(
            holder: Holder?,
            position: Int,
            item: HelpItem?,
        ) {
            holder?.bindData(item)
        }

        /**
         * item holder
         */
        inner class Holder(itemView: View) :
            RecyclerBaseHolder<HelpItem?>(itemView) {
            private val imageView: SimpleDraweeView =
                itemView.findViewById(R.id.song_ai_record_attention_item_image)
            private val textView: TextView =
                itemView.findViewById(R.id.song_ai_record_attention_item_title)

            override fun bindData(data: HelpItem?) {
                // Images load at a fixed 46dp square, so a null item gives a null uri and an empty
                // title instead of an error.
                ImageLoaderFacade.builderFor(imageView)
                    .setUri(data?.imageUrl)
                    .setResizeDimensions(
                        DimenUtils.dimenToPx(R.dimen.dp_46),
                        DimenUtils.dimenToPx(R.dimen.dp_46)
                    ).load()
                textView.text = data?.title
            }
        }
    }
}
