/*
 * Routes six media voice intents (replay, next song, previous song, close player, pause, play) to
 * handlers that have registered themselves. Handlers are kept in two registries inside the
 * MediaIntent singleton. The first is a plain list fed by Fragment lifecycle events. The second is
 * a map keyed by each handler's directly implemented MediaAction interface names, fed by explicit
 * add and remove calls. The outer handle filters the intent, then MediaIntent.handle tries the
 * newest handler of each interface group before the newest plain handler. dispatchAction then
 * casts the chosen handler to the interface matching the intent.
 */
package com.lorretix.apps.mika.page.mika.skill.impl

import aiui.config.Semantic
import aiui.config.SkillIntent
import androidx.fragment.app.Fragment
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import app.event.LogUtil2
import com.lorretix.apps.mika.page.mika.skill.SkillHandler

/**
 * Holds no state of its own; all registrations live in the nested MediaIntent object, which is a
 * single shared instance for every AudioInfoSkill.
 */
class AudioInfoSkill : SkillHandler {
    /**
     * 处理媒体（音频）讯飞技能回调接口的处理者
     */
    object MediaIntent {
        //讯飞技能回调媒体（音频）普通操作列表
        private val actions = mutableListOf<MediaAction>()
        //讯飞技能回调媒体（音频）接口的操作列表
        private val interfaceActions = mutableMapOf<String, MutableList<MediaAction>>()
        /**
         * 注册处理者，由已经启动Fragment生命周期注册
         * 无需处理注销
         */
        fun register(action: Fragment?) {
            // Only a Fragment that also implements MediaAction is tracked; null or any other
            // Fragment is ignored.
            if (action !is MediaAction) {
                return
            }
            // The observer ties membership in the plain list to the resumed state, so no explicit
            // unregistration is needed: pausing takes the fragment out and resuming puts it back.
            action.lifecycle.addObserver(object : DefaultLifecycleObserver {
                override fun onPause(owner: LifecycleOwner) {
                    removeAction(action)
                }

                override fun onResume(owner: LifecycleOwner) {
                    addAction(action)
                }
            })
        }

        /**
         * 处理讯飞技能回调
         *
         * @param semantic 讯飞技能回调意图的语义
         */
        suspend fun handle(semantic: Semantic): Boolean {
            // Entries are visited in insertion order, since mutableMapOf keeps it, one per
            // MediaAction interface name. Only the newest handler of each list is tried, so an
            // older handler in the same list is never reached even when the newest returns false.
            for (entry in interfaceActions.entries) {
                val globalAction = entry.value.firstOrNull()
                LogUtil2.logDebug("AudioInfoSkill", "MediaIntent handle intent=${semantic.intent};globalAction=$globalAction")
                // A null handler comes from a list emptied by removeInterfaceAction, and that
                // group is skipped. True stops the search; false moves on to the next interface
                // group.
                if (globalAction != null && dispatchAction(semantic, globalAction)) {
                    return true
                }
            }
            // This is the fallback when no interface handler accepted the intent: only the most
            // recently resumed fragment is asked, and its answer is returned as is.
            val action = actions.firstOrNull()
            LogUtil2.logDebug("AudioInfoSkill", "MediaIntent handle intent=${semantic.intent};action=$action")
            return if (action != null) {
                dispatchAction(semantic, action)
            } else {
                // No resumed fragment is registered, so the intent is reported as unhandled.
                false
            }
        }


        /**
         * 分发(普遍处理)技能意图到对应的处理者
         */
        private suspend fun dispatchAction(semantic: Semantic, action: MediaAction) = when (semantic.intent) {
            "replay" -> handleMediaReplayImpl(action, semantic, semantic.intent)
            "next_song" -> handleMediaNextImpl(action, semantic, semantic.intent)
            "previous_song" -> handleMediaPreviousImpl(action, semantic, semantic.intent)
            "close_player" -> handleClosePlayerImpl(action, semantic, semantic.intent)
            "pause" -> handleMediaPauseImpl(action, semantic, semantic.intent)
            "play" -> handleMediaPlayImpl(action, semantic, semantic.intent)
            else -> false
        }

