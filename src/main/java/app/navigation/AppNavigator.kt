/*
 * Opens the app's pages from one object: most methods push a fragment class onto a NavController
 * with a Bundle of arguments or show it as a dialog, while the hospital and city pickers are built
 * directly and handed to MainPopViewModel. initRouter registers the route table, sets default push
 * options and installs a replace interceptor. The interceptor swaps a guarded route for the login
 * route and stores the original under "return" and "return_extra". backFromLogin reads those same
 * keys to resume the route. Three methods check login themselves and push LoginFragment, and the
 * external map and browser intents fall back to web pages when starting them throws.
 */
package app.navigation

import android.content.Context
import android.content.Intent
import android.graphics.Rect
import android.net.Uri
import android.os.Bundle
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.navigation.NavController
import app.config.AppConfig
import app.dialog.showDialog
import app.event.AppContextUtil
import app.media.MediaDayBean
import com.therouter.router.interceptor.RouterReplaceInterceptor
import app.settings2.BabyInfoUtil
import com.lorretix.apps.mika.location.city.SelectCityDialogFragment
import com.lorretix.apps.mika.location.hospital.HospitalInfo
import com.lorretix.apps.mika.page.MainPopViewModel
import com.lorretix.apps.mika.page.ai.activity.AIMusicAlbumFragment
import com.lorretix.apps.mika.page.ai.activity.AIRecordVoiceFragment
import com.lorretix.apps.mika.page.ai.activity.AIVoiceListFragment
import com.lorretix.apps.mika.page.ai.activity.RecordHelpFragment
import com.lorretix.apps.mika.page.ai.activity.RecordPreAttentionFragment
import com.lorretix.apps.mika.page.audio.album.detail.AlbumDetailFragment
import com.lorretix.apps.mika.page.audio.album.list.CollectListDetailFragment
import com.lorretix.apps.mika.page.audio.common.FMAudioControl
import com.lorretix.apps.mika.page.audio.player.FMAudioPlayerDetailFragment
import com.lorretix.apps.mika.page.audio.player.FMAudioPlayerListFragment
import com.lorretix.apps.mika.page.baby.BabyBirthFragment
import com.lorretix.apps.mika.page.baby.BabyInfoFragment
import com.lorretix.apps.mika.page.baby.BabyListFragment
import com.lorretix.apps.mika.page.cry.CryListFragment
import com.lorretix.apps.mika.page.emergency.EmergencyEditFragment
import com.lorretix.apps.mika.page.emergency.model.ContactItem
import com.lorretix.apps.mika.page.examine.ExamineDateDialogFragment
import com.lorretix.apps.mika.page.examine.ExamineDetailFragment
import com.lorretix.apps.mika.page.examine.ExamineEditFragment
import com.lorretix.apps.mika.page.examine.ExamineExplainDialogFragment
import com.lorretix.apps.mika.page.examine.ExamineHospitalSelFragment
import com.lorretix.apps.mika.page.examine.MyExamineFragment
import com.lorretix.apps.mika.page.gear.DeviceCallFragment
import com.lorretix.apps.mika.page.gear.DeviceScanFragment
import com.lorretix.apps.mika.page.home.model.ExaminationBean
import com.lorretix.apps.mika.page.kaka.KakaVideoFragment
import com.lorretix.apps.mika.page.login.LoginFragment
import com.lorretix.apps.mika.page.mine.MineEditFragment
import com.lorretix.apps.mika.page.qa.detail.QADetailFragment
import com.lorretix.apps.mika.page.record.RecordBigImageFragment
import com.lorretix.apps.mika.page.record.RecordPPtFragment
import com.lorretix.apps.mika.page.record.viewmodel.BigImageViewModel
import com.lorretix.apps.mika.page.setting.SettingFragment
import com.lorretix.apps.mika.page.setting.SettingOtherFragment
import com.lorretix.apps.mika.page.setting.SettingPrivacyFragment
import com.lorretix.apps.mika.page.setting.SettingScreenFragment
import com.lorretix.apps.mika.page.vaccine.VaccineDetailFragment
import com.lorretix.apps.mika.page.vaccine.VaccineEditFragment
import com.lorretix.apps.mika.page.vaccine.VaccineHospitalSelFragment
import com.lorretix.apps.mika.page.web.WebViewFragment
import com.lorretix.apps.mika.page.why.WhyAlbumFragment
import com.lorretix.apps.mika.page.why.WhyDetailFragment
import com.lorretix.apps.mika.page.why.WhyQuestionFragment
import com.lorretix.apps.mika.page.why.model.WhyQuestion
import com.lorretix.apps.mika.report.ReportFragment
import com.lorretix.baf.webrtc.user.WebRTCUserBean
import com.lorretix.business.common.baby.BabyInfo
import com.lorretix.videoplayer.audio.BAFAudioPlayData
import com.github.selroza.LaunchMode
import com.github.selroza.PushOptions
import com.github.selroza.defaultAnimations
import com.github.selroza.newPushOptions
import com.github.selroza.push
import com.github.selroza.pushInstance
import com.github.selroza.pushOptions
import com.therouter.TheRouter
import com.therouter.router.Navigator
import com.therouter.router.RouteItem
import com.therouter.router.addRouterReplaceInterceptor
import com.therouter.router.matchRouteMap
import a.RouterMap__TheRouter__1947530877

