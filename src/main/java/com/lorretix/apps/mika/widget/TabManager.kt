/*
 * Builds the ordered tab key list once, on first use, and maps each key to its title, icon and
 * jump flag. Simple mode drops the remind and cry tabs, which shifts positions: home is index 3
 * normally and 2 in simple mode.
 */
package com.lorretix.apps.mika.widget

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import com.lorretix.apps.mikapad.R
import ui.attrs.AppFeatures

object TabManager {

    // 我的 ， (提醒，非 AppFeatures.isSimpleMode) , 日程，首页 ，多宝 ，(TAB_CRY，非 AppFeatures.isSimpleMode) ，TAB_EMG
    val tabs = mutableListOf<String>().apply {
        add("TAB_MINE")
        if (!AppFeatures.isSimpleMode()) {
            add("TAB_REMIND")
        }
        add("TAB_SCHEDULE")
        add("TAB_HOME")
        add("TAB_GROUP")
        if (!AppFeatures.isSimpleMode()) {
            add("TAB_CRY")
        }
        add("TAB_EMG")
    }

    /**
     * Keys absent from the list, such as TAB_REMIND in simple mode, fall back to 0, the mine tab.
     */
    fun getTabIndex(tab: String): Int {
        val index = tabs.indexOf(tab)
        return if (index >= 0) index else 0
    }

    /**
     * Does not consult simple mode, so it still answers for tabs missing from the list; an unknown
     * key yields TAB_NONE with -1 for both resources.
     */
    fun getTabInfo(tab: String): TabInfo {
        return when (tab) {
            "TAB_HOME" -> TabInfo(tab, R.string.mk_tab_home, R.drawable.mk_tab_main)
            "TAB_GROUP" -> TabInfo(tab, R.string.mk_tab_group, R.drawable.mk_tabbar_group, true)// 大多宝
            "TAB_MINE" -> TabInfo(tab, R.string.mk_tab_mine, R.drawable.mk_tabbar_mine)
            "TAB_SCHEDULE" -> TabInfo(tab, R.string.mk_tab_schedule, R.drawable.mk_tabbar_schedule)
            "TAB_REMIND" -> TabInfo(tab, R.string.mk_tab_notice, R.drawable.mk_tabbar_notice)
            "TAB_CRY" -> TabInfo(tab, R.string.mk_tab_cry, R.drawable.mk_tabbar_cry, true)
            "TAB_EMG" -> TabInfo(tab, R.string.mk_tab_emg, R.drawable.mk_tabbar_emg, true)
            else -> TabInfo("TAB_NONE", -1, -1)
        }
    }

    data class TabInfo(
        val pageType: String,
        @StringRes val titleRes: Int,
        @DrawableRes val iconRes: Int,
        val isJump: Boolean = false
    )
}
