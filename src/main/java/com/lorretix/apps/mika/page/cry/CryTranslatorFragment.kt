/*
 * Runs a baby-cry translation screen: it shows one of six state cards picked by CryViewModel's
 * state flow, and turns clicks on those cards back into view-model calls. On view creation it sets
 * up the action bar and starts collecting network status and state. It then runs the network and
 * record-permission check, which may start recording. Losing the network in states 0 or 2, or
 * having no connection at check time, moves the screen to state 4. A state-5 result is drawn and
 * spoken through AIUIManager, and feedback opens ChoseCryDialog, whose answers posted under
 * "choose_cry_dialog" are saved through the view model.
 */
package com.lorretix.apps.mika.page.cry

import android.os.Bundle
import android.view.View
import androidx.core.content.ContextCompat
import androidx.core.os.bundleOf
import androidx.fragment.app.clearFragmentResultListener
import androidx.fragment.app.setFragmentResultListener
import androidx.fragment.app.viewModels
import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.lifecycleScope
import androidx.navigation.findNavController
import androidx.navigation.fragment.findNavController
import com.lorretix.apps.mika.base.MikaBaseFragment
import com.lorretix.apps.mika.databinding.MkCardCryDetectingBinding
import com.lorretix.apps.mika.databinding.MkCardCryListeningBinding
import com.lorretix.apps.mika.databinding.MkCardCryNoDateBinding
import com.lorretix.apps.mika.databinding.MkCardCryNoInternetBinding
import com.lorretix.apps.mika.databinding.MkCardCryNoPermissionBinding
import com.lorretix.apps.mika.databinding.MkCardCryResultBinding
import com.lorretix.apps.mika.databinding.MkFragmentCryTranslatorBinding
import com.lorretix.apps.mika.page.NetworkViewModel
import com.lorretix.apps.mika.page.audio.common.FMAudioControl
import com.lorretix.apps.mika.page.cry.data.DetectRecord
import com.lorretix.apps.mika.page.cry.lib.impl.APIUtil
import com.lorretix.apps.mika.page.cry.viewmodel.CryViewModel
import com.lorretix.apps.mika.page.mika.viewmodel.MikaViewModel
import com.lorretix.apps.mika.page.test.DrivingTestHelper
import com.lorretix.apps.mika.widget.MikaActionBar
import com.lorretix.apps.mikapad.R
import com.lorretix.business.kotlin.extension.hide
import com.lorretix.business.kotlin.extension.show
import com.lorretix.business.kotlin.extension.viewBinding
import com.lorretix.speech.AIUIManager
import com.hjq.permissions.Permission
import com.hjq.permissions.XXPermissions
import app.navigation.AppNavigator
import app.logging.LogHelper
import app.click.DebouncedClickListener
import app.header.HeaderProvider
import imageloader.ImageLoaderFacade
import nav.NavLauncher
import ui.viewmodel.ViewModelHelper
import toast.ToastUtils
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

class CryTranslatorFragment : MikaBaseFragment(R.layout.mk_fragment_cry_translator) {

    /**
     * Scoped to this fragment. stateFlow holds a Pair: first is the state code (0 listening, 1 no
     * permission, 2 detecting, 3 no data, 4 no internet or config, 5 result) and second is an
     * optional payload.
     */
    val cryViewModel by viewModels<CryViewModel>()

