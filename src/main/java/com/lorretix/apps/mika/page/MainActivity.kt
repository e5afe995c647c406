/*
 * Hosts the app's navigation graph with MainFragment as its fixed root, and ties the voice, skill
 * and floating-audio features to fragment and process lifecycles. onCreate installs a fragment
 * factory proxy before super.onCreate, then sets up the nav host, listeners, the float audio view
 * and special-mode speech settings in that order. Fragment callbacks register page skills when a
 * fragment resumes and unregister them when it pauses. A process-level observer stops recording
 * when the app goes to the background and clears the shared released flag when it returns.
 * releaseMain runs at most once per instance, from finish or onDestroy, and configChanging decides
 * whether playback survives a recreate.
 */
package com.lorretix.apps.mika.page

import android.app.Activity
import android.content.Intent
import android.content.res.Configuration
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.MotionEvent
import android.view.View
import androidx.activity.OnBackPressedCallback
import androidx.activity.viewModels
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentFactoryProxy
import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ProcessLifecycleOwner
import androidx.lifecycle.ViewModelLazy
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.NavHostFragment
import androidx.navigation.fragment.findNavController
import com.lorretix.apps.mika.AppEventDelegate
import com.lorretix.apps.mika.MikaApplication
import com.lorretix.apps.mika.base.MikaBaseActivity
import com.lorretix.apps.mika.page.audio.common.FMAudioControl
import com.lorretix.apps.mika.page.audio.window.FMAudioFloatView
import com.lorretix.apps.mika.page.audio.window.FMAudioFloatViewModel
import com.lorretix.apps.mika.page.mika.skill.SkillDispatcher
import com.lorretix.apps.mika.page.mika.skill.impl.AudioInfoSkill
import com.lorretix.apps.mika.page.mika.skill.impl.PageCmdSkill
import com.lorretix.apps.mika.page.mika.skill.impl.PgCmdFuzzySkill
import com.lorretix.apps.mika.page.mika.viewmodel.MikaViewModel
import com.lorretix.apps.mika.page.remind.RemindManager
import com.lorretix.apps.mika.page.test.DrivingTestHelper
import com.lorretix.apps.mika.page.test.TestViewModel
import com.lorretix.apps.mikapad.R
import com.lorretix.speech.AIUIManager
import com.lorretix.speech.voiceprint.VoiceprintConfig
import com.github.selroza.findNavHost
import com.github.selroza.loadRoot
import com.hjq.permissions.Permission
import com.hjq.permissions.XXPermissions
import appmode.AppMode
import app.navigation.AppNavigator
import player.ExoPlayerUtil
import toast.ToastUtils
import app.event.LogUtil2
import app.event.AppContextUtil
import java.lang.ref.WeakReference
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch

class MainActivity : MikaBaseActivity() {
    private var navHostFragment: NavHostFragment? = null
    /**
     * Scoped to the application's ViewModelStore, so the same instance is shared by every
     * MainActivity and outlives recreate; the casts throw if the application class does not
     * implement both interfaces.
     */
    private val floatAudioViewModel: FMAudioFloatViewModel by ViewModelLazy(
        FMAudioFloatViewModel::class,
        { (applicationContext as ViewModelStoreOwner).viewModelStore },
        { (applicationContext as HasDefaultViewModelProviderFactory).defaultViewModelProviderFactory }
    )
    private val mikaViewModel: MikaViewModel by ViewModelLazy(
        MikaViewModel::class,
        { (applicationContext as ViewModelStoreOwner).viewModelStore },
        { (applicationContext as HasDefaultViewModelProviderFactory).defaultViewModelProviderFactory }
    )
    /**
     * Unlike the other view models, this one lives in the activity's own store, so it is cleared
     * once this activity finishes.
     */
    private val mainPopViewModel by viewModels<MainPopViewModel>()
    private val testViewModel: TestViewModel by ViewModelLazy(
        TestViewModel::class,
        { (applicationContext as ViewModelStoreOwner).viewModelStore },
        { (applicationContext as HasDefaultViewModelProviderFactory).defaultViewModelProviderFactory }
    )

