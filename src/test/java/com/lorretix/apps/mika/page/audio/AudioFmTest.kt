package com.lorretix.apps.mika.page.audio

import android.app.Application
import android.os.Looper
import app.album.ArticleInfo
import app.album.MusicItem
import app.http2.HttpHelper
import com.lorretix.apps.mika.page.audio.album.collection.viewmodel.CollectViewModel
import com.lorretix.apps.mika.page.audio.album.detail.AlbumDetailViewModel
import com.lorretix.apps.mika.page.audio.album.list.CollectListViewModel
import app.collect.CollectListData
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import localserver.AudioRoutes
import localserver.LocalServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** Job 1, FM: the collections home, one collection's albums and an album's tracks, as the pages load them. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class AudioFmTest {
    private lateinit var server: LocalServer

    @Before
    fun setUp() {
        AudioRoutes.install()
        server = LocalServer.start()
        HttpHelper.initDefault(RuntimeEnvironment.getApplication(), false, null)
    }

    @After
    fun tearDown() = LocalServer.stop()

    /** The first value of each flow, collected from before [load] runs. */
    private fun firsts(vararg flows: Flow<Any?>, load: () -> Unit): List<Any?> {
        val values = arrayOfNulls<Any>(flows.size)
        flows.forEachIndexed { i, f -> CoroutineScope(Dispatchers.Main.immediate).launch { values[i] = f.first() } }
        load()
        for (i in 0 until 500) {
            if (values.all { it != null }) break
            Thread.sleep(10)
            shadowOf(Looper.getMainLooper()).idle()
        }
        return values.toList()
    }

    @Test
    fun collectionsLeadToTheirAlbumsAndAnAlbumToItsTracks() {
        val home = CollectViewModel()
        val (collections) = firsts(home.listFlow) { home.getCollectList() }
        val codes = (collections as app.recommend.bean.RecommendDataBean).collectionList.map { it.code }
        assertEquals(listOf("songs", "stories"), codes)

        val collection = CollectListViewModel()
        val (info, albums) = firsts(collection.collectInfoFlow, collection.listFlow) { collection.requestDetailData(codes[0]) }
        assertEquals("Nursery songs", (info as app.recommend.bean.CollectionListBean).title)
        val albumIds = (albums as List<*>).map { (it as CollectListData.AlbumListItemModel).albumId }
        assertEquals(listOf("al-1", "al-2"), albumIds)
        assertEquals("songs", server.received("/go_tool/api/baby_listen/get_mika_collection_album_list").single().param("code"))

        val album = AlbumDetailViewModel()
        val (rows) = firsts(album.items) { album.requestDetailData(albumIds[0]) }
        rows as List<*>
        assertEquals("al-1", (rows[0] as ArticleInfo).id)
        assertEquals(listOf("mu-1", "mu-2", "mu-3"), rows.drop(1).map { (it as MusicItem).playData.mId })
        assertEquals("al-1", server.received("/go_tool/api/baby_listen/get_album_info").single().param("album_id"))
    }
}
