/*
 * A picker view with two wheels, one for provinces and one for cities, which tracks the chosen
 * province and city in two fields. Picking a province clears the city wheel and tells the host,
 * which then hands the matching cities back through updateCities. Any change to the selection
 * recolours and enables or disables the sure button, which is usable only once both province and
 * city are set. Confirming passes the pair to onSureListener, and both buttons hide the view. The
 * host fills the wheels with setPickerData, and the prefix lookups and scrollTo methods let
 * outside input move the wheels.
 */
package com.lorretix.apps.mika.location.city

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import androidx.core.content.ContextCompat
import app.mini.MiniAreaModel
import app.click.DebouncedClickListener
import com.lorretix.baf.design.picker.internal.wheel.WheelView
import com.lorretix.apps.mika.databinding.MkWidgetCitySelectLayoutBinding
import com.lorretix.apps.mikapad.R
import com.lorretix.business.kotlin.extension.viewBinding

/**
 * 选择城市的view
 */
class SelectCityLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {
    private val binding: MkWidgetCitySelectLayoutBinding by viewBinding(
        R.layout.mk_widget_city_select_layout,
        MkWidgetCitySelectLayoutBinding::bind
    )

    /**
     * The current selection. Wheel scrolling, setPickerData and updateCities set it,
     * updateSureButton reads it, and onSureListener receives it.
     */
    private var selectedProvince: MiniAreaModel? = null
    private var selectedCity: MiniAreaModel? = null

    var onCancelListener: (() -> Unit)? = null
    var onSureListener: ((MiniAreaModel?, MiniAreaModel?) -> Unit)? = null
    var onSelectProvinceChangedListener: ((MiniAreaModel?) -> Unit)? = null
    /**
     * Called only while a province is selected, with that province and the new city, which may be
     * null.
     */
    var onSelectCityChangedListener: ((MiniAreaModel?, MiniAreaModel?) -> Unit)? = null

    init {
        // Both buttons use a debounced listener, run the host callback first, and then hide the
        // whole view.
        binding.selectCancelTv.setOnClickListener(DebouncedClickListener {
            onCancelListener?.invoke()
            visibility = GONE
        })
        binding.selectSureTv.setOnClickListener(DebouncedClickListener {
            onSureListener?.invoke(selectedProvince, selectedCity)
            visibility = GONE
        })

        // The wheel reports an item only when it differs from the stored province, so landing
        // again on the current item does not reset the city list.
        binding.selectPickerProvinceWheel.setOnWheelChangedListener(object : WheelView.OnWheelChangedListener<MiniAreaModel> {
            override fun onItemSelected(widget: WheelView<MiniAreaModel>?, item: MiniAreaModel?, position: Int) {
            val newProvince = item as MiniAreaModel?
            if (newProvince != selectedProvince) {
                selectProvince(newProvince)
            }
            }
            override fun onScrollStateChanged(widget: WheelView<MiniAreaModel>?, scrolling: Boolean) {}
        })
        // The same guard applies here: a city equal to the stored one is ignored.
        binding.selectPickerCityWheel.setOnWheelChangedListener(object : WheelView.OnWheelChangedListener<MiniAreaModel> {
            override fun onItemSelected(widget: WheelView<MiniAreaModel>?, item: MiniAreaModel?, position: Int) {
            val newCity = item as MiniAreaModel?
            if (newCity != selectedCity) {
                selectCity(newCity)
            }
            }
            override fun onScrollStateChanged(widget: WheelView<MiniAreaModel>?, scrolling: Boolean) {}
        })
    }

    /**
     * A null province or null city greys the text and disables the button, which also blocks
     * performSureClick.
     */
    private fun updateSureButton() {
        if (selectedProvince == null || selectedCity == null) {
            binding.selectSureTv.setTextColor(
                ContextCompat.getColor(
                    binding.selectSureTv.context,
                    R.color.mk_color_BABDCB
                )
            )
            binding.selectSureTv.isEnabled = false
        } else {
            binding.selectSureTv.setTextColor(
                ContextCompat.getColor(
                    binding.selectSureTv.context,
                    R.color.mk_color_705DD5
                )
            )
            binding.selectSureTv.isEnabled = true
        }
    }

    private fun selectCity(newCity: MiniAreaModel?) {
        selectedCity = newCity
        selectedProvince?.let {
            onSelectCityChangedListener?.invoke(it, newCity)
        }
        updateSureButton()
    }

