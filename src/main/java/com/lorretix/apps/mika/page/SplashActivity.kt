/*
 * Routes app launch: while the privacy dialog is still required it shows that dialog instead of
 * moving on, otherwise it logs the splash event and starts the main screen.
 */
package com.lorretix.apps.mika.page

import android.net.Uri
import android.os.Bundle
import com.lorretix.apps.mika.AppEventDelegate
import com.lorretix.apps.mika.base.MikaBaseActivity
import com.lorretix.apps.mika.page.privacy.PrivacyGuideDialog
import com.lorretix.apps.mika.util.UiHelper
import app.settings2.AppPrefs

class SplashActivity : MikaBaseActivity() {

    private val scheme = "exampleapp"
    private val host = "mikaopen"
    /**
     * Both scheme and host must match, and a null uri yields false.
     */
    private fun isMikaDeepLink(uri: Uri?): Boolean = scheme == uri?.scheme && host == uri?.host

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        if (AppPrefs.shouldShowPrivacyDialog(this)) {
            if (savedInstanceState == null) {
                PrivacyGuideDialog.show(this)
            }
        } else {
            val deepLinkUri = intent?.data
            if (isMikaDeepLink(deepLinkUri)) {
                // When another activity already sits below this one in the task, it just finishes
                // and the activity below is shown without a new launch.
                if (isTaskRoot) {
                    AppEventDelegate.logSplash()
                    UiHelper.startMainAndFinish(this@SplashActivity)
                } else {
                    finish()
                }
            } else {
                AppEventDelegate.logSplash()
                UiHelper.startMainAndFinish(
                    this@SplashActivity,
                    intent.extras,
                    intent.data
                )
            }
        }
    }
}
