/*
 * Renders one vaccine row in a MultiType list with its title, dose count, price badge and a date
 * that is either actual, recommended or still pending, plus a hospital section for the user's own
 * vaccines. Date taps pass a login check, then hand the item, a millisecond timestamp and an
 * actual-versus-recommended flag to the caller's dateCallback. Hospital taps open a city picker
 * and then a hospital picker through the activity-scoped MainPopViewModel. Each attached holder
 * collects that view model's result flow and routes the "choose_city" and
 * "choose_vaccine_hospital" bundles back into its own row. cityRequester is shared by all holders
 * of one delegate and ties a city result to the row that asked for it.
 */
package com.lorretix.apps.mika.page.vaccine.recycler.delegate

import android.content.Context
import android.graphics.Rect
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.ComponentActivity
import androidx.core.content.ContextCompat
import androidx.core.view.isVisible
import androidx.lifecycle.LifecycleCoroutineScope
import androidx.lifecycle.ViewModelLazy
import androidx.navigation.findNavController
import app.click.DebouncedClickListener
import com.lorretix.apps.mika.databinding.MkHolderVaccineDetailInfoItemBinding
import com.lorretix.apps.mika.location.hospital.HospitalInfo
import com.lorretix.apps.mika.page.MainPopViewModel
import com.lorretix.apps.mika.page.viewmodel.GoAddViewModel
import com.lorretix.apps.mika.util.DateUtils
import com.lorretix.apps.mika.util.UiHelper
import com.lorretix.apps.mikapad.R
import com.lorretix.baf.ui.recyclerview.RecyclerBaseHolder
import com.drakeet.multitype.ItemViewDelegate
import app.event.AppContextUtil
import app.event.LogUtil2
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import androidx.recyclerview.widget.RecyclerView
import app.model4.VaccineInfoItem
import app.navigation.AppNavigator
import app.text2.IntParser
import app.vaccine.data.VaccineInfo

/**
 * scope runs each holder's result collector, and dateCallback receives the item, a time in
 * milliseconds and true for the actual date or false for the recommended one.
 */
