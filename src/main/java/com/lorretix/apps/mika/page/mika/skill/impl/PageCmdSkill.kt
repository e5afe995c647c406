/*
 * Routes voice-assistant intents either to the page the user currently sees or to an emergency
 * call-out. handle maps each intent string to one of three paths: an EventIntent built with fixed
 * arguments, PageIntent, or callAll. PageIntent keeps a shared, newest-first list of resumed
 * fragments that implement PageAction, filled and emptied by the lifecycle observers that register
 * installs. It hands each command to the topmost page through the matching handler interface.
 * callAll wraps callback-based network requests in coroutines, and every path reports its outcome
 * by emitting "tts" events on FlowEventBus.
 */
package com.lorretix.apps.mika.page.mika.skill.impl

import aiui.config.Semantic
import aiui.config.SkillIntent
import android.view.View
import androidx.fragment.app.Fragment
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.event.AppContextUtil
import app.event.LogUtil2
import app.http2.BaseRequest
import app.http2.ResponseCallback
import com.lorretix.apps.mika.page.mika.skill.SkillHandler
import com.lorretix.apps.mika.util.FlowEventBus
import com.lorretix.business.kotlin.extension.ApiThrowable
import device.DensityUtil
import emergency.contact.CallContactRequest
import emergency.contact.ContactListRequest
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlin.coroutines.suspendCoroutine
import org.json.JSONObject

class PageCmdSkill : SkillHandler {

    /**
     * Returns false when the semantic has no intent or the intent is not listed here, so the
     * caller can treat the intent as not consumed.
     */
    override suspend fun handle(skillIntent: SkillIntent, semantic: Semantic): Boolean {
        // Page commands take precedence for "exit": because || short-circuits, the EventIntent for
        // "post_exit" is built and run only when PageIntent returns false.
        val intent = semantic.intent ?: return false
        return when (intent) {
            "exit" -> PageIntent.handleIntent(semantic)
                || EventIntent("post_exit", "").handle(semantic)

            "go_back" -> EventIntent("back", "").handle(semantic)

            "back_to_home" -> EventIntent("home", "TAB_HOME").handle(semantic)

            "interrupt" -> EventIntent("post_interrupt", "").handle(semantic)

            "ok", "cancel", "finish", "go_add", "save", "next", "next_page", "pre_page",
            "do_not_play",
            "back_page_one",
            "setting",
                -> PageIntent.handleIntent(semantic)

            "op_user_emergency" -> {
                // The intent counts as consumed whatever callAll achieves; its Boolean result is
                // used only to decide whether success is spoken.
                callAll()
                true
            }

            else -> false
        }
    }

