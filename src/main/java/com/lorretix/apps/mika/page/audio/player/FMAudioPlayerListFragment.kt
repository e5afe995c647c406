/*
 * Shows the FM audio play queue in a dialog with a rounded panel, and lets a tap or a voice skill
 * start, switch or remove tracks. onViewCreated builds the views, binds FMAudioControl.playList to
 * a FMAudioPlayerListAdapter and registers a playback listener that refreshes the whole list;
 * onDestroyView unregisters it. On each resume the track titles are sent to SkillDispatcher on the
 * IO dispatcher. Voice handlers pick a track by name, by position counted from the first visible
 * row, or take the first visible row, then pass it to FMAudioControl.startFmService.
 */
package com.lorretix.apps.mika.page.audio.player

import aiui.config.Semantic
import aiui.config.SkillIntent
import android.graphics.Outline
import android.os.Bundle
import android.view.View
import android.view.ViewOutlineProvider
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import app.audio.player.AudioPlayUtils
import app.audio.player.AudioStateAdapter
import app.click.DebouncedClickListener
import app.text2.IntParser
import com.lorretix.apps.mika.base.MikaBaseDialogFragment
import com.lorretix.apps.mika.databinding.MkFragmentFmAudioPlayerListBinding
import com.lorretix.apps.mika.page.audio.common.FMAudioControl
import com.lorretix.apps.mika.page.mika.skill.NamedSkill
import com.lorretix.apps.mika.page.mika.skill.NumberKeys
import com.lorretix.apps.mika.page.mika.skill.SkillDispatcher
import com.lorretix.apps.mika.page.mika.skill.impl.AudioInfoSkill
import com.lorretix.apps.mika.page.mika.skill.impl.PageCmdSkill
import com.lorretix.apps.mika.page.mika.skill.impl.PgCmdFuzzySkill
import com.lorretix.apps.mika.util.FlowEventBus
import com.lorretix.apps.mika.util.RecyclerUtil
import com.lorretix.apps.mikapad.R
import com.lorretix.baf.ui.recyclerview.RecyclerBaseAdapter
import com.lorretix.business.kotlin.extension.viewBinding
import com.lorretix.videoplayer.audio.BAFAudioPlayData
import config.FragmentConfig
import kotlin.LazyThreadSafetyMode
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

@FragmentConfig(isSupportWindow = false)
class FMAudioPlayerListFragment : MikaBaseDialogFragment(R.layout.mk_fragment_fm_audio_player_list), RecyclerBaseAdapter.OnItemClickListener<BAFAudioPlayData>, NamedSkill, PageCmdSkill.PageIntent.ScrollHandler, PgCmdFuzzySkill.PageIntent.OpenContentAction, PgCmdFuzzySkill.PageIntent.PlayContentAction, PgCmdFuzzySkill.PageIntent.NumberAction, AudioInfoSkill.MediaIntent.MediaPlayHandler, PageCmdSkill.PageIntent.ExitHandler {
    private val binding by viewBinding(MkFragmentFmAudioPlayerListBinding::bind)

    private var adapter: FMAudioPlayerListAdapter? = null

    /**
     * The list reference is fetched on first use and reused afterwards; LazyThreadSafetyMode.NONE
     * skips locking, so first access must come from a single thread.
     */
    private val playList by lazy(LazyThreadSafetyMode.NONE) { FMAudioControl.playList }

