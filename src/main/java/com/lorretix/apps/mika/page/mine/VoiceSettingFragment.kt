/*
 * Fragment for enrolling a voice per baby. It switches between a baby list panel and a recording
 * panel that slide horizontally inside one container. The fragment holds no recording state of its
 * own: MikaVoiceViewModel emits messages, the baby list, which panel to show and the recording
 * state through flows, and the fragment renders each emission. Clicks and the permission result
 * call back into the view model. While the fragment exists, global speech output and recording are
 * paused, and they resume when its view is destroyed.
 */
package com.lorretix.apps.mika.page.mine

import android.Manifest.permission.RECORD_AUDIO
import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.app.ActivityCompat
import androidx.fragment.app.viewModels
import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.findNavController
import app.broadcast.LocalBroadcastHelper
import app.click.DebouncedClickListener
import app.event.AppContextUtil
import app.navigation.AppNavigator
import app.photo.data.BabyVoiceItem
import com.lorretix.apps.mika.base.MikaBaseFragment
import com.lorretix.apps.mika.databinding.MkFragmentVoiceSettingBinding
import com.lorretix.apps.mika.databinding.MkIncludeVoiceBabyListBinding
import com.lorretix.apps.mika.databinding.MkIncludeVoiceRecordingBinding
import com.lorretix.apps.mika.page.mine.adapter.BabyVoiceListAdapter
import com.lorretix.apps.mika.page.mine.viewmodel.MikaVoiceViewModel
import com.lorretix.apps.mika.user.UserViewModel
import com.lorretix.apps.mikapad.R
import com.lorretix.baf.design.dialog.BAFDAlertDialog
import com.lorretix.baf.ui.recyclerview.manager.LinearSafelyLayoutManager
import com.lorretix.business.kotlin.extension.viewBinding
import com.lorretix.speech.AIUIManager
import com.lorretix.speech.voiceprint.VoiceprintConfig
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import toast.ToastUtils
import viewmodel.viewModelLazy

class VoiceSettingFragment : MikaBaseFragment(R.layout.mk_fragment_voice_setting), View.OnClickListener {

    private val binding by viewBinding(MkFragmentVoiceSettingBinding::bind)

    /**
     * Both panels are included layouts inside the root binding, cached on first access from the
     * main thread, so no synchronization is used.
     */
    private val babyListBinding by lazy(LazyThreadSafetyMode.NONE) { binding.mkVoiceSettingStateBaby }
    private val recordingBinding by lazy(LazyThreadSafetyMode.NONE) { binding.mkVoiceSettingStateRecord }

    // UserViewModel 使用 Application 级别的 ViewModelStore
    private val userViewModel: UserViewModel by viewModelLazy(
        UserViewModel::class,
        { (requireActivity().applicationContext as ViewModelStoreOwner).viewModelStore },
        { (requireActivity().applicationContext as HasDefaultViewModelProviderFactory).defaultViewModelProviderFactory }
    )
    private val voiceViewModel by viewModels<MikaVoiceViewModel>()

    /**
     * register permission request result
     */
    private val permissionLauncher: ActivityResultLauncher<String> =
        registerForActivityResult(ActivityResultContracts.RequestPermission()) { isGranted ->
            if (isGranted) {
                startVoiceEnrollment()
            } else {
                if (!ActivityCompat.shouldShowRequestPermissionRationale(
                        requireActivityOrThrow(),
                        RECORD_AUDIO
                    )
                ) {
                    val dialog = BAFDAlertDialog(requireActivityOrThrow())
                    dialog.setTitleText(resources.getString(R.string.mk_permission_system_setting))
                    dialog.setButtonLayout(1)
                    dialog.setPositiveButton(resources.getString(R.string.mk_permission_ok), R.color.mk_color_FF3B30) {
                        dialog.dismiss()
                    }
                    dialog.setCancelable(false)
                    dialog.setCanceledOnTouchOutside(false)
                    dialog.show()
                } else {
                    ToastUtils.show(AppContextUtil.getAppContext(), "获取权限失败")
                }
            }
        }

