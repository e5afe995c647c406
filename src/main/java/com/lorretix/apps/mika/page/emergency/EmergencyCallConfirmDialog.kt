/*
 * Confirmation dialog shown before calling an emergency contact: onCreate reads the ContactItem
 * passed under the "contact" argument, onViewCreated fills the tip text and avatar from it and
 * wires debounced clicks, and onClick either just dismisses or asks the activity-scoped
 * EmergencyViewModel to call the contact and then dismisses. The contact field is the only state
 * shared between these callbacks.
 */
package com.lorretix.apps.mika.page.emergency

import android.os.Bundle
import android.view.View
import androidx.fragment.app.activityViewModels
import app.click.DebouncedClickListener
import com.lorretix.apps.mika.base.MikaBaseDialogFragment
import com.lorretix.apps.mika.databinding.MkDialogFragmentEmergencyCallBinding
import com.lorretix.apps.mika.page.emergency.model.ContactItem
import com.lorretix.apps.mika.page.emergency.viewmodel.EmergencyViewModel
import com.lorretix.apps.mikapad.R
import com.lorretix.business.kotlin.extension.viewBinding
import imageloader.ImageLoaderFacade

class EmergencyCallConfirmDialog : MikaBaseDialogFragment(R.layout.mk_dialog_fragment_emergency_call),
    View.OnClickListener {

    private val binding by viewBinding<MkDialogFragmentEmergencyCallBinding> {
        MkDialogFragmentEmergencyCallBinding.bind(it)
    }

    /**
     * Scoped to the host activity, so the call request reaches the same EmergencyViewModel
     * instance that the activity and its other fragments observe.
     */
    private val viewModel: EmergencyViewModel by activityViewModels()

    private var contact: ContactItem? = null

    override fun getBackgroundAlpha(): Float {
        return 0.8f;
    }

    override fun onClick(v: View) {
        if (v == binding.root || v == binding.mkEmergencyCallDialogCancel) {
            dismissAllowingStateLoss()
        } else if (v == binding.mkEmergencyCallDialogOk) {
            // With no contact argument the OK button only closes the dialog; otherwise id and
            // phoneNumber go to the view model before dismissing.
            contact?.let { viewModel.callContact(it.id, it.phoneNumber) }
            dismissAllowingStateLoss()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        contact = arguments?.getParcelable("contact")
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        isCancelable = true
        binding.root.setOnClickListener(DebouncedClickListener(this))
        binding.mkEmergencyCallDialogCancel.setOnClickListener(DebouncedClickListener(this))
        binding.mkEmergencyCallDialogOk.setOnClickListener(DebouncedClickListener(this))
        binding.mkEmergencyCallDialogTip.text = resources.getString(R.string.mk_emergency_call_confirm, contact?.nickname)
        ImageLoaderFacade.builderFor(binding.mkEmergencyCallDialogAvatar)
            .setUri(contact?.avatarUrl)
            .load()
    }
}