    /**
     * The withContext block yields true only if the list request succeeds, the list is non-empty
     * and every call request succeeds; any exception becomes false.
     */
    private suspend fun callAll() {
        // Both network round trips run on the IO dispatcher, and each suspendCoroutine suspends
        // until its callback fires.
        withContext(Dispatchers.IO) {
            try {
                // 1. 获取紧急联系人列表
                val contactListRequest = ContactListRequest()
                // onError resumes with an ApiThrowable, so a network failure surfaces as an
                // exception that the outer catch turns into false.
                val contactListRequestResponse = suspendCoroutine { coroutine ->
                    contactListRequest.executeNetwork(object : ResponseCallback<BaseRequest> {
                        override fun onError(request: BaseRequest) {
                            coroutine.resumeWithException(ApiThrowable(request.detail, request))
                        }

                        override fun onResponse(request: BaseRequest?, responseObj: JSONObject?) {
                            // The request object itself is the result; its success flag and parsed
                            // list are read after the cast below.
                            coroutine.resume(request)
                        }
                    })
                }
                // A null request from onResponse makes this cast throw. The catch below turns
                // that into false.
                val contactListRequestResult =
                    contactListRequestResponse as ContactListRequest

                // 2. 检查是否成功且有联系人
                if (!contactListRequestResult.isSuccess) {
                    // 获取联系人列表失败
                    return@withContext false
                }

                // A null contactList or a null list is treated like an empty one, so the user
                // hears the no-contacts message and no call is attempted.
                val contacts = contactListRequestResult.contactList?.list
                if (contacts.isNullOrEmpty()) {
                    // 没有设置任何联系人
                    FlowEventBus.emit(
                        "tts", "您未添加紧急联系人，无法为您呼叫"
                    )
                    // This is the only failure case that speaks to the user; every other failure
                    // returns false silently.
                    return@withContext false
                }

                // 3. 按顺序调用每个联系人
                for (contact in contacts) {
                    // Calls run one at a time in list order, and each waits for its response
                    // before the next starts. For example, with three contacts where the second
                    // call fails, the first contact has already been called, the third is never
                    // called, and the result is false.
                    val callContactRequest = CallContactRequest(contact.id, contact.phoneNumber)
                    // As with the list request, a null request from onResponse makes this cast
                    // throw, and the catch below turns that into false.
                    val callContactRequestResult = suspendCoroutine { coroutine ->
                        callContactRequest.executeNetwork(object : ResponseCallback<BaseRequest> {
                            override fun onError(request: BaseRequest) {
                                // An error on any single call aborts the remaining calls through
                                // the catch below.
                                coroutine.resumeWithException(ApiThrowable(request.detail, request))
                            }

                            override fun onResponse(request: BaseRequest?, responseObj: JSONObject?) {
                                coroutine.resume(request)
                            }
                        })
                    } as CallContactRequest

                    // 4. 检查每次呼叫状态码
                    if (!callContactRequestResult.isSuccess) {
                        // 呼叫失败
                        return@withContext false
                    }
                }

                // 所有呼叫成功
                true
            } catch (e: Throwable) {
                // 捕获异常，返回 false
                false
            }
        }.also { success ->
            if (success) {
                // This runs after withContext returns, on the caller's context, so the success
                // message is emitted only once, after all calls have succeeded.
                FlowEventBus.emit(
                    "tts", "已发出救援信息"
                )
            }
        }
    }

    /**
     * Singleton shared by every registered fragment and by PageCmdSkill.handle, so the action list
     * outlives any single page.
     */
    object PageIntent {

        // Most recently resumed page first
        private val actions = mutableListOf<PageAction>()

        /**
         * Only the first, most recently resumed action is consulted. If pages A then B resumed,
         * the list is [B, A] and "ok" goes to B alone; when B lacks OkHandler the result is false,
         * and A is not tried.
         */
        suspend fun handleIntent(semantic: Semantic): Boolean {
            if (actions.isEmpty()) return false
            val action = actions.first()
            val intent = semantic.intent
            LogUtil2.logDebug("PageCmdSkill", "PageIntent handle intent=$intent;action=$action")
            // The null check comes after logging, so a missing intent is still logged before it is
            // rejected.
            if (intent == null) return false
            return when (intent) {
                "ok" -> handleOkImpl(action, semantic, intent)
                "cancel" -> handleCancelImpl(action, semantic, intent)
                "finish" -> handleFinishImpl(action, semantic, intent)
                "go_add" -> handleGoAddImpl(action, semantic, intent)
                "exit" -> handleExitImpl(action, semantic, intent)
                "next" -> handleNextImpl(action, semantic, intent)
                "save" -> handleSaveImpl(action, semantic, intent)
                "do_not_play" -> handleDoNotPlayImpl(action, semantic, intent)
                "setting" -> handleSettingImpl(action, semantic, intent)
                "back_page_one" -> handleScrollImpl(action, semantic, intent)
                "next_page" -> handleScrollImpl(action, semantic, intent)
                "pre_page" -> handleScrollImpl(action, semantic, intent)
                else -> false
            }
        }

        fun addAction(action: PageAction) {
            LogUtil2.logDebug("PageCmdSkill", "PageIntent addAction action=$action")
            // Inserting at index 0 keeps the newest-first order that handleIntent relies on.
            actions.add(0, action)
        }

        fun removeAction(action: PageAction) {
            LogUtil2.logDebug("PageCmdSkill", "PageIntent removeAction action=$action")
            // Removal matches by equality, so pausing a page drops it wherever it sits in the
            // list.
            actions.remove(action)
        }