    /**
     * Routes every click registered in initViews; views wrapped elsewhere fall into the empty
     * branch.
     */
    override fun onClick(v: View) {
        when (v) {
            recordingBinding.mkVoiceRecordingListen -> {
                voiceViewModel.startTemplatePlay()
            }
            recordingBinding.mkVoiceRecordingStart -> {
                // Disabled until the next recordState emission, because showRecordState re-enables
                // it for every state. This blocks a second tap while the view model handles the
                // first.
                recordingBinding.mkVoiceRecordingStart.isEnabled = false
                voiceViewModel.onStartRecordClick()
            }
            recordingBinding.mkVoiceFinishDone -> {
                // In the finish group, state 2 (success) leaves the page. Any other state, in
                // practice 3 (failure), returns to 0 so the user can record again.
                if (voiceViewModel.recordState == 2) {
                    findNavController().popBackStack()
                } else {
                    voiceViewModel.setRecordState(0)
                }
            }
            recordingBinding.mkVoiceRecordingBack -> {
                // Only while recording (state 1) does leaving need confirmation; in every other
                // state the panel is hidden immediately.
                if (voiceViewModel.recordState == 1) {
                    val dialog = BAFDAlertDialog(requireActivityOrThrow())
                    dialog.setTitleText(requireActivityOrThrow().getString(R.string.mk_voice_record_exit))
                    dialog.setNegativeButton(requireActivityOrThrow().getString(R.string.mk_cancel), R.color.mk_color_1F1F1F) {
                        dialog.dismiss()
                    }
                    dialog.setPositiveButton(requireActivityOrThrow().getString(R.string.mk_exit), R.color.mk_color_705DD5) {
                        dialog.dismiss()
                        voiceViewModel.hideRecordPanel()
                    }
                    dialog.setCanceledOnTouchOutside(false)
                    dialog.show()
                } else {
                    voiceViewModel.hideRecordPanel()
                }
            }
            binding.mkVoiceSettingCreateBaby, babyListBinding.mkVoiceBabyEmptyCreate -> {
                // Both the header button and the empty-state button open the same baby info screen
                // with the same arguments.
                AppNavigator.openBabyInfo(findNavController(), 1, -1, false, false)
            }
            else -> {}
        }
    }

    /**
     * Paired with onDestroyView, which reverses each of these calls: cancels speech output, clears
     * the exit flag and restarts recording.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        AIUIManager.getInstance().cancelTTS()
        AIUIManager.getInstance().setExit(true)
        AIUIManager.getInstance().stopRecording()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Unregisters the receiver registered in registerListeners, so every view creation and
        // destruction registers and unregisters it once.
        LocalBroadcastHelper.unregisterLocal(requireActivityOrThrow(), changeReceiver)
        AIUIManager.getInstance().cancelTTS()
        AIUIManager.getInstance().setExit(false)
        AIUIManager.getInstance().startRecording()
    }

    /**
     * initViews must run before registerListeners, because flow emissions render into views and
     * the adapter that initViews attaches.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initViews()
        registerListeners()
        initData()
    }

    private fun initData() {
        // Uses the fragment's scope, not the view's. The user refresh and config sync both finish
        // on IO before loadBabyList runs back on the main thread, so the list loads against
        // current data.
        lifecycleScope.launch {
            withContext(Dispatchers.IO) {
                userViewModel.refreshUserInfo(requireActivityOrThrow())
                VoiceprintConfig.syncConfig()
            }
            voiceViewModel.loadBabyList()
        }
    }

    private fun initViews() {
        binding.mkVoiceSettingCreateBaby.setOnClickListener(DebouncedClickListener(this))
        babyListBinding.mkVoiceBabyEmptyCreate.setOnClickListener(DebouncedClickListener(this))

        // Accessing babyListAdapter here creates it lazily and binds its record and delete
        // callbacks.
        babyListBinding.mkVoiceBabyList.layoutManager = LinearSafelyLayoutManager(requireActivityOrThrow())
        babyListBinding.mkVoiceBabyList.adapter = babyListAdapter

        // The wave animation starts at once, but the view stays hidden until showRecordState makes
        // it visible in state 1.
        recordingBinding.mkVoiceRecordingStartAnim.apply {
            setWaveWidth(this@VoiceSettingFragment.resources.getDimensionPixelSize(R.dimen.dp_4))
            setWaveMaxHeight(this@VoiceSettingFragment.resources.getDimensionPixelSize(R.dimen.dp_16))
            setGap(this@VoiceSettingFragment.resources.getDimensionPixelSize(R.dimen.dp_7))
            startWave()
        }

        recordingBinding.mkVoiceRecordingListen.setOnClickListener(DebouncedClickListener(this))
        recordingBinding.mkVoiceRecordingStart.setOnClickListener(DebouncedClickListener(this))
        recordingBinding.mkVoiceRecordingBack.setOnClickListener(DebouncedClickListener(this))
        recordingBinding.mkVoiceFinishDone.setOnClickListener(DebouncedClickListener(this))
    }

    private fun registerListeners() {
        // Each collector runs in the view lifecycle scope, so it is cancelled when the view is
        // destroyed and restarted with the next view.
        viewLifecycleOwner.lifecycleScope.launch { 
            voiceViewModel.messageFlow.collect { message ->
                ToastUtils.show(AppContextUtil.getAppContext(), message)
            }
        }
        viewLifecycleOwner.lifecycleScope.launch {
            voiceViewModel.babyListFlow.collectLatest { newBabyList ->
                refreshBabyList(newBabyList)
            }
        }
        viewLifecycleOwner.lifecycleScope.launch {
            voiceViewModel.stateLayoutFlow.collectLatest { isRecordState ->
                switchPanel(isRecordState)
            }
        }
        viewLifecycleOwner.lifecycleScope.launch { 
            voiceViewModel.recordStateFlow.collect { state ->
                showRecordState(state)
            }
        }
        // Either action reloads the baby list through changeReceiver; the view model then emits on
        // babyListFlow.
        LocalBroadcastHelper.registerActions(
            requireActivityOrThrow(),
            changeReceiver,
            "com.lorretix.apps.pregnancy.prenancy.changed",
            "com.lorretix.apps.baby_info_modify"
        )
    }

    /**
     * Only shows the panel; the resulting stateLayoutFlow emission drives the slide animation and
     * template playback.
     */
    private fun startVoiceEnrollment() {
        voiceViewModel.showRecordPanel()
    }

