/*
 * Shows a modal privacy consent dialog whose explanation text carries two tappable links, and
 * routes the user's choice. onViewCreated wires both buttons through DebouncedClickListener to
 * onClick, then setupPrivacyText builds the linked text by calling addLink once per link to attach
 * a PrivacyLinkSpan. Agreeing stores the choice, starts privacy-dependent setup and moves to the
 * main screen. Disagreeing closes the dialog and its host activity. The back key is swallowed, so
 * the dialog can only be left through the two buttons.
 */
package com.lorretix.apps.mika.page.privacy

import android.graphics.Color
import android.os.Bundle
import android.text.SpannableString
import android.text.Spanned
import android.text.method.LinkMovementMethod
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.FragmentActivity
import app.click.DebouncedClickListener
import com.lorretix.apps.mika.MikaApplication
import com.lorretix.apps.mika.base.MikaBaseDialogFragment
import com.lorretix.apps.mika.util.UiHelper
import com.lorretix.apps.mikapad.R
import app.context2.AppGlobals
import app.settings2.AppPrefs

/**
 * 隐私政策弹窗
 */
class PrivacyGuideDialog : MikaBaseDialogFragment(R.layout.mk_privacy_guide_dialog_fragment), View.OnClickListener {

    private var explainView: TextView? = null

    override fun getBackgroundAlpha(): Float = 0.7f

    override fun shouldAdjustStatusBar(): Boolean = true

    override fun onClick(v: View?) {
        when (v?.id) {
            // The preference is written before initPrivacy and navigation, so the stored consent
            // is already in place when privacy-dependent setup and the main screen start.
            R.id.mk_privacy_guide_bottom_agree -> {
                val activity = requireActivity()
                AppPrefs.setShowPrivacyDialog(activity, false)
                (AppGlobals.getApplication() as? MikaApplication)?.initPrivacy()
                (activity as? AppCompatActivity)?.let {
                    // Navigation happens only when the host is an AppCompatActivity; otherwise
                    // consent is stored but the dialog stays open.
                    UiHelper.startMainAndFinish(it)
                }
            }
            R.id.mk_privacy_guide_bottom_disagree -> {
                // The state-loss variant avoids an exception if state was already saved, and the
                // host activity is then finished as well.
                dismissAllowingStateLoss()
                requireActivity().finish()
            }
        }
    }

    /**
     * Returning true for KEYCODE_BACK consumes that key, so a back press never cancels the dialog;
     * other keys return false and pass through.
     */
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View? {
        // 监听返回按钮
        dialog?.setOnKeyListener { dialog, keyCode, event ->
            keyCode == KeyEvent.KEYCODE_BACK
        }

        return super.onCreateView(inflater, container, savedInstanceState)
    }

    override fun onResume() {
        super.onResume()
        // The light status bar is reapplied on each resume; when there is no dialog window, this
        // step is skipped.
        val window: Window? = dialog?.window
        if (null != window) {
            UiHelper.setLightStatusBar(window, true)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        view.findViewById<TextView>(R.id.mk_privacy_guide_bottom_agree).setOnClickListener(DebouncedClickListener(this@PrivacyGuideDialog))
        view.findViewById<TextView>(R.id.mk_privacy_guide_bottom_disagree).setOnClickListener(DebouncedClickListener(this@PrivacyGuideDialog))

        // 加载隐私展示
        explainView = view.findViewById(R.id.mk_privacy_guide_top_explain)
        setupPrivacyText()
    }

    /**
     * 设置隐私协议文字超链接
     */
    private fun setupPrivacyText() {
        val privacyPolicy = resources.getString(R.string.mk_personal_privacy_police)//隐私协议
        val serviceArgeement = resources.getString(R.string.mk_personal_service_agreement)//用户协议
        val privacyExplain = resources.getString(R.string.mk_personal_privacy_explain)//原始的完整文案内容，包含超链两个指定字段在其中

        // indexOf finds only the first occurrence. Both titles must appear in privacyExplain,
        // because a missing one gives -1 and setSpan rejects a negative start.
        val privacyIndex = privacyExplain.indexOf(privacyPolicy)
        val agreementIndex = privacyExplain.indexOf(serviceArgeement)
        val clickSpan = SpannableString(privacyExplain)

        // Each span runs from start to start plus the title length: a 4-character title found at
        // index 10 links characters 10 through 13.
        addLink(clickSpan, privacyPolicy, "https://h5.example/h5_fe_preg/html/user/privacy_policy/preg_privacy/index?forbid_scroll=true", privacyIndex)
        addLink(clickSpan, serviceArgeement, "https://h5.example/h5_fe_preg/html/user/privacy_policy/preg_terms_privacy/index?forbid_scroll=true", agreementIndex)

        explainView?.apply {
            // LinkMovementMethod is needed for taps to reach PrivacyLinkSpan.onClick, and the
            // transparent highlight hides the press color on a tapped link.
            movementMethod = LinkMovementMethod.getInstance()
            text = clickSpan
            highlightColor = Color.TRANSPARENT
        }
    }

    /**
     * @param start 文本中开始Span的文字的下标
     */
    private fun addLink(spannableString: SpannableString, title: String, link: String, start: Int): SpannableString {
        spannableString.setSpan(
            PrivacyLinkSpan(requireActivity(), link),
            start,
            start + title.length,
            Spanned.SPAN_EXCLUSIVE_INCLUSIVE
        )
        return spannableString
    }

    companion object {
        fun show(activity: FragmentActivity) {
            PrivacyGuideDialog().show(activity.supportFragmentManager, PrivacyGuideDialog::class.java.simpleName)
        }
    }
}
