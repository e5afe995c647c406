/*
 * Pairs BabyInfo with a mutable voiceId that only this class can reassign. Equality and copy cover
 * both values.
 */
package baby.list

import com.lorretix.business.common.baby.BabyInfo

data class BabyListItem(val babyInfo: BabyInfo, private var voiceId: String?)
