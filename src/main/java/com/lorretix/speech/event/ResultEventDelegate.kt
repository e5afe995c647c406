/*
 * Turns raw AIUI events into SkillIntent results for a listener. For each event, the JSON
 * descriptor is parsed and the result payload is read from the event's data bundle on the IO
 * dispatcher. Only results whose sub is NLP and that carry a non-empty sid are kept. Those results
 * are saved to NlpDb in debug mode, then filtered by meaningfulness and length. A result that
 * passes every check is delivered to the listener on the main thread.
 */
package com.lorretix.speech.event

import aiui.config.NlpModel
import aiui.config.SkillIntent
import app.config.AppConfig
import app.event.AppContextUtil
import app.event.LogUtil2
import app.text.SenselessWordFilter
import com.lorretix.speech.model.Sub
import com.lorretix.speech.nlp.db.NlpDb
import com.lorretix.speech.nlp.db.NlpEntity
import com.google.gson.Gson
import com.iflytek.aiui.AIUIEvent
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.json.JSONObject

class ResultEventDelegate(val listener: NlpResultListener?) : AiuiEventListener {
    interface NlpResultListener {
        fun onResult(result: SkillIntent)
    }

    private val gson = Gson()
    private val letterRegex = Regex("[a-zA-Z]")

    /**
     * Text with any ASCII letter may be up to 30 characters long, otherwise up to 20; a
     * 25-character string passes only if it contains a letter.
     */
    private fun isTextOverLimit(text: String): Boolean {
        return if (letterRegex.containsMatchIn(text)) {
            text.length > 30
        } else {
            text.length > 20
        }
    }

    /**
     * Returns the intent field of the parsed NlpModel, or null if Gson throws on malformed JSON.
     */
    private fun parseNlpResult(json: JSONObject): SkillIntent? {
        return try {
            val nlpModel = gson.fromJson(json.toString(), NlpModel::class.java)
            LogUtil2.logDebug("AIUIManager", "parseNlpResult intent=${nlpModel.intent}")
            nlpModel.intent
        } catch (e: Throwable) {
            e.printStackTrace()
            null
        }
    }

    /**
     * Walks info.data[0].content[0], requires dtf "json" and dte "utf8", takes params.sub, then
     * uses cnt_id as the key of the payload bytes in event.data. It returns null at the first part
     * that is absent.
     */
    private fun extractSubJson(event: AIUIEvent): Pair<String, JSONObject>? {
        val info = event.info ?: return null
        val root = JSONObject(info)
        val dataArr = root.optJSONArray("data")
        val dataObj = dataArr?.optJSONObject(0) ?: return null
        val contentArr = dataObj.optJSONArray("content")
        val contentObj = contentArr?.optJSONObject(0) ?: return null
        val dtf = contentObj.optString("dtf")
        val dte = contentObj.optString("dte")
        if (dtf != "json" || dte != "utf8") return null
        val paramsObj = dataObj.optJSONObject("params") ?: return null
        val sub = paramsObj.optString("sub") ?: return null
        val cntId = contentObj.optString("cnt_id")
        return try {
            // If no bytes are stored under cnt_id, !! throws, and the catch below turns that into
            // null.
            val resultJsonStr = event.data.getByteArray(cntId)!!.toString(Charsets.UTF_8)
            val resultJson = JSONObject(resultJsonStr)
            LogUtil2.logDebug("AIUIManager", "processResult: sub=$sub resultJson=$resultJson")
            sub to resultJson
        } catch (e: Throwable) {
            e.printStackTrace()
            null
        }
    }

    private fun processResult(event: AIUIEvent) {
        // Each event starts its own coroutine, so parsing and database work happen on IO and only
        // the listener call returns to the main thread.
        MainScope().launch {
            val nlpResult: SkillIntent? = withContext(Dispatchers.IO) {
                val subJson = extractSubJson(event)
                val sub = subJson?.first
                val resultJson = subJson?.second
                if (sub == Sub.NLP.text && resultJson != null) {
                    val nlpResult = parseNlpResult(resultJson)
                    if (nlpResult != null && !nlpResult.sid.isNullOrEmpty()) {
                        // The entity is saved before the text filters run, so debug storage also
                        // records results the listener never receives.
                        storeNlpEntity(nlpResult)
                        val text = nlpResult.text
                        if (!text.isNullOrEmpty() &&
                            SenselessWordFilter.isMeaningfulWord(text) &&
                            !isTextOverLimit(text)) {
                            nlpResult
                        } else null
                    } else null
                } else null
            }
            nlpResult?.let {
                listener?.onResult(it)
            }
        }
    }

    private fun storeNlpEntity(nlpResult: SkillIntent?) {
        // Writes only in debug mode; a null sid becomes an empty string.
        if (AppConfig.isDebugMode() && nlpResult != null) {
            val nlpEntity = NlpEntity(
                sid = nlpResult.sid ?: "",
                rc = nlpResult.rc,
                text = nlpResult.text,
                uuid = nlpResult.uuid,
                time = System.currentTimeMillis()
            )
            val dao = NlpDb.getDatabase(AppContextUtil.getAppContext()).dao()
            // Runs on the IO dispatcher because storeNlpEntity is only called inside
            // processResult's withContext block.
            dao.insert(nlpEntity)
        }
    }

    override fun onEvent(event: AIUIEvent) {
        // Every event is forwarded without a type check; events without a matching payload end up
        // as null and are dropped silently.
        processResult(event)
    }
}
