/*
 * Shows recommended audios in a pager whose cover adapter reads the same items list that play and
 * the title callback use, so setData replaces items before it notifies the adapter. loadData asks
 * the activity-scoped view model to request data, which arrives through setData. The widget stays
 * hidden until a non-empty list is set. Playing sends the whole list to FMAudioControl as the
 * playlist under one flag and starts the chosen item, whether from a tap, the play button or
 * playBySemantic.
 */
package com.lorretix.apps.mika.page.home.widget

import aiui.config.Semantic
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.ComponentActivity
import androidx.activity.viewModels
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import app.click.DebouncedClickListener
import com.facebook.drawee.view.SimpleDraweeView
import com.lorretix.apps.mika.databinding.MkWidgetMainTopRecommendLayoutBinding
import com.lorretix.apps.mika.page.audio.common.FMAudioControl
import com.lorretix.apps.mika.page.home.model.AudioInfoBean
import com.lorretix.apps.mika.page.home.viewmodel.TodayRecommendViewModel
import com.lorretix.apps.mika.util.FlowEventBus
import com.lorretix.apps.mika.page.mika.skill.SkillDispatcher

/**
 * The home tab's "today's recommendation": a pager of recommended audios with its title; a tap (or
 * the play button, or a spoken song name) plays the shown audio through the FM player.
 */
class TodayRecommendLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    /**
     * The receiver is cast when the view is built, so the view must be created with a
     * ComponentActivity context or construction throws a ClassCastException.
     */
    private val viewModel by (context as ComponentActivity).viewModels<TodayRecommendViewModel>()
    private val binding = MkWidgetMainTopRecommendLayoutBinding.inflate(LayoutInflater.from(context), this)
    private val covers = CoverAdapter()
    private var items: List<AudioInfoBean> = emptyList()

    init {
        visibility = View.GONE
        binding.mkHomeTopRecommendPager.adapter = covers
        binding.mkHomeTopRecommendPager.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) {
                binding.mkHomeTopRecommendTitle.text = items.getOrNull(position)?.title
            }
        })
        // The whole card plays the pager's current page. The play button calls performClick, so
        // both go through this one debounced handler.
        setOnClickListener(DebouncedClickListener { play(binding.mkHomeTopRecommendPager.currentItem) })
        binding.mkHomeTopRecommendPlay.setOnClickListener(DebouncedClickListener { performClick() })
    }

    fun loadData() {
        viewModel.request()
    }

    fun setData(list: List<AudioInfoBean>, index: Int) {
        items = list
        covers.notifyDataSetChanged()
        visibility = if (list.isEmpty()) View.GONE else View.VISIBLE
        // An out-of-range index leaves the pager where it is. The title is then read from whatever
        // page is current, and it is cleared when the list is empty.
        if (index in list.indices) binding.mkHomeTopRecommendPager.setCurrentItem(index, false)
        binding.mkHomeTopRecommendTitle.text = list.getOrNull(binding.mkHomeTopRecommendPager.currentItem)?.title
    }

    fun onHiddenChanged(hidden: Boolean) {
    }

    fun onPause() {
    }

    fun onResume() {
    }

    /** Plays the recommended song named by the "song_name" slot; false when none matches. */
    suspend fun playBySemantic(semantic: Semantic): Boolean {
        val slot = semantic.slots?.firstOrNull { it.name == "song_name" } ?: return false
        // The spoken name and each title both have SkillDispatcher.stripRegex matches removed and
        // are lowercased. The first title that contains the spoken text wins, and a slot with no
        // value returns false.
        val spoken = (slot.normValue ?: slot.value)?.replace(SkillDispatcher.stripRegex, "")?.lowercase() ?: return false
        val index = items.indexOfFirst { it.title?.replace(SkillDispatcher.stripRegex, "")?.lowercase()?.contains(spoken) == true }
        if (index < 0) return false
        binding.mkHomeTopRecommendPager.setCurrentItem(index, false)
        play(index)
        FlowEventBus.emit("tts", "好的")
        return true
    }

    private fun play(index: Int) {
        // An index with no item does nothing. Otherwise the playlist is reset to every recommended
        // audio before the chosen one starts.
        val item = items.getOrNull(index) ?: return
        FMAudioControl.setPlayList(AUDIO_FLAG_HOME_RECOMMEND, items.map { it.audioPlayData })
        FMAudioControl.startWithData(context, item.audioPlayData)
    }

    private inner class CoverAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            val view = SimpleDraweeView(parent.context)
            view.layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
            return object : RecyclerView.ViewHolder(view) {}
        }

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            (holder.itemView as SimpleDraweeView).setImageURI(items[position].coverInfo?.url)
        }

        override fun getItemCount(): Int = items.size
    }

    companion object {
        private const val AUDIO_FLAG_HOME_RECOMMEND = "audio_flag_home_recommend"
    }
}
