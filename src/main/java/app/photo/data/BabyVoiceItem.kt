/*
 * Pairs a BabyInfo with a voice id that may be null and can be reassigned later.
 */
package app.photo.data

import com.lorretix.business.common.baby.BabyInfo

data class BabyVoiceItem(val babyInfo: BabyInfo, var voiceId: String?)