    // 应用级别的 ViewModel
    private val mikaViewModel: MikaViewModel by ViewModelHelper.fragmentViewModels(
        this,
        MikaViewModel::class,
        { (requireActivity().applicationContext as ViewModelStoreOwner).viewModelStore },
        { (requireActivity().applicationContext as HasDefaultViewModelProviderFactory).defaultViewModelProviderFactory }
    )
    /**
     * Both view models here come from the application context's ViewModelStore, so they are shared
     * beyond this screen. The casts throw ClassCastException unless the Application implements
     * ViewModelStoreOwner and HasDefaultViewModelProviderFactory.
     */
    private val networkViewModel: NetworkViewModel by ViewModelHelper.fragmentViewModels(
        this,
        NetworkViewModel::class,
        { (requireActivity().applicationContext as ViewModelStoreOwner).viewModelStore },
        { (requireActivity().applicationContext as HasDefaultViewModelProviderFactory).defaultViewModelProviderFactory }
    )
    private val binding: MkFragmentCryTranslatorBinding by viewBinding(MkFragmentCryTranslatorBinding::bind)
    /**
     * There is one binding per state card. The state collector makes exactly one card group
     * visible and hides the other five.
     */
    private val mIdleBinding: MkCardCryListeningBinding by viewBinding(MkCardCryListeningBinding::bind)
    private val mDetectingBinding: MkCardCryDetectingBinding by viewBinding(MkCardCryDetectingBinding::bind)
    private val mNoPermissionBinding: MkCardCryNoPermissionBinding by viewBinding(MkCardCryNoPermissionBinding::bind)
    private val mNoInternetBinding: MkCardCryNoInternetBinding by viewBinding(MkCardCryNoInternetBinding::bind)
    private val mNoDateBinding: MkCardCryNoDateBinding by viewBinding(MkCardCryNoDateBinding::bind)
    private val mResultBinding: MkCardCryResultBinding by viewBinding(MkCardCryResultBinding::bind)

    /**
     * Holds at most one running watcher on the speech flow. checkPlayAction cancels it before it
     * may start another.
     */
    private var ttsPlaybackJob: Job? = null
    /**
     * Set when the fragment instance is built, not when the view is created. handleBack sends the
     * time elapsed since this point to the exit dialog.
     */
    private val createdTimeMillis = System.currentTimeMillis()

    /**
     * Missing arguments, or a missing "is_home_tab" key, give false. LazyThreadSafetyMode.NONE
     * assumes it is read only on the main thread, as every caller here is a lifecycle or UI
     * method.
     */
    private val isHomeTab: Boolean by lazy(LazyThreadSafetyMode.NONE) {
        arguments?.getBoolean("is_home_tab") ?: false
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Runs for every instance. Home-tab instances also repeat it in each onResume.
        startAiuiListening()
        // The APIUtil singleton gets its request parameter provider before any detection can start
        // from onViewCreated.
        APIUtil.get().setParamProvider(HeaderProvider.headerProvider)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The listener is registered on the nav host fragment, not on this fragment, so it would
        // outlive this view unless cleared here. The key must match the one used in onViewCreated.
        findNavHostFragment()?.clearFragmentResultListener("choose_cry_dialog")
        stopAiuiListening()
    }

    override fun onPause() {
        super.onPause()
        // Detection is paused whenever the fragment leaves the foreground, whether or not it is
        // the home tab.
        cryViewModel.pauseDetection()
        if (isHomeTab) {
            stopAiuiListening()
        }
    }

