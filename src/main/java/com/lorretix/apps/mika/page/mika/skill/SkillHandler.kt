package com.lorretix.apps.mika.page.mika.skill

import aiui.config.Semantic
import aiui.config.SkillIntent

/**
 * Handles one understood utterance of its service; returns whether it acted on it.
 */
interface SkillHandler {
    suspend fun handle(intent: SkillIntent, semantic: Semantic): Boolean
}
