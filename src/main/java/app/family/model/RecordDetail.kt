package app.family.model

import androidx.annotation.Keep

/**
 * The record detail a draft carries as JSON in its imageUrl; a publish only parses it to report it.
 */
@Keep
class RecordDetail
