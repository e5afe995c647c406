/*
 * Gson-mapped contact list reply with the count as a string, default avatar URLs and contacts;
 * absent keys leave fields null.
 */
package app.contact.model

import com.lorretix.apps.mika.page.emergency.model.ContactItem
import com.google.gson.annotations.SerializedName

data class ContactListBean(
    /** 联系人总数量 */
    @SerializedName("count") val count: String? = null,
    /** 默认头像列表 */
    @SerializedName("default_avatar_list") val defaultAvatarList: List<String>? = null,
    /** 联系人列表 */
    @SerializedName("list") val list: List<ContactItem>? = null,


)