        /**
         * All six Impl helpers follow this pattern: they return false when the handler lacks the
         * interface for this intent, otherwise the handler's own result. For example, a handler
         * implementing only MediaPlayHandler that receives "pause" gets false here, and handle
         * moves on to its next candidate.
         */
        private suspend fun handleClosePlayerImpl(action: MediaAction?, semantic: Semantic, intent: String): Boolean {
            if (action !is ClosePlayerHandler) {
                return false
            }
            val interceptor: ClosePlayerHandler = action
            return interceptor.handleClosePlayer(semantic, intent)
        }

        private suspend fun handleMediaNextImpl(action: MediaAction?, semantic: Semantic, intent: String): Boolean {
            if (action !is MediaNextHandler) {
                return false
            }
            val interceptor: MediaNextHandler = action
            return interceptor.handleMediaNext(semantic, intent)
        }

        private suspend fun handleMediaPauseImpl(action: MediaAction?, semantic: Semantic, intent: String): Boolean {
            if (action !is MediaPauseHandler) {
                return false
            }
            val interceptor: MediaPauseHandler = action
            return interceptor.handleMediaPause(semantic, intent)
        }

        private suspend fun handleMediaPlayImpl(action: MediaAction?, semantic: Semantic, intent: String): Boolean {
            if (action !is MediaPlayHandler) {
                return false
            }
            val interceptor: MediaPlayHandler = action
            return interceptor.handleMediaPlay(semantic, intent)
        }

        private suspend fun handleMediaPreviousImpl(action: MediaAction?, semantic: Semantic, intent: String): Boolean {
            if (action !is MediaPreviousHandler) {
                return false
            }
            val interceptor: MediaPreviousHandler = action
            return interceptor.handleMediaPrevious(semantic, intent)
        }

        private suspend fun handleMediaReplayImpl(action: MediaAction?, semantic: Semantic, intent: String): Boolean {
            if (action !is MediaReplayHandler) {
                return false
            }
            val interceptor: MediaReplayHandler = action
            return interceptor.handleMediaReplay(semantic, intent)
        }

        /**
         * 添加一个讯飞技能回调媒体（音频）接口操作
         *
         * @param action 讯飞技能回调媒体（音频）接口操作
         */
        fun addAction(action: MediaAction) {
            LogUtil2.logDebug("AudioInfoSkill", "MediaIntent addAction action=${action}")
            // Index 0 makes the newest resumed fragment the one handle asks first: resuming A then
            // B leaves [B, A]. There is no duplicate check; the matching removeAction on pause
            // keeps the list balanced.
            actions.add(0, action)
        }

        /**
         * 添加一个讯飞技能回调媒体（音频）接口操作
         *
         * @param action 讯飞技能回调媒体（音频）接口操作
         */
        fun addInterfaceAction(action: MediaAction?) {
            // Class.interfaces returns only the interfaces declared directly by the runtime class,
            // not those inherited through a superclass, so the handler is grouped under those
            // alone. A null argument throws at !! before anything is registered.
            val temp = action!!::class.java
            for (anInterface in temp.interfaces) {
                if (MediaAction::class.java.isAssignableFrom(anInterface)) { //判断接口是否实现MediaAction
                    // One list is kept per interface name and created on first use. A class
                    // implementing both MediaPlayHandler and MediaPauseHandler therefore lands in
                    // two lists, and each is tried separately by handle.
                    var interfaceActions = interfaceActions[anInterface.name]
                    if (interfaceActions == null) {
                        interfaceActions = mutableListOf()
                        this.interfaceActions[anInterface.name] = interfaceActions
                    }
                    // The newest handler goes to the front to match the firstOrNull lookup in
                    // handle. Adding the same handler twice stores it twice.
                    interfaceActions.add(0, action)
                }
            }
        }


        /**
         * 移除一个讯飞技能回调媒体（音频）接口操作
         *
         * @param action 讯飞技能回调媒体（音频）接口操作
         */
        fun removeAction(action: MediaAction) {
            LogUtil2.logDebug("AudioInfoSkill", "MediaIntent removeAction action=${action}")
            // Removes a single occurrence; removing a handler that is not in the list changes
            // nothing.
            actions.remove(action)
        }

