/*
 * Shows a day's photos full-screen in a ViewPager2 that can be paged by swipe or by the semantic
 * intents "pre_one" and "next_one", with a date header, an "n/total" counter and a top bar that
 * slides in and out. onCreate fetches the activity-scoped BigImageViewModel, which supplies the
 * day's list and start position. onViewCreated feeds the adapter, jumps to that position and hooks
 * page changes. Each page selection, and the first layout, pauses any video player attached to the
 * shown page.
 */
package com.lorretix.apps.mika.page.record

import aiui.config.Semantic
import aiui.config.SkillIntent
import android.animation.ObjectAnimator
import android.os.Bundle
import android.view.View
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.lorretix.apps.mika.base.MikaBaseFragment
import com.lorretix.apps.mika.databinding.MkFragmentRecordBigImageBinding
import com.lorretix.apps.mika.page.mika.skill.NamedSkill
import com.lorretix.apps.mika.page.record.adapter.RecordBigPhotoAdapter
import com.lorretix.apps.mika.page.record.viewmodel.BigImageViewModel
import com.lorretix.apps.mika.page.record.widget.RecordVideoVideoPlayerView
import com.lorretix.apps.mika.util.FlowEventBus
import com.lorretix.apps.mikapad.R
import com.lorretix.business.kotlin.extension.DimenUtils
import com.lorretix.business.kotlin.extension.viewBinding

class RecordBigImageFragment : MikaBaseFragment(R.layout.mk_fragment_record_big_image), NamedSkill {
    private val binding by viewBinding(MkFragmentRecordBigImageBinding::bind)
    /**
     * Set in onCreate; every read uses safe calls, so a missing model or image leaves the header,
     * counter and list unset.
     */
    private var viewModel: BigImageViewModel?=null
    /**
     * Built on first access in onViewCreated or handle; NONE is used because both run on the main
     * thread.
     */
    private val photoAdapter: RecordBigPhotoAdapter by lazy(LazyThreadSafetyMode.NONE) {
        RecordBigPhotoAdapter(requireActivityOrThrow()) }

    /**
     * Returns true for both paging intents even when no move is possible, so the bound message is
     * still spoken; any other intent returns false and is left to other handlers.
     */
    override suspend fun handle(skillIntent: SkillIntent, semantic: Semantic): Boolean {
        val intent = semantic.intent
        when (intent) {
            "pre_one" -> {
                val currentIndex = binding.mkBigImageViewPager.currentItem
                // At index 0 nothing moves and the first-photo message is emitted instead.
                if (currentIndex > 0) {
                    binding.mkBigImageViewPager.setCurrentItem(currentIndex - 1, true)
                    FlowEventBus.emit("tts", "已翻页")
                } else {
                    FlowEventBus.emit("tts", "当前是第一张")
                }
                return true
            }
            "next_one" -> {
                val currentIndex = binding.mkBigImageViewPager.currentItem
                // With 5 items the last index is 4; with an empty adapter the limit is -1, so it
                // never moves.
                if (currentIndex < photoAdapter.itemCount - 1) {
                    binding.mkBigImageViewPager.setCurrentItem(currentIndex + 1, true)
                    FlowEventBus.emit("tts", "已翻页")

                } else {
                    FlowEventBus.emit("tts", "已是最后一张")
                }
                return true
            }
            else -> {
                return false
            }

        }
    }
    override fun isStatusBarLight(): Boolean {
        return true
    }