    override fun onResume() {
        super.onResume()
        // As a home tab the fragment stays alive while hidden, so speech setup and recording
        // restart on every resume. Otherwise they start only from onCreate and checkPrerequisites.
        if (isHomeTab) {
            startAiuiListening()
            startRecording()
        }
        // Runs after the home-tab restart, so a freshly initialised detection is resumed too.
        cryViewModel.resumeDetection()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // On the home tab there is no back target, so the back button, its label and the title are
        // hidden.
        if (isHomeTab) {
            binding.mkCryTranslatorActionLayout.leftIvBtn.hide()
            binding.mkCryTranslatorActionLayout.leftBtnText.hide()
            binding.mkCryTranslatorActionLayout.titleView.hide()
        }
        // Loads the animated images for the detecting card and the idle card from fixed remote
        // URIs.
        ImageLoaderFacade.builderFor(mDetectingBinding.mkBriviRioLoading)
            .setUri("http://pic08.babytreeimg.com/record/2023/0822/FuHoFxj5MNWXAgDNgpE86Ih2Ts6_")
            .load()
        ImageLoaderFacade.builderFor(mIdleBinding.mkCryTranslatorLoading)
            .setUri("http://pic07.babytreeimg.com/record/2023/0822/FmmxinqsQP5U36-w8bVkeyvUnTD9")
            .load()
        // Routed to handleBack, which may ask for confirmation instead of leaving.
        binding.mkCryTranslatorActionLayout.setLeftClick(::onBackClick)
        binding.mkCryTranslatorActionLayout.rightTvBtn.isEnabled = true
        binding.mkCryTranslatorActionLayout.rightTvBtn.text = "翻译记录"
        binding.mkCryTranslatorActionLayout.rightTvBtn.setTextColor(ContextCompat.getColor(binding.mkCryTranslatorActionLayout.rightTvBtn.context, R.color.mk_color_1F1F1F))
        binding.mkCryTranslatorActionLayout.rightTvBtn.setBackgroundResource(R.drawable.mk_round_rectangle_ffffff_20dp_solid)
        binding.mkCryTranslatorActionLayout.rightTvBtn.show()
        // The records button opens the cry list. It is shown again on every state emission because
        // state 4 without a String payload hides it.
        binding.mkCryTranslatorActionLayout.rightTvBtn.setOnClickListener(DebouncedClickListener {
            onRecordsClick(
                binding.mkCryTranslatorActionLayout,
                it
            )
        })


        // Answers posted under "choose_cry_dialog" reach onResultFragmentReceived. The listener is
        // cleared in onDestroyView.
        findNavHostFragment()?.setFragmentResultListener("choose_cry_dialog") { requestKey, bundle ->
            onResultFragmentReceived(requestKey, bundle)
        }
        //网络监听，当没有网络的时候，停止录音
        viewLifecycleOwner.lifecycleScope.launch {
            // Collected on the view lifecycle scope, so collection ends with the view. Only states
            // 0 (listening) and 2 (detecting) react to a lost connection; result, no-data and
            // error cards stay as they are.
            networkViewModel.getNetworkStatus()
                .collect { isAvailable ->
                    if (!isAvailable && (cryViewModel.stateFlow.value.first == 0 || cryViewModel.stateFlow.value.first == 2)) {
                        // releaseTranslation, which calls startCry on the view model, runs first,
                        // and then the state is forced to 4 so the no-internet card replaces the
                        // interrupted one.
                        releaseTranslation()
                        cryViewModel.setState(4)
                    }
                }
        }

        viewLifecycleOwner.lifecycleScope.launch {
            // Each emission makes the matching card group visible and hides the other five. It
            // then calls the card's show method, which logs and re-attaches that card's click
            // listeners. A code outside 0 to 5 changes no card.
            cryViewModel.stateFlow.collect { pair ->
                binding.mkCryTranslatorActionLayout.rightTvBtn.show()
                when (pair.first) {
                    0 -> {
                        mIdleBinding.mkGroupListening.visibility = View.VISIBLE
                        mDetectingBinding.mkGroupDetect.visibility = View.GONE
                        mNoDateBinding.mkCryNoListenerGroup.visibility = View.GONE
                        mNoInternetBinding.mkCryNoInternetGroup.visibility = View.GONE
                        mResultBinding.mkCryResultGroup.visibility = View.GONE
                        mNoPermissionBinding.mkCryNoPermissionGroup.visibility = View.GONE
                        showListeningView()
                    }
                    2 -> {
                        mIdleBinding.mkGroupListening.visibility = View.GONE
                        mDetectingBinding.mkGroupDetect.visibility = View.VISIBLE
                        mNoDateBinding.mkCryNoListenerGroup.visibility = View.GONE
                        mNoInternetBinding.mkCryNoInternetGroup.visibility = View.GONE
                        mResultBinding.mkCryResultGroup.visibility = View.GONE
                        mNoPermissionBinding.mkCryNoPermissionGroup.visibility = View.GONE
                        showDetectView()
                    }
                    3 -> {
                        mIdleBinding.mkGroupListening.visibility = View.GONE
                        mDetectingBinding.mkGroupDetect.visibility = View.GONE
                        mNoDateBinding.mkCryNoListenerGroup.visibility = View.VISIBLE
                        mNoInternetBinding.mkCryNoInternetGroup.visibility = View.GONE
                        mResultBinding.mkCryResultGroup.visibility = View.GONE
                        mNoPermissionBinding.mkCryNoPermissionGroup.visibility = View.GONE
                        showNoDateView()
                    }
                    1 -> {
                        mIdleBinding.mkGroupListening.visibility = View.GONE
                        mDetectingBinding.mkGroupDetect.visibility = View.GONE
                        mNoDateBinding.mkCryNoListenerGroup.visibility = View.GONE
                        mNoInternetBinding.mkCryNoInternetGroup.visibility = View.GONE
                        mResultBinding.mkCryResultGroup.visibility = View.GONE
                        mNoPermissionBinding.mkCryNoPermissionGroup.visibility = View.VISIBLE
                        showNoPermissionView()
                    }
                    4 -> {
                        mIdleBinding.mkGroupListening.visibility = View.GONE
                        mDetectingBinding.mkGroupDetect.visibility = View.GONE
                        mNoDateBinding.mkCryNoListenerGroup.visibility = View.GONE
                        mNoInternetBinding.mkCryNoInternetGroup.visibility = View.VISIBLE
                        mResultBinding.mkCryResultGroup.visibility = View.GONE
                        mNoPermissionBinding.mkCryNoPermissionGroup.visibility = View.GONE
                        // A String payload means a configuration problem: its text becomes the
                        // title and the description comes from mk_cry_no_config_desc. Any other
                        // payload, including null, shows the no-internet texts and hides the
                        // records button.
                        val content = pair.second
                        if (content is String) {
                            mNoInternetBinding.mkCryNoInternet.text = content
                            mNoInternetBinding.mkCryNoInternetContent.text =
                                resources.getString(R.string.mk_cry_no_config_desc)
                        } else {
                            mNoInternetBinding.mkCryNoInternet.text =
                                resources.getString(R.string.mk_cry_no_internet)
                            mNoInternetBinding.mkCryNoInternetContent.text =
                                resources.getString(R.string.mk_cry_no_internet_desc)
                            binding.mkCryTranslatorActionLayout.rightTvBtn.hide()
                        }
                        showNoInternetView()
                    }
                    5 -> {
                        mIdleBinding.mkGroupListening.visibility = View.GONE
                        mDetectingBinding.mkGroupDetect.visibility = View.GONE
                        mNoDateBinding.mkCryNoListenerGroup.visibility = View.GONE
                        mNoInternetBinding.mkCryNoInternetGroup.visibility = View.GONE
                        mResultBinding.mkCryResultGroup.visibility = View.VISIBLE
                        mNoPermissionBinding.mkCryNoPermissionGroup.visibility = View.GONE
                        // State 5 must carry a DetectRecord. Any other payload throws
                        // ClassCastException here.
                        showResultView(pair.second as DetectRecord)
                    }
                }
            }
        }
        // 开始翻译前检查权限和网络
        checkPrerequisites()

    }