    /**
     * Ignores the path and state it receives and rebinds every row on each allowed-state callback.
     */
    private val playListListener = object : AudioStateAdapter() {
        override fun onAllowedState(path: String, state: Int) {
            adapter?.notifyDataSetChanged()
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        initViews()
        initPlayList()
    }

    private fun initViews() {
        binding.root.setOnClickListener(DebouncedClickListener {
            dismissAllowingStateLoss()
        })
        // The radius is the dp_24 dimension converted to pixels; the outline is recomputed from
        // the view's current width and height.
        binding.fmPlayListLayout.outlineProvider = object : ViewOutlineProvider() {
            override fun getOutline(view: View, outline: Outline) {
                outline.setRoundRect(0, 0, view.width, view.height, resources.getDimensionPixelSize(R.dimen.dp_24).toFloat())
            }
        }
        // Without this the outline would only shape the shadow and the children would not be
        // clipped to the rounded corners.
        binding.fmPlayListLayout.clipToOutline = true
        // 拦截点击，避免点到列表区域时关闭弹窗
        binding.fmPlayListLayout.setOnClickListener {
        }
        binding.fmPlayListClose.setOnClickListener(DebouncedClickListener {
            dismissAllowingStateLoss()
        })
        // Set once when the views are built, so the count does not follow later changes to the
        // queue.
        binding.fmPlayListSize.text = "(${playList.size})"
    }

    private fun initPlayList() {
        adapter = FMAudioPlayerListAdapter(requireContext())
        adapter?.setData(playList)
        binding.fmPlayListRecyclerView.layoutManager = LinearLayoutManager(requireContext())
        binding.fmPlayListRecyclerView.adapter = adapter
        binding.fmPlayListRecyclerView.setOnItemClickListener(this)
        AudioPlayUtils.addListener(playListListener , true)
        // Pushes the current playback state to the listener right away, so the list is refreshed
        // without waiting for the next change.
        AudioPlayUtils.dispatchCurrentState(playListListener)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Removed here because the listener refreshes an adapter that belongs to the destroyed
        // view hierarchy.
        AudioPlayUtils.removeListener(playListListener)
    }

    private suspend fun uploadSkillEntity() {
        // Tracks with a null name are dropped; if none remain, nothing is uploaded.
        val titleList = playList.mapNotNull { it.musicName }
        if (titleList.isEmpty()) return

        withContext(Dispatchers.IO) {
            SkillDispatcher.dispatchResults("LORRETIX.mk_pg_cmd_fuzzy", "mk_song_name_res", "name", "short_name", titleList)
        }
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, so the titles are uploaded again each time the dialog comes back
        // to the foreground.
        lifecycleScope.launch {
            uploadSkillEntity()
        }
    }

    override fun onItemClick(view: View?, position: Int, data: BAFAudioPlayData?) {
        // A null item is ignored.
        val date = data ?: return
        // Checks run in this order: valid or favorite items become the playing audio, prepared
        // items are removed, and anything else starts the FM service.
        if (FMAudioControl.isAudioValid(date)) {
            FMAudioControl.updatePlayingAudio(date)
        } else if (FMAudioControl.isAudioFavorite(date)) {
            FMAudioControl.updatePlayingAudio(date)
        } else if (FMAudioControl.isAudioPrepared(date)) {
            FMAudioControl.removeAudio(date)
        } else {
            FMAudioControl.startFmService(requireContext(), date)
        }
    }

    // ==================== 技能实现区域 ====================

    /**
     * 按歌名在播放列表中查找并播放
     */
    private fun skillPlayByName(semantic: Semantic): Boolean {
        val list = playList
        val slots = semantic.slots

        // Matching only runs when the first slot is named song_name. It tries four tiers in order:
        // the lowercased, stripped name equals the raw slot value; the normalized value equals the
        // raw name; the stripped name contains the normalized value; the stripped name, with
        // Chinese numerals turned into digits, contains the raw value. For example, a normalized
        // value of "abc" matches a name "abc remix" in the third tier but not the second, as long
        // as the stripped name still contains "abc".
        val musicDate =
            // 按歌名匹配 - 遍历播放队列进行匹配
            if (!slots.isNullOrEmpty() && list.isNotEmpty() && slots[0].name == "song_name") {
                // Keeps only BAFAudioPlayData elements, so other entries can never be matched.
                val items = list.filterIsInstance<BAFAudioPlayData>()
                val targetMusic = slots[0].value
                // A missing normalized value becomes empty, and the third tier rejects an empty
                // value explicitly.
                val targetMusicNormalize = slots[0].normValue ?: ""

                // 递减式优先级查找播放列表
                items.firstOrNull { it.musicName?.lowercase()?.let { input -> SkillDispatcher.stripRegex.replace(input, "") } == targetMusic }
                    ?: items.firstOrNull { targetMusicNormalize == it.musicName }
                    ?: items.firstOrNull { musicContainer ->
                        targetMusicNormalize.isNotEmpty() && musicContainer.musicName
                            ?.let { SkillDispatcher.stripRegex.replace(it, "") }
                            ?.contains(targetMusicNormalize) == true
                    }
                    ?: items.firstOrNull { musicContainer ->
                        val cleanName = musicContainer.musicName
                            ?.let { SkillDispatcher.stripRegex.replace(it, "") }
                        // The digit tier needs both the cleaned name and the raw slot value to be
                        // non-null.
                        cleanName != null && targetMusic != null &&
                            SkillDispatcher.chineseToDigits(cleanName).contains(targetMusic)
                    }
            } else {
                null
            }

        if (musicDate != null) {
            FMAudioControl.startFmService(requireContext(), musicDate)
        } else {
            // The apology is spoken only when the slot has a non-empty normalized value; the
            // method returns true either way, so the intent counts as handled.
            val slotValue = semantic.slots?.firstOrNull()?.normValue
            if (!slotValue.isNullOrEmpty()) {
                // Launched in a coroutine because this method is not suspending, while emit has to
                // be called from one.
                lifecycleScope.launch {
                    FlowEventBus.emit("tts", "抱歉，米卡没有找到${slotValue}")
                }
            }
        }
        return true
    }

    /**
     * Play and open requests both go through the same name lookup.
     */
    override suspend fun playContent(semantic: Semantic, value: String): Boolean {
        return skillPlayByName(semantic)
    }

    override suspend fun openContent(semantic: Semantic, value: String): Boolean {
        return skillPlayByName(semantic)
    }

    /**
     * 按当前可见区域中的第N首播放
     */
    override suspend fun onPageNumberActionHandle(semantic: Semantic, value: String): Boolean {
        val slot = semantic.slots?.firstOrNull() ?: return false
        // Returns false when there is no first slot or its name is not a media number key.
        if (!NumberKeys.isAnyMediaNumber(slot.name ?: "")) return false

        val list = playList
        val recycler = binding.fmPlayListRecyclerView
        val slots = semantic.slots

        val musicDate = if (!slots.isNullOrEmpty() && list.isNotEmpty()){
            val items = list.filterIsInstance<BAFAudioPlayData>()
            // The spoken number is 1-based; an unparsable value defaults to -1 and becomes -2,
            // which the range check rejects.
            val targetIndex = IntParser.parseIntOrDefault(slots[0].value, -1) - 1

            if (targetIndex >= 0 && targetIndex < items.size){
                val listInfo = RecyclerUtil.getVisibleRange(recycler)
                // The index is counted from the first visible row: saying 3 while the visible
                // range starts at 5 gives targetIndex 2 and visibleIndex 7.
                val visibleIndex = targetIndex + listInfo.lower
                // Checked again because the offset can push the index past the end even when
                // targetIndex was in range.
                if (visibleIndex < items.size) items[visibleIndex] else null
            } else {
                null
            }
        } else {
            null
        }

        if (musicDate != null) {
            FMAudioControl.startFmService(requireContext(), musicDate)
        } else {
            // Called directly because this handler is already a suspend function.
            FlowEventBus.emit("tts", "抱歉，米卡没有找到第${slot.normValue}个")
        }
        return true
    }

    override suspend fun handleMediaPlay(semantic: Semantic, value: String): Boolean {
        val list = playList
        val recycler = binding.fmPlayListRecyclerView

        val listInfo = RecyclerUtil.getVisibleRange(recycler)
        // Plays the first visible row and indexes playList directly; an out-of-range index does
        // nothing, but the method still returns true.
        val listIndex = listInfo.lower
        if (listIndex >= 0 && listIndex < list.size) {
            FMAudioControl.startFmService(requireContext(), list[listIndex])
        }
        return true
    }

    override suspend fun handleExit(semantic: Semantic, value: String): Boolean {
        // Only an exact "关闭" template closes the dialog; any other template returns false.
        if (semantic.template == "关闭") {
            // 精确匹配“关闭”时关闭弹窗
            dismissAllowingStateLoss()
            return true
        }
        return false
    }

    /**
     * Voice scroll commands act on the play-list RecyclerView.
     */
    override fun getScrollView(): View = binding.fmPlayListRecyclerView

    override suspend fun handle(intent: SkillIntent, semantic: Semantic): Boolean {
        // Only the close_list intent is handled here; every other intent returns false.
        if (semantic.intent == "close_list") {
            dismissAllowingStateLoss()
            return true
        }
        return false
    }

    override fun getName() = "LORRETIX.pg_play_list"

    fun getPriority(): Int {
        return 1
    }
}