        // The fragment receives page commands only while it is resumed
        fun register(fragment: Fragment) {
            // Fragments that do not implement PageAction are ignored silently and never receive
            // commands.
            if (fragment !is PageAction) return
            fragment.lifecycle.addObserver(object : DefaultLifecycleObserver {
                override fun onResume(owner: LifecycleOwner) {
                    PageIntent.addAction(fragment)
                }

                override fun onPause(owner: LifecycleOwner) {
                    PageIntent.removeAction(fragment)
                }
            })
        }

        private suspend fun handleOkImpl(
            action: PageAction, semantic: Semantic, intent: String,
        ): Boolean {
            // Each handle*Impl returns false when the top page does not implement the needed
            // interface, which lets handle fall back where it has a fallback.
            if (action !is OkHandler) return false
            return action.onPageOkActionHandle(semantic, intent)
        }

        private suspend fun handleCancelImpl(
            action: PageAction, semantic: Semantic, intent: String,
        ): Boolean {
            if (action !is CancelHandler) return false
            // The confirmation is spoken only when the page reports that it handled the cancel.
            if (action.onPageCancelActionHandle(semantic, intent)) {
                FlowEventBus.emit(
                    "tts", "已取消"
                )
                return true
            }
            return false
        }

        private suspend fun handleGoAddImpl(
            action: PageAction, semantic: Semantic, intent: String,
        ): Boolean {
            if (action !is GoAddHandler) return false
            return action.onPageGoAddActionHandle(semantic, intent)
        }

        private suspend fun handleFinishImpl(
            action: PageAction, semantic: Semantic, intent: String,
        ): Boolean {
            if (action !is FinishHandler) return false
            if (action.onPageFinishActionHandle(semantic, intent)) {
                FlowEventBus.emit(
                    "tts", "已完成"
                )
                return true
            }
            return false
        }

        private suspend fun handleExitImpl(
            action: PageAction, semantic: Semantic, intent: String,
        ): Boolean {
            if (action !is ExitHandler) return false
            // When the page declines the exit, the same "post_exit" EventIntent used by handle is
            // run, so a page that implements ExitHandler still gets the default exit.
            if (action.handleExit(semantic, intent)) return true

            return EventIntent("post_exit", "").handle(semantic)
        }

        private suspend fun handleNextImpl(
            action: PageAction, semantic: Semantic, intent: String,
        ): Boolean {
            if (action !is NextHandler) return false
            return action.handleNext(semantic, intent)
        }

        private suspend fun handleSaveImpl(
            action: PageAction, semantic: Semantic, intent: String,
        ): Boolean {
            if (action !is SaveHandler) return false
            return action.onPageSaveHandle(semantic, intent)
        }

        private suspend fun handleScrollImpl(
            action: PageAction, semantic: Semantic, intent: String,
        ): Boolean {
            if (action !is ScrollHandler) return false
            // getDistance is evaluated before the type check, so an override may be called even
            // when the view turns out not to be a RecyclerView.
            val scrollView = action.getScrollView()
            val orientation = action.getOrientation()
            val distance = action.getDistance()
            // A null view or any view other than a RecyclerView makes all three scroll commands
            // return false.
            if (scrollView !is RecyclerView) return false
            if (orientation !in listOf(
                    RecyclerView.HORIZONTAL, RecyclerView.VERTICAL
                )
            ) return false
            // RecyclerView scroll queries and scroll calls touch the view, so they are switched to
            // the main thread.
            withContext(Dispatchers.Main) {
                when (intent) {
                    "next_page" -> {
                        // Only the axis given by the orientation moves. For example, a vertical
                        // page with distance 1200 scrolls by dx 0, dy 1200.
                        val dx = if (orientation == RecyclerView.HORIZONTAL) distance else 0
                        val dy = if (orientation == RecyclerView.VERTICAL) distance else 0
                        // Both axes are checked whatever the orientation, so the last-page message
                        // plays only when the view can move forward on neither axis.
                        if (!scrollView.canScrollHorizontally(1) && !scrollView.canScrollVertically(
                                1
                            )
                        ) {
                            FlowEventBus.emit("tts", "已是最后一页")
                        } else {
                            scrollView.smoothScrollBy(dx, dy)
                            FlowEventBus.emit("tts", "已翻页")
                        }
                    }

                    "pre_page" -> {
                        // Same as next_page with the sign flipped, so a vertical distance of 1200
                        // gives dy -1200.
                        val dx = if (orientation == RecyclerView.HORIZONTAL) -distance else 0
                        val dy = if (orientation == RecyclerView.VERTICAL) -distance else 0
                        if (!scrollView.canScrollHorizontally(-1) && !scrollView.canScrollVertically(
                                -1
                            )
                        ) {
                            FlowEventBus.emit("tts", "当前是第一页")
                        } else {
                            scrollView.smoothScrollBy(dx, dy)
                            FlowEventBus.emit("tts", "已翻页")
                        }
                    }

                    "back_page_one" -> {
                        // Jumps to position 0 without animation. With any layout manager other
                        // than a LinearLayoutManager or a subclass, nothing moves and nothing is
                        // spoken.
                        val layoutManager = scrollView.layoutManager
                        if (layoutManager is LinearLayoutManager) {
                            layoutManager.scrollToPositionWithOffset(0, 0)
                            FlowEventBus.emit("tts", "好的")
                        }
                    }
                }
            }
            // Once the view and orientation checks pass, the result is true for all three scroll
            // intents, and the outcome is reported only by speech.
            return true
        }