    /**
     * 检查前置条件（权限和网络）
     */
    private fun checkPrerequisites(): Boolean {
        // Always requests permission when the network check passes. The Boolean result is ignored
        // by both callers.
        return checkNetworkAndPermission(checkPermissionInRequest = true)
    }

    /**
     * Example: with no connection, the state becomes 4 and the result is false, so permission is
     * never asked. With a connection and checkPermissionInRequest false, the result is true and
     * nothing starts.
     */
    private fun checkNetworkAndPermission(checkPermissionInRequest: Boolean): Boolean {
        // 检查网络连接状态
        if (!RecordHistoryStore.isNetworkConnected(context)) {
            // setState(4) is given no payload, so the collector shows the plain no-internet texts.
            cryViewModel.setState(4)
            return false
        }
        // The result is true only when permission is already granted. While an asynchronous
        // request is pending, it is false.
        return if (checkPermissionInRequest) {
            requestRecordPermission()
        } else {
            true
        }
    }

    /**
     * 请求录音权限
     * @return true 表示已经有权限可以开始录音，false 表示需要请求权限
     */
    private fun requestRecordPermission(): Boolean {
        // 权限检查
        if (XXPermissions.isGranted(requireActivityOrThrow(), Permission.RECORD_AUDIO)) {
            // In states 5 and 3 the result card or no-data card is kept rather than replaced by a
            // new recording. A detached fragment starts nothing but still reports true.
            if (activity != null &&
                cryViewModel.stateFlow.value.first != 5 &&
                cryViewModel.stateFlow.value.first != 3
            ) {
                startRecording()
            }
            return true
        } else {
            // The request is asynchronous, and recording starts later in onPermissionResult.
            XXPermissions.with(this)
                .permission(Permission.RECORD_AUDIO)
                .request { permissions, allGranted ->
                    onPermissionResult(permissions, allGranted)
                }
            return false
        }
    }