/**
 * 集中管理应用内各类导航跳转。
 */
object AppNavigator {

    /**
     * 需要登录的路由在未登录时替换为登录页，并把原路由及其参数带给登录页。
     */
    private val routeInterceptor = object : RouterReplaceInterceptor() {
        // Returns the item untouched unless needsLogin reports a guarded path with no logged-in
        // user. In that case it returns the login route's item instead, carrying the original URL
        // with its parameters under "return" and the original extras under "return_extra". If the
        // login route is not in the route map, params is null and null is returned.
        override fun replace(item: RouteItem?): RouteItem? {
            if (!needsLogin(item)) {
                return item
            }
            val params = matchRouteMap("bbtrp://com.lorretix.mika/user/login")
            val loginParams = params?.extras
            // The values are written into the login item's own extras Bundle, and the key names
            // must match the ones backFromLogin reads.
            if (item != null && loginParams != null) {
                loginParams.putString("return", item.getUrlWithParams())
                loginParams.putBundle("return_extra", item.extras)
            }
            return params
        }
    }

    /**
     * Sets the router debug flag and registers the route table, so isRouterPath and matchRouteMap
     * can find routes. It then installs default push options and adds the login interceptor; the
     * context parameter is not read.
     */
    fun initRouter(context: Context, isDebug: Boolean) {
        TheRouter.isDebug = isDebug
        RouterMap__TheRouter__1947530877.addRoute()
        PushOptions.setDefaults { createDefaultOptions() }
        addRouterReplaceInterceptor(routeInterceptor)
    }

    /**
     * Default options for pushes that give none of their own: newPushOptions(true) with the
     * library's default animations applied.
     */
    private fun createDefaultOptions(): PushOptions = newPushOptions(true) {
        defaultAnimations()
    }

    /**
     * Builds a fragment from a router URL, letting the caller fill Bundle parameters first. The
     * result is nullable, and both callers here skip the push when it is null.
     */
    private fun createFragment(url: String, fillParams: ((Bundle) -> Unit)? = null): Fragment? {
        val navigator = TheRouter.build(url)
        if (fillParams != null) {
            navigator.fillParams(fillParams)
        }
        return navigator.createFragment()
    }

    fun openUrl(
        context: Context,
        navController: NavController,
        url: String?,
        pc: Int,
    ) {
        // When AppConfig.isMikaApp() is true, the URL is always shown in WebViewFragment.
        // Otherwise an external ACTION_VIEW intent is tried first.
        if (AppConfig.isMikaApp()) {
            openWebView(navController, url, pc)
            return
        }
        try {
            val intent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
            context.startActivity(intent)
        } catch (t: Throwable) {
            // Reached when no activity handles the intent or the URL cannot be parsed, for example
            // when it is null. The same URL and pc then open in the in-app web view.
            t.printStackTrace()
            openWebView(navController, url, pc)
        }
    }

