/*
 * Routes recognized speech intents to skill handlers and sends lookup values back to the speech
 * engine. A mutable map keyed by service name starts with four built-in skills, and pages and
 * other named skills are added and removed at runtime. handle and handleSpecial pick a skill by
 * the intent's service and pass it the first semantic entry, falling back to a text-intercept
 * skill. The dispatch methods turn each value into one JSON line, optionally with a pipe-joined
 * pattern built by variants, and send them with or without a session id. A shared enabled flag
 * turns off registration, dispatch and handling, but not removal.
 */
package com.lorretix.apps.mika.page.mika.skill

import aiui.config.SkillIntent
import androidx.fragment.app.Fragment
import app.event.LogUtil2
import com.lorretix.apps.mika.page.mika.skill.impl.AudioInfoSkill
import com.lorretix.apps.mika.page.mika.skill.impl.PageCmdSkill
import com.lorretix.apps.mika.page.mika.skill.impl.PageLoginSkill
import com.lorretix.apps.mika.page.mika.skill.impl.PgCmdFuzzySkill
import com.lorretix.speech.AIUIManager
import org.json.JSONObject

object SkillDispatcher {
    /**
     * Matches any character that is not an ASCII letter, digit or CJK ideograph; variants deletes
     * these and splits words on them.
     */
    val stripRegex = Regex("[^a-zA-Z0-9\\u4E00-\\u9FA5]")
    /**
     * Matches one Chinese numeral character or ASCII digit, deciding whether numeric variants are
     * added.
     */
    private val chineseDigitRegex = Regex("[零一二三四五六七八九十0-9]")

    /**
     * Two-digit entries come before single digits and mapOf keeps this order, so "二十五" becomes
     * "25" instead of "二十5" turning into "205".
     */
    private val chineseNumerals = mapOf(
        "40" to "四十", "39" to "三十九", "38" to "三十八", "37" to "三十七",
        "36" to "三十六", "35" to "三十五", "34" to "三十四", "33" to "三十三",
        "32" to "三十二", "31" to "三十一", "30" to "三十",
        "29" to "二十九", "28" to "二十八", "27" to "二十七", "26" to "二十六",
        "25" to "二十五", "24" to "二十四", "23" to "二十三", "22" to "二十二",
        "21" to "二十一", "20" to "二十", "19" to "十九", "18" to "十八",
        "17" to "十七", "16" to "十六", "15" to "十五", "14" to "十四",
        "13" to "十三", "12" to "十二", "11" to "十一", "10" to "十",
        "0" to "零", "1" to "一", "2" to "二", "3" to "三",
        "4" to "四", "5" to "五", "6" to "六", "7" to "七", "8" to "八", "9" to "九",
    )

    /** Registered skills keyed by service name. */
    private val skills = mutableMapOf<String, SkillHandler>(
        "LORRETIX.mk_page_cmd" to PageCmdSkill(),
        "LORRETIX.mk_pg_cmd_fuzzy" to PgCmdFuzzySkill(),
        "LORRETIX.mika_audio_info" to AudioInfoSkill(),
        "LORRETIX.pg_mika_login" to PageLoginSkill(),
    )

    /**
     * While false, everything but unregister returns at once, so skills can still be removed.
     */
    private var enabled = true

    fun setEnabled(enabled: Boolean) {
        this.enabled = enabled
    }

    fun register(skill: NamedSkill) {
        if (!enabled) return
        // A skill whose name matches an existing entry, including a built-in one, replaces it.
        skills[skill.getName()] = skill
    }

    fun unregister(skill: NamedSkill) {
        // Drops every entry whose value equals the skill, whatever its key.
        skills.entries.removeIf { it.value == skill }
    }

    fun registerPageSkill(page: Fragment) {
        if (!enabled) return
        // Only an attached, visible fragment that is itself a NamedSkill is registered.
        if (page.isAdded && !page.isHidden && page is NamedSkill) {
            LogUtil2.logDebug("SkillDispatcher", "registerPageSkill: $page")
            register(page)
        }
    }

    fun unregisterPageSkill(page: Fragment) {
        if (page is NamedSkill) {
            LogUtil2.logDebug("SkillDispatcher", "unregisterPageSkill: $page")
            unregister(page)
        }
    }

    private fun buildPattern(value: String?): String? {
        val variants = variants(value)
        return if (variants.isEmpty()) null else joinVariants(variants)
    }

    fun joinVariants(variants: Set<String>): String = variants.joinToString("|")

    private fun buildJsonPayload(
        key: String,
        keyPattern: String?,
        keyMapper: ((String) -> String?)?,
        value: String?,
    ): String = JSONObject().apply {
        put(key, value)
        if (!keyPattern.isNullOrEmpty()) {
            // A supplied keyMapper replaces variant building; a null or empty pattern leaves the
            // pattern key out.
            val pattern = if (keyMapper != null && value != null) keyMapper(value) else buildPattern(value)
            if (!pattern.isNullOrEmpty()) put(keyPattern, pattern)
        }
    }.toString()

    private fun dispatchCommand(
        sessionId: String,
        service: String,
        payload: String,
        values: List<String>
    ) {
        AIUIManager.getInstance().sendSemanticRequest(sessionId, "LORRETIX.$service", payload, values)
    }

