/*
 * Runs the SMS code step of a login flow. It reads a phone number and an optional sort value from
 * the fragment arguments, starts a resend countdown and submits the code once the input widget
 * reports it complete. Two view models feed it through flows collected on the view lifecycle: the
 * screen's own model sends countdown ticks, countdown completion and resend results, and a user
 * model from the application's store sends login state and two kinds of login result. Each handler
 * shows a toast and then resets the input, restarts or stops the countdown, or pops the back
 * stack. Leaving the screen goes through a confirmation dialog that sets a flag and calls the back
 * handler again.
 */
package com.lorretix.apps.mika.page.login

import android.os.Bundle
import android.view.View
import androidx.activity.OnBackPressedCallback
import androidx.core.content.ContextCompat
import androidx.fragment.app.viewModels
import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.findNavController
import app.click.DebouncedClickListener
import app.event.AppContextUtil
import com.lorretix.apps.mika.base.MikaBaseFragment
import com.lorretix.apps.mika.databinding.MkFragmentLoginReceiveSmsBinding
import com.lorretix.apps.mika.page.login.model.BaseResult
import com.lorretix.apps.mika.page.login.viewmodel.LoginReceiveSmsViewModel
import com.lorretix.apps.mika.page.login.widget.VerifyEditText
import com.lorretix.apps.mika.user.UserInfoRequest
import com.lorretix.apps.mika.user.UserViewModel
import com.lorretix.apps.mika.util.UiHelper
import com.lorretix.apps.mikapad.R
import com.lorretix.baf.design.dialog.BAFDAlertDialog
import com.lorretix.business.kotlin.extension.viewBinding
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import toast.ToastUtils
import viewmodel.viewModelLazy
import java.util.Locale

/**
 * 输入验证码
 */
class LoginReceiveSmsFragment : MikaBaseFragment(R.layout.mk_fragment_login_receive_sms), View.OnClickListener {
    /**
     * Empty when the argument is missing, so the label and the requests still get a string.
     */
    private var phoneNumber: String = ""
    private var sort: String? = null
    /**
     * Only the dialog's positive button sets this. Once it is true, handleBack pops the screen
     * instead of asking again.
     */
    private var exitConfirmed = false
    private val binding: MkFragmentLoginReceiveSmsBinding by viewBinding(MkFragmentLoginReceiveSmsBinding::bind)
    private val loginViewModel: LoginReceiveSmsViewModel by viewModels()