    fun openWebView(navController: NavController, url: String?, pc: Int = 0) {
        // Delegates with an empty title.
        openWebViewWithTitle(navController, url, "", pc)
    }

    fun openWebViewWithTitle(
        navController: NavController,
        url: String?,
        title: String?,
        pc: Int = 0,
    ) {
        // url, title and pc travel as arguments under these three keys; url and title may be null.
        navController.push(WebViewFragment::class) {
            arguments(bundleOf("url" to url, "title" to title, "pc" to pc))
        }
    }

    /**
     * 将 mikatrp 路由转换为 bbtrp 路由后打开，不是已注册路由时按网页打开。
     */
    fun openRoute(navController: NavController, url: String?) {
        // A null or empty URL does nothing.
        if (url.isNullOrEmpty()) {
            return
        }
        val route = url.replace("mikatrp://", "bbtrp://")
        // A registered route becomes a fragment pushed as a ready instance, and anything else,
        // such as an http URL, opens in the web view. A registered route that yields no fragment
        // is dropped without a push.
        if (TheRouter.isRouterPath(route)) {
            val fragment = createFragment(route)
            if (fragment != null) {
                navController.pushInstance(Fragment::class, pushOptions {}) { fragment }
            }
        } else {
            openWebView(navController, route)
        }
    }

    /**
     * 登录完成后跳转到登录前被拦截的路由，没有则直接返回上一页。
     */
    fun backFromLogin(navController: NavController, bundle: Bundle?) {
        // Reads the keys the route interceptor writes when it redirects to login.
        val returnUrl = bundle?.getString("return")
        if (!returnUrl.isNullOrEmpty()) {
            val returnExtra = bundle?.getBundle("return_extra")
            // Rebuilds the intercepted route with its saved extras and pushes the resulting
            // fragment with popSelf(true) set.
            val fragment = Navigator(returnUrl).fillParams { it.putAll(returnExtra) }.createFragment()
            if (fragment != null) {
                navController.pushInstance(Fragment::class, pushOptions { popSelf(true) }) { fragment }
                return
            }
        }
        // Used when there was no saved route or the route produced no fragment.
        navController.popBackStack()
    }

    fun getContentId(url: String?): String? {
        if (!url.isNullOrEmpty()) {
            try {
                val uri = Uri.parse(url)
                // getQueryParameter throws on opaque URIs, so they are skipped before the lookup.
                if (!uri.isOpaque) {
                    return uri.getQueryParameter("content_id")
                }
            } catch (t: Throwable) {
                t.printStackTrace()
            }
        }
        return ""
    }

    fun openIdiomChain(navController: NavController, fromCommand: Boolean) {
        // Opens through the router path rather than a fragment class, with the flag stored under
        // "from_command". This path is also on needsLogin's guarded list.
        val fragment = createFragment("bbtrp://com.lorretix.mika/tool/idiom_chain") {
            it.putBoolean("from_command", fromCommand)
        }
        if (fragment != null) {
            navController.pushInstance(Fragment::class, pushOptions {}) { fragment }
        }
    }

    /**
     * The caller's options block is passed through as is, and it is empty by default.
     */
    fun openAiRecordVoice(
        navController: NavController,
        options: PushOptions.() -> Unit = {},
    ) {
        navController.push(AIRecordVoiceFragment::class, options)
    }

    fun openAiMusicAlbum(navController: NavController, albumId: String?) {
        navController.push(AIMusicAlbumFragment::class) {
            arguments(bundleOf("album_id" to albumId))
        }
    }

    fun openAiVoiceList(
        navController: NavController,
        options: PushOptions.() -> Unit = {},
    ) {
        navController.push(AIVoiceListFragment::class, options)
    }

