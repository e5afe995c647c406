/*
 * Publishes two Boolean streams for a floating audio window: whether the current fragment allows
 * it, and show or hide requests. Each call emits from viewModelScope; the flows keep no replay, so
 * a value emitted while nothing collects is dropped.
 */
package com.lorretix.apps.mika.page.audio.window

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import androidx.navigation.fragment.NavHostFragment
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.launch
import config.FragmentConfig

class FMAudioFloatViewModel : ViewModel() {
    //显示与隐藏
    val showHideFlow = MutableSharedFlow<Boolean>()
    val supportFlow = MutableSharedFlow<Boolean>()

    /**
     * NavHostFragment emits nothing; a fragment without FragmentConfig counts as supported.
     */
    fun checkSupport(fragment: Fragment) {
        viewModelScope.launch {
            if (fragment is NavHostFragment) {
                return@launch
            }
            fragment.javaClass.getAnnotation(FragmentConfig::class.java)?.let {

                if (!it.isSupportWindow) {
                    supportFlow.emit(false)
                    return@launch
                }
            }
            supportFlow.emit(true)
        }
    }

    fun updateFloatShowHide(isShowStatus: Boolean) {
        viewModelScope.launch {
            showHideFlow.emit(isShowStatus)
        }
    }
}
