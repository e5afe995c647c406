/*
 * Shared no-op text callback that discards whatever text it receives.
 */
package com.lorretix.baf.ui.common.textview

internal object IgnoreSuffixCallback : (CharSequence) -> Unit {
    override fun invoke(text: CharSequence) {
    }
}