    /**
     * autoPlay defaults to false and is stored under "auto_play".
     */
    fun openAlbumDetail(navController: NavController, id: String?, autoPlay: Boolean = false) {
        navController.push(AlbumDetailFragment::class) {
            arguments(bundleOf("id" to id, "auto_play" to autoPlay))
        }
    }

    fun openBigImage(
        navController: NavController,
        image: MediaDayBean?,
        position: Int,
        viewModel: BigImageViewModel?,
    ) {
        // Image and position go into the given BigImageViewModel inside the options block, not
        // into arguments, so nothing about them reaches the page through its Bundle. With a null
        // view model nothing is stored.
        navController.push(RecordBigImageFragment::class) {
            viewModel?.image = image
            viewModel?.position = position
        }
    }

    fun openBabyInfo(
        navController: NavController,
        flagBaby: Int,
        babyId: Int,
        babyIsChangeState: Boolean,
        babyIsSetMainBaby: Boolean,
    ) {
        // Uses the same four keys as openBabyBirth; only the target page differs.
        navController.push(BabyInfoFragment::class) {
            arguments(
                bundleOf(
                    "flag_baby" to flagBaby,
                    "baby_id" to babyId,
                    "baby_is_change_state" to babyIsChangeState,
                    "baby_is_set_main_baby" to babyIsSetMainBaby,
                ),
            )
        }
    }

    /**
     * The default babyId is read from BabyInfoUtil at each call, so it reflects the current baby
     * at that moment. flagBaby defaults to 2.
     */
    fun openBabyBirth(
        navController: NavController,
        flagBaby: Int = 2,
        babyId: Int = BabyInfoUtil.getCurrentBabyId(AppContextUtil.getAppContext()),
        babyIsChangeState: Boolean = true,
        babyIsSetMainBaby: Boolean = false,
    ) {
        navController.push(BabyBirthFragment::class) {
            arguments(
                bundleOf(
                    "flag_baby" to flagBaby,
                    "baby_id" to babyId,
                    "baby_is_change_state" to babyIsChangeState,
                    "baby_is_set_main_baby" to babyIsSetMainBaby,
                ),
            )
        }
    }

    fun openBabyList(navController: NavController) {
        navController.push(BabyListFragment::class)
    }

    fun openCollectList(navController: NavController, id: String?) {
        navController.push(CollectListDetailFragment::class) {
            arguments(bundleOf("id" to id))
        }
    }

    fun openCryList(navController: NavController) {
        navController.push(CryListFragment::class)
    }

    fun openEmergencyEdit(navController: NavController) {
        // Logged-out users get the login page instead, and the edit page is not pushed.
        if (!AppContextUtil.isLoggedIn()) {
            /** 未登录时先跳转登录页。 */
            openLogin(navController)
            return
        }
        navController.push(EmergencyEditFragment::class)
    }

    fun openEmergencyEditWithContact(navController: NavController, contact: ContactItem) {
        if (!AppContextUtil.isLoggedIn()) {
            /** 未登录时先跳转登录页。 */
            openLogin(navController)
            return
        }
        // Unlike openEmergencyEdit, this push sets singleTop and passes the contact under
        // "contact".
        navController.push(EmergencyEditFragment::class) {
            singleTop()
            arguments(bundleOf("contact" to contact))
        }
    }

    /**
     * Takes id, code and isMy from the bean; this overload sets no launch mode.
     */
    fun openExamineDetail(navController: NavController, bean: ExaminationBean) {
        navController.push(ExamineDetailFragment::class) {
            arguments(
                bundleOf(
                    "examine_id" to bean.id,
                    "examine_code" to bean.code,
                    "examine_is_my" to bean.isMy,
                ),
            )
        }
    }

    fun openExamineDetail(navController: NavController, examineId: Int, code: String?, isMy: Int) {
        navController.push(ExamineDetailFragment::class) {
            // SINGLE_TASK launch mode is set only in this overload, not in the bean overload.
            launchMode(LaunchMode.SINGLE_TASK)
            arguments(
                bundleOf(
                    "examine_id" to examineId,
                    "examine_code" to code,
                    "examine_is_my" to isMy,
                ),
            )
        }
    }

