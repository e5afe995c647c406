package com.lorretix.apps.mika.page.login.model

import androidx.annotation.Keep

/**
 * The login QR code from loginForScan / refreshScanCode: the url drawn as the QR image, the token
 * that refreshes it and the code whose scan status is polled.
 */
@Keep
class UserScanCodeBean {
    var url: String? = null
    var token: String? = null
    var code: String? = null
}