    /**
     * 权限申请结果回调
     */
    private fun onPermissionResult(permissions: MutableList<String>, allGranted: Boolean) {
        // Starts recording only when the list passed to the callback includes RECORD_AUDIO.
        // allGranted is not consulted.
        if (permissions.contains(Permission.RECORD_AUDIO)) {
            startRecording()
        }
    }

    /**
     * Any earlier watcher is cancelled on every call. Only the "sleepy" reason starts a new one,
     * and it runs on the fragment's lifecycleScope, so it outlives the view until the fragment is
     * destroyed. Each false emission from curTTSFlow(ttsText) calls playBabySong.
     */
    private fun checkPlayAction(type: String?, ttsText: String) {
        ttsPlaybackJob?.cancel()
        if (type != null && type == "sleepy") {
            ttsPlaybackJob = lifecycleScope.launch {
                AIUIManager.getInstance().curTTSFlow(ttsText).collect {
                    if (!it) {
                        cryViewModel.playBabySong()
                    }
                }
            }
        }
    }


    /**
     * Picks the speech text for a top reason key. When DrivingTestHelper.isDriving() is true it
     * uses the tip's driving text, otherwise its incar text. A null or empty server tip falls back
     * to a string resource. Example: "hug" while not driving with bighug.incar empty speaks
     * mk_cry_hug_drive.
     */
    private fun showReasonTip(reason: String) {
        val tips = cryViewModel.resultTips

        var tts: String? = null
        // A key other than the four handled leaves tts null, so no bubble, speech or song follows.
        when (reason) {
            "hungry" -> tts = if (DrivingTestHelper.isDriving()) {
                if (tips?.hungry?.driving.isNullOrEmpty()) getString(R.string.mk_cry_hungry_driving)
                else tips?.hungry?.driving
            } else {
                if (tips?.hungry?.incar.isNullOrEmpty()) getString(R.string.mk_cry_hungry_drive)
                else tips?.hungry?.incar
            }

            "hug" -> {
                tts = if (DrivingTestHelper.isDriving()) {
                    if (tips?.bighug?.driving.isNullOrEmpty()) getString(R.string.mk_cry_hug_driving)
                    else tips?.bighug?.driving
                } else {
                    if (tips?.bighug?.incar.isNullOrEmpty()) getString(R.string.mk_cry_hug_drive)
                    else tips?.bighug?.incar
                }
            }

            "sleepy" -> {
                tts = if (DrivingTestHelper.isDriving()) {
                    if (tips?.sleep?.driving.isNullOrEmpty()) getString(R.string.mk_cry_sleep_drive)
                    else tips?.sleep?.driving
                } else {
                    if (tips?.sleep?.incar.isNullOrEmpty()) getString(R.string.mk_cry_sleep_drive)
                    else tips?.sleep?.incar
                }
            }

            "uncomfort" -> {
                tts = if (DrivingTestHelper.isDriving()) {
                    if (tips?.unwell?.driving.isNullOrEmpty()) getString(R.string.mk_cry_uncomfort_drive)
                    else tips?.unwell?.driving
                } else {
                    if (tips?.unwell?.incar.isNullOrEmpty()) getString(R.string.mk_cry_uncomfort_drive)
                    else tips?.unwell?.incar
                }
            }
        }
        // The order matters: the text goes to the bubble, lottie style 2 is set, speech starts,
        // and only then is the sleepy watcher attached to the same text.
        if (!tts.isNullOrEmpty()) {
            mikaViewModel.showBubbleCustom(content = tts)
            mikaViewModel.lottieStyle(2)
            AIUIManager.getInstance().speak(tts)
            checkPlayAction(reason, tts)
        }

    }


