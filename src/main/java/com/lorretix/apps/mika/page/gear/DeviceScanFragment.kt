/*
 * Shows nearby devices found through a WebRTC user view model and opens a call with the one the
 * user picks. When the view is created, the fragment sets up a horizontal device list and
 * subscribes to the view model's user list flow. It then registers itself as the socket callback
 * and binds the local account and device details. The view model's looper runs while the fragment
 * is resumed. Tapping a device checks again that it is online before navigating.
 */
package com.lorretix.apps.mika.page.gear

import android.os.Build
import android.os.Bundle
import android.view.View
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.RecyclerView
import app.event.AppContextUtil
import app.event.LogUtil2
import app.navigation.AppNavigator
import app.settings2.UserPrefs
import com.lorretix.apps.mika.base.MikaBaseFragment
import com.lorretix.apps.mika.databinding.MkFragmentGearDeviceScanBinding
import com.lorretix.apps.mika.page.gear.adapter.DeviceAdapter
import com.lorretix.apps.mikapad.R
import com.lorretix.baf.ui.recyclerview.manager.LinearSafelyLayoutManager
import com.lorretix.baf.webrtc.BAFWebRTCManager
import com.lorretix.baf.webrtc.socket.ISocketConnectCallback
import com.lorretix.baf.webrtc.user.WebRTCUserBean
import com.lorretix.baf.webrtc.user.WebRTCUserViewModel
import com.lorretix.business.kotlin.extension.viewBinding
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import toast.ToastUtils
import kotlin.LazyThreadSafetyMode

class DeviceScanFragment : MikaBaseFragment(R.layout.mk_fragment_gear_device_scan), ISocketConnectCallback {
    private val tag = "DeviceScanFragment"


    private val binding by viewBinding(MkFragmentGearDeviceScanBinding::bind)
    private val viewModel: WebRTCUserViewModel by viewModels()
    /**
     * Created on first access in initViews, on the main thread, which is why no thread-safe lazy
     * is needed; the adapter is held by the fragment, not the view.
     */
    private val adapter by lazy(LazyThreadSafetyMode.NONE) { DeviceAdapter(requireActivityOrThrow()) }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initViews()
        // Listeners are registered before initConnection starts the connection, so the collector
        // and socket callback are already in place when data or a connect event arrives.
        registerListener(true)
        initConnection()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The connection is stopped before the socket callback is cleared, so the callback is
        // still set while the connection shuts down.
        viewModel.stopConnect()
        registerListener(false)
    }

    override fun onPause() {
        super.onPause()
        viewModel.stopLooper()
    }

    override fun onResume() {
        super.onResume()
        viewModel.startLooper()
    }

    private fun initConnection() {
        val userAccount = UserPrefs.getUserAccount(requireActivityOrThrow())
        val userName = UserPrefs.getNickname(requireActivityOrThrow())

        // 传输数据
        val mark: HashMap<String, String?> = LinkedHashMap()
        mark["userName"] = userName
        mark["deviceModel"] = Build.MODEL
        mark["deviceBrand"] = Build.BRAND
        mark["deviceManufacturer"] = Build.MANUFACTURER
        viewModel.bind(userAccount, "1", mark)
        viewModel.bindRequestTarget("0", null)
        viewModel.startLooper()
    }

    private fun initViews() {
        binding.mkGearScanDeviceList.layoutManager = LinearSafelyLayoutManager(requireActivityOrThrow(), RecyclerView.HORIZONTAL, false)
        binding.mkGearScanDeviceList.setHasFixedSize(true)
        binding.mkGearScanDeviceList.adapter = adapter
        binding.mkGearScanDeviceList.setOnItemClickListener { view, position, data ->
            onItemClick(view, position, data)
        }
        adapter.setClickListener {
            onDeviceSelected(it)
        }
    }

    private fun onItemClick(view: View, position: Int, data: Any?) {
    }

    private fun onDeviceSelected(user: WebRTCUserBean?) {
        // The online check runs on the IO dispatcher, and its result is used back on the main
        // thread for navigation or a toast.
        lifecycleScope.launch {
            // Check that the selected device is still online before opening it
            val hasFind = withContext(Dispatchers.IO) {
                val result = BAFWebRTCManager.getUserList(null, "0")

                // A failed result or a null list counts as offline, so the toast is shown instead
                // of navigating.
                if (result.isSuccess) {
                    val userList = result.getOrNull()
                    // Matches by userUniqueId: with listed ids A and B, a selected user with id B
                    // gives true, and id C gives false.
                    userList?.find { it.userUniqueId == user?.userUniqueId } != null
                } else false
            }
            if (hasFind) {
                AppNavigator.openDeviceCall(findNavController(), user)
            } else {
                ToastUtils.show(AppContextUtil.getAppContext(), "设备已离线")
            }
        }
    }

    private fun registerListener(register: Boolean) {
        if (register) {
            BAFWebRTCManager.setSocketConnectReference(this@DeviceScanFragment)

            // The collector is tied to the view lifecycle, so it is cancelled when the view is
            // destroyed and a new one starts each time the view is recreated.
            viewLifecycleOwner.lifecycleScope.launch {
                viewModel.userListFlow.collect {
                    updateDeviceList(it)
                }
            }
        } else {
            BAFWebRTCManager.setSocketConnectReference(null)
        }
    }

    private fun updateDeviceList(list: List<WebRTCUserBean>) {
        // Three users show the multi-device text and one user shows the single-device text. An
        // empty list shows the loading icon and hides the list without clearing the adapter.
        if (list.isNotEmpty()) {
            if (list.size > 1) {
                binding.mkGearScanStateText.text = requireActivityOrThrow().getString(R.string.mk_gear_scan_connect_multi)
            } else {
                binding.mkGearScanStateText.text = requireActivityOrThrow().getString(R.string.mk_gear_scan_connect_single)
            }
            binding.mkGearScanConnectIcon.visibility = View.GONE
            binding.mkGearScanDeviceList.visibility = View.VISIBLE
            adapter.updateList(list)
        } else {
            binding.mkGearScanStateText.text = requireActivityOrThrow().getString(R.string.mk_gear_scan_loading)
            binding.mkGearScanConnectIcon.visibility = View.VISIBLE
            binding.mkGearScanDeviceList.visibility = View.GONE
        }
    }

    override fun onSocketConnected() {
        LogUtil2.logDebug(tag, "onSocketConnected: ")
        // Requests a fresh user list once the socket is up; the result reaches the screen through
        // userListFlow and updateDeviceList.
        viewModel.refreshUserList()
    }

    /**
     * A disconnect is only logged; the device list keeps its last contents.
     */
    override fun onSocketDisConnected() {
        LogUtil2.logDebug(tag, "onSocketDisConnected: ")
    }
}