        private suspend fun handleDoNotPlayImpl(
            action: PageAction, semantic: Semantic, intent: String,
        ): Boolean {
            if (action !is DoNotPlayHandler) return false
            return action.handleDoNotPlay(semantic, intent)
        }

        private suspend fun handleSettingImpl(
            action: PageAction, semantic: Semantic, intent: String,
        ): Boolean {
            if (action !is SettingHandler) return false
            return action.openSetting(semantic, intent)
        }

        /**
         * Marker type for the page stack; a page implements whichever handler interfaces it
         * supports, and each command is checked against the top page by type.
         */
        interface PageAction

        interface OkHandler : PageAction {
            suspend fun onPageOkActionHandle(semantic: Semantic, intent: String): Boolean
        }

        interface CancelHandler : PageAction {
            suspend fun onPageCancelActionHandle(semantic: Semantic, intent: String): Boolean
        }

        interface GoAddHandler : PageAction {
            suspend fun onPageGoAddActionHandle(semantic: Semantic, intent: String): Boolean
        }

        interface FinishHandler : PageAction {
            suspend fun onPageFinishActionHandle(semantic: Semantic, intent: String): Boolean
        }

        interface ExitHandler : PageAction {
            suspend fun handleExit(semantic: Semantic, intent: String): Boolean
        }

        interface NextHandler : PageAction {
            suspend fun handleNext(semantic: Semantic, intent: String): Boolean
        }

        interface SaveHandler : PageAction {
            suspend fun onPageSaveHandle(semantic: Semantic, intent: String): Boolean
        }

        interface DoNotPlayHandler : PageAction {
            suspend fun handleDoNotPlay(semantic: Semantic, intent: String): Boolean
        }

        interface SettingHandler : PageAction {
            suspend fun openSetting(semantic: Semantic, intent: String): Boolean
        }

        interface ScrollHandler : PageAction {
            /**
             * Returning null makes handleScrollImpl decline, and makes getDistance fall back to
             * the screen size.
             */
            fun getScrollView(): View?

            /** RecyclerView.VERTICAL unless the page scrolls sideways. */
            fun getOrientation(): Int = RecyclerView.VERTICAL

            // One page: the view's size along the scroll orientation, or the screen's if there is no view
            fun getDistance(): Int {
                // For example, a horizontal page whose view measures 1080 wide gets 1080; with no
                // view, the screen width from DensityUtil is used instead.
                return if (getOrientation() == RecyclerView.HORIZONTAL) {
                    getScrollView()?.measuredWidth
                        ?: DensityUtil.getScreenWidth(AppContextUtil.getAppContext())
                } else {
                    getScrollView()?.measuredHeight
                        ?: DensityUtil.getScreenHeight(AppContextUtil.getAppContext())
                }
            }
        }
    }
}
