/*
 * Routes semantic results for ten content intents to page-level handlers. The outer handle filters
 * by intent name and passes matching results to PageIntent.handle. That method first tries the
 * head of each global-action list, then the head of the page-action list. Fragments that implement
 * Action are pushed onto the page list when resumed and removed when paused, so the newest resumed
 * page receives commands. dispatchContent maps the intent string to the matching Action
 * sub-interface method. For select_date it also turns the first slot's JSON normValue into epoch
 * milliseconds.
 */
package com.lorretix.apps.mika.page.mika.skill.impl

import aiui.config.Semantic
import aiui.config.SkillIntent
import androidx.fragment.app.Fragment
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import app.event.LogUtil2
import com.lorretix.apps.mika.page.mika.skill.SkillHandler
import org.json.JSONObject
import java.text.SimpleDateFormat
import java.util.Locale

class PgCmdFuzzySkill : SkillHandler {
    override suspend fun handle(skillIntent: SkillIntent, semantic: Semantic): Boolean {
        // This list must stay in step with the cases in dispatchContent: an intent added there but
        // not here never reaches PageIntent, and any other intent returns false.
        return when (semantic.intent) {
            "play_content",
            "open_content",
            "close_content",
            "remove_content",
            "select_date",
            "number",
            "finish_content",
            "add_content",
            "cancel_content",
            "switch_content" -> {
                // The explicit return exits handle directly with PageIntent's result, which is the
                // same value the when expression would yield.
                return PageIntent.handle(semantic)
            }

            else -> false
        }
    }

    object PageIntent {
        /**
         * Marker type. A handler implements any subset of the sub-interfaces below, and
         * addGlobalAction keys its lists by the names of those sub-interfaces.
         */
        interface Action
        interface PlayContentAction : Action {
            suspend fun playContent(semantic: Semantic, intent: String): Boolean
        }

        interface OpenContentAction : Action {
            suspend fun openContent(semantic: Semantic, intent: String): Boolean
        }

        interface CloseContentAction : Action {
            suspend fun closeContent(semantic: Semantic, intent: String): Boolean
        }

        interface RemoveContentAction : Action {
            suspend fun onPageRemoveContentActionHandle(semantic: Semantic, intent: String): Boolean
        }

        interface SelectDateAction : Action {
            /**
             * dateTimeMillis is -1 when the slot held no date that parseTimeMillis could read, so
             * implementations must handle a negative value.
             */
            suspend fun onPageSelectDateActionHandle(semantic: Semantic, intent: String, dateTimeMillis: Long): Boolean
        }

        interface NumberAction : Action {
            suspend fun onPageNumberActionHandle(semantic: Semantic, intent: String): Boolean
        }

        interface FinishContentAction : Action {
            suspend fun onPageFinishContentActionHandle(semantic: Semantic, intent: String): Boolean
        }

        interface AddContentAction : Action {
            suspend fun onPageAddContentActionHandle(semantic: Semantic, intent: String): Boolean
        }

        interface CancelContentAction : Action {
            suspend fun onPageCancelContentActionHandle(semantic: Semantic, intent: String): Boolean
        }

        interface SwitchContentAction : Action {
            suspend fun switchContent(semantic: Semantic, intent: String): Boolean
        }

        /**
         * Page-action stack, newest at index 0. handle only ever consults that first element.
         */
        private val actions = mutableListOf<Action>()

        /**
         * Keyed by the binary name of each Action interface a global handler declares. The
         * LinkedHashMap keeps keys in the order they were first added, and that order decides
         * which global list handle tries first. Each list keeps its newest action at index 0.
         */
        private val globalActions = LinkedHashMap<String, MutableList<Action>>()

        /**
         * Tries the full date-time pattern, then the date-only pattern, using the default locale
         * and the default time zone, so the same string gives different millis on devices in
         * different zones.
         */
        private suspend fun parseTimeMillis(timeString: String): Long {
            if (timeString.isEmpty()) {
                return -1
            }

            val formats = arrayOf(
                "yyyy-MM-dd'T'HH:mm:ss",
                "yyyy-MM-dd"
            )

            // -1 is the "no date" value returned for an empty string or when every pattern throws.
            var time = -1L
            for (format in formats) {
                try {
                    val sdf = SimpleDateFormat(format, Locale.getDefault())
                    val date = sdf.parse(timeString)
                    if (date != null) {
                        time = date.time
                    }
                    // Stops at the first pattern that parses without throwing. A date-only string
                    // makes the first pattern throw, so the second pattern reads it as local
                    // midnight. Trailing text after a full match is ignored by parse.
                    break
                } catch (e: Exception) {
                    // 继续尝试下一种格式
                }
            }

            return time
        }