    /**
     * @param isInMultiWindowMode true：进入分屏
     * */
    override fun onMultiWindowModeChanged(isInMultiWindowMode: Boolean, newConfig: Configuration) {
        super.onMultiWindowModeChanged(isInMultiWindowMode, newConfig)

        LogUtil2.logDebug(
            TAG,
            "onMultiWindowModeChanged: isInMultiWindowMode=$isInMultiWindowMode newConfig=$newConfig"
        )
    }

    override fun onMultiWindowModeChanged(isInMultiWindowMode: Boolean) {
        super.onMultiWindowModeChanged(isInMultiWindowMode)

        LogUtil2.logDebug(TAG, "onMultiWindowModeChanged: isInMultiWindowMode=$isInMultiWindowMode")
    }


    /**
     * Set to false on the first onStart, so the delayed permission check runs once per activity
     * instance, not on every return from background.
     */
    private var firstStart = true
    /**
     * Guards releaseMain so that finish followed by onDestroy, or repeated calls, release
     * resources only once.
     */
    private var mainReleased = false
    /**
     * Set just before recreate() and read by releaseMain during the resulting onDestroy, so
     * playback keeps running across a configuration change.
     */
    private var configChanging = false

    /**
     * 特殊模式：不注册页面技能，不请求录音
     */
    private val specialMode = AppMode.isWeightStudyMode() || AppMode.isWindowMode()

    companion object {
        // Shared by all instances: releaseMain sets it to true, and a process ON_START resets it
        // to false; while it is true, going to background skips stopRecording.
        private var released = false

        val TAG = "MainActivityTag"

        fun isReleased(): Boolean = released

        fun setReleased(released: Boolean) {
            this.released = released
        }

        // The optional uri becomes intent.data, which checkDeepLink consumes on the new activity's
        // first resume; the transition override runs after startActivity.
        fun start(context: Activity, bundle: Bundle?, uri: Uri?) {
            val intent = Intent(context, MainActivity::class.java)
            bundle?.let {
                intent.putExtras(it)
            }
            uri?.let {
                intent.data = it
            }
            context.startActivity(intent)

            AppContextUtil.overrideTransition(context, 0, R.anim.splash_fade_out)
        }
    }


    private fun initFloatAudioView() {
        val view = findViewById<FMAudioFloatView>(R.id.mk_main_float_audio_view)
        // The nav controller is read at click time; if the nav host was not found, null is passed
        // on.
        view.onFloatAudioOpenClickListener = {
            AppNavigator.openFMAudioDetail(navHostFragment?.navController, it)
        }
    }