    fun openExamineDateDialog(navController: NavController, dateTs: Long, locRect: Rect?) {
        // Shown as a dialog with the timestamp and an anchor Rect that may be null.
        navController.showDialog(
            ExamineDateDialogFragment::class,
            bundleOf(
                "examine_date_ts" to dateTs,
                "examine_loc_rect" to locRect,
            ),
        )
    }

    fun openExamineEdit(navController: NavController) {
        navController.push(ExamineEditFragment::class)
    }

    /**
     * Uses the same examine_* keys as the detail page, so one set of ids serves both pages.
     */
    fun openExamineEditWithInfo(navController: NavController, examineId: Int, examineCode: String?, examineIsMy: Int) {
        navController.push(ExamineEditFragment::class) {
            arguments(
                bundleOf(
                    "examine_id" to examineId,
                    "examine_code" to examineCode,
                    "examine_is_my" to examineIsMy,
                ),
            )
        }
    }

    fun openExamineExplain(navController: NavController, title: String?, content: String?) {
        navController.showDialog(
            ExamineExplainDialogFragment::class,
            bundleOf(
                "title" to title,
                "content" to content,
            ),
        )
    }

    fun openExamineHospitalSel(
        viewModel: MainPopViewModel?,
        examineId: Int?,
        code: String?,
        isMy: Int?,
        province: String?,
        city: String?,
        keyword: String?,
        anchor: Boolean,
        location: HospitalInfo? = null,
    ) {
        // Bypasses the NavController: the fragment is built here and given to
        // MainPopViewModel.show, so a null view model means nothing is shown. Null ids are stored
        // as null Bundle entries.
        val fragment: Fragment = ExamineHospitalSelFragment()
        fragment.arguments = bundleOf(
            "examine_id" to examineId,
            "examine_code" to code,
            "examine_is_my" to isMy,
            "province" to province,
            "city" to city,
            "keyword" to keyword,
            "anchor" to anchor,
            "location" to location,
        )
        viewModel?.show(fragment)
    }

    fun openSelectCity(viewModel: MainPopViewModel?, locRect: Rect?, province: String?, city: String?) {
        // Reuses the "examine_loc_rect" key for the anchor rectangle.
        val fragment: Fragment = SelectCityDialogFragment()
        fragment.arguments = bundleOf(
            "examine_loc_rect" to locRect,
            "province" to province,
            "city" to city,
        )
        viewModel?.show(fragment)
    }

    fun openAmapRoute(context: Context, info: HospitalInfo) {
        try {
            // Builds the route URI by plain concatenation of the destination latitude, longitude
            // and name, with the origin fields left empty.
            val uri = "amapuri://route/plan/?sid=&slat=&slon=&sname=&did=&dlat=" + info.latitude +
                "&dlon=" + info.longitude + "&dname=" + info.name + "&dev=0&t=0"
            val intent = Intent(Intent.ACTION_VIEW)
            intent.addCategory(Intent.CATEGORY_DEFAULT)
            // The intent is limited to one fixed package, so starting it fails when that app is
            // absent, and the catch then opens a web page instead.
            intent.setPackage("com.autonavi.minimap")
            intent.data = Uri.parse(uri)
            context.startActivity(intent)
        } catch (t: Throwable) {
            t.printStackTrace()
            val intent = Intent(Intent.ACTION_VIEW)
            intent.data = Uri.parse("https://mobile.amap.com/")
            context.startActivity(intent)
        }
    }