        private suspend fun dispatchContent(
            semantic: Semantic,
            action: Action
        ): Boolean {
            // A null intent dispatches nothing and lets handle try the next candidate.
            val intent = semantic.intent ?: return false
            // Each branch succeeds only if the action implements the interface for that intent.
            // Otherwise it returns false and handle moves on.
            return when (intent) {
                "play_content" -> {
                    handlePlayContentImpl(action, semantic, intent)
                }

                "open_content" -> {
                    handleOpenContentImpl(action, semantic, intent)
                }

                "close_content" -> {
                    handleCloseContentImpl(action, semantic, intent)
                }

                "remove_content" -> {
                    handleRemoveContentImpl(action, semantic, intent)
                }

                "select_date" -> {
                    handleSelectDateImpl(action, semantic, intent)
                }

                "number" -> {
                    handleNumberImpl(action, semantic, intent)
                }

                "finish_content" -> {
                    handleFinishContentImpl(action, semantic, intent)
                }

                "add_content" -> {
                    handleAddContentImpl(action, semantic, intent)
                }

                "cancel_content" -> {
                    handleCancelContentImpl(action, semantic, intent)
                }

                "switch_content" -> {
                    handleSwitchContentImpl(action, semantic, intent)
                }

                else -> false
            }
        }

        private suspend fun handlePlayContentImpl(
            action: Action,
            semantic: Semantic,
            intent: String,
        ): Boolean {
            // All handle*Impl methods follow this shape: a type check, then a delegated call. A
            // missing interface gives false instead of an error.
            if (action is PlayContentAction) {
                return action.playContent(semantic, intent)
            }
            return false
        }

        private suspend fun handleOpenContentImpl(
            action: Action,
            semantic: Semantic,
            intent: String,
        ): Boolean {
            if (action is OpenContentAction) {
                return action.openContent(semantic, intent)
            }
            return false
        }

        private suspend fun handleCloseContentImpl(
            action: Action,
            semantic: Semantic,
            intent: String,
        ): Boolean {
            if (action is CloseContentAction) {
                return action.closeContent(semantic, intent)
            }
            return false
        }

        private suspend fun handleRemoveContentImpl(
            action: Action,
            semantic: Semantic,
            intent: String,
        ): Boolean {
            if (action is RemoveContentAction) {
                return action.onPageRemoveContentActionHandle(semantic, intent)
            }
            return false
        }

        private suspend fun handleSelectDateImpl(
            action: Action,
            semantic: Semantic,
            intent: String,
        ): Boolean {
            if (action is SelectDateAction) {
                // A semantic with null or empty slots returns false without calling the action.
                val slot = semantic.slots?.firstOrNull() ?: return false
                // optString gives an empty string when the key is absent. Malformed JSON is caught
                // and also becomes an empty string, which parseTimeMillis turns into -1.
                val suggestDatetime = try {
                    val normValue = slot.normValue
                    if (!normValue.isNullOrEmpty()) {
                        val jsonObject = JSONObject(normValue)
                        jsonObject.optString("suggestDatetime")
                    } else ""
                } catch (e: Throwable) {
                    e.printStackTrace()
                    ""
                }
                val time = parseTimeMillis(suggestDatetime)
                return action.onPageSelectDateActionHandle(
                    semantic,
                    intent,
                    time
                )
            }
            return false
        }

        private suspend fun handleNumberImpl(
            action: Action,
            semantic: Semantic,
            intent: String,
        ): Boolean {
            if (action is NumberAction) {
                return action.onPageNumberActionHandle(semantic, intent)
            }
            return false
        }

        private suspend fun handleFinishContentImpl(
            action: Action,
            semantic: Semantic,
            intent: String,
        ): Boolean {
            if (action is FinishContentAction) {
                return action.onPageFinishContentActionHandle(semantic, intent)
            }
            return false
        }

