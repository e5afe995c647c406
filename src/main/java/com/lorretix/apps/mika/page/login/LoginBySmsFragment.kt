/*
 * Runs the phone-number step of SMS login: the user picks a region code, types a number, ticks the
 * protocol box and taps Get to request a code. onViewCreated wires listeners first and then
 * applies defaults. A Get tap is validated and sent to LoginBySmsViewModel; its resultFlow answer
 * closes the loading dialog and either pushes LoginReceiveSmsFragment with the number and sort or
 * shows a toast. The sort value is shared state: the "choose_sort" fragment result writes it, and
 * validation, the request and the next screen's arguments all read it.
 */
package com.lorretix.apps.mika.page.login

import android.os.Bundle
import android.text.Editable
import android.text.TextPaint
import android.text.TextWatcher
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.View
import androidx.core.os.bundleOf
import androidx.fragment.app.clearFragmentResultListener
import androidx.fragment.app.setFragmentResultListener
import androidx.fragment.app.viewModels
import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.findNavController
import app.click.DebouncedClickListener
import app.event.AppContextUtil
import app.text2.SpanBuilders
import app.tools.LoginValidator
import com.lorretix.apps.mika.base.MikaBaseFragment
import com.lorretix.apps.mika.databinding.MkFragmentLoginSmsBinding
import com.lorretix.apps.mika.page.login.model.BaseResult
import com.lorretix.apps.mika.page.login.viewmodel.LoginBySmsViewModel
import com.lorretix.apps.mika.user.UserViewModel
import com.lorretix.apps.mika.util.RegionCodes
import com.lorretix.apps.mikapad.R
import com.lorretix.business.kotlin.extension.viewBinding
import com.github.selroza.NavigatorCompat
import com.github.selroza.PushOptions
import com.github.selroza.PushOptionsCompat
import nav.NavLauncher
import kotlinx.coroutines.launch
import toast.ToastUtils
import ui.viewmodel.ViewModelHelper

/**
 * Serves as the click listener for all four tappable views; onClick tells them apart by identity.
 */
class LoginBySmsFragment : MikaBaseFragment(R.layout.mk_fragment_login_sms), View.OnClickListener {
    private val binding by viewBinding(MkFragmentLoginSmsBinding::bind)
    private val loginViewModel : LoginBySmsViewModel by viewModels()
    // Shared with the whole application: store and factory come from the application context
    private val userViewModel : UserViewModel by ViewModelHelper.fragmentViewModels(
        this,
        UserViewModel::class,
        { (requireActivity().applicationContext as ViewModelStoreOwner).viewModelStore },
        { (requireActivity().applicationContext as HasDefaultViewModelProviderFactory).defaultViewModelProviderFactory }
    )
    /**
     * Current region code. The same "+86" default is used when a "choose_sort" result has no
     * "sort" key.
     */
    private var sort : String = "+86"

    /**
     * Only ever set to true here, once the shared login state reports logged in; after that,
     * onResume no longer auto-focuses the input.
     */
    private var focusRequested = false

    companion object {
        /**
         * Reads the binding at push time, so the next screen gets whatever number is in the field
         * right then, under the keys "phone_number" and "sort".
         */
        private fun fillReceiveSmsArgs(fragment: LoginBySmsFragment, args: PushOptions) {
            with(fragment) {
                PushOptionsCompat.defaultAnimations(args)
                val bundle = bundleOf(
                    "phone_number" to binding.mkLoginSmsInputNumber.realText,
                    "sort" to sort
                )
                args.arguments(bundle)
            }
        }

        /**
         * requestKey is ignored, since only one key is registered.
         */
        private fun onSortChosen(fragment: LoginBySmsFragment, requestKey: String, bundle: Bundle) {
            fragment.applySort(bundle.getString("sort", "+86"))
        }
    }



    /**
     * Re-applies the stored sort so the label and the number formatting match it whenever a view
     * is created.
     */
    private fun initDefaults() {
        applySort(sort)
        setupProtocolText()
    }

