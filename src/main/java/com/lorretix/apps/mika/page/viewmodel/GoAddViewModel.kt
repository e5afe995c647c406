/*
 * Keeps a reference to one TextView and reports whether it is currently exposed: attached,
 * VISIBLE, showing the fixed label text, and at least partly unclipped. It also relays click
 * events from onClickEvent through a shared flow to the callback given to the latest
 * bindTargetView. A click sent before any bind has no collector and is lost. onCleared drops the
 * view reference.
 */
package com.lorretix.apps.mika.page.viewmodel

import android.graphics.Rect
import android.view.View
import android.widget.TextView
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.launch
import app.event.LogUtil2

class GoAddViewModel : ViewModel() {

    companion object {
        private const val GoAddViewTag = "GoAddViewTag"
    }

    /**
     * No replay and no buffer: emit with no collector drops the value, and with a collector emit
     * waits until the collector receives it.
     */
    private val onClickEventFlow = MutableSharedFlow<Any>()

    private var targetView: TextView? = null
    private var clickCollectJob: Job? = null
    /**
     * One Rect is reused by every isExposureIng call; getLocalVisibleRect overwrites its contents
     * each time.
     */
    private val visibleRect = Rect()

    /**
     * Every call replaces the previous collector, so one click runs only the latest callback;
     * the collector stops on the next bind or when viewModelScope is cancelled.
     */
    fun bindTargetView(textView: TextView, onClickEvent: () -> Unit) {
        LogUtil2.logDebug(GoAddViewTag, "bindTargetView goAddView=$textView")
        targetView = textView
        clickCollectJob?.cancel()
        clickCollectJob = viewModelScope.launch {
            onClickEventFlow.collect {
                LogUtil2.logDebug(GoAddViewTag, "onClickEventFlow collect received")
                onClickEvent.invoke()
            }
        }
    }

    /**
     * Checks run in order and the first failing one returns false. The visibility check looks only
     * at this view's own flag, while getLocalVisibleRect returns false when no part of the view is
     * visible.
     */
    fun isExposureIng(): Boolean {
        val targetTextView =
            targetView ?: return false.also {
                LogUtil2.logDebug(GoAddViewTag, "isExposureIng goAddView == null")
            }
        if (!targetTextView.isAttachedToWindow) {
            LogUtil2.logDebug(GoAddViewTag, "isExposureIng !goAddView.isAttachedToWindow")
            return false
        }
        if (targetTextView.visibility != View.VISIBLE) {
            LogUtil2.logDebug(GoAddViewTag, "isExposureIng visibility != View.VISIBLE")
            return false
        }
        // Only an exact match of the text counts; any other text, including the same label with
        // extra spaces, means not exposed.
        if (targetTextView.text.toString() != "去添加") {
            LogUtil2.logDebug(GoAddViewTag, "isExposureIng text=${targetTextView.text}")
            return false
        }
        val isExposureIng = targetTextView.getLocalVisibleRect(visibleRect)
        LogUtil2.logDebug(GoAddViewTag, "isExposureIng isExposureIng=$isExposureIng")
        return isExposureIng
    }

    fun onClickEvent() {
        LogUtil2.logDebug(GoAddViewTag, "onClickEvent onClickEventFlow emit")
        // The emit runs in its own coroutine, so the caller does not suspend even while the
        // collector is still busy with a previous click.
        viewModelScope.launch {
            onClickEventFlow.emit(Any())
        }
    }

    override fun onCleared() {
        super.onCleared()
        LogUtil2.logDebug(GoAddViewTag, "onCleared")
        // After this, isExposureIng returns false at its first check; the collector job ends with
        // the cancelled viewModelScope.
        targetView = null
    }

}
