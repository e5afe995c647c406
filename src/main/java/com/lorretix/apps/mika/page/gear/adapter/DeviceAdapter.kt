/*
 * Lists online devices for connecting. updateList replaces the whole data set and redraws every
 * row, and each DeviceHolder takes its labels from the device's mark map. The inner holder reads
 * clickListener when the tap happens, so a listener set after binding still receives taps.
 */
package com.lorretix.apps.mika.page.gear.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import com.lorretix.apps.mika.databinding.MkHolderGearScanDeviceItemBinding
import com.lorretix.baf.ui.recyclerview.RecyclerBaseAdapter
import com.lorretix.baf.ui.recyclerview.RecyclerBaseHolder
import com.lorretix.baf.webrtc.user.WebRTCUserBean

/**
 * The devices online: each shows its owner's name and its model, and "connect" hands the device to
 * the click listener.
 */
class DeviceAdapter(context: Context) : RecyclerBaseAdapter<DeviceAdapter.DeviceHolder, WebRTCUserBean>(context) {
    private var clickListener: ((WebRTCUserBean?) -> Unit)? = null

    fun setClickListener(listener: (WebRTCUserBean?) -> Unit) {
        clickListener = listener
    }

    fun updateList(list: List<WebRTCUserBean>) {
        setData(list)
        notifyDataSetChanged()
    }

    override fun onCreateHolder(parent: ViewGroup, viewType: Int): DeviceHolder =
        DeviceHolder(MkHolderGearScanDeviceItemBinding.inflate(LayoutInflater.from(parent.context), parent, false))

    override fun onBindViewHolder(holder: DeviceHolder, position: Int, data: WebRTCUserBean) {
        holder.bind(data)
    }

    inner class DeviceHolder(private val binding: MkHolderGearScanDeviceItemBinding) :
        RecyclerBaseHolder<WebRTCUserBean>(binding.root) {
        override fun bind(data: WebRTCUserBean) {
            val mark = data.mark.orEmpty()
            // The name falls back to userId, and to an empty text when that is null too.
            binding.mkGearScanDeviceItemNick.text = mark["userName"] ?: data.userId.orEmpty()
            // A missing brand or model is dropped before joining. For example, a brand alone shows
            // just the brand with no trailing space, and neither one gives an empty label.
            binding.mkGearScanDeviceItemDevice.text =
                listOfNotNull(mark["deviceBrand"], mark["deviceModel"]).joinToString(" ")
            binding.mkGearScanDeviceItemConnect.setOnClickListener { clickListener?.invoke(data) }
        }
    }
}
