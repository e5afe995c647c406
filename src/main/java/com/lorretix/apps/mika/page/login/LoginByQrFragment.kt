/*
 * Shows a login QR code and turns a completed scan into a user login. When the view is created,
 * collectors on the view model's two flows start first, and only then is the first code requested.
 * Each scan-code result is either encoded into a bitmap off the main thread or shown as an error
 * overlay, which carries a refresh button that asks the view model for a new code. A scan-status
 * result with a non-empty login_string is passed to the application-scoped user view model. Pause
 * and resume are forwarded to the login view model.
 */
package com.lorretix.apps.mika.page.login

import android.os.Bundle
import android.view.View
import androidx.core.view.isGone
import androidx.core.view.isVisible
import androidx.fragment.app.viewModels
import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.lifecycleScope
import com.lorretix.apps.mika.base.MikaBaseFragment
import com.lorretix.apps.mika.databinding.MkFragmentLoginQrBinding
import com.lorretix.apps.mika.page.login.model.BaseResult
import com.lorretix.apps.mika.page.login.model.UserScanCodeBean
import com.lorretix.apps.mika.page.login.viewmodel.LoginByQrViewModel
import com.lorretix.apps.mika.user.UserViewModel
import com.lorretix.apps.mikapad.R
import com.lorretix.business.kotlin.extension.viewBinding
import app.click.DebouncedClickListener
import viewmodel.viewModelLazy
import app.tools.QrCodeEncoder
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class LoginByQrFragment : MikaBaseFragment(R.layout.mk_fragment_login_qr) {

    private val binding: MkFragmentLoginQrBinding by viewBinding(MkFragmentLoginQrBinding::bind)

    // Application-scoped: store and factory both come from the application context
    private val userViewModel: UserViewModel by viewModelLazy(
        UserViewModel::class,
        { (requireActivity().applicationContext as ViewModelStoreOwner).viewModelStore },
        { (requireActivity().applicationContext as HasDefaultViewModelProviderFactory).defaultViewModelProviderFactory }
    )

    /**
     * Scoped to this fragment, unlike userViewModel above.
     */
    private val loginByQrViewModel: LoginByQrViewModel by viewModels()

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        addListeners()
        requestQrCode()
    }

    private fun addListeners() {
        binding.mkLoginQrExpireRefresh.setOnClickListener(DebouncedClickListener(this::onRefreshClick))
        // Both collectors run in the view lifecycle scope, so they end when the view is destroyed
        // and are started again by the next onViewCreated.
        viewLifecycleOwner.lifecycleScope.launch {
            loginByQrViewModel.scanCodeFlow.collect {
                onResult(it)
            }
        }
        viewLifecycleOwner.lifecycleScope.launch {
            loginByQrViewModel.scanStatusFlow.collect { userResult ->
                val userBean = userResult?.data
                // A non-empty login_string implies userBean is non-null, so the elvis return on
                // the next line only satisfies the type check.
                if (userBean?.login_string.isNullOrEmpty().not()) {
                    userViewModel.loginByQr(userBean ?: return@collect)
                }
            }
        }
    }

    private fun onRefreshClick(v: View) {
        loginByQrViewModel.refreshScanCode()
    }

    private fun requestQrCode() {
        loginByQrViewModel.loginScan()
    }

    private fun onResult(data: BaseResult<UserScanCodeBean>?) {
        val scanCodeBean = data?.data
        // A null result, null data, or a null or empty url all fall to showError. For example, a
        // result whose data is null shows its rtn_msg.
        if (scanCodeBean?.url.isNullOrEmpty().not()) {
            showQr(scanCodeBean?.url)
        } else {
            showError(data?.rtn_msg)
        }
    }

    private fun showQr(url: String?) {
        // Width and height both use this one dimension, so the bitmap is square.
        val size = requireActivityOrThrow().resources.getDimensionPixelSize(R.dimen.dp_188)
        viewLifecycleOwner.lifecycleScope.launch {
            val bitmap = withContext(Dispatchers.IO) { QrCodeEncoder.encodeQrCode(url, size, size) }
            // Encoding can finish after the activity is gone, so the views are touched only if it
            // still exists.
            if (isActivityDestroyed().not()) {
                binding.mkLoginQrImage.setImageBitmap(bitmap)
                // Hides the overlay that showError makes visible, so a successful refresh clears
                // an earlier error.
                binding.mkLoginQrExpire.isGone = true
            }
        }
    }


    private fun showError(msg: String?) {
        // A null or empty message falls back to the generic QR error string.
        binding.mkLoginQrExpireText.text = if (msg.isNullOrEmpty()) {
            requireActivityOrThrow().getString(R.string.mk_login_qr_error)
        } else {
            msg
        }
        binding.mkLoginQrExpire.isVisible = true
    }

    override fun onPause() {
        super.onPause()
        loginByQrViewModel.onPause()
    }

    override fun onResume() {
        super.onResume()
        loginByQrViewModel.onResume()
    }
}
