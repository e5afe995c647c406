/*
 * Link span that opens its URL in PrivacyGuideWebActivity and draws the link text in a fixed color
 * with no underline.
 */
package com.lorretix.apps.mika.page.privacy

import android.text.TextPaint
import android.text.style.ClickableSpan
import android.view.View
import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentActivity
import com.lorretix.apps.mikapad.R

class PrivacyLinkSpan(
    private val activity: FragmentActivity?,
    private val url: String
) : ClickableSpan() {

    override fun onClick(v: View) {
        if (null != activity) {
            // The title is picked by exact match against the two addresses that PrivacyGuideDialog
            // links; any other address opens with an empty title.
            val title =
                if ("https://h5.example/h5_fe_preg/html/user/privacy_policy/preg_privacy/index?forbid_scroll=true" == url) {
                    activity.getString(R.string.mk_personal_privacy_police_title)
                } else if ("https://h5.example/h5_fe_preg/html/user/privacy_policy/preg_terms_privacy/index?forbid_scroll=true" == url) {
                    activity.getString(R.string.mk_personal_service_agreement_title)
                } else {
                    ""
                }
            PrivacyGuideWebActivity.start(activity, url, title)
        }
    }

    override fun updateDrawState(ds: TextPaint) {
        // With a null activity the paint is left unchanged, so the text draws unstyled.
        if (null != activity) {
            ds.isUnderlineText = false
            ds.color = ContextCompat.getColor(activity, R.color.mk_color_705DD5)
        }
    }

}
