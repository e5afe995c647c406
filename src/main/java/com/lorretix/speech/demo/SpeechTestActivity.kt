/*
 * Shows a demo screen that displays live AIUI state, the wake-up word and NLP results, and lets
 * the user change two audio gains. In onCreate, three AIUIManager LiveData streams are observed
 * and written into text views. Each gain is kept in AiuiConfig as a float and shown on its SeekBar
 * as an integer progress of tenths. The public methods that take a View pass button actions
 * straight to the AIUIManager singleton, and onTTS first checks its text.
 */
package com.lorretix.speech.demo

import aiui.config.SkillIntent
import android.os.Bundle
import android.view.View
import android.widget.EditText
import android.widget.SeekBar
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.lorretix.apps.mikapad.R
import com.lorretix.speech.AIUIManager
import com.lorretix.speech.AiuiConfig

class SpeechTestActivity : AppCompatActivity() {
    private fun updateAiuiState(state: Int) {
        // The state number is turned into a label by AIUIManager.stateName, and the raw number is
        // also used for the wake-up check below.
        requireViewById<TextView>(R.id.state_text).text = "AIUI当前状态：" + AIUIManager.stateName(state)
        // 状态3表示已唤醒
        requireViewById<TextView>(R.id.wakeup_text).text = "唤醒状态：" + (state == 3).toString()
    }

    private fun showKeyword(text: String) {
        requireViewById<TextView>(R.id.keyword_text).text = "语音唤醒：$text"
    }

    private fun appendNlpResult(skillIntent: SkillIntent) {
        requireViewById<TextView>(R.id.nlp_text).append("\n$skillIntent")
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The layout must be set before any requireViewById call, including the ones in the
        // observers and in initGainSeekBars.
        setContentView(R.layout.activity_speech_test)
        // Observing with the activity as lifecycle owner means updates reach these views only
        // while the activity is active, and the observers are removed when it is destroyed.
        AIUIManager.getInstance().stateLiveData.observe(this) { state -> updateAiuiState(state) }
        AIUIManager.getInstance().wakeupWordLiveData.observe(this) { keyword -> showKeyword(keyword) }
        // NLP results are appended rather than replaced, so nlp_text keeps a growing log of every
        // result received.
        AIUIManager.getInstance().ttsLiveData.observe(this) { skillIntent -> appendNlpResult(skillIntent) }
        initGainSeekBars() // 初始化音频增益设置
    }

    /**
     * 初始化原音频增益和识别音频增益SeekBar
     */
    private fun initGainSeekBars() {
        // 原音频增益SeekBar
        var curRawGain = (AiuiConfig.INSTANCE.rawAudioGain * 10).toInt() // 转换为整型进度
        val seekBarRawGain = requireViewById<SeekBar>(R.id.rawAudioGain_seek)
        val tvRawGain = requireViewById<TextView>(R.id.rawAudioGain_text)
        // Progress is set before the listener is attached, so this first value does not trigger
        // onProgressChanged; toInt truncates, so a gain of 1.25 becomes progress 12.
        seekBarRawGain.progress = curRawGain
        tvRawGain.text = AiuiConfig.INSTANCE.rawAudioGain.toString()
        seekBarRawGain.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
                // Dragging only updates the preview text; the value is kept here and written to
                // the config once the touch ends.
                curRawGain = progress
                tvRawGain.text = (progress / 10f).toString() // 显示浮点值
            }

            override fun onStartTrackingTouch(seekBar: SeekBar) {}

            override fun onStopTrackingTouch(seekBar: SeekBar) {
                // Progress 15 is stored as 1.5f, so the saved gain always has one decimal place of
                // precision.
                AiuiConfig.INSTANCE.rawAudioGain = curRawGain / 10f // 保存回配置
                // The label is re-read from the config so it shows the value that was actually
                // stored.
                tvRawGain.text = AiuiConfig.INSTANCE.rawAudioGain.toString()
            }
        })

        // 识别音频增益SeekBar
        var curAsrGain = (AiuiConfig.INSTANCE.asrAudioGain * 10).toInt()
        val seekBarAsrGain = requireViewById<SeekBar>(R.id.asrAudioGain_seek)
        val tvAsrGain = requireViewById<TextView>(R.id.asrAudioGain_text)
        // Uses the same tenths scheme and save-on-release flow as the raw gain bar.
        seekBarAsrGain.progress = curAsrGain
        tvAsrGain.text = AiuiConfig.INSTANCE.asrAudioGain.toString()
        seekBarAsrGain.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
                curAsrGain = progress
                tvAsrGain.text = (progress / 10f).toString()
            }

            override fun onStartTrackingTouch(seekBar: SeekBar) {}

            override fun onStopTrackingTouch(seekBar: SeekBar) {
                AiuiConfig.INSTANCE.asrAudioGain = curAsrGain / 10f
                tvAsrGain.text = AiuiConfig.INSTANCE.asrAudioGain.toString()
            }
        })
    }

    fun onCancelTTS(view: View) {
        AIUIManager.getInstance().cancelTTS()
    }

    fun onStartRecord(view: View) {
        AIUIManager.getInstance().startRecording()
    }

    fun onStopRecord(view: View) {

        AIUIManager.getInstance().stopRecording()
    }

    fun onWakeup(view: View) {
        // Always passes the fixed argument "test".
        AIUIManager.getInstance().wakeup("test")
    }

    fun onTTS(view: View) {
        val editText = requireViewById<EditText>(R.id.tts_edittext)
        // Surrounding whitespace is removed, so input made only of spaces counts as empty and no
        // TTS is started.
        val text = editText.getText().toString().trim()
        if (text.isEmpty()) {
            return
        }
        AIUIManager.getInstance().startTTS(text)
    }
}