        /**
         * 移除一个讯飞技能回调媒体（音频）接口操作
         *
         * @param action 讯飞技能回调媒体（音频）接口操作
         */
        fun removeInterfaceAction(action: MediaAction?) {
            // This walks the same directly declared interface set as addInterfaceAction, so it
            // empties exactly the lists the handler was added to. A null argument throws at !!.
            for (anInterface in action!!::class.java.interfaces) {
                if (MediaAction::class.java.isAssignableFrom(anInterface)) { //判断接口是否实现MediaAction
                    val interfaceActions = interfaceActions[anInterface.name]
                    // The list stays in the map even when it becomes empty, and handle skips it
                    // through firstOrNull. MutableList.remove drops only the first occurrence of a
                    // handler added twice.
                    interfaceActions?.remove(action)
                }
            }
        }

        /**
         * 讯飞技能回调媒体（音频）操作
         */
        interface MediaAction

        /**
         * 关闭媒体（音频）意图的接口
         */
        interface ClosePlayerHandler : MediaAction {
            /**
             *处理讯飞技能关闭媒体（音频）意图的回调
             *
             * @param semantic 讯飞技能回调意图的语义
             * @param intent 讯飞技能回调意图
             * @return Boolean
             */
            suspend fun handleClosePlayer(semantic: Semantic, intent: String): Boolean
        }

        /**
         * 下一首意图的接口
         */
        interface MediaNextHandler : MediaAction {
            /**
             * 处理讯飞技能下一首意图的回调
             *
             * @param semantic 讯飞技能回调意图的语义
             * @param intent 讯飞技能回调意图
             */
            suspend fun handleMediaNext(semantic: Semantic, intent: String): Boolean
        }

        /**
         * 暂停意图的接口
         */
        interface MediaPauseHandler : MediaAction {
            /**
             * 处理 讯飞技能暂停意图的回调
             *
             * @param semantic 讯飞技能回调意图的语义
             * @param intent 讯飞技能回调意图
             */
            suspend fun handleMediaPause(semantic: Semantic, intent: String): Boolean
        }

        /**
         * 播放意图的接口
         */
        interface MediaPlayHandler : MediaAction {
            /**
             * 处理讯飞技能播放意图的回调
             *
             * @param semantic 讯飞技能回调意图的语义
             * @param intent 讯飞技能回调意图
             */
            suspend fun handleMediaPlay(semantic: Semantic, intent: String): Boolean
        }

        /**
         * 上一首意图的接口
         */
        interface MediaPreviousHandler : MediaAction {
            /**
             * 处理讯飞技能上一首意图的回调
             *
             * @param semantic 讯飞技能回调意图的语义
             * @param intent 讯飞技能回调意图
             */
            suspend fun handleMediaPrevious(semantic: Semantic, intent: String): Boolean
        }

        /**
         * 重新播放意图的接口
         */
        interface MediaReplayHandler : MediaAction {
            /**
             * 处理讯飞技能重新播放意图的回调
             *
             * @param semantic 讯飞技能回调意图的语义
             * @param intent 讯飞技能回调意图
             */
            suspend fun handleMediaReplay(semantic: Semantic, intent: String): Boolean
        }
    }

    /**
     * 处理讯飞语音技能的逻辑
     */
    override suspend fun handle(intent: SkillIntent, semantic: Semantic): Boolean {
        // Only the six media intents reach the registry; any other intent returns false at once.
        // MediaIntent checks the same intent string again to choose which handler interface to
        // call.
        return when (semantic.intent) {
            "replay" -> MediaIntent.handle(semantic)
            "next_song" -> MediaIntent.handle(semantic)
            "previous_song" -> MediaIntent.handle(semantic)
            "close_player" -> MediaIntent.handle(semantic)
            "pause" -> MediaIntent.handle(semantic)
            "play" -> MediaIntent.handle(semantic)
            else -> false
        }
    }
}