    /**
     * The city is cleared and the city wheel emptied before the listener runs, so the sure button
     * stays disabled until the host calls updateCities for this province.
     */
    private fun selectProvince(newProvince: MiniAreaModel?) {
        selectedProvince = newProvince
        selectedCity = null
        binding.selectPickerCityWheel.setData(ArrayList<MiniAreaModel>())
        onSelectProvinceChangedListener?.invoke(newProvince)
        updateSureButton()
    }

    fun updateCities(province: MiniAreaModel?, cities: List<MiniAreaModel>?, newCity: MiniAreaModel?) {
        // Replies for a province that is no longer selected are dropped. For example, if the user
        // picks A and then B before A's cities arrive, the call with province A returns here and
        // the wheel keeps B's state.
        if (province != selectedProvince) {
            return
        }
        // Only the stored city changes here; the city wheel's position is not moved to newCity.
        selectedCity = newCity
        binding.selectPickerCityWheel.setData(cities)
        updateSureButton()
    }

    fun setPickerData(
        provinces: List<MiniAreaModel>,
        selectProvince: MiniAreaModel?,
        cities: List<MiniAreaModel>,
        selectCity: MiniAreaModel?
    ) {
        selectedProvince = selectProvince
        selectedCity = selectCity

        binding.selectPickerProvinceWheel.setData(provinces)
        // indexOf gives -1 when selectProvince is null or missing from provinces.
        binding.selectPickerProvinceWheel.setSelectedItemPosition(provinces.indexOf(selectProvince))

        binding.selectPickerCityWheel.setData(cities)
        // A null city maps to position -1; otherwise its index in cities is used.
        binding.selectPickerCityWheel.setSelectedItemPosition(if (selectCity == null) -1 else cities.indexOf(selectCity))

        updateSureButton()
    }

    fun getCurCityList(): MutableList<MiniAreaModel>? {
        return binding.selectPickerCityWheel.data
    }

    fun findCityByPrefix(prefix: String): MiniAreaModel? {
        val list = binding.selectPickerCityWheel.data
        if (list == null || list.isEmpty()) {
            return null
        }
        // Prefixes shorter than two characters never match.
        if (prefix.length < 2) {
            return null
        }
        // Returns null when the selected city already starts with the prefix. For example, with
        // "Gu" and a selected "Guangzhou" the caller gets nothing to scroll to.
        if (selectedCity?.value?.startsWith(prefix) == true) {
            // 当前选中项 就是
            return null
        }
        // The first match in wheel order wins, so among several matches the earlier one is
        // returned.
        for (c in list) {
            if (c.value.startsWith(prefix)) {
                return c
            }
        }
        return null
    }

    fun getCurProvinceList(): MutableList<MiniAreaModel>? {
        return binding.selectPickerProvinceWheel.data
    }

    /**
     * Follows the same rules as findCityByPrefix, applied to the province wheel and the selected
     * province.
     */
    fun findProvinceByPrefix(prefix: String): MiniAreaModel? {
        val list = binding.selectPickerProvinceWheel.data
        if (list == null || list.isEmpty()) {
            return null
        }
        if (prefix.length < 2) {
            return null
        }
        if (selectedProvince?.value?.startsWith(prefix) == true) {
            // 当前选中项 就是
            return null
        }
        for (c in list) {
            if (c.value.startsWith(prefix)) {
                return c
            }
        }
        return null
    }

    /**
     * Returns false when the button is disabled or hidden; otherwise it returns performClick's
     * result, which runs the debounced confirm handler.
     */
    fun performSureClick(): Boolean {
        if (binding.selectSureTv.isEnabled && binding.selectSureTv.visibility == VISIBLE) {
            return binding.selectSureTv.performClick()
        } else {
            return false
        }
    }

    /**
     * Does nothing when the city is already selected or is not in the wheel's current data.
     */
    fun scrollToCity(city: MiniAreaModel?) {
        if (city != selectedCity) {
            val list = binding.selectPickerCityWheel.data
            val index = list?.indexOf(city) ?: -1
            if (index >= 0) {
                binding.selectPickerCityWheel.setSelectedItemPosition(index)
            }
        }
    }

    /**
     * Works like scrollToCity, but on the province wheel.
     */
    fun scrollToProvince(province: MiniAreaModel?) {
        if (province != selectedProvince) {
            val list = binding.selectPickerProvinceWheel.data
            val index = list?.indexOf(province) ?: -1
            if (index >= 0) {
                binding.selectPickerProvinceWheel.setSelectedItemPosition(index)
            }
        }
    }

    fun setDownArrowVisible(visible: Boolean) {
        binding.selectDownArrow.visibility = if (visible) VISIBLE else GONE
    }

    fun setSureText(text: String?) {
        binding.selectSureTv.text = text
    }
}