    private fun setupProtocolText() {
        val agreeProtocol: String = this.requireActivityOrThrow().getString(R.string.mk_login_agree_protocol)
        val lorretix = this.requireActivityOrThrow().getString(R.string.mk_login_agree_protocol_lorretix)
        val and = this.requireActivityOrThrow().getString(R.string.mk_login_agree_protocol_and)
        val privacy: String = this.requireActivityOrThrow().getString(R.string.mk_login_agree_protocol_privacy)
        // The two click spans open LoginPrivacyDialogFragment, one with the terms page and one
        // with the privacy page, each titled by the same string as its visible segment.
        val stringBuilder = SpanBuilders.create(agreeProtocol)
            .append(requireActivityOrThrow(), lorretix)
            .setClickSpan(object : ClickableSpan(){
                override fun onClick(widget: View) {
                    // Closes the keyboard first so it is not left open over the dialog.
                    hideKeyboard()
                    NavLauncher.navigate(
                        findNavController(), LoginPrivacyDialogFragment::class,
                        bundleOf(
                            "extra_url" to "https://h5.app.example/h5_fe_preg/html/user/privacy_policy/preg_terms_privacy/index?forbid_scroll=true",
                            "extra_title" to this@LoginBySmsFragment.requireActivityOrThrow().getString(R.string.mk_login_agree_protocol_lorretix)
                        )
                    )
                }

                // super is not called, so the default link colour and underline are replaced by
                // this fixed colour.
                override fun updateDrawState(ds: TextPaint) {
                    ds.setColor(requireActivityOrThrow().getColor(R.color.mk_color_1F1F1F))
                }
            })
            .append(requireActivityOrThrow(), and)
            .append(requireActivityOrThrow(), privacy)
            .setClickSpan(object : ClickableSpan(){
                override fun onClick(widget: View) {
                    hideKeyboard()
                    NavLauncher.navigate(
                        findNavController(), LoginPrivacyDialogFragment::class,
                        bundleOf(
                            "extra_url" to "https://h5.app.example/h5_fe_preg/html/user/privacy_policy/preg_privacy/index?forbid_scroll=true",
                            "extra_title" to this@LoginBySmsFragment.requireActivityOrThrow().getString(R.string.mk_login_agree_protocol_privacy)
                        )
                    )
                }

                override fun updateDrawState(ds: TextPaint) {
                    ds.setColor(requireActivityOrThrow().getColor(R.color.mk_color_1F1F1F))
                }
            })
            .build(requireActivityOrThrow())
        // Without LinkMovementMethod the TextView does not pass taps to the ClickableSpans.
        binding.mkLoginSmsProtocolText.setMovementMethod(LinkMovementMethod.getInstance())
        binding.mkLoginSmsProtocolText.setText(stringBuilder)
    }