    /**
     * The first callback comes from the record action on an item and the second from its delete
     * action; the position argument is ignored in both.
     */
    private val babyListAdapter: BabyVoiceListAdapter by lazy(LazyThreadSafetyMode.NONE) {
        BabyVoiceListAdapter(
            requireActivityOrThrow(),
            { item, _ ->
                requestRecordPermission(item)
            },
            { item, _ ->
                showDeleteDialog(item)
            }
        )
    }

    /**
     * 显示删除声纹确认对话框
     */
    private fun showDeleteDialog(item: BabyVoiceItem) {
        val dialog = BAFDAlertDialog(requireActivityOrThrow())
        dialog.setTitleText(requireActivityOrThrow().getString(R.string.mk_voice_delete_confirm))
        dialog.setNegativeButton(requireActivityOrThrow().getString(R.string.mk_cancel), R.color.mk_color_1F1F1F) {
            dialog.dismiss()
        }
        dialog.setPositiveButton(requireActivityOrThrow().getString(R.string.mk_ok), R.color.mk_color_FF3B30) {
            dialog.dismiss()
            // The view model handles the deletion only after the user confirms; cancelling leaves
            // the item untouched.
            voiceViewModel.onDeleteVoiceClick(item)
        }
        dialog.setCanceledOnTouchOutside(false)
        dialog.show()
    }

    private fun requestRecordPermission(item: BabyVoiceItem) {
        // Stored before the permission request so that enrollment and the success text in
        // showRecordState both refer to this baby, even if permission is denied.
        voiceViewModel.setSelectedVoiceItem(item)
        permissionLauncher.launch(RECORD_AUDIO)
    }

