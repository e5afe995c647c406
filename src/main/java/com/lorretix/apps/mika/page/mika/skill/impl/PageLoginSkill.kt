/*
 * Handles the login and logout intents by checking the current login state and either emitting a
 * navigation event through EventIntent when the action applies or a tts message when it does not;
 * any other intent returns false as not handled.
 */
package com.lorretix.apps.mika.page.mika.skill.impl

import aiui.config.Semantic
import aiui.config.SkillIntent
import app.event.AppContextUtil
import com.lorretix.apps.mika.page.mika.skill.SkillHandler
import com.lorretix.apps.mika.util.FlowEventBus

class PageLoginSkill : SkillHandler {

    override suspend fun handle(skillIntent: SkillIntent, semantic: Semantic): Boolean {
        return when (semantic.intent) {
            "login" -> {
                if (!AppContextUtil.isLoggedIn())
                    return EventIntent("to_login", "").handle(semantic)
                else
                    FlowEventBus.emit("tts", "当前已登录")
                // Reached only when the user is already logged in; the intent still counts as
                // handled.
                true
            }
            "logout" -> {
                if (AppContextUtil.isLoggedIn())
                    return EventIntent("to_logout", "").handle(semantic)
                else
                    FlowEventBus.emit("tts", "当前已退出登录")
                true
            }
            else -> false
        }
    }
}
