package com.solderio.analytics.model

import com.google.gson.annotations.JsonAdapter
import com.solderio.analytics.model.typeadapter.BodyTypeAdapter
import com.solderio.analytics.model.typeadapter.UpdateConfigResponseTypeAdapter

/** The analytics remote config: batch sizes of the event upload (0 keeps the stored setting). */
@JsonAdapter(UpdateConfigResponseTypeAdapter::class)
class UpdateConfigResponse {
    @JvmField
    var head: Head? = null

    @JvmField
    var body: Body? = null

    @JsonAdapter(BodyTypeAdapter::class)
    class Body {
        @JvmField
        var fetch_size: Int = 0

        @JvmField
        var fetch_times: Int = 0

        @JvmField
        var source_type: String? = null

        @JvmField
        var max_upload_size: Int = 0
    }
}