    /**
     * 开始录音
     */
    private fun startRecording() {
        // Needs an attached activity, and passes the application context so the view model keeps
        // no activity reference. When detached, nothing happens.
        activity?.let {
            cryViewModel.initCry(it.applicationContext)
        }
    }

    private fun onDetectClick(view: View) {
        // The detecting card's button calls releaseTranslation, which calls startCry on the view
        // model.
        releaseTranslation()
    }

    private fun onTranslateClick(view: View) {
        // The listening card's button calls stopCry on the view model.
        cryViewModel.stopCry()
    }

    private fun onContinueListeningClick(view: View) {
        startRecording()
    }

    private fun onNoAccurateClick(view: View) {
        // Accepting the no-data outcome only hides both feedback buttons. Nothing is saved.
        mNoDateBinding.mkCryNoAccurate.visibility = View.INVISIBLE
        mNoDateBinding.mkCryNoAccurateNo.visibility = View.INVISIBLE
    }

    private fun onNoAccurateNoClick(view: View) {
        // false is the fallback isHaveCry from the no-data card. showChoseCryDialog prefers the
        // record's own isCrying when one exists.
        showChoseCryDialog(false)
    }

    private fun onRetryInternetClick(view: View) {
        // 重新尝试翻译
        activity?.let { checkPrerequisites() }
    }

    /**
     * Goes straight to the permission step without re-checking the network.
     */
    private fun onRetryPermissionClick(view: View) {
        // 重新请求录音权限
        requestRecordPermission()
    }

    private fun onResultButtonClick(view: View) {
        // 重新开始录音
        startRecording()
    }

    private fun onResultAccurateClick(view: View) {
        // Accepting a result only hides its two feedback buttons. Nothing is saved.
        mResultBinding.mkCryResultAccurateNo.visibility = View.INVISIBLE
        mResultBinding.mkCryResultAccurate.visibility = View.INVISIBLE
    }

    private fun onResultAccurateNoClick(view: View) {
        // true is the fallback isHaveCry from the result card.
        showChoseCryDialog(true)
    }

    private fun onBackClick(view: View) {
        handleBack()
    }

    private fun onRecordsClick(topBar: MikaActionBar, view: View) {
        // The NavController is found from the action bar view rather than from the fragment.
        val navController = topBar.findNavController()
        AppNavigator.openCryList(navController)
    }

    private fun onResultFragmentReceived(
        requestKey: String,
        bundle: Bundle
    ) {
        // A missing "reason" becomes an empty string and a missing "exist" becomes false. The flag
        // picks which card's feedback buttons are hidden.
        val reason = bundle.getString("reason")
        val exit = bundle.getBoolean("exist")
        showFeedbackResult(reason ?: "", exit)
    }

