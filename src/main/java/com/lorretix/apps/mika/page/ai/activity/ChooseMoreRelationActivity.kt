/*
 * Lets the user pick one relation from a fixed string array and returns it to the fragment that
 * opened the screen. Launcher.start passes the current choice in the "title" extra and starts the
 * activity for a result. onCreate reads that extra into selectedRelation, fills the list and marks
 * the matching row. A tap updates selectedRelation and redraws all rows, since each holder
 * compares its text against that shared field. The OK button sends the selection back in the same
 * "title" extra with RESULT_OK and then finishes.
 */
package com.lorretix.apps.mika.page.ai.activity

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.Fragment
import app.event.AppContextUtil
import com.lorretix.apps.mikapad.R
import com.lorretix.baf.ui.common.textview.BAFTextView
import com.lorretix.baf.ui.recyclerview.RecyclerBaseAdapter
import com.lorretix.baf.ui.recyclerview.RecyclerBaseHolder
import com.lorretix.baf.ui.recyclerview.RecyclerBaseView
import com.lorretix.business.base.BizBaseActivity

class ChooseMoreRelationActivity : BizBaseActivity() {
    private var selectedRelation: String? = null
    private var nickList: RecyclerBaseView? = null
    private var btnOk: BAFTextView? = null
    // Whether the user picked a relation on this page
    private var changed = false
    /**
     * The array is read through the application context when the activity is constructed, so it is
     * ready before onCreate runs.
     */
    private val relations = AppContextUtil.getAppContext().resources.getStringArray(R.array.song_ai_relations_more)
    override fun getPageTitle(): Any? {
        return R.string.song_ai_relations_with_baby
    }

    override fun getLayoutResId(): Int {
        return R.layout.song_activity_ai_choose_more_relation
    }

    override fun onBackPressed() {
        super.onBackPressed()
        // RESULT_CANCELED is set only when no row was tapped during this visit.
        if (!changed) {
            this.setResult(Activity.RESULT_CANCELED)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Both calls are null-safe, so the title keeps its default size when there is no action
        // bar.
        val titleView = actionBar?.getTitleView()
        titleView?.textSize = 16f
        // A missing extra leaves selectedRelation null, and then no row shows the selected icon.
        selectedRelation = this.intent.getStringExtra("title")
        nickList = findViewById(R.id.recycler_nick_list)
        btnOk = findViewById(R.id.btn_ok)
        val adapter: Adapter = Adapter(activity)
        nickList?.adapter = adapter
        adapter.setData(relations.toList())
        // Each tap overwrites the previous choice, so only one row can be selected, and the full
        // redraw moves the check mark to the new row.
        adapter.setOnItemClickListener { v, position, s ->
            selectedRelation = s
            changed = true
            adapter.notifyDataSetChanged()
        }
        // OK returns whatever is currently selected, so it may be the value passed in or null if
        // nothing was ever chosen.
        btnOk?.setOnClickListener {
            val data = Intent()
            data.putExtra("title", this.selectedRelation)
            setResult(Activity.RESULT_OK, data)
            finish()
        }

    }

    override fun onResume() {
        super.onResume()
    }

    /**
     * This is an inner class so that its holders can read the activity's selectedRelation.
     */
    inner class Adapter(context: Context?) : RecyclerBaseAdapter<Adapter.Holder, String>(context) {
        override fun onBindViewHolder(holder: Holder?, position: Int, data: String?) {
            holder?.bindData(data)
        }

        override fun onCreateHolder(parent: ViewGroup, viewType: Int): Holder {
            return Holder(inflate(R.layout.song_ai_item_choose_more_relation, parent, false))
        }

        inner class Holder(itemView: View) : RecyclerBaseHolder<String>(itemView) {
            private val textView: TextView = itemView.findViewById(R.id.text_nick)
            private val selectView: ImageView = itemView.findViewById(R.id.record_relation_item_select)
            private val spaceView: View = itemView.findViewById(R.id.record_relation_item_space)
            private val lineView: View = itemView.findViewById(R.id.record_relation_item_line)
            override fun bindData(data: String?) {
                val size = this@Adapter.itemCount
                val position: Int = this@Holder.adapterPosition

                // Holders are recycled, so both views are reset before the position rules decide
                // which of them to show.
                spaceView.visibility = View.GONE
                lineView.visibility = View.VISIBLE

                // Background depends on position: with 4 rows, row 0 gets the fully rounded shape,
                // rows 1 and 2 are plain white, and row 3 gets the bottom-rounded shape with the
                // spacer shown and the divider hidden; a single row uses the fully rounded shape.
                if (size <= 1) {
                    itemView.setBackgroundResource(R.drawable.mk_round_rectangle_ffffff_12dp_solid)
                } else if (position == 0) {
                    itemView.setBackgroundResource(R.drawable.mk_round_rectangle_ffffff_12dp_solid)
                } else if (position == size - 1) {
                    itemView.setBackgroundResource(R.drawable.mk_round_rectangle_ffffff_12dp_bottom_solid)
                    spaceView.visibility = View.VISIBLE
                    lineView.visibility = View.GONE
                } else {
                    itemView.setBackgroundColor(Color.WHITE)
                }
                // TextUtils.equals also matches two nulls, so a null item would show as selected
                // when nothing is chosen.
                if (TextUtils.equals(selectedRelation, data)) {
                    selectView.setImageResource(R.drawable.song_ai_more_relation_select)
                } else {
                    selectView.setImageResource(R.drawable.song_ai_more_relation_unselect)
                }
                textView.text = data

            }

        }
    }

    /**
     * Opening the screen through the fragment's startActivityForResult sends the result to that
     * fragment's onActivityResult under the given requestCode.
     */
    companion object Launcher {
        fun start(fragment: Fragment, selected:String?, requestCode: Int) {
            val intent = Intent(fragment.context, ChooseMoreRelationActivity::class.java)
            intent.putExtra("title", selected)
            fragment.startActivityForResult(intent, requestCode)
        }
    }
}
