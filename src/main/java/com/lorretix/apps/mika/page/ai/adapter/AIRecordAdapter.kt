/*
 * Shows AIRecordItem entries, each with its text, a position counter, a tip or clarification
 * message and a play control. The adapter owns two 16dp speaker icons and the AIRecordViewModel,
 * and the inner holder reads both through the adapter's getters while binding. Binding picks the
 * message style from the clarification status and highlights flagged characters on failure. It
 * also sets the play icon from the view model's playingState, while clicks drive the shared
 * AudioPlayerManager directly.
 */
package com.lorretix.apps.mika.page.ai.adapter

import android.content.Context
import android.graphics.drawable.Drawable
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.content.ContextCompat
import app.click.DebouncedClickListener
import com.lorretix.apps.mika.page.ai.viewmodel.AIRecordViewModel
import com.lorretix.apps.mikapad.R
import com.lorretix.baf.ui.recyclerview.RecyclerBaseAdapter
import com.lorretix.baf.ui.recyclerview.RecyclerBaseHolder
import com.lorretix.business.kotlin.extension.DimenUtils
import model.AIRecordItem
import app.audio.player.AudioPlayerManager

class AIRecordAdapter(context: Context, private var viewModel: AIRecordViewModel) :
    RecyclerBaseAdapter<AIRecordAdapter.AIRecordViewHolder, AIRecordItem>(context) {

    /**
     * Loaded once per adapter and shared by every holder, so the bounds set in init apply to all
     * rows.
     */
    private val openVoiceIcon: Drawable? =
        ContextCompat.getDrawable(context, R.drawable.song_ai_open_voice)
    private val closeVoiceIcon: Drawable? =
        ContextCompat.getDrawable(context, R.drawable.song_ai_close_voice)

    /**
     * setCompoundDrawables draws a drawable with its existing bounds, so without these 16dp bounds
     * the icons would have empty bounds when attached.
     */
    init {
        openVoiceIcon?.setBounds(
            0, 0,
            DimenUtils.dimenToPx(R.dimen.dp_16), DimenUtils.dimenToPx(R.dimen.dp_16)
        )
        closeVoiceIcon?.setBounds(
            0, 0,
            DimenUtils.dimenToPx(R.dimen.dp_16), DimenUtils.dimenToPx(R.dimen.dp_16)
        )
    }

    override fun bindHolder(holder: AIRecordViewHolder?, position: Int, item: AIRecordItem) {
        holder?.bind(item)
    }

    /**
     * 控制播放/暂停的icon
     */
    fun getOpenIcon(): Drawable? {
        return openVoiceIcon
    }

    /**
     * 控制播放/暂停的icon
     */
    fun getCloseIcon(): Drawable? {
        return closeVoiceIcon
    }

    override fun createHolder(parent: ViewGroup, viewType: Int): AIRecordViewHolder {
        return AIRecordViewHolder(inflater.inflate(R.layout.mk_song_item_ai_record, parent, false))
    }

    inner class AIRecordViewHolder(itemView: View) : RecyclerBaseHolder<AIRecordItem>(itemView) {
        private val tvContent = itemView.findViewById<TextView>(R.id.song_ai_item_content)
        private val tvNum = itemView.findViewById<TextView>(R.id.song_ai_item_num)
        private val tvMessage = itemView.findViewById<TextView>(R.id.song_ai_item_message)
        private val tvPlaySample = itemView.findViewById<TextView>(R.id.song_ai_item_play_demo)

        override fun bind(data: AIRecordItem?) {
            super.bind(data)
            data?.let { item ->
                tvContent.text = item.content
                // The counter is one-based: the third of five rows reads 3/5.
                tvNum.text = "${adapterPosition + 1}/${itemCount}"
                //初始化clarification的提示信息
                if (item.clarification != null) {
                    tvMessage.visibility = View.VISIBLE
                    tvMessage.text = item.clarification?.message
                    //展示错误提示高亮
                    if (item.clarification?.status == 0) {
                        // highlightContent replaces the plain text set above with a spanned copy,
                        // so it must run after that assignment.
                        highlightContent(item)
                        tvMessage.setTextColor(
                            ContextCompat.getColor(
                                context,
                                R.color.mk_color_ff737a
                            )
                        )
                        tvMessage.setBackgroundResource(R.drawable.song_ai_tip_failure)

                        tvMessage.text = item.clarification?.message
                    } else {
                        tvMessage.setTextColor(
                            ContextCompat.getColor(
                                context,
                                R.color.mk_color_43375c
                            )
                        )
                        tvMessage.setBackgroundResource(R.drawable.song_ai_tip_success)
                        tvMessage.text = item.clarification?.message
                    }
                } else {
                    //若有其他提示信息，则展示提示语
                    if (item.tip.isNotEmpty()) {
                        tvMessage.visibility = View.VISIBLE
                        tvMessage.setTextColor(
                            ContextCompat.getColor(
                                context,
                                R.color.mk_color_43375c
                            )
                        )
                        tvMessage.setBackgroundResource(R.drawable.song_ai_tip_success)
                        tvMessage.text = item.tip
                    } else {
                        // INVISIBLE rather than GONE keeps the row height the same whether or not
                        // a message shows.
                        tvMessage.visibility = View.INVISIBLE
                    }
                }
                //初始化播放状态
                if (true == this@AIRecordAdapter.getViewModel().playingState.value) {
                    tvPlaySample.setCompoundDrawables(this@AIRecordAdapter.getOpenIcon(), null, null, null)
                } else {
                    tvPlaySample.setCompoundDrawables(this@AIRecordAdapter.getCloseIcon(), null, null, null)
                }
                // Toggles the shared player: if anything is playing it pauses, even audio started
                // from another row; otherwise it loads this item's audioUrl and starts it. The
                // icon is not changed here, only on the next bind.
                tvPlaySample.setOnClickListener(DebouncedClickListener { v ->
                    if (AudioPlayerManager.getInstance().isPlaying()) {
                        AudioPlayerManager.getInstance().pause()
                    } else {
                        AudioPlayerManager.getInstance().play(item.audioUrl)
                        AudioPlayerManager.getInstance().start()
                    }
                })
            }
        }

        /**
         * Rebuilds the content with one foreground-colour span for each clarification position,
         * then shows the result in tvContent.
         */
        private fun highlightContent(item: AIRecordItem) {
            val highlightedSpannable = SpannableStringBuilder()
            highlightedSpannable.append(item.content)
            item.clarification?.positions?.forEach {
                //序号从1开始，高亮序号对应位置的字符
                if (it.index <= item.content.length && it.index - 1 >= 0) {
                    highlightedSpannable.setSpan(
                        ForegroundColorSpan(
                            ContextCompat.getColor(
                                context,
                                R.color.biz_color_ff5860
                            )
                        ),
                        it.index - 1, it.index, Spanned.SPAN_INCLUSIVE_INCLUSIVE
                    )
                }
            }
            tvContent.text = highlightedSpannable
        }
    }

    /**
     * Gives the inner holder access to the view model for the playing state.
     */
    fun getViewModel(): AIRecordViewModel {
        return viewModel
    }
}