    private fun dispatchRaw(
        service: String,
        payload: String
    ) {
        AIUIManager.getInstance().sendConfig("LORRETIX.$service", payload)
    }

    fun dispatchResults(
        sessionId: String,
        service: String,
        key: String,
        keyPattern: String?,
        values: List<String>,
        keyMapper: ((String) -> String?)? = null,
    ) {
        if (!enabled) return
        // One JSON object per value, joined by newlines; key "name", keyPattern "p" and value
        // "Song-3" give {"name":"Song-3","p":"song-3|song3|Song-三|song"}.
        val payload = values.joinToString("\n") { value ->
            buildJsonPayload(key, keyPattern, keyMapper, value)
        }
        dispatchCommand(sessionId, service, payload, values.toMutableList())
    }

    fun dispatchForSkill(
        skill: NamedSkill,
        service: String,
        key: String,
        keyPattern: String?,
        values: List<String>,
        keyMapper: ((String) -> String?)? = null,
    ) {
        if (!enabled) return
        // The skill's name serves as the session id.
        dispatchResults(skill.getName(), service, key, keyPattern, values, keyMapper)
    }

    /** Dispatch without a session id — falls back to raw config call. */
    fun dispatchRawResults(
        service: String,
        key: String,
        keyPattern: String?,
        values: List<String>,
        keyMapper: ((String) -> String?)? = null,
    ) {
        if (!enabled) return
        val payload = values.joinToString("\n") { value ->
            buildJsonPayload(key, keyPattern, keyMapper, value)
        }
        dispatchRaw(service, payload)
    }

    /**
     * Hands the intent to the registered text-intercept skill, if there is one.
     */
    private suspend fun dispatchIntercept(intent: SkillIntent): Boolean {
        if (!enabled) return false
        // Only a skill under this fixed key that implements InterceptSkill can intercept;
        // otherwise the result is false.
        return (skills["LORRETIX.pg_text_intercept"] as? InterceptSkill)?.interceptText(intent)
            ?: false
    }

    suspend fun handleSpecial(intent: SkillIntent): Boolean {
        if (!enabled) return false
        val semantic = intent.semantic
        if (!semantic.isNullOrEmpty()) {
            val skill = skills[intent.service]
            val first = semantic[0]
            LogUtil2.logDebug("SkillDispatcher", "handle service=${intent.service};intent=${first.intent};size=${semantic.size}")
            // && binds tighter than ||, so only page-command exit or interrupt, or any login
            // intent, reaches its skill here; all others go to the intercept skill.
            if (intent.service == "LORRETIX.mk_page_cmd" && (first.intent == "exit" || first.intent == "interrupt") || intent.service == "LORRETIX.pg_mika_login") {
                return skill?.handle(intent, first) ?: false
            }
        }
        return dispatchIntercept(intent)
    }

    suspend fun handle(intent: SkillIntent): Boolean {
        if (!enabled) return false
        val semantic = intent.semantic
        // Without semantic entries only the intercept skill gets a chance.
        if (semantic.isNullOrEmpty()) return dispatchIntercept(intent)
        val skill = skills[intent.service]
        val first = semantic[0]
        LogUtil2.logDebug("SkillDispatcher", "handle service=${intent.service};intent=${first.intent};size=${semantic.size}")
        // Later semantic entries are ignored; an unregistered service returns false.
        return skill?.handle(intent, first) ?: false
    }

    fun chineseToDigits(text: String): String {
        var result = text
        for ((digit, cn) in chineseNumerals) result = result.replace(cn, digit)
        return result
    }

    private fun digitsToChinese(text: String): String {
        var result = text
        // Two-digit keys are replaced first, so "12" becomes "十二"; longer numbers are swapped
        // piece by piece.
        for ((digit, cn) in chineseNumerals) result = result.replace(digit, cn)
        return result
    }

    /**
     * Builds lookup variants of a string: its lower-case form, optionally stripped of symbols,
     * with numbers turned into Chinese numerals and back into digits, and, when symbols are
     * stripped, each word longer than one character. The input itself is left out.
     */
    fun variants(raw: String?, removeVagueSymbols: Boolean = true): Set<String> {
        if (raw.isNullOrEmpty()) return linkedSetOf()
        val variants = linkedSetOf<String>()
        val lower = raw.lowercase()
        variants.add(lower)
        // strip vague symbols
        if (removeVagueSymbols) {
            variants.add(lower.replace(stripRegex, ""))
        }

        // numeric variants, as Chinese numerals and as digits
        if (chineseDigitRegex.containsMatchIn(raw)) {
            // These use raw rather than the lower-case form, so letters keep their case.
            variants.add(digitsToChinese(raw))
            variants.add(chineseToDigits(raw))
        }

        // word-level variants
        if (removeVagueSymbols) {
            for (word in stripRegex.split(lower)) {
                // Single-character words are skipped.
                if (word.isNotEmpty() && word.length > 1) {
                    variants.add(word)
                    if(chineseDigitRegex.containsMatchIn(word)) {
                        variants.add(digitsToChinese(word))
                        variants.add(chineseToDigits(word))
                    }
                }
            }
        }
        // drop the untouched input
        variants.remove(raw)
        return variants
    }
}
