/*
 * Hosts a web page whose url, title and pc values are read from the arguments in onCreate.
 * onViewCreated sets the title, gives the web container the view lifecycle owner, decodes a
 * percent-encoded url, and calls loadWebPage. That method attaches the callback, sets the user
 * agent from pageCode, and starts loading. onDestroyView detaches the callback before the web view
 * is destroyed and view resources are released.
 */
package com.lorretix.apps.mika.page.web

import android.os.Bundle
import android.view.View
import androidx.core.view.isVisible
import com.lorretix.apps.mika.base.MikaBaseFragment
import com.lorretix.apps.mika.databinding.MkFragmentWebviewBinding
import com.lorretix.apps.mikapad.R
import com.lorretix.business.kotlin.extension.viewBinding
import java.net.URLDecoder

class WebViewFragment : MikaBaseFragment(R.layout.mk_fragment_webview) {

    private val binding by viewBinding(MkFragmentWebviewBinding::bind)

    /**
     * Only the value 1 sends true to updateUserAgent; every other value sends false.
     */
    @JvmField
    var pageCode: Int = 0

    @JvmField
    var url: String = ""
    @JvmField
    var title: String = ""

    private fun loadWebPage() {
        binding.mkWebContainerWebview.setWebViewListener(object : WebCallback {
            override fun onUrlChanged(url: String) {
                // Every URL change replaces the title set in onViewCreated with the raw URL.
                binding.mkWebActionLayout.setTitle(url)
            }
            override fun onLoadFinished(url: String, success: Boolean) {
                // The action layout shows only after a successful load and is hidden after a
                // failed one.
                binding.mkWebActionLayout.isVisible = success
                // 文章详情页始终显示状态栏
                if (url.contains("h5_fe_article/html/article/index")) {
                    binding.mkWebActionStatusBar.isVisible = true
                } else {
                    binding.mkWebActionStatusBar.isVisible = success
                }
            }
        })
        binding.mkWebContainerWebview.updateUserAgent(pageCode == 1)
        binding.mkWebContainerWebview.loadUrl(url)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Missing arguments give an empty url and title and a pageCode of 0.
        url = arguments?.getString("url") ?: ""
        title = arguments?.getString("title") ?: ""
        pageCode = arguments?.getInt("pc") ?: 0
    }

    override fun onDestroyView() {
        binding.mkWebContainerWebview.setWebViewListener(null)
        WebUtil.INSTANCE.destroyWebView(binding.mkWebContainerWebview)
        releaseViewResources()
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // 设置标题
        binding.mkWebActionLayout.setTitle(title)
        // 设置生命周期所有者
        binding.mkWebContainerWebview.setLifecycleOwner(viewLifecycleOwner)
        // 地址被 URL 编码时先解码
        if (url.startsWith("http%3A%2F%2F") || url.startsWith("https%3A%2F%2F")) {
            url = URLDecoder.decode(url)
        }
        // 加载网页
        loadWebPage()
    }

}
