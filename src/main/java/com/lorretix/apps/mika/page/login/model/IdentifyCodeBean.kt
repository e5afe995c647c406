package com.lorretix.apps.mika.page.login.model

import androidx.annotation.Keep

/**
 * The data of a getVerificationCode reply; the pages read only its rtn_code and rtn_msg.
 */
@Keep
class IdentifyCodeBean
