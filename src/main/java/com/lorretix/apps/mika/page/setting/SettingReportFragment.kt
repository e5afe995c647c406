/*
 * Shows a contact page where a long press copies the phone number or the email text to the
 * clipboard and then shows a confirmation toast.
 */
package com.lorretix.apps.mika.page.setting

import android.os.Bundle
import android.view.View
import app.util2.ClipboardUtil
import com.lorretix.apps.mika.base.MikaBaseFragment
import com.lorretix.apps.mika.databinding.MkFragmentSettingReportBinding
import com.lorretix.apps.mikapad.R
import com.lorretix.business.kotlin.extension.viewBinding
import toast.ToastUtils

class SettingReportFragment : MikaBaseFragment(R.layout.mk_fragment_setting_report), View.OnClickListener {

	private val binding by viewBinding(MkFragmentSettingReportBinding::bind)

	override fun onClick(v: View?) {
	}

	override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
		super.onViewCreated(view, savedInstanceState)
		// Returning true from each long-click listener consumes the press, so the view does not
		// also run a normal click for the same touch.
		binding.mkSettingPhoneContent.setOnLongClickListener {
			val text: CharSequence = binding.mkSettingPhoneContent.text.toString()
			ClipboardUtil.copyText(requireActivityOrThrow(), text.toString())
			ToastUtils.show(requireActivityOrThrow(), "已复制电话")
			true
		}
		// The email listener sits on the container mkSettingEmailFl, so a long press anywhere in
		// it copies mkSettingEmailContent. The phone listener sits on the text view itself.
		binding.mkSettingEmailFl.setOnLongClickListener {
			val text: CharSequence = binding.mkSettingEmailContent.text.toString()
			ClipboardUtil.copyText(requireActivityOrThrow(), text.toString())
			ToastUtils.show(requireActivityOrThrow(), "已复制邮箱")
			true
		}
	}
}
