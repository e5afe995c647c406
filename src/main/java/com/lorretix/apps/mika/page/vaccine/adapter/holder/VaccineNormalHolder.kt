/*
 * Binds a VaccineListModel to one vaccine row: month header, name, dose count, free or paid price,
 * a vaccinated or pending icon, and a date line. It also handles taps on the date and the status
 * icon. Each bind installs new debounced listeners that capture the current model, so a row reused
 * for another VaccineListModel acts on the new item. Every tap first checks login and opens the
 * login screen if the user is logged out. Otherwise it passes the model, a timestamp and a flag to
 * the OnVaccineClickListener given at construction; for a selected item's status icon it goes
 * through VaccineDialogHelper and rebinds with the model that comes back.
 */
package com.lorretix.apps.mika.page.vaccine.adapter.holder

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.navigation.findNavController
import app.click.DebouncedClickListener
import app.event.AppContextUtil
import app.navigation.AppNavigator
import com.lorretix.apps.mika.page.vaccine.VaccineDialogHelper
import com.lorretix.apps.mika.page.vaccine.model.VaccineListModel
import com.lorretix.apps.mika.page.vaccine.widget.VaccineSubNumberView
import com.lorretix.apps.mika.page.vaccine.widget.VaccineTagTextView
import com.lorretix.apps.mika.util.DateUtils
import com.lorretix.apps.mikapad.R
import com.lorretix.baf.ui.recyclerview.RecyclerBaseBean
import com.lorretix.baf.ui.recyclerview.RecyclerBaseHolder
import com.lorretix.business.kotlin.extension.hide
import com.lorretix.business.kotlin.extension.show
import listener.OnVaccineClickListener

class VaccineNormalHolder(view: View, private val listener: OnVaccineClickListener) : RecyclerBaseHolder<RecyclerBaseBean>(view) {

    companion object {
        /**
         * Inflates with attachToRoot false because RecyclerView attaches item views itself.
         */
        fun create(context: Context, group: ViewGroup, listener: OnVaccineClickListener): VaccineNormalHolder {
            return VaccineNormalHolder(LayoutInflater.from(context).inflate(R.layout.mk_holder_vaccine_home_item_normal, group, false), listener)
        }
        /**
         * Tap on the actual vaccination date passes selectedTs and true to the listener. This is
         * the same flag onStatusClick sends for an unselected item.
         */
        private fun onSelectedClick(holder: VaccineNormalHolder, bean: RecyclerBaseBean, view: View){
            // When logged out, the row's NavController opens the login screen and the listener is
            // not called.
            if (!AppContextUtil.isLoggedIn()) {
                AppNavigator.openLogin(holder.itemView.findNavController())
            } else {
                // 已接种点击
                bean as VaccineListModel
                // The cast throws for any other bean type, but bind only installs this handler
                // after its own type check. After the cast, bean is smart-cast for the field
                // access.
                holder.listener.invoke(bean,bean.selectedTs,true)
            }
        }
        private fun onEmptyClick(view: View){
        }
        /**
         * Tap on the recommended date has the same login gate but passes planSelectedTs and false.
         */
        private fun onRecommendClick(holder: VaccineNormalHolder, bean: RecyclerBaseBean, view: View){
            if (!AppContextUtil.isLoggedIn()) {
                AppNavigator.openLogin(holder.itemView.findNavController())
            } else {
                // 推荐接种点击
                bean as VaccineListModel
                holder.listener.invoke(bean,bean.planSelectedTs,false)
            }
        }
        /**
         * A selected item goes to VaccineDialogHelper.submitModel, and the model its callback
         * returns is rebound into this holder. An unselected item sends the current time in
         * milliseconds with true; for example, a tap at 1700000000000 ms passes exactly that
         * value.
         */
        private fun onStatusClick(holder: VaccineNormalHolder, bean: RecyclerBaseBean, view: View){
            if (!AppContextUtil.isLoggedIn()) {
                AppNavigator.openLogin(holder.itemView.findNavController())
            } else {
                // 标记为已完成点击
                bean as VaccineListModel
                if(bean.isSelected){
                    VaccineDialogHelper.submitModel(bean){
                        holder.bind(it)
                    }
                }else{
                    holder.listener.invoke(bean, System.currentTimeMillis(),true)
                }
            }
        }

    }

