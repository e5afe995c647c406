/*
 * Debug screen that loads two debug flags from a properties file on external storage into radio
 * groups and saves them back. It also routes buttons to the config center, speech, voiceprint,
 * NLP, crash and WebView test pages, plus a restart and a mock-system trigger. All buttons share
 * one debounced onClick that dispatches by comparing the clicked view with the bound views. The
 * view model comes from the application context's store, so its eventFlow outlives this fragment.
 */
package com.lorretix.apps.mika.page.test

import android.Manifest
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Bundle
import android.os.Process
import android.view.View
import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.findNavController
import app.click.DebouncedClickListener
import com.lorretix.apps.mika.base.MikaBaseFragment
import com.lorretix.apps.mika.databinding.MkFragmentTestBinding
import com.lorretix.apps.mika.util.ConfigUtils
import com.lorretix.apps.mikapad.R
import com.lorretix.business.kotlin.extension.viewBinding
import com.lorretix.speech.demo.SpeechTestActivity
import com.lorretix.speech.nlp.NlpRecordActivity
import com.lorretix.speech.voiceprint.VoiceprintTestActivity
import com.github.selroza.push
import app.event.AppContextUtil
import kotlinx.coroutines.launch
import app.navigation.AppNavigator
import toast.ToastUtils
import urlconfig.UrlReplacer
import viewmodel.viewModelLazy
import java.util.Properties
import kotlin.system.exitProcess

class TestFragment : MikaBaseFragment(R.layout.mk_fragment_test), View.OnClickListener {

	/**
	 * Both the store and the factory come from the application context, which must implement
	 * ViewModelStoreOwner and HasDefaultViewModelProviderFactory or these casts throw.
	 */
	private val viewModel by viewModelLazy(TestViewModel::class, {
		(requireActivity().applicationContext as ViewModelStoreOwner).viewModelStore
	}, {
		(requireActivity().applicationContext as HasDefaultViewModelProviderFactory).defaultViewModelProviderFactory
	})

	private val binding by viewBinding(MkFragmentTestBinding::bind)

	override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
		super.onViewCreated(view, savedInstanceState)

		// Both flags default to "0" when the key is absent. "0" and "1" are the only values the
		// maps below recognise.
		val sdkDebug = ConfigUtils.getSdcardProperty("mika.properties", "sdk_debug", "0")
		val webViewDebug = ConfigUtils.getSdcardProperty("mika.properties", "webview_debug", "0")

		// Unknown stored values fall back to the "no" button, so the next save writes "0" for
		// them.
		binding.webDebug.check(webDebugValues[webViewDebug] ?: R.id.web_debug_no)
		binding.sdkDebug.check(sdkDebugValues[sdkDebug] ?: R.id.sdk_debug_no)


		binding.onConfigSave.setOnClickListener(DebouncedClickListener(this))
		binding.onConfigCenter.setOnClickListener(DebouncedClickListener(this))

		binding.onVoiceprintTest.setOnClickListener(DebouncedClickListener(this))
		binding.onNlpRecord.setOnClickListener(DebouncedClickListener(this))

		binding.onTestSpeech.setOnClickListener(DebouncedClickListener(this))

		binding.onMockRestart.setOnClickListener(DebouncedClickListener(this))
		binding.onMockSystem.setOnClickListener(DebouncedClickListener(this))
		binding.onMockCrash.setOnClickListener(DebouncedClickListener(this))

		binding.textLaunchH5.setOnClickListener(DebouncedClickListener(this))

		binding.openWebviewDebug.setOnClickListener(DebouncedClickListener(this))
	}

	/**
	 * These maps work in both directions: lookup by string when loading, and reverse search by
	 * button id in collectDebugProperties when saving. They are initialised during construction,
	 * before onViewCreated runs.
	 */
	private val sdkDebugValues = mapOf(
		"0" to R.id.sdk_debug_no,
		"1" to R.id.sdk_debug_yes
	)

	private val webDebugValues = mapOf(
		"0" to R.id.web_debug_no,
		"1" to R.id.web_debug_yes
	)

	private fun collectDebugProperties(): Properties {
		return Properties().apply {
			// first throws if the checked id matches no entry, for example when no button in the
			// group is checked (id -1).
			put("sdk_debug", sdkDebugValues.entries.first { it.value == binding.sdkDebug.checkedRadioButtonId }.key)
			put("webview_debug", webDebugValues.entries.first { it.value == binding.webDebug.checkedRadioButtonId }.key)
		}
	}

	override fun onClick(v: View?) {
		when (v) {
			binding.onConfigSave -> {
				// After the properties go to ConfigUtils, the toast asks the user to clear data
				// and restart, and the system app-settings page for this package opens so they can
				// do that.
				ConfigUtils.containsProperty(collectDebugProperties(), "mika.properties")
				ToastUtils.show(requireActivityOrThrow(), "保存成功,请清除数据重新启动")
				AppContextUtil.openAppSettings(requireActivityOrThrow(), requireActivityOrThrow().packageName)
			}
			binding.onConfigCenter -> {
				UrlReplacer.openConfigCenter(requireActivityOrThrow())
			}
			binding.onVoiceprintTest -> {
				startActivity(Intent(requireActivityOrThrow(), VoiceprintTestActivity::class.java))
			}
			binding.onNlpRecord -> {
				startActivity(Intent(requireActivityOrThrow(), NlpRecordActivity::class.java))
			}
			binding.onTestSpeech -> {
				// Without RECORD_AUDIO, this branch only requests the permission with request code
				// 16 and does not open the page. The user must tap again after granting it.
				if (androidx.core.content.ContextCompat.checkSelfPermission(
						requireActivityOrThrow(),
						Manifest.permission.RECORD_AUDIO
					) != PackageManager.PERMISSION_GRANTED
				) {
					androidx.core.app.ActivityCompat.requestPermissions(
						requireActivityOrThrow(),
						arrayOf(Manifest.permission.RECORD_AUDIO),
						16
					)
				} else {
					startActivity(Intent(requireActivityOrThrow(), SpeechTestActivity::class.java))
				}
			}
			binding.onMockRestart -> {
				// Relaunches the activity's own intent in a new task and then kills this process,
				// so the app comes back fresh. Assigning flags replaces any flags the intent
				// already had.
				val intent = requireActivityOrThrow().intent
				intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
				requireActivityOrThrow().startActivity(intent)
				Process.killProcess(Process.myPid())
				// Runs only if execution continues past killProcess.
				exitProcess(0)
			}
			binding.onMockSystem -> {
				// emit is a suspend call, hence the coroutine. It is cancelled if the fragment's
				// lifecycle ends before the emission completes.
				lifecycleScope.launch {
					viewModel.eventFlow.emit(true)
				}
			}
			binding.onMockCrash -> {
				findNavController().push(TestCrashFragment::class)
			}
			binding.textLaunchH5 -> {
				// The URL is passed verbatim from the text field.
				AppNavigator.openWebView(findNavController(), binding.txtH5Url.text.toString())
			}
		}
	}
}