    override fun getName(): String {
        return "LORRETIX.pg_album_scan"
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Scoped to the activity, so this is the same instance any other fragment in that activity
        // gets from the provider.
        viewModel = ViewModelProvider(requireActivity()).get(BigImageViewModel::class.java)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Data is loaded before the adapter is attached, so the page jump below has items to land
        // on.
        photoAdapter.setData(viewModel?.getImage()?.dayList)
        photoAdapter.notifyDataSetChanged()
        photoAdapter.setClickCallback { position -> onPageTap(position) }

        binding.mkBigImageAction.setWhiteStyle()

        binding.mkBigImageViewPager.adapter = photoAdapter
        // Jumps without animation; a null model opens at page 0.
        binding.mkBigImageViewPager.setCurrentItem(viewModel?.position ?: 0, false)

        viewModel?.getImage()?.apply{
            // The year is shown only when positive: year 0, month 5, day 7 gives "5月7日".
            if(this.yearNum>0){
                (this.yearNum.toString()+"年"+this.monthNum.toString()+"月"+this.dayNum.toString()+"日").also { binding.mkBigImageDay.text = it }
            }else{
                binding.mkBigImageDay.text=this.monthNum.toString()+"月"+this.dayNum.toString()+"日"
            }

        }
        // The counter is 1-based: position 2 in a list of 10 shows "3/10".
        binding.mkBigImageNum.text = (((viewModel?.position?:0)+1).toString()+"/"+viewModel?.getImage()?.dayList?.size)

        binding.mkBigImageViewPager.registerOnPageChangeCallback(object :
            ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) {
                super.onPageSelected(position)
                // Keeps the counter in step with swipes and with the voice paging in handle.
                binding.mkBigImageNum.text = ((position+1).toString()+"/"+viewModel?.getImage()?.dayList?.size)
                // 暂停新选中页面上的视频（如果有）
                pauseCurrentVideo(position)
            }
        })
        // 初始加载时也检查当前位置是否有视频需要暂停
        binding.mkBigImageViewPager.post {
            // Posted so the pager has laid out its pages first; before layout, findViewByPosition
            // finds no view and nothing would be paused.
            pauseCurrentVideo(viewModel?.position?:0)
        }
        // Item clicks toggle the bar from its current visibility, separate from the position-based
        // tap callback set above.
        photoAdapter.setOnItemClickListener { view, position, item ->
            if(binding.mkBigImageTopView.visibility == View.VISIBLE){
                hideTopBar()
            }else{
                showTopBar()
            }
        }

    }
    /**
     * 暂停指定位置显示的视频
     */
    private fun pauseCurrentVideo(position: Int) {
        // ViewPager2 holds its pages in an inner RecyclerView as child 0; the safe cast makes any
        // other layout a no-op.
        val currentItem = binding.mkBigImageViewPager.getChildAt(0) as? RecyclerView
        currentItem?.let { recyclerView ->
            val layoutManager = recyclerView.layoutManager
            layoutManager?.let {
                val view = it.findViewByPosition(position)
                view?.let { v ->
                    val videoView = v.tag as? RecordVideoVideoPlayerView
                    // Only pages whose root view carries a RecordVideoVideoPlayerView tag are
                    // paused; photo pages are skipped.
                    videoView?.mOnPause()
                }
            }
        }
    }
    /**
     * Wired as the adapter's click callback, so any tap outside position 0 hides the bar.
     */
    private fun onPageTap(position: Int) {
        // 为0且顶部栏未显示时显示顶部栏，否则隐藏
        if (position == 0 && binding.mkBigImageTopView.visibility != View.VISIBLE) {
            showTopBar()
        } else {
            hideTopBar()
        }

    }
    fun hideTopBar() {
        // Slides the bar up by dp_100 from rest.
        val animator = ObjectAnimator.ofFloat(binding.mkBigImageTopView, "translationY", 0f, -DimenUtils.dimenToPx(R.dimen.dp_100).toFloat())
        // Both slides last 300 ms.
        animator?.duration = 300
        animator?.addListener(object : android.animation.Animator.AnimatorListener {
            override fun onAnimationStart(animation: android.animation.Animator) {}
            override fun onAnimationEnd(animation: android.animation.Animator) {
                // GONE is set only after the slide ends, so the motion stays visible. The isAdded
                // check skips the binding if the fragment was removed mid-animation.
                if(isAdded())binding.mkBigImageTopView.visibility = View.GONE
            }
            override fun onAnimationCancel(animation: android.animation.Animator) {}
            override fun onAnimationRepeat(animation: android.animation.Animator) {}
        })
        animator?.start()
    }

    fun showTopBar() {
        // Always starts from -dp_100, so the bar snaps there first if it was already showing.
        val animator = ObjectAnimator.ofFloat(binding.mkBigImageTopView, "translationY", -DimenUtils.dimenToPx(R.dimen.dp_100).toFloat(), 0f)
        animator?.duration = 300
        animator?.addListener(object : android.animation.Animator.AnimatorListener {
            override fun onAnimationStart(animation: android.animation.Animator) {
                // VISIBLE is set at the start, otherwise the slide-down would play on a hidden
                // view.
                if(isAdded())binding.mkBigImageTopView.visibility = View.VISIBLE
            }
            override fun onAnimationEnd(animation: android.animation.Animator) {}
            override fun onAnimationCancel(animation: android.animation.Animator) {}
            override fun onAnimationRepeat(animation: android.animation.Animator) {}
        })
        animator?.start()
    }
}