    private val subNumberView: VaccineSubNumberView = view.findViewById(R.id.vaccine_item_normal_sub_number)
    private val statusBigView: ImageView = view.findViewById(R.id.vaccine_item_normal_status_big)
    private val statusView: ImageView = view.findViewById(R.id.vaccine_item_normal_status)
    private val titleView: TextView = view.findViewById(R.id.vaccine_item_normal_title)
    private val countView: TextView = view.findViewById(R.id.vaccine_item_normal_count)
    private val moneyView: TextView = view.findViewById(R.id.vaccine_item_normal_money)
    private val contentView: VaccineTagTextView = view.findViewById(R.id.vaccine_item_normal_content)
    private val timeView: TextView = view.findViewById(R.id.vaccine_item_normal_time)

    override fun bind(bean: RecyclerBaseBean) {
        // Beans of any other type leave the row's views and old listeners untouched.
        if(bean is VaccineListModel){
            // 月标题
            subNumberView.bindNumber(
                bean.isShowSubNum,
                bean.numOfMonth,
                bean.isCurNumOfMonth
            )
            // 标题
            titleView.text = bean.title

            // 次数
            countView.text = "第${bean.periods}/${bean.totalPeriods}针"

            // 分类
            contentView.bindText(bean.tag, bean.summary)

            // 免费/自费
            if (bean.isFree) {
                // Free rows get grey text and a grey outline.
                moneyView.text = "免费"
                moneyView.setTextColor(
                    ContextCompat.getColor(
                        context, R.color.mk_color_666666
                    )
                )
                moneyView.setBackgroundResource(R.drawable.mk_round_rectangle_d5d5d5_4dp_line)
            } else {
                // Paid rows show the price after a ￥ sign in red; for example, price "120" gives
                // 自费￥120.
                moneyView.text = "自费￥${bean.price}"
                moneyView.setTextColor(
                    ContextCompat.getColor(
                        context, R.color.mk_color_ff6970
                    )
                )
                moneyView.setBackgroundResource(R.drawable.mk_round_rectangle_ff6970_4dp_line)
            }

            // 已接种，待接种状态图标
            if(bean.isSelected){
                // The icon and the big badge are both set in each branch, so a recycled view does
                // not keep the previous item's state.
                statusView.setImageResource(R.drawable.mk_icon_circle_select)
                statusBigView.show()
            }else{
                statusView.setImageResource(R.drawable.mk_icon_circle_unselect)
                statusBigView.hide()
            }

            // 时间
            if (bean.isSelected) {
                // 已接种
                timeView.text = "实际接种时间：${DateUtils.formatDate(bean.selectedTs)}"
                // Listeners are set on every bind because they capture bean; a recycled row would
                // otherwise act on its previous model.
                timeView.setOnClickListener(DebouncedClickListener{ onSelectedClick(this, bean, it)})
            } else {
                // When babyStatus is 1, no recommended date is formatted and the text reads 待计算
                // instead.
                if (bean.babyStatus == 1) {
                    timeView.text = "推荐接种时间：待计算"
                    // An empty handler still replaces the listener left by an earlier bind, so
                    // tapping this text does nothing.
                    timeView.setOnClickListener(::onEmptyClick)
                } else {
                    // 待接种
                    timeView.text = "推荐接种时间：${DateUtils.formatDate(bean.planSelectedTs)}"
                    timeView.setOnClickListener(DebouncedClickListener{ onRecommendClick(this, bean, it)})
                }
            }
            // Reset on every bind; onStatusClick reads isSelected from the captured model at tap
            // time.
            statusView.setOnClickListener(DebouncedClickListener{ onStatusClick(this, bean, it)})
        }
    }

}
