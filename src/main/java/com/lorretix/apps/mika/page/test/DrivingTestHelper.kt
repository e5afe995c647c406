/*
 * Holds a manually toggled driving flag in a LiveData and shows a draggable floating overlay with
 * three controls. The controls open the get-off page through a local broadcast, close the overlay,
 * and toggle the flag. The overlay's state label observes the LiveData, so markDriving or
 * markNotDriving calls from anywhere also update it. Writes use postValue, so isDriving sees a new
 * value only after the main thread applies it.
 */
package com.lorretix.apps.mika.page.test

import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import app.broadcast.LocalBroadcastHelper
import app.click.DebouncedClickListener
import com.lorretix.apps.mikapad.R
import com.lzf.easyfloat.enums.ShowPattern
import com.lzf.easyfloat.enums.SidePattern
import app.event.AppContextUtil
import floatwindow.FloatWindow

/**
 * 测试用入口：手动控制“开车中”状态，并提供脱车页与模拟系统操作入口。
 */
object DrivingTestHelper {
	/**
	 * Starts with no value, which isDriving reports as false and the toggle treats as not driving.
	 */
	private val driveStateLiveData = MutableLiveData<Boolean?>()

	fun isDriving(): Boolean {
		return driveStateLiveData.value ?: false
	}

	fun openGetOffPage() {
		// Uses the application context, so no activity is needed. Whatever listens for exactly
		// this action string opens the page.
		LocalBroadcastHelper.sendLocalAction(AppContextUtil.getAppContext(),
			"com.lorretix.apps.mika.get_off_open")
	}

	fun showOverlay(activity: AppCompatActivity) {
		// The tag set here must equal the one onMockSystemClick dismisses by. CURRENT_ACTIVITY
		// limits the window to the given activity.
		FloatWindow.with(activity)
			.setLayout(R.layout.mk_widget_mock_system_action) { view: View ->
				setupOverlayActions(activity, view)
			}
			.setTag("MockSystem")
			.setShowPattern(ShowPattern.CURRENT_ACTIVITY)
			.setSidePattern(SidePattern.RESULT_SIDE)
			.setDragEnable(true)
			.show()
	}

	private fun setupOverlayActions(activity: AppCompatActivity, view: View) {
		view.findViewById<View>(R.id.mk_test_get_off)
			.setOnClickListener(DebouncedClickListener { v: View -> onGetOffClick(v) })
		view.findViewById<View>(R.id.mock_close)
			.setOnClickListener(DebouncedClickListener { v: View -> onMockSystemClick(v) })
		val driveStateView = view.findViewById<TextView>(R.id.mk_test_drive_state)
		driveStateView.setOnClickListener(DebouncedClickListener { v: View -> onDriveStateClick(v) })
		val driveStateObserver = Observer { driving: Boolean? ->
			updateDriveStateText(
				driveStateView,
				driving
			)
		}
		// The observer is tied to the activity lifecycle and is also re-added or removed as the
		// overlay view attaches or detaches, so a dismissed overlay stops receiving updates.
		// LiveData ignores a repeat observe with the same observer and owner.
		driveStateLiveData.observe(activity, driveStateObserver)
		view.addOnAttachStateChangeListener(object : View.OnAttachStateChangeListener {
			override fun onViewAttachedToWindow(v: View) {
				driveStateLiveData.observe(activity, driveStateObserver)
			}

			override fun onViewDetachedFromWindow(v: View) {
				driveStateLiveData.removeObserver(driveStateObserver)
			}
		})
	}

	private fun onGetOffClick(view: View) {
		openGetOffPage()
	}

	private fun onMockSystemClick(view: View) {
		FloatWindow.dismiss("MockSystem")
	}

	private fun onDriveStateClick(view: View) {
		// A null value counts as not driving, so the first tap sets the flag to true.
		if (driveStateLiveData.value == true) {
			markNotDriving()
		} else {
			markDriving()
		}
	}

	private fun updateDriveStateText(button: TextView, driving: Boolean?) {
		button.text = if (driving!!) "开车中" else "未开车"
	}

	fun markDriving() {
		driveStateLiveData.postValue(true)
	}

	fun markNotDriving() {
		driveStateLiveData.postValue(false)
	}
}