    /**
     * In order, it removes the current FMAudioControl audio, cancels any TTS, sets the exit flag
     * to true and stops AIUI recording.
     */
    private fun startAiuiListening() {
        FMAudioControl.removeCurrentAudio()
        AIUIManager.getInstance().cancelTTS()
        AIUIManager.getInstance().setExit(true)
        AIUIManager.getInstance().stopRecording()
    }

    /**
     * Cancels TTS and sets the exit flag back to false. The pairing with startAiuiListening
     * follows lifecycle calls: onCreate/onDestroyView for all instances, and onResume/onPause for
     * home tabs.
     */
    private fun stopAiuiListening() {
        AIUIManager.getInstance().cancelTTS()
        AIUIManager.getInstance().setExit(false)
        AIUIManager.getInstance().audioVolume
    }

    /**
     * 释放翻译相关资源
     */
    private fun releaseTranslation() {
        // Only works while attached. It calls startCry with the application context.
        activity?.let {
            cryViewModel.startCry(it.applicationContext)
        }
    }

    /**
     * 处理返回事件
     */
    fun handleBack() {
        // While listening (0) or detecting (2), leaving needs confirmation. The dialog gets the
        // milliseconds since this instance was created under "time". Every other state pops the
        // back stack at once.
        if (cryViewModel.stateFlow.value.first == 0 || cryViewModel.stateFlow.value.first == 2) {
            //弹出提示
            val exitConfirmationDialog = ExitConfirmationDialog()
            val bundle = Bundle()
            bundle.putLong("time", System.currentTimeMillis() - createdTimeMillis)
            exitConfirmationDialog.arguments = bundle
            exitConfirmationDialog.show(childFragmentManager, "ExitConfirmationDialog")
        } else {
            findNavController().popBackStack()
        }
    }

    /**
     * 显示结果
     */
    fun showResultView(detectRecord: DetectRecord) {
        LogHelper.logMessage(CryViewModel.TAG, "showResult")
        // 重新开始录音
        mResultBinding.mkCryResultButton.setOnClickListener(DebouncedClickListener { onResultButtonClick(it) })
        // 结果准确
        mResultBinding.mkCryResultAccurate.setOnClickListener(DebouncedClickListener { onResultAccurateClick(it) })
        // 结果不准确 显示弹框
        mResultBinding.mkCryResultAccurateNo.setOnClickListener(DebouncedClickListener { onResultAccurateNoClick(it) })
        // Index 0 is the top reason, shown on the main card as reason text plus score. Indexes 1
        // to 3 fill the three smaller cards, with two spaces between reason and score.
        mResultBinding.mkCryResultCardIcon.setImageResource(detectRecord.getReasonImgId(context, 0))
        mResultBinding.mkCryResultLabel1.setText("听到宝宝的哭声了哦")
        mResultBinding.mkCryResultLabel2.setText(
            detectRecord.getReason(context, 0) + detectRecord.getReasonScore(
                0
            )
        )
        mResultBinding.mkCryResultLabel3.setText(detectRecord.reasonTip)
        mResultBinding.mkCryResultCardTitle1.setText(detectRecord.getReason(context, 1) + "  " + detectRecord.getReasonScore(1))
        mResultBinding.mkCryResultCardTitle2.setText(detectRecord.getReason(context, 2) + "  " + detectRecord.getReasonScore(2))
        mResultBinding.mkCryResultCardTitle3.setText(detectRecord.getReason(context, 3) + "  " + detectRecord.getReasonScore(3))
        mResultBinding.mkCryResultCardIcon1.setImageResource(detectRecord.getReasonImgId(context, 1))
        mResultBinding.mkCryResultCardIcon2.setImageResource(detectRecord.getReasonImgId(context, 2))
        mResultBinding.mkCryResultCardIcon3.setImageResource(detectRecord.getReasonImgId(context, 3))
        // Only the top reason is spoken and used to pick the follow-up action.
        showReasonTip(detectRecord.getReasonEnum(0))
    }

