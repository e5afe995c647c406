/*
 * Dialog offering to stop or continue. Stop dismisses it and pops the navigation back stack, while
 * continue only dismisses it. The description text shows the "time" argument formatted through
 * DateUtils.
 */
package com.lorretix.apps.mika.page.cry

import android.os.Bundle
import android.view.View
import androidx.navigation.fragment.findNavController
import com.lorretix.apps.mika.base.MikaBaseDialogFragment
import com.lorretix.apps.mika.databinding.MkDialogCryExitBinding
import com.lorretix.apps.mika.util.DateUtils
import com.lorretix.apps.mikapad.R
import com.lorretix.business.kotlin.extension.viewBinding

class ExitConfirmationDialog: MikaBaseDialogFragment(R.layout.mk_dialog_cry_exit) {
    val bindView by viewBinding(MkDialogCryExitBinding::bind)

    private fun onStopClicked(view: View) {
        dismiss()
        findNavController().popBackStack()
    }

    private fun onContinueClicked(view: View) {
        dismiss()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        bindView.mkCryBtnStop.setOnClickListener { onStopClicked(it) }
        bindView.mkCryBtnContinue.setOnClickListener { onContinueClicked(it) }
        // A missing arguments bundle gives 0L, and so does a missing "time" key, because
        // Bundle.getLong defaults to 0.
        val time = arguments?.getLong("time") ?: 0L
        // String.format puts the formatted date into the resource's placeholder; if the resource
        // has none, the date is silently dropped.
        bindView.mkCryExitDesc2.text = getString(R.string.mk_cry_exit_desc_2).format(DateUtils.formatDate(time, DateUtils.getChineseDateFormat()))
    }
}