    private fun initListeners() {
        // Each wrapper forwards to this fragment's onClick, which debounces rapid repeat taps.
        binding.mkLoginSmsInputSortLayout.setOnClickListener(DebouncedClickListener(this))
        binding.mkLoginSmsInputClear.setOnClickListener(DebouncedClickListener(this))
        binding.mkLoginSmsProtocolCheck.setOnClickListener(DebouncedClickListener(this))
        binding.mkLoginSmsGet.setOnClickListener(DebouncedClickListener(this))

        binding.mkLoginSmsInputNumber.addTextChangedListener(object: TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

            // An empty field hides the clear button and disables Get. The clear button's
            // setText("") also lands here, so clearing disables Get.
            override fun afterTextChanged(s: Editable) {
                if (s.toString().isEmpty()) {
                    binding.mkLoginSmsInputClear.visibility = View.GONE
                    binding.mkLoginSmsGet.setEnabled(false)
                } else {
                    binding.mkLoginSmsInputClear.visibility = View.VISIBLE
                    binding.mkLoginSmsGet.setEnabled(true)
                }
            }
        })
        // Registered on the nav host fragment, so the sort dialog must post its result there under
        // "choose_sort". onDestroyView removes it, and each new view registers it again.
        findNavHostFragment()?.setFragmentResultListener("choose_sort") { requestKey, bundle ->
            onSortChosen(this, requestKey, bundle)
        }
        // Tied to the view lifecycle because deliverSmsResult touches the binding and navigation,
        // so collection stops when the view is destroyed.
        viewLifecycleOwner.lifecycleScope.launch {
            loginViewModel.resultFlow.collect { result -> deliverSmsResult(result) }
        }
        // Uses the fragment's own lifecycle, so this keeps collecting across view recreation.
        lifecycleScope.launch {
            userViewModel.loginStateFlow.collect { isLogin ->
                if (isLogin) {
                    focusRequested = true
                }
            }
        }
    }

    /**
     * The check view's selected state is the acceptance flag that onClick toggles. If it is not
     * selected, the user sees a toast and gets false.
     */
    private fun isProtocolChecked(): Boolean {
        if (binding.mkLoginSmsProtocolCheck.isSelected()) {
            return true
        }

        ToastUtils.show(
            AppContextUtil.getAppContext(), R.string.mk_login_agree_protocol_toast
        )
        return false
    }

    /**
     * Get runs number validation first, then the protocol check; either failure returns before any
     * request is sent.
     */
    override fun onClick(v: View) {
        if (v === binding.mkLoginSmsGet) {
            if (!LoginValidator.checkPhoneNumber(
                    requireActivityOrThrow(),
                    binding.mkLoginSmsInputNumber.realText,
                    RegionCodes.isChinaCode(sort)
                )
            ) {
                return
            }

            if (!isProtocolChecked()) {
                return
            }
            submitSmsRequest()
        } else if (v === binding.mkLoginSmsInputClear) {
            binding.mkLoginSmsInputNumber.setText("")
        } else if (v === binding.mkLoginSmsInputSortLayout) {
            // Passes the current sort so the dialog can show the active choice.
            hideKeyboard()
            NavLauncher.navigate(
                findNavController(), LoginSortDialogFragment::class,
                bundleOf("sort" to sort)
            )
        } else if (v === binding.mkLoginSmsProtocolCheck) {
            binding.mkLoginSmsProtocolCheck.setSelected(!binding.mkLoginSmsProtocolCheck.isSelected())
        }
    }

    /**
     * Dismisses any loading dialog still showing before showing a new one, then asks the view
     * model for a code. The raw number (realText), the fixed "006" value and the current sort are
     * passed.
     */
    private fun submitSmsRequest() {
        hideKeyboard()
        dismissLoadingDialog()
        showLoadingDialog()
        loginViewModel.getIdentifyCode(
            binding.mkLoginSmsInputNumber.realText,
            "006",
            sort
        )
    }

    /**
     * A null result is treated as a network failure. Only rtn_code "0" counts as success; any
     * other code shows rtn_msg.
     */
    private fun deliverSmsResult(result: BaseResult<*>?) {
        dismissLoadingDialog()
        if (result != null) {
            if ("0" == result.rtn_code) {
                ToastUtils.show(
                    AppContextUtil.getAppContext(),
                    requireActivityOrThrow().getString(R.string.mk_login_message_sended)
                )
                // The push options get default animations plus the number and sort, read from this
                // fragment when the push runs.
                NavigatorCompat.push(findNavController(), LoginReceiveSmsFragment::class) { args ->
                    fillReceiveSmsArgs(this@LoginBySmsFragment, args)
                }
            } else {
                showErrorToast(result.rtn_code, result.rtn_msg)
            }
        } else {
            ToastUtils.show(
                AppContextUtil.getAppContext(), requireActivityOrThrow().getString(R.string.mk_login_net_fail)
            )
        }
    }

    private fun showErrorToast(rtnCode: String?, rtnMsg: String?) {
        ToastUtils.show(AppContextUtil.getAppContext(), rtnMsg)
    }

    /**
     * Keeps the sort field, its label and the number formatting in step. Formatting is on only
     * when RegionCodes.isChinaCode accepts the code.
     */
    private fun applySort(code: String) {
        this.sort = code
        binding.mkLoginSmsInputSortText.setText(code)
        binding.mkLoginSmsInputNumber.setFormatEnabled(RegionCodes.isChinaCode(code))
    }


    /**
     * Closes the dialog and keyboard and removes the result listener so that a destroyed view no
     * longer receives sort results.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        dismissLoadingDialog()
        hideKeyboard()
        findNavHostFragment()?.clearFragmentResultListener("choose_sort")
    }

    /**
     * Until focusRequested is set, every resume focuses the number input and opens the keyboard
     * 100 ms later, posted on the input itself.
     */
    override fun onResume() {
        super.onResume()
        if (focusRequested) {
            return
        }
        binding.mkLoginSmsInputNumber.postDelayed(
            { requestInputFocus() },
            100L
        )
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initListeners()
        initDefaults()
    }

    /**
     * Makes the input focusable in touch mode before asking for the keyboard, so showKeyboard has
     * a focusable target.
     */
    private fun requestInputFocus() {
        val input = binding.mkLoginSmsInputNumber
        input.isFocusable = true
        input.isFocusableInTouchMode = true
        showKeyboard(input)
    }
}
