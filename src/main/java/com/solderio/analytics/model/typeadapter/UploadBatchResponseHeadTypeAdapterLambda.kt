/*
 * A function object that returns a new HeadTypeAdapter on each call.
 */
package com.solderio.analytics.model.typeadapter

internal object UploadBatchResponseHeadTypeAdapterLambda : () -> HeadTypeAdapter {
    override fun invoke(): HeadTypeAdapter {
        return HeadTypeAdapter()
    }
}
