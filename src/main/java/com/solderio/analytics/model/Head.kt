package com.solderio.analytics.model

import com.google.gson.annotations.JsonAdapter
import com.solderio.analytics.model.typeadapter.HeadTypeAdapter

/** Head of an analytics server answer: rtnCode 0 is success. */
@JsonAdapter(HeadTypeAdapter::class)
class Head {
    @JvmField
    var rtnMsg: String? = null

    @JvmField
    var rtnCode: Int = -1
}
