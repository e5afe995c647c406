/*
 * Shows the saved NLP records from the Room database as a list and lets the user reload them,
 * clear them all, copy one record's details or delete one record. refresh() reads every row on the
 * IO dispatcher inside lifecycleScope, then refills the adapter on the main thread. Deleting a
 * single row removes it from the database by sid and from the adapter at its current position,
 * with no reload. Clearing all rows deletes the whole table and then reloads.
 */
package com.lorretix.speech.nlp

import android.content.Context
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.RecyclerView
import com.lorretix.apps.mikapad.R
import com.lorretix.baf.ui.recyclerview.RecyclerBaseAdapter
import com.lorretix.baf.ui.recyclerview.RecyclerBaseHolder
import com.lorretix.baf.ui.recyclerview.RecyclerBaseView
import com.lorretix.speech.nlp.db.NlpDb
import com.lorretix.speech.nlp.db.NlpEntity
import app.event.AppContextUtil
import app.event.DateUtil
import app.util2.ClipboardUtil
import toast.ToastUtils
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class NlpRecordActivity : AppCompatActivity() {
    /**
     * Both fields are set in onCreate before the first refresh(), which reads adapter.
     */
    lateinit var recycler: RecyclerBaseView
    lateinit var adapter: MyAdapter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        this.setContentView(R.layout.activity_nlp_record)
        adapter = MyAdapter(this)
        recycler = requireViewById(R.id.recyclerview)
        recycler.setAdapter(adapter)
        requireViewById<View>(R.id.refresh_button).setOnClickListener {
            refresh()
        }
        requireViewById<View>(R.id.clear_button).setOnClickListener {
            // The delete runs on the main thread, which works because NlpDb allows main-thread
            // queries. The refresh after it then loads an empty table.
            NlpDb.getDatabase(AppContextUtil.getAppContext()).dao().deleteAll()
            refresh()
        }
        refresh()
    }

    private fun refresh() {
        lifecycleScope.launch {
            // The query runs off the main thread. The rows are returned to the main-thread
            // coroutine, where the adapter is changed.
            val datas = withContext(Dispatchers.IO) {
                NlpDb.getDatabase(AppContextUtil.getAppContext()).dao().all
            }
            // Old items are cleared before the new rows are set, and the whole list is redrawn
            // because every position may change.
            adapter.clear()
            adapter.setData(datas)
            adapter.notifyDataSetChanged()
        }
    }

    inner class MyAdapter(context: Context) : RecyclerBaseAdapter<MyHolder, NlpEntity>(context) {
        override fun onCreateHolder(parent: ViewGroup, viewType: Int): MyHolder {
            return MyHolder(inflate(R.layout.nlp_record_item, parent, false))
        }

        override fun onBindViewHolder(holder: MyHolder, position: Int, data: NlpEntity) {
            holder.bind(data)
        }
    }

    /**
     * This is an inner class so the delete listener can reach the activity's adapter.
     */
    inner class MyHolder(itemView: View) : RecyclerBaseHolder<NlpEntity>(itemView) {
        private val dateTv: TextView = itemView.requireViewById(R.id.date_tv)
        private val infoTv: TextView = itemView.requireViewById(R.id.sid_info_tv)
        private val deleteButton: TextView = itemView.requireViewById(R.id.delete_button)
        override fun bind(entity: NlpEntity) {
            dateTv.text = DateUtil.format(DateUtil.secondFormat, entity.time)
            // This exact text is what a long press copies to the clipboard.
            infoTv.text = "sid：${entity.sid}\nrc：${entity.rc}\ntext：${entity.text}\nuuid：${entity.uuid}"
            infoTv.setOnLongClickListener {
                ClipboardUtil.copyText(context, infoTv.text.toString())
                ToastUtils.show(context, "已复制sid信息")
                // Returning true consumes the long press.
                true
            }
            deleteButton.setOnClickListener {
                // The position is read at click time, because earlier deletions shift it.
                // NO_POSITION means the holder is no longer bound, so the click is ignored.
                val position = bindingAdapterPosition
                if (position == RecyclerView.NO_POSITION) return@setOnClickListener
                // The row is deleted by its primary key. The same item is then removed locally, so
                // the list animates without a full reload.
                NlpDb.getDatabase(AppContextUtil.getAppContext()).dao().deleteBySid(entity.sid)
                adapter.removeItem(position)
                adapter.notifyItemRemoved(position)
            }
        }
    }
}
