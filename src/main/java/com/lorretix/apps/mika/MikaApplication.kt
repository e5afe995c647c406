/*
 * Sets up the app process in two phases. attachBaseContext publishes the instance, fixes the debug
 * flag and runs the core config and startup init. onCreate then wires routing, logging, HTTP with
 * a ParamsFilter, image loading, media, picture and permission helpers, and finally initPrivacy.
 * initPrivacy starts the remaining modules only when AppPrefs says the privacy dialog no longer
 * needs showing. The class also acts as an app-wide ViewModelStoreOwner whose store lives until
 * release() clears it, and it passes memory-pressure callbacks on to ImageLoader.
 */
package com.lorretix.apps.mika

import android.app.Application
import android.content.Context
import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.ViewModelStoreOwner
import app.config.AppConfig
import app.context2.AppGlobals
import app.event.BizConfigUtil
import app.event.LogUtil2
import app.http2.HttpHelper
import app.http2.ParamsProcessor
import app.image4.GlideImageEngine
import app.image4.ImageLoader
import app.init2.AppContext
import app.navigation.AppNavigator
import app.params.CommonParams
import app.params.RequestSigner
import app.permission2.PermissionInterceptor
import app.settings2.AppPrefs
import app.startup.AppInitializer
import app.util2.ThreadUtil
import app.util4.ContextUtil
import com.lorretix.apps.mika.util.ConfigUtils
import com.lorretix.apps.mika.util.OaidHelper
import com.lorretix.apps.mika.util.UmengInitializer
import com.lorretix.apps.mikapad.R
import com.lorretix.baf.picture.PictureManager
import com.lorretix.business.kotlin.extension.DimenUtils
import com.lorretix.upload.qiniu.QiniuOssModule
import com.bytedance.apm.agent.v2.InstructOperationSwitch
import com.bytedance.apm.agent.v2.instrumentation.AppAgent
import com.hjq.permissions.XXPermissions
import kotlin.LazyThreadSafetyMode
import viewer.FrescoImageViewFactory
import multimedia.MultiMediaUtil
import analytics.init.AnalyticsInit
import app.apm.ApmInitializer
import ui.attrs.AppFeatures
import urlconfig.UrlReplacer
import loader.FrescoImageLoader

class MikaApplication : Application(), ViewModelStoreOwner, HasDefaultViewModelProviderFactory, LifecycleObserver {

    companion object {
        lateinit var instance: MikaApplication

        /**
         * Debug is on for any sdk_debug value in mika.properties other than "0"; for example, "1"
         * gives true, and a missing key falls back to "0" and gives false.
         */
        private fun isDebugBuild(): Boolean {
            val property = ConfigUtils.getSdcardProperty("mika.properties", "sdk_debug", "0")
            return property != "0"
        }

    }

    /**
     * Runs during construction, which comes before attachBaseContext, so the page-load switch is
     * already set by the first later AppAgent trace.
     */
    init {
        InstructOperationSwitch.sPageLoadSwitch = true
        AppAgent.onTrace("<init>", true)
        AppAgent.onTrace("<init>", false)
    }

    /**
     * First read in attachBaseContext and cached after that; NONE does no locking, so the value is
     * computed once only if first reads do not race.
     */
    private val isDebug by lazy(LazyThreadSafetyMode.NONE) { isDebugBuild() }
    private val paramsFilter = ParamsFilter()

    /**
     * Both are built on first access; the factory is the AndroidViewModelFactory for this
     * Application.
     */
    private val lazyViewModelStore = lazy { ViewModelStore() }
    private val lazyViewModelFactory = lazy {
        ViewModelProvider.AndroidViewModelFactory.getInstance(this)
    }
    override val viewModelStore: ViewModelStore
        get() = lazyViewModelStore.value

    override val defaultViewModelProviderFactory: ViewModelProvider.Factory
        get() = lazyViewModelFactory.value

    override fun attachBaseContext(base: Context?) {
        AppAgent.onTrace("attachBaseContext", true)
        super.attachBaseContext(base)
        // Set before the init calls below so code they reach can use instance; reading it earlier
        // makes the lateinit throw.
        instance = this

        AppGlobals.init(this, null)
        AppContext.init(this, null)

        AppConfig.init(this, "mika_in_car")
        AppConfig.setDebugMode(isDebug)

        AppInitializer.init(this, isDebug)

        ContextUtil.setOverrideWidth(DimenUtils.dimenToPx(R.dimen.dp_320))
        AppAgent.onTrace("attachBaseContext", false)
    }

    /**
     * Handed to HttpHelper in onCreate. addParams delegates to RequestSigner.buildParams and
     * addSignedParams to CommonParams.buildCommonParams with false as its third argument, and each
     * casts the result back to a mutable map.
     */
    class ParamsFilter : ParamsProcessor {
        override fun addParams(params: MutableMap<String, Any?>?, signed: Boolean): MutableMap<String, Any?>? {
            @Suppress("UNCHECKED_CAST")
            return RequestSigner.buildParams(params, signed) as MutableMap<String, Any?>?
        }

        override fun addSignedParams(params: MutableMap<String, Any?>?, signed: Boolean): MutableMap<String, Any?>? {
            @Suppress("UNCHECKED_CAST")
            return CommonParams.buildCommonParams(params, signed, false) as MutableMap<String, Any?>?
        }
    }

    fun release() {
        LogUtil2.logDebug("MikaApplication", "release: ")

        // Clearing calls onCleared on every ViewModel in the store; a later access reuses the same
        // store, now empty.
        viewModelStore.clear()
    }

    override fun onCreate() {
        AppAgent.onTrace("onCreate", true)

        super.onCreate()

        AppNavigator.initRouter(this, isDebug)

        LogUtil2.INSTANCE.init(this)

        HttpHelper.initDefault(this, isDebug, paramsFilter)

        ImageLoader.instance.init(this)

        MultiMediaUtil.init(this, isDebug)

        PictureManager.init(this, GlideImageEngine())
        net.mikaelzero.mojito.Mojito.initialize(FrescoImageLoader.create(this), FrescoImageViewFactory())

        XXPermissions.setInterceptor(PermissionInterceptor())

        initPrivacy()

        // The download timestamp setup is handed to ThreadUtil.execute instead of running inline
        // in onCreate.
        ThreadUtil.execute {
            AppPrefs.initDownloadTs(this)
        }

        AppAgent.onTrace("onCreate", false)
        // Called after the onCreate trace is closed, so its time falls outside that span.
        AppEventDelegate.onApplicationCreate(this)
    }

    override fun onLowMemory() {
        super.onLowMemory()

        ImageLoader.instance.clearMemory()
    }

    override fun onTrimMemory(level: Int) {
        super.onTrimMemory(level)

        ImageLoader.instance.trimMemory(level)
    }

    fun initPrivacy() {
        val isShowPrivacyDialog = AppPrefs.shouldShowPrivacyDialog(this)
        LogUtil2.logDebug("MikaApplication", "initPrivacy: isShowPrivacyDialog=$isShowPrivacyDialog")
        // While the dialog is still due, none of these modules start; the method is public, so
        // each later call checks the flag again.
        if (!isShowPrivacyDialog) {
            ApmInitializer.INSTANCE.init(this, isDebug)
            BizConfigUtil.loadConfig(this, null, 2, null)

            AppFeatures.init(this)

            OaidHelper.init(this, isDebug)
            AnalyticsInit.init(this, isDebug)

            UmengInitializer.INSTANCE.init(this, isDebug)
            UrlReplacer.initReplacer(this, 1, isDebug)

            QiniuOssModule.init(this, isDebug)
        }
    }

}