    private fun initListeners() {

        // The process lifecycle lives as long as the process, so the observer holds only a weak
        // reference to avoid keeping a destroyed activity alive; the field keeps it so releaseMain
        // can remove it.
        val observer = ActivityLifecycleObserver(WeakReference(this))
        ProcessLifecycleOwner.get().lifecycle.addObserver(observer)
        lifecycleObserver = observer

        // The callback is always enabled, so the system never handles back by itself; if the first
        // child of the nav host is not a MainFragment, the press is consumed and nothing happens.
        onBackPressedDispatcher.addCallback(this, object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                navHostFragment?.let {
                    // 拦截并交给mainFragment处理
                    val mainFragment = it.childFragmentManager.fragments.getOrNull(0)
                    if (mainFragment is MainFragment) {
                        mainFragment.navigateBack()
                    }
                }
            }

        })

        // The trailing true makes the callbacks recursive, so nested child fragments are also
        // observed, not only direct children of the activity.
        supportFragmentManager.registerFragmentLifecycleCallbacks(
            object : FragmentManager.FragmentLifecycleCallbacks() {
                override fun onFragmentCreated(
                    fm: FragmentManager,
                    f: Fragment,
                    savedInstanceState: Bundle?
                ) {
                    mikaViewModel.observeFragmentLifecycle(f)
                }

                override fun onFragmentViewCreated(
                    fm: FragmentManager,
                    f: Fragment,
                    v: View,
                    savedInstanceState: Bundle?
                ) {
                    // Intent registration happens once per view creation; in special mode no page
                    // skills are registered at all.
                    if (!specialMode) {
                        PageCmdSkill.PageIntent.register(f)
                        PgCmdFuzzySkill.PageIntent.register(f)
                        AudioInfoSkill.MediaIntent.register(f)
                    }
                }

                override fun onFragmentResumed(fm: FragmentManager, f: Fragment) {
                    super.onFragmentResumed(fm, f)
                    LogUtil2.logDebug(TAG, "onFragmentResumed: ${f.javaClass.simpleName}")

                    // Resume and pause form a pair, so only currently resumed fragments stay
                    // registered with SkillDispatcher.
                    floatAudioViewModel.checkSupport(f)
                    if (!specialMode) SkillDispatcher.registerPageSkill(f)
                }

                override fun onFragmentPaused(fm: FragmentManager, f: Fragment) {
                    super.onFragmentPaused(fm, f)
                    LogUtil2.logDebug(TAG, "onFragmentPaused: ${f.javaClass.simpleName}")

                    if (!specialMode) SkillDispatcher.unregisterPageSkill(f)
                }
            },
            true
        )

        // collectLatest cancels a still-running block when a newer event arrives, and each event
        // shows the driving test overlay on this activity.
        lifecycleScope.launch {
            testViewModel.eventFlow.collectLatest {
                DrivingTestHelper.showOverlay(this@MainActivity)
            }
        }
    }

    /**
     * Recording starts only if RECORD_AUDIO is already granted; otherwise this returns without
     * recording or asking.
     */
    private fun requestRecordAudioPermission() {
        if (specialMode) {
            return
        }
        if (XXPermissions.isGranted(this, Permission.RECORD_AUDIO)) {
            startRecordAudio()
            return
        }
    }


    private fun initNavHost() {
        navHostFragment = findNavHost(R.id.nav_host)
        LogUtil2.logDebug(TAG, "initRoot mNavHostFragment=$navHostFragment")
        // 固定以 MainFragment 为根页面
        navHostFragment?.loadRoot(MainFragment::class)

        mainPopViewModel.attach(
            navHostFragment?.navController,
            supportFragmentManager,
            findViewById(R.id.mk_pop_frame_layout)
        )
    }

    /**
     * 特殊模式下的语音配置
     */
    private fun initSpecialMode() {
        if (!specialMode) {
            return
        }
        // In special mode, speech resources are released right after creation and skill
        // dispatching is disabled, so no voice features stay active.
        AIUIManager.getInstance()
            .releaseAll(true)
        SkillDispatcher.setEnabled(false)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // The factory must be in place before super.onCreate, because fragments restored from
        // savedInstanceState are created during that call.
        FragmentFactoryProxy.proxyFragmentFactory(this)
        super.onCreate(savedInstanceState)
        LogUtil2.logDebug(TAG, "onCreate: ${hashCode()}")

        setContentView(R.layout.mk_activity_main)
        initNavHost()
        initListeners()
        initFloatAudioView()
        initSpecialMode()
        RemindManager.init(applicationContext)
        VoiceprintConfig.syncConfig()
    }

    /**
     * Releasing here, not only in onDestroy, frees resources as soon as the activity starts
     * finishing; onDestroy then skips its own call because isFinishing is true.
     */
    override fun finish() {
        super.finish()
        LogUtil2.logDebug(TAG, "finish: ${hashCode()}")

        releaseMain()
    }

    private var lifecycleObserver: LifecycleEventObserver? = null

    /**
     * 释放播放器、AIUI 及生命周期观察者
     * */
    private fun releaseMain() {
        if (mainReleased) {
            return
        }

        try {
            LogUtil2.logDebug(TAG, "releaseMain: ")
            // During a recreate, the player and audio playback are left running, so audio
            // continues through rotation or other configuration changes.
            if (!configChanging) {
                ExoPlayerUtil.getInstance(this)
                    .release()
                FMAudioControl.stopAll()
            }

            // 复位
            configChanging = false
            // App级别的 公共清理
            MikaApplication.instance
                .release()

            AIUIManager.getInstance()
                .release()

            setReleased(true)

            // 解除生命周期观察者
            lifecycleObserver?.let {
                ProcessLifecycleOwner.get()
                    .lifecycle
                    .removeObserver(it)
            }
        } catch (throwable: Throwable) {
            // Errors are only printed; mainReleased is still set and onMainReleased still fires,
            // so a partly failed release is not retried.
            throwable.printStackTrace()
        }

        mainReleased = true

        AppEventDelegate.onMainReleased()
    }

    /**
     * 打开录音--录音权限已获取
     */
    fun startRecordAudio() {
        // A nonzero audioVolume shows the toast, and recording is started in either case.
        if (AIUIManager.getInstance()
                .audioVolume != 0
        ) {
            ToastUtils.show(activity, "录音权限异常")
        }

        mikaViewModel.setHandlerOpen(true)
        AIUIManager.getInstance()
            .startRecording()

    }

    /**
     * Any event with two or more pointers is consumed without being dispatched, so child views
     * only ever receive single-pointer touches.
     */
    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        if (ev.pointerCount > 1) {
            return true
        }
        return super.dispatchTouchEvent(ev)
    }


    /**
     * 配置变化时重建页面
     * */
    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        LogUtil2.logDebug(TAG, "onConfigurationChanged: newConfig=$newConfig")

        // recreate() leads to onDestroy with isFinishing false, which calls releaseMain while this
        // flag is still true.
        configChanging = true
        recreate()
    }

    override fun onDestroy() {
        super.onDestroy()
        LogUtil2.logDebug(TAG, "onDestroy: ${hashCode()}")

        // When finishing, finish() has already released; this branch covers destruction without
        // finish, such as a recreate.
        if (!isFinishing) {
            releaseMain()
        }
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        LogUtil2.logDebug(TAG, "onNewIntent: ${hashCode()}")
        // Replacing the stored intent lets the following onResume pass the new intent's data to
        // checkDeepLink.
        setIntent(intent)
    }

    override fun onResume() {
        super.onResume()
        LogUtil2.logDebug(TAG, "onResume: ${hashCode()}")
        checkDeepLink(intent)
    }

    override fun onStart() {
        super.onStart()

        // 录音权限
        if (firstStart) {
            firstStart = false
            lifecycleScope.launch {
                // The 200 ms delay runs in lifecycleScope, so it is cancelled if the activity is
                // destroyed before it ends.
                delay(200)
                requestRecordAudioPermission()
            }
        }
    }

    /**
     * A nested class, not inner, so its only link to the activity is the weak reference.
     */
    private class ActivityLifecycleObserver(private val activityRef: WeakReference<MainActivity>) :
        LifecycleEventObserver {
        override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
            if (event == Lifecycle.Event.ON_START) {
                LogUtil2.logDebug(TAG, "回到前台")

                activityRef.get()?.let {
                    it.mikaViewModel.hideMikaIfPending()
                }

                AIUIManager.getInstance()
                    .audioVolume

                // Coming back to the foreground marks the speech side as not released, which
                // re-enables stopRecording on the next background transition.
                setReleased(false)
            } else if (event == Lifecycle.Event.ON_STOP) {
                LogUtil2.logDebug(TAG, "回到后台")

                // When releaseMain has already run, recording is not stopped again on background.
                if (!isReleased()) {
                    AIUIManager.getInstance()
                        .stopRecording()
                }
            }

        }
    }

    /**
     * 处理 intent 携带的 deep link
     */
    private fun checkDeepLink(intent: Intent?) {
        // A null intent or an intent without data does nothing.
        intent ?: return

        intent.data?.let { uri ->
            LogUtil2.logDebug(TAG, "checkDeepLink: uri=$uri")
            navHostFragment?.let { navHostFragment ->
                // 只执行一次，需要清空
                intent.data = null
                val uriString = uri.toString()

                // Posting defers navigation until after the current onResume returns, so the route
                // opens after the activity has finished resuming.
                Handler(Looper.getMainLooper()).post {
                    AppNavigator.openRoute(navHostFragment.findNavController(), uriString)
                }
            }
        }
    }
}
