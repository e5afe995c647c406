package com.lorretix.baf.usercenter.data.model

import java.util.concurrent.ConcurrentMap

/** The row of table USER_ENTITY (one row, id 1) that keeps the signed-in user. */
data class UserEntity(
    var id: Int? = null,
    var login_string: String? = null,
    var login_cookie: String? = null,
    var new_user: Boolean = false,
    var mobile: String? = null,
    var enc_user_id: String? = null,
    var nickname: String? = null,
    var photo_path: String? = null,
    var photo_thumb: String? = null,
    var email: String? = null,
    var gender: String? = null,
    var status: String? = null,
    var reg_ts: String? = null,
    var certification: Int = -1,
    var extMap: ConcurrentMap<String, String>? = null
)
