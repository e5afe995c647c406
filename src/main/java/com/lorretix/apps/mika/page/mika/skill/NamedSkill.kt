package com.lorretix.apps.mika.page.mika.skill

import android.view.View

/**
 * A page that handles the skill named [getName] while it is shown (registered with
 * SkillDispatcher.registerPageSkill). A page may also tell its page mode and its content view.
 */
interface NamedSkill : SkillHandler {
    fun getName(): String

    fun getPageMode(): Int = 0

    fun getContentView(): View? = null
}
