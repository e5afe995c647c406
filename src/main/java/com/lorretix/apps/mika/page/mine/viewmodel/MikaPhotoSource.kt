/*
 * Loads album photos page by page for the paging library, turning two callback-based network
 * requests into suspending calls. The first page, meaning no key or a key whose lastMark is 0,
 * first asks DefaultFamilyApi for the encrypted family id; later pages reuse the id carried in
 * Key. Each page then sends AlbumSourceListRequest with that id and the last mark, and flattens
 * the returned days into one list. Only photos of type "1" are kept, and a next key is returned
 * only while the server reports rsContinue == 1. Any failure, including a callback resuming with
 * ApiThrowable, ends as LoadResult.Error.
 */
package com.lorretix.apps.mika.page.mine.viewmodel

import androidx.paging.PagingSource
import androidx.paging.PagingState
import app.http2.BaseRequest
import app.http2.ResponseCallback
import app.photo.data.PhotoInfo
import app.request.AlbumSourceListRequest
import com.lorretix.apps.mika.publish.DefaultFamilyApi
import com.lorretix.business.kotlin.extension.ApiThrowable
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlin.coroutines.suspendCoroutine
import org.json.JSONObject

class MikaPhotoSource : PagingSource<MikaPhotoSource.Key, PhotoInfo>() {

    data class Key(
        val familyId: String?,
        val lastMark: Long?
    )

    /**
     * Returning null makes a refresh start again from the first page, which repeats the family-id
     * lookup.
     */
    override fun getRefreshKey(state: PagingState<Key, PhotoInfo>): Key? = null

    override suspend fun load(params: LoadParams<Key>): LoadResult<Key, PhotoInfo> = runCatching<LoadResult<Key, PhotoInfo>> {
        val pageKey = params.key
        val lastTimestamp = pageKey?.lastMark ?: 0L
        // A key such as Key("f", 0L) counts as a first page here, so its familyId is ignored and
        // looked up again.
        val hasTimeStamp = lastTimestamp != 0L
        // The first page looks up the family id; later pages take it from the key.
        val familyId = if (hasTimeStamp) {
            pageKey?.familyId
        } else {
            val familyApi = DefaultFamilyApi()
            // The value the callback resumes with is discarded; the outcome is read back from
            // familyApi's own fields once the call returns.
            suspendCoroutine<BaseRequest> { continuation -> familyApi.executeNetwork(FamilyIdCallback(continuation)) }
            val familyId = familyApi.family?.encFamilyId
            if (!familyApi.isSuccess || familyId.isNullOrEmpty()) {
                // Also covers a call that succeeded but returned a null or empty id.
                return@runCatching LoadResult.Error(Throwable("获取小家id失败"))
            }
            familyId
        }
        val request = AlbumSourceListRequest(familyId, lastTimestamp)
        suspendCoroutine<BaseRequest> { continuation -> request.executeNetwork(PhotoListCallback(continuation)) }
        if (!request.isSuccess) {
            return@runCatching LoadResult.Error(Throwable(request.detail))
        }
        val list = mutableListOf<PhotoInfo>()
        request.sourceList?.list?.forEach {
            it.dayList?.forEach {
                it.photoInfo?.let { info ->
                    if (info.type == "1") {
                        list.add(info)
                    }
                }
            }
        }
        // Paging only goes forward, since prevKey is always null. rsContinue 1 with lastMark 1700
        // gives Key(familyId, 1700), and that key's non-zero mark skips the lookup on the next
        // load. Any other rsContinue value, or a missing sourceList, ends paging.
        LoadResult.Page(list, null, request.sourceList?.let { if (it.rsContinue == 1) Key(familyId, it.lastMark) else null })
    }.getOrElse { error ->
        error.printStackTrace()
        LoadResult.Error(error)
    }

    class PhotoListCallback(private val continuation: Continuation<BaseRequest>) : ResponseCallback<BaseRequest> {

        override fun onResponse(request: BaseRequest, json: JSONObject) {
            continuation.resume(request)
        }

        override fun onError(request: BaseRequest) {
            // The exception is thrown at the suspendCoroutine call in load, where runCatching
            // turns it into LoadResult.Error.
            continuation.resumeWithException(ApiThrowable(request.detail, request))
        }
    }

    class FamilyIdCallback(private val continuation: Continuation<BaseRequest>) : ResponseCallback<BaseRequest> {
        override fun onResponse(request: BaseRequest, json: JSONObject) {
            continuation.resume(request)
        }

        override fun onError(request: BaseRequest) {
            continuation.resumeWithException(ApiThrowable(request.detail, request))
        }

    }
}
