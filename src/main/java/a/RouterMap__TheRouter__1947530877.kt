package a

import androidx.annotation.Keep

import com.therouter.router.RouteItem
import com.therouter.router.addRouteItem

@Keep
class RouterMap__TheRouter__1947530877 {

    /**
     * All members live in the companion, so the outer class need not be instantiated to use them.
     */
    companion object {
        /**
         * Compile-time constant holding a free-text label; nothing in this class reads it.
         */
        const val TAG: String = "Created by jdoe, and KSP Version is 1.2.2."

        /**
         * Version label of the annotation processor, kept as a constant; addRoute does not consult
         * it.
         */
        const val THEROUTER_APT_VERSION: String = "1.2.2"

        /**
         * JSON array with one object per route, keyed path, className, action, description and
         * params. Every action is empty, every params is an empty object, and the last description
         * is empty. Being const, it is inlined wherever it is referenced, so editing it means
         * recompiling those users.
         */
        const val ROUTERMAP: String = "[{\"path\":\"bbtrp://com.babytree.mika/tool/encyclopedia\",\"className\":\"com.babytree.apps.mika.page.why.WhyHomeFragment\",\"action\":\"\",\"description\":\"米卡十万问\",\"params\":{}},{\"path\":\"bbtrp://com.babytree.mika/tool/encyclopedia_my\",\"className\":\"com.babytree.apps.mika.page.why.MyAlbumFragment\",\"action\":\"\",\"description\":\"米卡十万问我学过的知识\",\"params\":{}},{\"path\":\"bbtrp://com.babytree.mika/webView\",\"className\":\"com.babytree.apps.mika.page.web.WebViewFragment\",\"action\":\"\",\"description\":\"H5容器页面\",\"params\":{}},{\"path\":\"bbtrp://com.babytree.mika/tool/vaccine\",\"className\":\"com.babytree.apps.mika.page.vaccine.VaccineHomeFragment\",\"action\":\"\",\"description\":\"疫苗时间表\",\"params\":{}},{\"path\":\"bbtrp://com.babytree.mika/tool/record\",\"className\":\"com.babytree.apps.mika.page.record.RecordHomeFragment\",\"action\":\"\",\"description\":\"小时光\",\"params\":{}},{\"path\":\"bbtrp://com.babytree.mika/tool/qahome\",\"className\":\"com.babytree.apps.mika.page.qa.home.QAHomeFragment\",\"action\":\"\",\"description\":\"米卡问答\",\"params\":{}},{\"path\":\"bbtrp://com.babytree.mika/user/login\",\"className\":\"com.babytree.apps.mika.page.login.LoginFragment\",\"action\":\"\",\"description\":\"登录\",\"params\":{}},{\"path\":\"bbtrp://com.babytree.mika/tool/growth_of_knowledge\",\"className\":\"com.babytree.apps.mika.page.kaka.KakaKnowledgeFragment\",\"action\":\"\",\"description\":\"kaka知识\",\"params\":{}},{\"path\":\"bbtrp://com.babytree.mika/tool/idiom_chain\",\"className\":\"com.babytree.apps.mika.page.idiom.IdiomChainFragment\",\"action\":\"\",\"description\":\"成语接龙\",\"params\":{}},{\"path\":\"bbtrp://com.babytree.mika/tool/communicate\",\"className\":\"com.babytree.apps.mika.page.group.MotherGroupFragment\",\"action\":\"\",\"description\":\"孕妈交流\",\"params\":{}},{\"path\":\"bbtrp://com.babytree.mika/tool/examine\",\"className\":\"com.babytree.apps.mika.page.examine.ExamineHomeFragment\",\"action\":\"\",\"description\":\"产检时间表\",\"params\":{}},{\"path\":\"bbtrp://com.babytree.mika/tool/emergencyContacts\",\"className\":\"com.babytree.apps.mika.page.emergency.EmergencyHomeFragment\",\"action\":\"\",\"description\":\"一键救援\",\"params\":{}},{\"path\":\"bbtrp://com.babytree.mika/tool/cry_translator\",\"className\":\"com.babytree.apps.mika.page.cry.CryTranslatorFragment\",\"action\":\"\",\"description\":\"哭声翻译器\",\"params\":{}},{\"path\":\"bbtrp://com.babytree.mika/tool/collect_list\",\"className\":\"com.babytree.apps.mika.page.audio.album.list.CollectListDetailFragment\",\"action\":\"\",\"description\":\"集合列表\",\"params\":{}},{\"path\":\"bbtrp://com.babytree.mika/tool/song\",\"className\":\"com.babytree.apps.mika.page.audio.album.collection.CollectionListFragment\",\"action\":\"\",\"description\":\"米卡天地\",\"params\":{}},{\"path\":\"bbtrp://com.babytree.mika/tool/ai_story_player_pre\",\"className\":\"com.babytree.apps.mika.page.ai.activity.RecordPreAttentionFragment\",\"action\":\"\",\"description\":\"AI预约\",\"params\":{}},{\"path\":\"bbtrp://com.babytree.mika/tool/ai_story_player\",\"className\":\"com.babytree.apps.mika.page.ai.activity.AIPlayerFragment\",\"action\":\"\",\"description\":\"AI播放器\",\"params\":{}},{\"path\":\"bbtrp://com.babytree.mika/baby_song/ai_music_album\",\"className\":\"com.babytree.apps.mika.page.ai.activity.AIMusicAlbumFragment\",\"action\":\"\",\"description\":\"\",\"params\":{}}]"

        @JvmStatic
        fun addRoute() {
            // Each block builds one RouteItem from four strings in the order path, class name,
            // action, description, which matches the key order of the ROUTERMAP objects, and
            // registers it at once. Action is the empty string in every call.
            addRouteItem(
                RouteItem(
                    "bbtrp://com.lorretix.mika/tool/encyclopedia",
                    "com.lorretix.apps.mika.page.why.WhyHomeFragment",
                    "",
                    "米卡十万问"
                )
            )
            // This path differs from the previous one only by the _my suffix. The two are distinct
            // strings, so each is registered as a separate route to a different fragment.
            addRouteItem(
                RouteItem(
                    "bbtrp://com.lorretix.mika/tool/encyclopedia_my",
                    "com.lorretix.apps.mika.page.why.MyAlbumFragment",
                    "",
                    "米卡十万问我学过的知识"
                )
            )
            // Unlike most paths here, this one has no /tool/ segment; it is registered exactly as
            // written.
            addRouteItem(
                RouteItem(
                    "bbtrp://com.lorretix.mika/webView",
                    "com.lorretix.apps.mika.page.web.WebViewFragment",
                    "",
                    "H5容器页面"
                )
            )
            addRouteItem(
                RouteItem(
                    "bbtrp://com.lorretix.mika/tool/vaccine",
                    "com.lorretix.apps.mika.page.vaccine.VaccineHomeFragment",
                    "",
                    "疫苗时间表"
                )
            )
            addRouteItem(
                RouteItem(
                    "bbtrp://com.lorretix.mika/tool/record",
                    "com.lorretix.apps.mika.page.record.RecordHomeFragment",
                    "",
                    "小时光"
                )
            )
            addRouteItem(
                RouteItem(
                    "bbtrp://com.lorretix.mika/tool/qahome",
                    "com.lorretix.apps.mika.page.qa.home.QAHomeFragment",
                    "",
                    "米卡问答"
                )
            )
            // Login sits under /user/; it is the only path here with that segment.
            addRouteItem(
                RouteItem(
                    "bbtrp://com.lorretix.mika/user/login",
                    "com.lorretix.apps.mika.page.login.LoginFragment",
                    "",
                    "登录"
                )
            )
            addRouteItem(
                RouteItem(
                    "bbtrp://com.lorretix.mika/tool/growth_of_knowledge",
                    "com.lorretix.apps.mika.page.kaka.KakaKnowledgeFragment",
                    "",
                    "kaka知识"
                )
            )
            addRouteItem(
                RouteItem(
                    "bbtrp://com.lorretix.mika/tool/idiom_chain",
                    "com.lorretix.apps.mika.page.idiom.IdiomChainFragment",
                    "",
                    "成语接龙"
                )
            )
            addRouteItem(
                RouteItem(
                    "bbtrp://com.lorretix.mika/tool/communicate",
                    "com.lorretix.apps.mika.page.group.MotherGroupFragment",
                    "",
                    "孕妈交流"
                )
            )
            addRouteItem(
                RouteItem(
                    "bbtrp://com.lorretix.mika/tool/examine",
                    "com.lorretix.apps.mika.page.examine.ExamineHomeFragment",
                    "",
                    "产检时间表"
                )
            )
            // This path is written in camelCase, while the others use snake_case or single words,
            // so copy it exactly when linking to it.
            addRouteItem(
                RouteItem(
                    "bbtrp://com.lorretix.mika/tool/emergencyContacts",
                    "com.lorretix.apps.mika.page.emergency.EmergencyHomeFragment",
                    "",
                    "一键救援"
                )
            )
            addRouteItem(
                RouteItem(
                    "bbtrp://com.lorretix.mika/tool/cry_translator",
                    "com.lorretix.apps.mika.page.cry.CryTranslatorFragment",
                    "",
                    "哭声翻译器"
                )
            )
            addRouteItem(
                RouteItem(
                    "bbtrp://com.lorretix.mika/tool/collect_list",
                    "com.lorretix.apps.mika.page.audio.album.list.CollectListDetailFragment",
                    "",
                    "集合列表"
                )
            )
            addRouteItem(
                RouteItem(
                    "bbtrp://com.lorretix.mika/tool/song",
                    "com.lorretix.apps.mika.page.audio.album.collection.CollectionListFragment",
                    "",
                    "米卡天地"
                )
            )
            // This path and the next share the ai_story_player prefix but are registered as two
            // separate routes to two fragments.
            addRouteItem(
                RouteItem(
                    "bbtrp://com.lorretix.mika/tool/ai_story_player_pre",
                    "com.lorretix.apps.mika.page.ai.activity.RecordPreAttentionFragment",
                    "",
                    "AI预约"
                )
            )
            addRouteItem(
                RouteItem(
                    "bbtrp://com.lorretix.mika/tool/ai_story_player",
                    "com.lorretix.apps.mika.page.ai.activity.AIPlayerFragment",
                    "",
                    "AI播放器"
                )
            )
            // In the last entry the path uses a /baby_song/ segment and the description is empty,
            // so this route carries no label.
            addRouteItem(
                RouteItem(
                    "bbtrp://com.lorretix.mika/baby_song/ai_music_album",
                    "com.lorretix.apps.mika.page.ai.activity.AIMusicAlbumFragment",
                    "",
                    ""
                )
            )
        }
    }
}