    /**
     * 显示检测中
     */
    fun showDetectView() {
        LogHelper.logMessage(CryViewModel.TAG, "showDetect")
        // The listener is re-attached on every state-2 emission. The DebouncedClickListener
        // wrapper filters repeated taps.
        mDetectingBinding.mkBriviRioBtn.setOnClickListener(DebouncedClickListener { onDetectClick(it) })
    }

    /**
     * 显示没有网络
     */
    fun showNoInternetView() {
        LogHelper.logMessage(CryViewModel.TAG, "showNoInternet")
        // The retry runs the full network and permission check again.
        mNoInternetBinding.mkCryNoInternetButton.setOnClickListener(DebouncedClickListener { onRetryInternetClick(it) })
    }

    /**
     * 显示没有权限
     */
    fun showNoPermissionView() {
        LogHelper.logMessage(CryViewModel.TAG, "showNoPermission")
        // Retries only the permission step.
        mNoPermissionBinding.mkCryNoPermissionButton.setOnClickListener(DebouncedClickListener { onRetryPermissionClick(it) })
    }

    /**
     * 显示没有数据
     */
    fun showNoDateView() {
        LogHelper.logMessage(CryViewModel.TAG, "showNoDate")
        // Continue starts recording again, while the two feedback buttons either hide themselves
        // or open ChoseCryDialog with isHaveCry false.
        mNoDateBinding.mkCryNoListenerContinue.setOnClickListener(DebouncedClickListener { onContinueListeningClick(it) })
        mNoDateBinding.mkCryNoAccurate.setOnClickListener(DebouncedClickListener { onNoAccurateClick(it) })
        mNoDateBinding.mkCryNoAccurateNo.setOnClickListener(DebouncedClickListener { onNoAccurateNoClick(it) })
    }

    /**
     * 显示空闲状态
     */
    fun showListeningView() {
        LogHelper.logMessage(CryViewModel.TAG, "showIdle")
        // Tapping during listening calls stopCry on the view model.
        mIdleBinding.mkCryTranslatorBtn.setOnClickListener(DebouncedClickListener { onTranslateClick(it) })
    }


    /**
     * 没有准确选项
     */
    private fun showFeedbackResult(reason: String, exist: Boolean) {
        // The reason is saved only while attached, but the toast is shown either way.
        activity?.let {
            // 保存用户原因
            cryViewModel.saveUserReason(it, reason)
        }
        ToastUtils.show(context, R.string.mk_cry_feed_back)
        // true hides the no-data card's feedback buttons and false hides the result card's, so a
        // second answer can't be given from the same card.
        if (exist) {
            mNoDateBinding.mkCryNoAccurate.visibility = View.INVISIBLE
            mNoDateBinding.mkCryNoAccurateNo.visibility = View.INVISIBLE
        } else {
            mResultBinding.mkCryResultAccurateNo.visibility = View.INVISIBLE
            mResultBinding.mkCryResultAccurate.visibility = View.INVISIBLE
        }
    }

    private fun showChoseCryDialog(isHaveCry: Boolean) {
        val navController = findNavController()
        // The current record's isCrying wins over the argument, which is used only when the record
        // or its flag is null. The reason is the first cry reason's key, or an empty string when
        // there is no record or the list is empty.
        val haveCry = cryViewModel.record?.isCrying ?: isHaveCry
        val reason = cryViewModel.record?.cryReasons?.getOrNull(0)?.reason ?: ""
        NavLauncher.navigate(
            navController,
            ChoseCryDialog::class,
            bundleOf(
                "isHaveCry" to haveCry,
                "type" to reason,
            ),
        )
    }

}
