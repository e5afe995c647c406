/*
 * Shows a privacy page inside a dialog, in a WebView held by a rounded, clipped container, with a
 * title and URL read from the arguments under "extra_title" and "extra_url". onViewCreated sets up
 * the outline, the close button and the title, then runs configureWebView before loadPrivacyPage
 * so that the settings and clients are in place for the first load. The close button dismisses the
 * dialog. Each time the view is destroyed, the WebView is handed to WebUtil.
 */
package com.lorretix.apps.mika.page.login

import android.graphics.Outline
import android.net.http.SslError
import android.os.Bundle
import android.view.View
import android.view.ViewOutlineProvider
import android.webkit.JsResult
import android.webkit.SslErrorHandler
import android.webkit.WebChromeClient
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import com.lorretix.apps.mika.base.MikaBaseDialogFragment
import com.lorretix.apps.mika.databinding.MkDialogFragmentLoginPrivacyBinding
import com.lorretix.apps.mikapad.R
import com.lorretix.business.kotlin.extension.viewBinding
import com.lorretix.hook.privacy.category.WebSettingsHook
import app.context.AppContext
import app.click.DebouncedClickListener
import com.lorretix.apps.mika.page.web.WebUtil
import urlconfig.UrlReplacer

class LoginPrivacyDialogFragment : MikaBaseDialogFragment(R.layout.mk_dialog_fragment_login_privacy), View.OnClickListener {

    private val binding by viewBinding(MkDialogFragmentLoginPrivacyBinding::bind)

    override fun getBackgroundAlpha(): Float = 0f

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The outline is computed from the view's current size each time it is requested, so the
        // dp_24 corner radius follows resizes; clipToOutline below makes the content, including
        // the WebView, follow the rounded shape.
        binding.mkLoginPrivacyBgLayout.outlineProvider = object : ViewOutlineProvider() {
            override fun getOutline(outlineView: View, outline: Outline) {
                outline.setRoundRect(
                    0,
                    0,
                    outlineView.width,
                    outlineView.height,
                    resources.getDimensionPixelSize(R.dimen.dp_24).toFloat()
                )
            }
        }

        binding.mkLoginPrivacyBgLayout.clipToOutline = true

        // The debouncing wrapper forwards accepted taps to this fragment's onClick.
        binding.mkLoginPrivacyClose.setOnClickListener(DebouncedClickListener(this))
        // A missing bundle or key leaves the title blank instead of failing.
        binding.mkLoginPrivacyTitle.text = arguments?.getString("extra_title").orEmpty()

        configureWebView()
        loadPrivacyPage()
    }

    override fun onClick(v: View?) {
        // Views are matched by equality against the bound close view; any other view is ignored.
        when (v) {
            // dismissAllowingStateLoss still dismisses after the fragment's state has been saved,
            // where dismiss would throw.
            binding.mkLoginPrivacyClose -> dismissAllowingStateLoss()
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        WebUtil.INSTANCE.destroyWebView(binding.mkLoginPrivacyWebview)
    }

    private fun configureWebView() {
        val webView = binding.mkLoginPrivacyWebview
        val settings = WebSettingsHook.getSafeSettings(webView)
        settings.setCacheMode(WebSettings.LOAD_DEFAULT)
        WebSettingsHook.disableSavePassword(settings, false)
        settings.setSaveFormData(false)
        // If enabling JavaScript fails, the stack trace is printed and configuration continues;
        // the same applies to the media setting below.
        runCatching {
            settings.javaScriptEnabled = true
        }.onFailure { it.printStackTrace() }

        settings.setSupportZoom(false)
        settings.builtInZoomControls = false
        settings.setSupportMultipleWindows(false)
        settings.useWideViewPort = true
        settings.javaScriptCanOpenWindowsAutomatically = true
        settings.blockNetworkImage = false
        settings.loadsImagesAutomatically = true
        settings.setLoadWithOverviewMode(true)
        settings.defaultTextEncodingName = Charsets.UTF_8.name()
        settings.setDomStorageEnabled(true)
        WebSettingsHook.disableFileAccess(settings, true)
        settings.mixedContentMode = WebSettings.MIXED_CONTENT_ALWAYS_ALLOW

        runCatching {
            settings.mediaPlaybackRequiresUserGesture = false
        }.onFailure { it.printStackTrace() }

        webView.webViewClient = object : WebViewClient() {
            // Returning false lets the WebView load each navigated URL itself instead of handing
            // it to another app.
            override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean = false

            override fun onReceivedSslError(view: WebView, handler: SslErrorHandler, error: SslError) {
                // On any certificate error the load is cancelled, so the page does not proceed.
                handler.cancel()
            }
        }

        webView.webChromeClient = object : WebChromeClient() {
            override fun onJsAlert(view: WebView, url: String, message: String, result: JsResult): Boolean {
                // Alerts are confirmed at once and true is returned, so no alert dialog is shown
                // and the script continues.
                result.confirm()
                return true
            }
        }
    }

    private fun loadPrivacyPage() {
        // A missing argument becomes an empty string.
        val requestUrl = arguments?.getString("extra_url").orEmpty()
        if (AppContext.isDebug()) {
            val replacedUrl = UrlReplacer.replaceHost(requestUrl)
            // In debug builds the host may be swapped; if replaceHost returns null or an empty
            // string, the unmodified requestUrl is loaded instead.
            binding.mkLoginPrivacyWebview.loadUrl(replacedUrl?.takeIf(String::isNotEmpty) ?: requestUrl)
        } else {
            binding.mkLoginPrivacyWebview.loadUrl(requestUrl)
        }
    }
}