        private suspend fun handleAddContentImpl(
            action: Action,
            semantic: Semantic,
            intent: String,
        ): Boolean {
            if (action is AddContentAction) {
                return action.onPageAddContentActionHandle(semantic, intent)
            }
            return false
        }

        private suspend fun handleCancelContentImpl(
            action: Action,
            semantic: Semantic,
            intent: String,
        ): Boolean {
            if (action is CancelContentAction) {
                return action.onPageCancelContentActionHandle(semantic, intent)
            }
            return false
        }

        private suspend fun handleSwitchContentImpl(
            action: Action,
            semantic: Semantic,
            intent: String,
        ): Boolean {
            if (action is SwitchContentAction) {
                return action.switchContent(semantic, intent)
            }
            return false
        }

        fun removeAction(action: Action) {
            LogUtil2.logDebug("PgCmdFuzzySkill", "PageIntent removeAction action=$action")
            // Removes only the first entry equal to the action. If addAction ran twice without a
            // matching remove, one copy stays.
            actions.remove(action)
        }

        fun removeGlobalAction(action: Action) {
            // getInterfaces lists only interfaces declared directly on the runtime class, so
            // interfaces inherited from a superclass are not matched here or in addGlobalAction.
            val interfaces = action.javaClass.interfaces
            for (interfaceClass in interfaces) {
                if (Action::class.java.isAssignableFrom(interfaceClass)) {
                    val interfaceName = interfaceClass.name
                    // An emptied list stays in the map. handle skips it because firstOrNull
                    // returns null.
                    globalActions[interfaceName]?.remove(action)
                }
            }
        }

        fun addAction(action: Action) {
            LogUtil2.logDebug("PgCmdFuzzySkill", "PageIntent addAction action=$action")
            // Pushes to the front without a duplicate check.
            actions.add(0, action)
        }

        fun addGlobalAction(action: Action) {
            val interfaces = action.javaClass.interfaces
            for (interfaceClass in interfaces) {
                if (Action::class.java.isAssignableFrom(interfaceClass)) {
                    val interfaceName = interfaceClass.name
                    // The list is created the first time an interface name is seen. An action
                    // implementing several interfaces is pushed onto several lists.
                    globalActions.getOrPut(interfaceName) {
                        mutableListOf()
                    }.add(0, action)
                }
            }
        }

        // Global actions get the first chance; the latest page action handles the rest.
        suspend fun handle(semantic: Semantic): Boolean {
            // Because one action can head several lists, it can be tried more than once. Example:
            // a global action implementing PlayContentAction and SwitchContentAction heads both
            // lists. For play_content, a false result from the first attempt leads to a second
            // call through the other list.
            for ((_, actionList) in globalActions) {
                val globalAction = actionList.firstOrNull()
                LogUtil2.logDebug(
                    "PgCmdFuzzySkill",
                    "PageIntent handle intent=${semantic.intent};globalAction=$globalAction"
                )
                if (globalAction != null) {
                    if (dispatchContent(semantic, globalAction)) {
                        return true
                    }
                }
            }
            // Only the newest page action is tried. A false result does not fall back to older
            // pages.
            val action = actions.firstOrNull()
            LogUtil2.logDebug("PgCmdFuzzySkill", "PageIntent handle intent=${semantic.intent};action=$action")
            if (action != null) {
                return dispatchContent(semantic, action)
            }
            return false
        }

        /**
         * Fragments that do not implement Action are ignored. Calling this twice on one fragment
         * adds two observers, which pushes the fragment twice on each resume.
         */
        fun register(fragment: Fragment) {
            if (fragment is Action) {
                fragment.lifecycle.addObserver(object : DefaultLifecycleObserver {
                    override fun onResume(owner: LifecycleOwner) {
                        // addObserver replays lifecycle events up to the current state, so a
                        // fragment registered while already resumed is pushed immediately.
                        addAction(fragment)
                    }

                    override fun onPause(owner: LifecycleOwner) {
                        // Removing on pause keeps paused or backgrounded pages from receiving
                        // commands.
                        removeAction(fragment)
                    }
                })
            }
        }
    }
}
