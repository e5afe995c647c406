/*
 * Debug screen that lists the PCM recordings returned by Pcm2Mp3Util and lets each one be played,
 * searched against the voiceprint library, or deleted. refresh loads the paths off the main thread
 * and then replaces the adapter's data, and onCreate wires the refresh and clear buttons to it and
 * calls it once. Each row's MyHolder rebinds its listeners to its current path. The search result
 * comes back through a VoiceprintCallback given to VoiceprintManager.searchFeatureByAudio and is
 * written into that row.
 */
package com.lorretix.speech.voiceprint

import android.content.Context
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.lifecycleScope
import app.voiceprint.SearchFeatureRequest.SearchFeatureInfo
import app.audio.convert.Pcm2Mp3Util
import com.lorretix.apps.mikapad.R
import com.lorretix.baf.ui.recyclerview.RecyclerBaseAdapter
import com.lorretix.baf.ui.recyclerview.RecyclerBaseHolder
import com.lorretix.baf.ui.recyclerview.RecyclerBaseView
import com.lorretix.videoplayer.audio.BabyAudioService
import app.config.AppConfig
import app.util.file.FileUtils
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import app.audio.player.AudioPlayUtils
import toast.ToastUtils

class VoiceprintTestActivity : AppCompatActivity() {

    lateinit var recycler: RecyclerBaseView
    lateinit var adapter: MyAdapter

    private fun refresh() {
        lifecycleScope.launch {
            val fileList = withContext(Dispatchers.Default) {
                // filterIsInstance keeps only the String entries and drops anything else the list
                // holds.
                Pcm2Mp3Util.listPcmFiles().filterIsInstance<String>()
            }
            // This runs after withContext returns, back on lifecycleScope's main dispatcher, so
            // the adapter is only changed on the UI thread; the coroutine is cancelled if the
            // activity is destroyed first.
            adapter.clear()
            adapter.setData(fileList)
            adapter.notifyDataSetChanged()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_voiceprint_test)
        adapter = MyAdapter(this)
        recycler = requireViewById(R.id.recyclerview)
        recycler.setAdapter(adapter)

        requireViewById<View>(R.id.refresh_button).setOnClickListener {
            refresh()
        }
        requireViewById<View>(R.id.clear_button).setOnClickListener {
            // The directory is cleared before the reload, so refresh then lists the emptied
            // directory.
            Pcm2Mp3Util.clearPcmDir()
            refresh()
        }

        refresh()
    }

    inner class MyAdapter(context: Context) : RecyclerBaseAdapter<MyHolder, String>(context) {
        override fun createHolder(parent: ViewGroup, viewType: Int): MyHolder {
            return MyHolder(inflate(R.layout.voiceprint_test_item, parent, false))
        }

        override fun bindViewHolder(viewHolder: MyHolder, position: Int, data: String) {
            viewHolder.bind(data)
        }
    }

    inner class MyHolder(view: View) : RecyclerBaseHolder<String>(view) {
        private val fileNameView: TextView = view.requireViewById(R.id.filename_tv)
        private val infoView: TextView = view.requireViewById(R.id.voiceprint_info_tv)
        private val playButton: TextView = view.requireViewById(R.id.play_button)
        private val voiceprintButton: TextView = view.requireViewById(R.id.voiceprint_button)
        private val deleteButton: TextView = view.requireViewById(R.id.delete_button)
        /**
         * This is the path this reused holder shows now; compareVoiceprint checks it against the
         * path it captured when the search started.
         */
        private var boundData: String? = null

        override fun bind(data: String) {
            boundData = data
            fileNameView.text = FileUtils.getFileName(data)
            // The listeners are set again on every bind, so a click acts on the path this holder
            // shows now, not on one from an earlier row.
            playButton.setOnClickListener {
                AudioPlayUtils.play(
                    this@VoiceprintTestActivity,
                    BabyAudioService::class.java,
                    data
                )
            }
            voiceprintButton.setOnClickListener {
                val bs = FileUtils.readFileBytes(data)
                compareVoiceprint(bs)
            }
            deleteButton.setOnClickListener {
                FileUtils.deleteDirectory(data)
            }
            // This clears any result left from the file the holder showed before it was reused.
            infoView.text = ""
            itemView.setOnClickListener {
                AlertDialog.Builder(context).setMessage(data).create().show()
            }
        }

        private fun compareVoiceprint(bs: ByteArray) {
            // The callback writes into this holder's view only while the row still shows the
            // file the search was started for.
            val requested = boundData
            val callback = object : VoiceprintCallback {
                override fun onSuccess(o: Any?) {
                    // The success payload is expected to be a SearchFeatureInfo; any other type
                    // makes this cast throw.
                    val info = o as SearchFeatureInfo
                    // The toast shows even if the row has since been rebound to another file; only
                    // the row text is guarded.
                    ToastUtils.show(AppConfig.getContext(), "score=${info.score};")
                    if (boundData == requested) {
                        infoView.text = "score=${info.score};featureId=${info.featureId}"
                    }
                }

                override fun onFailure(message: String?) {
                    ToastUtils.show(AppConfig.getContext(), "message=${message};")
                    if (boundData == requested) {
                        infoView.text = "failure message=${message};"
                    }
                }
            }
            VoiceprintManager.searchFeatureByAudio(bs, callback)
        }
    }
}