class VaccineInfoDelegate(
    val scope: LifecycleCoroutineScope,
    val viewModel: GoAddViewModel,
    val dateCallback: (VaccineInfoItem, Long, Boolean) -> Unit
) : ItemViewDelegate<VaccineInfoItem, VaccineInfoDelegate.Holder>() {

    // The vaccine whose row opened the city picker; a reloaded list may bind it to another holder.
    private var cityRequester: String? = null

    /**
     * The view is inflated with attachToRoot false because the RecyclerView attaches it itself.
     */
    override fun onCreateViewHolder(context: Context, parent: ViewGroup): Holder {
        val itemView = LayoutInflater.from(context)
            .inflate(R.layout.mk_holder_vaccine_detail_info_item, parent, false)
        return Holder(itemView)
    }

    override fun onBindViewHolder(holder: Holder, item: VaccineInfoItem) {
        holder.bindData(item)
    }

    /**
     * Inner class, so holders read the delegate's scope, viewModel and the shared cityRequester.
     */
    inner class Holder(itemView: View) : RecyclerBaseHolder<VaccineInfoItem>(itemView) {
        private val binding = MkHolderVaccineDetailInfoItemBinding.bind(itemView)
        /**
         * Scoped to the activity's ViewModelStore, so every holder and the pickers opened through
         * AppNavigator use one instance. The cast requires the item view's context to be a
         * ComponentActivity itself, not a wrapper around one.
         */
        private val popViewModelLazy: Lazy<MainPopViewModel> =
            (itemView.context as ComponentActivity).let { activity ->
                ViewModelLazy(
                    MainPopViewModel::class,
                    { activity.viewModelStore },
                    { activity.defaultViewModelProviderFactory }
                )
            }

        /**
         * Last bound item; click and result handlers read it when they run, so they act on the
         * row's current data rather than what was bound when the listener was set.
         */
        private var item: VaccineInfoItem? = null

        private var resultJob: Job? = null

        private fun startResultCollector() {
            // Keeps a second collector from starting if attach fires again while one is still
            // running.
            if (resultJob?.isActive == true) return
            resultJob = scope.launch {
                this@Holder.getPopViewModel()
                    .getResultFlow()
                    .collect { bundle ->
                        bundle ?: return@collect
                        // a holder the list no longer shows (one left from a changed row) acts no more
                        if (bindingAdapterPosition == RecyclerView.NO_POSITION) return@collect
                        // The hospital result is checked first and returns afterwards, so one
                        // bundle is never also handled as a city result; a missing "id" reads as
                        // -1.
                        getPopViewModel().getBundleIfPresent(
                            "choose_vaccine_hospital",
                            bundle
                        )?.let {
                            onChooseHospital(
                                bundle.getInt("id", -1),
                                bundle.getParcelable("location")
                            )
                            return@collect
                        }
                        getPopViewModel().getBundleIfPresent(
                            "choose_city",
                            bundle
                        )?.let {
                            onChooseCity(
                                bundle.getString("province"),
                                bundle.getString("city")
                            )
                        }
                    }
            }
        }

        /**
         * The collector lives only while the view is attached, so detached holders ignore picker
         * results and start collecting again when reattached.
         */
        init {
            itemView.addOnAttachStateChangeListener(object : View.OnAttachStateChangeListener {
                override fun onViewAttachedToWindow(v: View) {
                    startResultCollector()
                }

                override fun onViewDetachedFromWindow(v: View) {
                    resultJob?.cancel()
                    resultJob = null
                }
            })
            // Registers the add-hospital button with GoAddViewModel together with the same
            // login-gated action its click uses.
            viewModel.bindTargetView(binding.mkVaccineDetailTopHospitalAdd) {
                onAddHospitalClick()
            }
        }

        /**
         * Creates the shared view model on first use.
         */
        private fun getPopViewModel() = popViewModelLazy.value

        /**
         * The item is stored before the null checks, so a null item clears it and later handlers
         * stop; the views themselves keep their old contents in that case.
         */
        override fun bindData(item2: VaccineInfoItem?) {
            this.item = item2
            val data2 = item2 ?: return
            val detail2 = data2.detail ?: return
            binding.mkVaccineDetailTopTitle.text = data2.title
            // For example periods 2 and totalPeriods 3 show "第2/3针".
            binding.mkVaccineDetailTopCount.text = "第${detail2.periods}/${detail2.totalPeriods}针"
            // Only free == 1 gets the grey "免费" badge; any other value shows the price in red.
            if (detail2.free == 1) {
                binding.mkVaccineDetailTopMoney.text = "免费"
                binding.mkVaccineDetailTopMoney.setTextColor(
                    ContextCompat.getColor(
                        context,
                        R.color.mk_color_666666
                    )
                )
                binding.mkVaccineDetailTopMoney.setBackgroundResource(R.drawable.mk_round_rectangle_d5d5d5_4dp_line)
            } else {
                binding.mkVaccineDetailTopMoney.text = "自费￥${detail2.price}"
                binding.mkVaccineDetailTopMoney.setTextColor(
                    ContextCompat.getColor(
                        context,
                        R.color.mk_color_ff6970
                    )
                )
                binding.mkVaccineDetailTopMoney.setBackgroundResource(R.drawable.mk_round_rectangle_ff6970_4dp_line)
            }

            // isSelected == 1 wins over babyStatus, so a recorded actual date is shown even while
            // babyStatus is 1. Stored times are seconds, and multiplying by 1000L gives Long
            // milliseconds, e.g. 1700000000 becomes 1700000000000.
            if (detail2.isSelected == 1) {
                // 实际接种时间
                binding.mkVaccineDetailTopDateLeft.text = "实际接种时间"
                binding.mkVaccineDetailTopDateValue.text =
                    DateUtils.formatDateWithWeekday(detail2.selectedTs * 1000L)
                // A listener is set in every branch so a recycled holder never keeps the previous
                // row's date action.
                binding.mkVaccineDetailTopDateLayout.setOnClickListener(DebouncedClickListener {
                    onActualDateClick(
                        detail2,
                        this@Holder,
                        this@VaccineInfoDelegate,
                        data2
                    )
                })
            } else if (data2.babyStatus == 1) {
                // 推荐接种时间
                binding.mkVaccineDetailTopDateLeft.text = "推荐接种时间"
                binding.mkVaccineDetailTopDateValue.text = "待计算"
                // The pending state still gets a listener, one that does nothing, replacing any
                // earlier date action.
                binding.mkVaccineDetailTopDateLayout.setOnClickListener {
                    onCalculatingDateClick(
                        it
                    )
                }

            } else {
                // 推荐接种时间
                binding.mkVaccineDetailTopDateLeft.text = "推荐接种时间"
                binding.mkVaccineDetailTopDateValue.text =
                    DateUtils.formatDateWithWeekday(detail2.planSelectedTs * 1000L)
                binding.mkVaccineDetailTopDateLayout.setOnClickListener(DebouncedClickListener {
                    onRecommendedDateClick(
                        detail2,
                        this@Holder,
                        this@VaccineInfoDelegate,
                        data2
                    )
                })
            }
            updateHospitalSection(data2, detail2)
        }

        private fun updateHospitalSection(
            item: VaccineInfoItem?,
            detail: VaccineInfo
        ) {
            // isMy is compared as the string "1"; for other vaccines the whole section is hidden
            // and no hospital listeners are set.
            if (detail.isMy != "1") {
                binding.mkVaccineDetailTopHospitalLayout.visibility = View.GONE
                binding.mkVaccineDetailTopHospitalAdd.visibility = View.GONE
                binding.mkVaccineDetailTopHospitalValue.visibility = View.GONE
                binding.mkVaccineDetailTopHospitalNav.visibility = View.GONE
                return
            }
            binding.mkVaccineDetailTopHospitalLayout.visibility = View.VISIBLE
            // A null location or an empty name both show the "去添加" prompt.
            if (detail.location?.name.isNullOrEmpty()) {
                // 没添加接种地点，显示去添加
                binding.mkVaccineDetailTopHospitalArrow.visibility = View.VISIBLE
                binding.mkVaccineDetailTopHospitalAdd.visibility = View.VISIBLE
                binding.mkVaccineDetailTopHospitalValue.visibility = View.GONE
                binding.mkVaccineDetailTopHospitalNav.visibility = View.GONE
                binding.mkVaccineDetailTopHospitalAdd.text = "去添加"
            } else {
                // 添加了接种地点，显示医院名称
                binding.mkVaccineDetailTopHospitalArrow.visibility = View.GONE
                binding.mkVaccineDetailTopHospitalAdd.visibility = View.GONE
                binding.mkVaccineDetailTopHospitalValue.visibility = View.VISIBLE
                binding.mkVaccineDetailTopHospitalNav.visibility = View.VISIBLE
                binding.mkVaccineDetailTopHospitalValue.text =
                    detail.location?.name
            }
            // In both states a tap on the whole section goes to the picker, while the navigation
            // icon opens the map chooser.
            binding.mkVaccineDetailTopHospitalLayout.setOnClickListener(DebouncedClickListener {
                onAddHospitalClick()
            })
            binding.mkVaccineDetailTopHospitalNav.setOnClickListener(DebouncedClickListener {
                openHospitalDetail()
            })
        }

        /**
         * Logged-out users are sent to login instead of the picker.
         */
        private fun onAddHospitalClick() {
            if (!AppContextUtil.isLoggedIn()) {
                AppNavigator.openLogin(itemView.findNavController())
            } else {
                showHospitalPopup()
            }
        }

        private fun openHospitalDetail() {
            // Does nothing when the row has no location.
            item?.detail?.location?.let {
                UiHelper.showMapChooser(itemView.context, it)
            }
        }

        private fun showHospitalPopup() {
            val data = item ?: return
            val detail = data.detail ?: return
            // The popup is anchored to the on-screen bounds of whichever label is visible; if
            // neither is, the Rect stays empty.
            val gravity = Rect()
            if (binding.mkVaccineDetailTopHospitalAdd.isVisible) {
                binding.mkVaccineDetailTopHospitalAdd.getGlobalVisibleRect(gravity)
            } else if (binding.mkVaccineDetailTopHospitalValue.isVisible) {
                binding.mkVaccineDetailTopHospitalValue.getGlobalVisibleRect(gravity)
            }
            // Records which vaccine asked before opening the picker, because every attached holder
            // will receive the city result.
            cityRequester = detail.vaccineId
            AppNavigator.openSelectCity(
                getPopViewModel(),
                gravity,
                detail.location?.pname,
                detail.location?.cityname
            )
        }

        private fun onChooseCity(province: String?, city: String?) {
            val data2 = item ?: return
            val vaccine2 = data2.detail ?: return
            // Only the holder whose vaccineId matches cityRequester continues, then clears it so a
            // repeated emission is not handled twice. For example, if rows "12" and "15" are
            // attached and "15" asked, the row "12" returns here.
            if (cityRequester == null || cityRequester != vaccine2.vaccineId) return
            cityRequester = null
            // Ids that are not numeric or not positive end the flow here.
            val vaccineId = IntParser.parseIntOrDefault(vaccine2.vaccineId, -1)
            if (vaccineId <= 0) return
            LogUtil2.logDebug(
                "VaccineInfoDelegate",
                "onChooseCityFinish province=$province;city=$city;vaccineId=$vaccineId"
            )
            // An empty province or city ends the flow without opening the hospital picker.
            if (province.isNullOrEmpty() || city.isNullOrEmpty()) return
            // 判断新选的城市是否与原城市相同
            val needCheckCurrent = province == vaccine2.location?.pname
                    && city == vaccine2.location?.cityname
            // When the same city is picked again, the current hospital name and location are
            // passed on; otherwise the name is empty and the location null.
            val hospitalName = if (needCheckCurrent) {
                vaccine2.location?.name
            } else {
                ""
            }
            AppNavigator.openVaccineHospitalSel(
                getPopViewModel(),
                vaccineId,
                "",
                province,
                city,
                hospitalName,
                false,
                if (needCheckCurrent) vaccine2.location else null
            )
        }

        private fun onChooseHospital(id2: Int, location: HospitalInfo?) {
            val data = item ?: return
            val vaccine = data.detail ?: return
            val currentVaccineId = IntParser.parseIntOrDefault(vaccine.vaccineId, -1)
            // && binds before ||, so the result applies when the ids match or when both are
            // non-positive. For example, with vaccineId 12, a result id 12 is applied, 15 is only
            // logged, and -1 with a current id of -1 is applied.
            if (currentVaccineId <= 0 && id2 <= 0 || id2 == currentVaccineId) {
                // The location is written into the bound item object in place, then the row is
                // rebound to show it.
                vaccine.location = location
                LogUtil2.logDebug(
                    "VaccineInfoDelegate",
                    "onChooseHospitalFinish location=$location;"
                )
                // 用选择结果刷新一下
                this@Holder.bindData(data)
            } else {
                LogUtil2.logDebug(
                    "VaccineInfoDelegate",
                    "onChooseHospitalFinish 非当前疫苗 id=$id2;vaccineId=$currentVaccineId"
                )
            }
        }
    }

    /**
     * Acts only on the user's own vaccines and passes the recommended time with false.
     */
    private fun onRecommendedDateClick(
        detail2: VaccineInfo,
        holder: Holder,
        vaccineInfo: VaccineInfoDelegate,
        data2: VaccineInfoItem
    ) {
        if (detail2.isMy == "1") {
            if (!AppContextUtil.isLoggedIn()) {
                AppNavigator.openLogin(holder.itemView.findNavController())
            } else {
                vaccineInfo.dateCallback.invoke(
                    data2,
                    detail2.planSelectedTs * 1000L, false
                )
            }
        }
    }


    /**
     * Same gate as the recommended date, but passes the actual time with true.
     */
    private fun onActualDateClick(
        detail2: VaccineInfo,
        holder: Holder,
        vaccineInfo: VaccineInfoDelegate,
        data2: VaccineInfoItem
    ) {
        if (detail2.isMy == "1") {
            if (!AppContextUtil.isLoggedIn()) {
                AppNavigator.openLogin(holder.itemView.findNavController())
            } else {
                vaccineInfo.dateCallback.invoke(
                    data2,
                    detail2.selectedTs * 1000L, true
                )
            }
        }
    }

    /**
     * Tapping a pending date does nothing.
     */
    private fun onCalculatingDateClick(it: View) {
        // 待计算暂不允许操作
    }

    companion object
}