    private val changeReceiver: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            // Any other action, or a null intent, is ignored.
            when (intent?.action) {
                "com.lorretix.apps.pregnancy.prenancy.changed",
                "com.lorretix.apps.baby_info_modify" -> {
                    voiceViewModel.loadBabyList()
                }
            }
        }
    }

    // 0: 待录音, 1: 录音中, 2: 设置成功, 3: 设置失败
    private fun showRecordState(state: Int) {
        // Values outside 0 to 3 change no visibility or text, but the start button is still
        // re-enabled below.
        when (state) {
            0 -> {
                recordingBinding.mkVoiceRecordingGroup.visibility = View.VISIBLE
                recordingBinding.mkVoiceFinishGroup.visibility = View.GONE
                recordingBinding.mkVoiceRecordingListen.isEnabled = true
                recordingBinding.mkVoiceRecordingStartText.text = resources.getString(R.string.mk_voice_setting_start_record)
                recordingBinding.mkVoiceRecordingStartAnim.visibility = View.GONE
            }

            1 -> {
                recordingBinding.mkVoiceRecordingGroup.visibility = View.VISIBLE
                recordingBinding.mkVoiceFinishGroup.visibility = View.GONE
                recordingBinding.mkVoiceRecordingListen.isEnabled = false
                recordingBinding.mkVoiceRecordingStartText.text = resources.getString(R.string.mk_voice_setting_stop_record)
                recordingBinding.mkVoiceRecordingStartAnim.visibility = View.VISIBLE

            }

            2 -> {
                recordingBinding.mkVoiceRecordingGroup.visibility = View.GONE
                recordingBinding.mkVoiceFinishGroup.visibility = View.VISIBLE
                recordingBinding.mkVoiceFinishTitle.text = resources.getString(R.string.mk_voice_setting_success)
                // A missing item, missing baby info or empty name all fall back to the generic
                // baby string in the success message.
                val babyName = voiceViewModel.getSelectedVoiceItem()?.babyInfo?.name
                recordingBinding.mkVoiceFinishContent.text = resources.getString(
                    R.string.mk_voice_setting_success_tips,
                    if (babyName.isNullOrEmpty()) resources.getString(R.string.mk_baby) else babyName
                )
                recordingBinding.mkVoiceFinishDone.text = resources.getString(R.string.mk_voice_setting_finish)
            }

            3 -> {
                recordingBinding.mkVoiceRecordingGroup.visibility = View.GONE
                recordingBinding.mkVoiceFinishGroup.visibility = View.VISIBLE
                recordingBinding.mkVoiceFinishTitle.text = resources.getString(R.string.mk_voice_setting_failure)

                // A null error message leaves the content blank rather than showing "null".
                recordingBinding.mkVoiceFinishContent.text = voiceViewModel.errorMessage.orEmpty()
                recordingBinding.mkVoiceFinishDone.text = resources.getString(R.string.mk_voice_setting_retry)
            }
        }

        // Runs after every state and undoes the disabling done in onClick.
        recordingBinding.mkVoiceRecordingStart.isEnabled = true
    }

    /**
     * 刷新宝宝列表
     */
    private fun refreshBabyList(babyList: List<BabyVoiceItem>? = null) {
        // A null or empty argument falls back to the first replayed list value, as when
        // switchPanel calls this with no argument. An empty emitted list therefore shows the last
        // replayed list, and the empty state appears only if that is empty or absent.
        val list = babyList.takeIf { !it.isNullOrEmpty() } ?: voiceViewModel.babyListFlow.replayCache.getOrNull(0)
        // 只显示 status 为 3 的宝宝
        val filteredList = list?.filter { it.babyInfo.status == 3 }
        if (filteredList.isNullOrEmpty()) {
            babyListBinding.mkVoiceBabyListGroup.visibility = View.GONE
            babyListBinding.mkVoiceBabyEmptyGroup.visibility = View.VISIBLE
            binding.mkVoiceSettingCreateBaby.visibility = View.GONE
        } else {
            babyListBinding.mkVoiceBabyListGroup.visibility = View.VISIBLE
            babyListBinding.mkVoiceBabyEmptyGroup.visibility = View.GONE
            // The limit counts the unfiltered list. For example, with 4 babies of which 2 have
            // status 3, the list shows 2 items and the create button stays hidden.
            binding.mkVoiceSettingCreateBaby.visibility = if (list!!.size >= 4) View.GONE else View.VISIBLE
            babyListAdapter.setData(filteredList)
        }
    }

    /**
     * 切换面板显示
     */
    private fun switchPanel(show: Boolean) {
        // Each branch's follow-up runs only when the slide ends. Template playback starts once the
        // recording panel is fully on screen, and the list is refreshed as it returns.
        if (show) {
            animatePanels(true) {
                binding.mkVoiceSettingCreateBaby.visibility = View.GONE
                voiceViewModel.startTemplatePlay()
            }
        } else {
            animatePanels(false) {
                // 退出录制页面时，刷新宝宝列表
                refreshBabyList()
                voiceViewModel.stopTemplatePlay()
            }
        }
    }

    private fun animatePanels(toRecordPanel: Boolean, onEnd: (() -> Unit)?) {
        // Uses the container's width at call time. If the layout has not been measured yet, the
        // width is 0 and both panels swap with no visible movement.
        val panelWidth = binding.mkVoiceSettingStateLayout.width.toFloat()
        
        // Fixes the start positions before animating by a relative offset. With a width of 800,
        // going to the recording panel moves the list from 0 to -800 and the recorder from 800 to
        // 0; going back reverses both.
        babyListBinding.root.translationX = if (toRecordPanel) 0f else -panelWidth
        recordingBinding.root.translationX = if (toRecordPanel) panelWidth else 0f
        babyListBinding.root.visibility = View.VISIBLE
        recordingBinding.root.visibility = View.VISIBLE

        // Only this animation carries the end listener, so onEnd runs once; both animations use
        // the same duration and finish together.
        babyListBinding.root.animate()
            .translationXBy(if (toRecordPanel) -panelWidth else panelWidth)
            .setDuration(400L)
            .setListener(AnimationEndListener(onEnd))
            .start()

        recordingBinding.root.animate()
            .translationXBy(if (toRecordPanel) -panelWidth else panelWidth)
            .setDuration(400L)
            .start()
    }

    /**
     * Wraps an optional callback so that animatePanels can pass null when nothing should run at
     * the end.
     */
    private class AnimationEndListener(private val onEnd: (() -> Unit)?) : AnimatorListenerAdapter() {
        override fun onAnimationEnd(animation: Animator) {
            onEnd?.invoke()
        }
    }
}