    fun openBaiduMapRoute(context: Context, info: HospitalInfo) {
        try {
            // The destination is given as the name plus "latitude,longitude" in gcj02 coordinates,
            // with driving mode and this app's package name as src.
            val uri = "baidumap://map/direction?region=" + info.cityname +
                "&origin=\u6211\u7684\u4f4d\u7f6e&destination=name:" + info.name + "|latlng:" + info.latitude + "," +
                info.longitude + "&coord_type=gcj02&mode=driving&src=" + context.packageName
            val intent = Intent(Intent.ACTION_VIEW)
            intent.data = Uri.parse(uri)
            context.startActivity(intent)
        } catch (t: Throwable) {
            // Without an app to handle the scheme, a fixed web page is opened instead.
            t.printStackTrace()
            val intent = Intent(Intent.ACTION_VIEW)
            intent.data = Uri.parse("https://map.baidu.com/zt/qudao/appjumppage/html/home.html?partner=PARTNER_ID&external=1")
            context.startActivity(intent)
        }
    }

    fun openKakaVideo(navController: NavController) {
        navController.push(KakaVideoFragment::class)
    }

    fun openLogin(navController: NavController) {
        navController.push(LoginFragment::class)
    }

    fun openMineEdit(navController: NavController, imageUrl: String?, nickName: String?) {
        navController.push(MineEditFragment::class) {
            arguments(
                bundleOf(
                    "nick" to nickName,
                    "avatar" to imageUrl,
                ),
            )
        }
    }

    fun openDeviceCall(navController: NavController, bean: WebRTCUserBean?) {
        navController.push(DeviceCallFragment::class) {
            arguments(
                bundleOf(
                    "unique_id" to bean?.userUniqueId,
                    "user_id" to bean?.userId,
                ),
            )
        }
    }

    fun openDeviceScan(navController: NavController) {
        navController.push(DeviceScanFragment::class)
    }

    /**
     * resetAudio runs before and independent of the push, so audio is reset even when
     * navController is null and no page opens.
     */
    fun openFMAudioDetail(navController: NavController?, audioData: BAFAudioPlayData) {
        FMAudioControl.resetAudio(audioData)
        navController?.push(FMAudioPlayerDetailFragment::class) {
            launchMode(LaunchMode.SINGLE_TASK)
        }
    }

    fun openFMAudioList(navController: NavController) {
        // Shown as a dialog with no arguments.
        navController.showDialog(
            FMAudioPlayerListFragment::class,
        )
    }

    fun openMyExamine(navController: NavController) {
        navController.push(MyExamineFragment::class)
    }

    fun openQADetail(navController: NavController, id: String?) {
        navController.push(QADetailFragment::class) {
            arguments(bundleOf("id" to id))
        }
    }

    fun openRecordHelp(navController: NavController) {
        navController.push(RecordHelpFragment::class)
    }

    fun openRecordPPt(navController: NavController, title: String?) {
        navController.push(RecordPPtFragment::class) {
            arguments(bundleOf("title" to title))
        }
    }

    fun openRecordPreAttention(navController: NavController) {
        navController.push(RecordPreAttentionFragment::class)
    }

    fun openReport(
        navController: NavController,
        name: String?,
        contentId: String?,
        type: String?,
        roleId: String?,
    ) {
        // The login check comes first, so the report dialog is only shown to logged-in users.
        if (!AppContextUtil.isLoggedIn()) {
            /** 未登录时先跳转登录页。 */
            openLogin(navController)
            return
        }
        navController.showDialog(
            ReportFragment::class,
            bundleOf(
                "name" to name,
                "content_id" to contentId,
                "type" to type,
                "role_id" to roleId,
            ),
        )
    }

    fun openSetting(navController: NavController) {
        navController.push(SettingFragment::class)
    }

    fun openSettingOther(navController: NavController) {
        navController.push(SettingOtherFragment::class)
    }

    fun openSettingPrivacy(navController: NavController) {
        navController.push(SettingPrivacyFragment::class)
    }

    fun openSettingScreen(navController: NavController) {
        navController.push(SettingScreenFragment::class)
    }

    fun openVaccineDetail(
        navController: NavController,
        babyId: Int,
        babyStatus: Int,
        babyTs: Long,
        vaccineId: Int,
        contentId: String?,
    ) {
        navController.push(VaccineDetailFragment::class) {
            arguments(
                bundleOf(
                    "baby_id" to babyId,
                    "baby_status" to babyStatus,
                    "baby_ts" to babyTs,
                    "vaccine_id" to vaccineId,
                    "content_id" to contentId,
                ),
            )
        }
    }

