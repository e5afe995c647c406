/*
 * Binds a recommended VaccineListModel to its row: month header, an optional recommendation line,
 * name, total dose count, free or paid price, and tag text. The only action is the look button.
 * After a login check, it navigates to the vaccine edit page with the model's baby id, baby
 * status, baby timestamp and vaccine id. Views are looked up once per holder, and each bind
 * rewrites their contents and the button's listener.
 */
package com.lorretix.apps.mika.page.vaccine.adapter.holder

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.core.view.isVisible
import androidx.navigation.findNavController
import app.click.DebouncedClickListener
import app.event.AppContextUtil
import app.navigation.AppNavigator
import com.lorretix.apps.mika.page.vaccine.model.VaccineListModel
import com.lorretix.apps.mika.page.vaccine.widget.VaccineSubNumberView
import com.lorretix.apps.mika.page.vaccine.widget.VaccineTagTextView
import com.lorretix.apps.mikapad.R
import com.lorretix.baf.ui.recyclerview.RecyclerBaseBean
import com.lorretix.baf.ui.recyclerview.RecyclerBaseHolder

class VaccineRecommendHolder(view: View) : RecyclerBaseHolder<RecyclerBaseBean>(view) {

    companion object {
        fun create(context: Context, group: ViewGroup): VaccineRecommendHolder {
            // Inflates with attachToRoot false because RecyclerView attaches item views itself.
            return VaccineRecommendHolder(
                LayoutInflater.from(context)
                    .inflate(R.layout.mk_holder_vaccine_home_item_recommend, group, false)
            )
        }
        /**
         * When logged out, this opens the login screen; otherwise the row's NavController opens
         * the edit page.
         */
        private fun onLookClick(holder: VaccineRecommendHolder, bean: RecyclerBaseBean, view: View){
            if (!AppContextUtil.isLoggedIn()) {
                AppNavigator.openLogin(holder.itemView.findNavController())
            } else {
                // The local val shadows the parameter, and the cast throws for any bean that is
                // not a VaccineListModel.
                val bean = bean as VaccineListModel
                // 带我看
                AppNavigator.openVaccineEdit(
                    holder.itemView.findNavController(),
                    bean.babyId, bean.babyStatus, bean.babyTs, bean.vaccineId
                )
            }
        }
    }

    private val subNumberView: VaccineSubNumberView = view.findViewById(R.id.vaccine_item_recommend_sub_number)
    private val topTextView: TextView = view.findViewById(R.id.vaccine_item_recommend_top_tv)
    private val titleView: TextView = view.findViewById(R.id.vaccine_item_recommend_title)
    private val countView: TextView = view.findViewById(R.id.vaccine_item_recommend_count)
    private val moneyView: TextView = view.findViewById(R.id.vaccine_item_recommend_money)
    private val contentView: VaccineTagTextView = view.findViewById(R.id.vaccine_item_recommend_content)
    private val lookView: TextView = view.findViewById(R.id.vaccine_item_recommend_look)

    override fun bind(bean: RecyclerBaseBean) {
        // Other bean types leave the row unchanged.
        if(bean is VaccineListModel){
            // 月标题
            subNumberView.bindNumber(
                bean.isShowSubNum,
                bean.numOfMonth,
                bean.isCurNumOfMonth
            )

            // 推荐语
            topTextView.isVisible = !bean.recStr.isNullOrBlank()
            // The view is hidden when recStr is null or blank (a string of spaces also hides it).
            // The text is still assigned either way.
            topTextView.text = bean.recStr

            // 标题
            titleView.text = bean.title

            // 次数
            countView.text = "共${bean.totalPeriods}针"

            // Uses the same styling as VaccineNormalHolder: grey 免费, or red 自费￥ followed by the
            // price string.
            if (bean.isFree) {
                moneyView.text = "免费"
                moneyView.setTextColor(
                    ContextCompat.getColor(
                        context, R.color.mk_color_666666
                    )
                )
                moneyView.setBackgroundResource(R.drawable.mk_round_rectangle_d5d5d5_4dp_line)
            } else {
                moneyView.text = "自费￥${bean.price}"
                moneyView.setTextColor(
                    ContextCompat.getColor(
                        context, R.color.mk_color_ff6970
                    )
                )
                moneyView.setBackgroundResource(R.drawable.mk_round_rectangle_ff6970_4dp_line)
            }
            contentView.bindText(bean.tag, bean.summary)
            // Set on each bind so the listener captures the current model and not one from a
            // recycled row.
            lookView.setOnClickListener(DebouncedClickListener{ onLookClick(this, bean, it)})
        }
    }

}