    // 用户 ViewModel 作用域为 Application
    private val userViewModel: UserViewModel by viewModelLazy(
        UserViewModel::class,
        { (requireActivity().applicationContext as ViewModelStoreOwner).viewModelStore },
        { (requireActivity().applicationContext as HasDefaultViewModelProviderFactory).defaultViewModelProviderFactory }
    )


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        phoneNumber = arguments?.getString("phone_number") ?: ""
        sort = arguments?.getString("sort")
        binding.mkLoginActionBar.setLeftClick {
            handleBack()
        }
        binding.mkLoginReceiveCountdown.setOnClickListener(DebouncedClickListener(this))
        // The phone number is appended to the resource text, so an empty number leaves the text on
        // its own.
        binding.mkLoginReceiveNumber.text = hostContext.getString(R.string.mk_login_already_send) + phoneNumber
        // A null code from the widget is turned into an empty string before verifyCode sees it.
        binding.mkLoginReceiveCode.inputCompleteListener = VerifyEditText.InputCompleteListener { code -> verifyCode(code ?: "") }
        // The collectors are launched before restartCountdown, so they are already set up when the
        // first countdown events are sent.
        addCountDownListener()
        registerBackCallback()
        addLoginListener()
        restartCountdown()
    }

    /**
     * 注册返回键回调
     */
    private fun registerBackCallback() {
        // The callback is tied to viewLifecycleOwner, so it goes away with the view. It is created
        // enabled, so the system back key is routed through the same handleBack as the header
        // button.
        requireActivity().onBackPressedDispatcher.addCallback(
            viewLifecycleOwner,
            object : OnBackPressedCallback(true) {
                override fun handleOnBackPressed() {
                    handleBack()
                }
            }
        )
    }

    /**
     * 监听验证码发送的倒计时，并控制控件倒计时
     */
    private fun addCountDownListener() {
        // Each tick switches to the main dispatcher before it touches the countdown view.
        viewLifecycleOwner.lifecycleScope.launch {
            loginViewModel.countDownTickFlow.collect { remainingTime ->
                withContext(Dispatchers.Main) {
                    updateCountdown(remainingTime) }
            }
        }
        viewLifecycleOwner.lifecycleScope.launch {
            loginViewModel.countDownFinishedFlow.collect {
                withContext(Dispatchers.Main) {
                    resetCountdownButton() }
            }
        }

        // Resend results are handled on the collecting coroutine, with no dispatcher switch.
        viewLifecycleOwner.lifecycleScope.launch {
            loginViewModel.resultFlow.collect { result ->
                handleSendResult(result)
            }
        }
    }

    /**
     * 监听登录
     */
    private fun addLoginListener(){
        viewLifecycleOwner.lifecycleScope.launch {
            // Every login-state emission dismisses the loading dialog and applies insets. A true
            // value also stops the countdown.
            userViewModel.loginStateFlow.collect {
                if(it){
                    loginViewModel.cancelCountDown()
                }
                dismissLoadingDialog()
                applyWindowInsets()
            }
        }
        viewLifecycleOwner.lifecycleScope.launch {
            // smsResultFlow feeds handleLoginResult and loginResultFlow feeds handleUserResult.
            userViewModel.smsResultFlow.collect {
                handleLoginResult(it)
            }
        }
        viewLifecycleOwner.lifecycleScope.launch {
            userViewModel.loginResultFlow.collect {
                handleUserResult(it)
            }
        }
    }

    /**
     * 处理验证码发送结果
     */
    private fun handleSendResult(result: BaseResult<*>?) {
        // A null result means a network-failure toast, "0" means the code was sent, and any other
        // code is passed on with its message.
        when {
            result == null -> {
                ToastUtils.show(
                    AppContextUtil.appContext,
                    hostContext.getString(R.string.mk_login_net_fail)
                )
            }
            result.rtn_code == "0" -> onCodeSent()
            else -> {
                handleVerifyResult(result.rtn_code, result.rtn_msg)
            }
        }
    }

    private fun onCodeSent() {
        ToastUtils.show(
            AppContextUtil.appContext,
            hostContext.getString(R.string.mk_login_message_sended)
        )
        // After a successful send the countdown restarts and the input is cleared with the
        // keyboard raised.
        restartCountdown()
        resetCodeInput()
    }

    private fun handleVerifyResult(code: String?, msg: String?) {
        // Code "00200405" shows a fixed string and restarts the countdown. Any other code shows
        // the server's message as it is.
        if ("00200405" == code) {
            ToastUtils.show(
                AppContextUtil.appContext,
                R.string.mk_identifying_code_valid
            )
            restartCountdown()
        } else {
            ToastUtils.show(AppContextUtil.appContext, msg)
        }
    }

    /**
     * 处理返回事件，头部返回和实体返回
     */
    private fun handleBack() {
        // This branch is reached after the dialog's confirm, or on any later back press.
        if (exitConfirmed) {
            applyWindowInsets()
            findNavController().popBackStack()
            return
        }

        val dialog = BAFDAlertDialog(hostContext)
        dialog.setTitleText(hostContext.getString(R.string.mk_identifying_back_confirm))

        dialog.setNegativeButton(
            hostContext.getString(R.string.mk_cancel),
            R.color.baf_d_color_gray_2
        ) { v -> dialog.dismiss() }

        dialog.setPositiveButton(
            hostContext.getString(R.string.mk_sure),
            R.color.baf_d_color_navyblue_7
        ) { v ->
            dialog.dismiss()
            exitConfirmed = true
            // The second call takes the exitConfirmed branch, which applies insets and pops the
            // back stack.
            handleBack()
        }

        // Touching outside does not close the dialog, so the user has to pick a button.
        dialog.setCanceledOnTouchOutside(false)
        dialog.show()
    }

    private fun handleLoginResult(result: BaseResult<*>?) {
        // The loading dialog is dismissed first, whatever the result is.
        dismissLoadingDialog()

        // A null result falls to else and gives the generic failure toast and a pop. "0" returns
        // and leaves the screen as it is.
        when (result?.rtn_code) {
            "0" -> return
            "00200006" -> {
                // This code shakes the input, clears it and keeps the user on the screen to try
                // again.
                showCodeErrorAnimation(result.rtn_msg)
            }
           "00200004" -> {
               ToastUtils.show(AppContextUtil.appContext, result.rtn_msg)
               // This code shows the message and leaves the screen.
               findNavController().popBackStack()
           }

            "00200016" -> {
                // This code opens the expired dialog, which stops the countdown so a new code can
                // be asked for straight away.
                showCodeExpiredDialog(result.rtn_msg)
            }

            else -> {
                ToastUtils.show(
                    AppContextUtil.appContext,
                    result?.rtn_msg
                        ?: hostContext.getString(R.string.mk_login_fail)
                )
                findNavController().popBackStack()
            }
        }
    }

    /**
     * The back stack is popped for every result, null included. A null result shows the generic
     * failure text.
     */
    private fun handleUserResult(result: UserInfoRequest?) {
        ToastUtils.show(AppContextUtil.appContext, result?.loginString
            ?: hostContext.getString(R.string.mk_login_fail))
        findNavController().popBackStack()
    }

    /**
     * 验证码输入错误的动画
     */
    private fun showCodeErrorAnimation(msg: String?) {
        binding.mkLoginReceiveCode.startAnimation(UiHelper.createShakeAnimation(3))
        resetCodeInput()
        ToastUtils.show(AppContextUtil.appContext, msg)
    }

    /**
     * 验证码过期弹窗
     */
    private fun showCodeExpiredDialog(msg: String?) {
        // Stopping the countdown and re-enabling the button lets the user ask for a fresh code
        // without waiting.
        loginViewModel.cancelCountDown()
        resetCodeInput()
        resetCountdownButton()
        val dialog = BAFDAlertDialog(hostContext)
        dialog.setTitleWithColor(msg, 0)
        dialog.setButtonLayout(1)
        dialog.setPositiveButton(
            hostContext.getString(R.string.mk_sure),
            R.color.baf_d_color_navyblue_7
        ) { v -> dialog.dismiss() }
        dialog.setCanceledOnTouchOutside(false)
        dialog.show()
    }

    /**
     * 恢复到可点击
     */
    private fun resetCountdownButton() {
        binding.mkLoginReceiveCountdown.isEnabled = true
        binding.mkLoginReceiveCountdown.paint.isFakeBoldText = true
        binding.mkLoginReceiveCountdown.text =
            hostContext.getString(R.string.mk_login_already_resend)
        binding.mkLoginReceiveCountdown.setTextColor(
            ContextCompat.getColor(
                hostContext,
                R.color.mk_color_1F1F1F
            )
        )
    }

    private fun resetCodeInput() {
        binding.mkLoginReceiveCode.clearContent()
        binding.mkLoginReceiveCode.showKeyboard()
    }

    /**
     * 更新计时
     */
    private fun updateCountdown(remainingTime: Int) {
        // Skips view updates once the activity is destroyed, because ticks can still arrive after
        // that.
        if (isActivityDestroyed()) return

        // The button is disabled while the countdown runs, so clicks cannot send a resend early.
        binding.mkLoginReceiveCountdown.isEnabled = false
        binding.mkLoginReceiveCountdown.paint.isFakeBoldText = false
        // Locale.ENGLISH keeps the digits Western. For example, 42 remaining fills the format
        // placeholder with "42".
        binding.mkLoginReceiveCountdown.text = String.format(
            Locale.ENGLISH,
            hostContext.getString(R.string.mk_login_already_resend_count),
            remainingTime
        )
        binding.mkLoginReceiveCountdown.setTextColor(
            ContextCompat.getColor(
                hostContext,
                R.color.mk_color_878787
            )
        )
    }

    private fun restartCountdown() {
        loginViewModel.startCountDown()
    }



    /**
     * Clicks arrive through DebouncedClickListener, set on the countdown view.
     */
    override fun onClick(v: View) {
        if(v == binding.mkLoginReceiveCountdown){
            // The resend result comes back on resultFlow and is handled by handleSendResult.
            loginViewModel.getIdentifyCode(phoneNumber,"006",sort)
        }
    }

    /**
     * 验证码输入完成
     */
    private fun verifyCode(code: String) {
        // The loading dialog is closed by handleLoginResult, by login-state emissions or by
        // onDestroyView.
        showLoadingDialog()
        userViewModel.loginBySms(phoneNumber,code,sort)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Dismissing here keeps the loading dialog from outliving the view when the screen is left
        // mid-request.
        dismissLoadingDialog()
        applyWindowInsets()
    }
}