    /**
     * Same keys as the other overload, filled from BabyInfo's id, status and timestamp.
     */
    fun openVaccineDetail(
        navController: NavController,
        babyInfo: BabyInfo,
        vaccineId: Int,
        contentId: String?,
    ) {
        navController.push(VaccineDetailFragment::class) {
            arguments(
                bundleOf(
                    "baby_id" to babyInfo.id,
                    "baby_status" to babyInfo.status,
                    "baby_ts" to babyInfo.timestamp,
                    "vaccine_id" to vaccineId,
                    "content_id" to contentId,
                ),
            )
        }
    }

    /**
     * Same baby and vaccine keys as the detail page, but without content_id.
     */
    fun openVaccineEdit(
        navController: NavController,
        babyId: Int,
        babyStatus: Int,
        babyTs: Long,
        vaccineId: Int,
    ) {
        navController.push(VaccineEditFragment::class) {
            arguments(
                bundleOf(
                    "baby_id" to babyId,
                    "baby_status" to babyStatus,
                    "baby_ts" to babyTs,
                    "vaccine_id" to vaccineId,
                ),
            )
        }
    }

    fun openVaccineHospitalSel(
        viewModel: MainPopViewModel?,
        vaccineId: Int?,
        contentId: String?,
        province: String?,
        city: String?,
        keyword: String?,
        anchor: Boolean,
        location: HospitalInfo?,
    ) {
        // Works like openExamineHospitalSel but is keyed by vaccine_id and content_id, and
        // location has no default here.
        val fragment: Fragment = VaccineHospitalSelFragment()
        fragment.arguments = bundleOf(
            "vaccine_id" to vaccineId,
            "content_id" to contentId,
            "province" to province,
            "city" to city,
            "keyword" to keyword,
            "anchor" to anchor,
            "location" to location,
        )
        viewModel?.show(fragment)
    }

    fun openWhyAlbum(navController: NavController, albumId: Int) {
        navController.push(WhyAlbumFragment::class) {
            arguments(bundleOf("album_id" to albumId))
        }
    }

    /**
     * albumId defaults to -1, source to 1 and idList to null, and each is stored under its own
     * key.
     */
    fun openWhyDetail(
        navController: NavController,
        id: Int,
        albumId: Int = -1,
        source: Int = 1,
        idList: IntArray? = null,
    ) {
        navController.push(WhyDetailFragment::class) {
            arguments(
                bundleOf(
                    "id" to id,
                    "album_id" to albumId,
                    "source" to source,
                    "id_list" to idList,
                ),
            )
        }
    }

    /**
     * The WhyQuestion is stored in the Bundle under "why_question" and may be null.
     */
    fun openWhyQuestion(navController: NavController, id: Int, albumId: Int, question: WhyQuestion?) {
        navController.push(WhyQuestionFragment::class) {
            arguments(
                bundleOf(
                    "id" to id,
                    "album_id" to albumId,
                    "why_question" to question,
                ),
            )
        }
    }

    /**
     * A route is guarded only when its exact path is in this list and the user is logged out. For
     * example, the idiom_chain path gives true while logged out and false while logged in, and a
     * null item, a null path or any unlisted path gives false.
     */
    private fun needsLogin(routeParams: RouteItem?): Boolean {
        val route = routeParams?.path ?: return false
        val shouldGuard = when (route) {
            "bbtrp://com.lorretix.mika/tool/encyclopedia_my",
            "bbtrp://com.lorretix.mika/tool/ai_story_player",
            "bbtrp://com.lorretix.mika/tool/idiom_chain",
            "bbtrp://com.lorretix.mika/tool/emergencyContacts",
            "bbtrp://com.lorretix.mika/tool/communicate",
            "bbtrp://com.lorretix.mika/tool/cry_translator" -> true
            else -> false
        }
        return shouldGuard && !AppContextUtil.isLoggedIn()
    }

}
