/*
 * Declares a named skill that intercepts text intents and declines semantic handling by default.
 */
package com.lorretix.apps.mika.page.mika.skill

import aiui.config.Semantic
import aiui.config.SkillIntent

interface InterceptSkill : NamedSkill {
    override suspend fun handle(intent: SkillIntent, semantic: Semantic): Boolean = false

    suspend fun interceptText(intent: SkillIntent): Boolean
}
