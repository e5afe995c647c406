/*
 * Shows the content text of the current AI music item in a bottom sheet dialog. onCreate gets the
 * activity-scoped AIMusicViewModel, so the text follows whatever item other screens of the same
 * activity push into currentMusicFlow. onViewCreated binds the views and starts collecting that
 * flow. onStart runs once the dialog exists and stretches the sheet to nearly full screen height.
 */
package com.lorretix.apps.mika.page.ai.fragment

import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.coroutineScope
import com.lorretix.apps.mika.page.ai.viewmodel.AIMusicViewModel
import com.lorretix.apps.mikapad.R
import com.lorretix.business.kotlin.extension.DimenUtils
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import config.FragmentConfig
import device.DensityUtil
import kotlinx.coroutines.launch

/**
 * AI 播放文本弹框
 */
@FragmentConfig(isSupportWindow = false)
class AIPlayerTextDialog : AIBaseBottomFragment() {

    lateinit var contentView: TextView

    lateinit var viewModel: AIMusicViewModel

    lateinit var rootView: View
    lateinit var closeView: ImageView

    override fun onStart() {
        super.onStart()
        // The cast throws unless the dialog is a BottomSheetDialog. The sheet container is found
        // by the Material design_bottom_sheet id, and sizing is skipped if it is absent.
        val dialog: BottomSheetDialog = dialog as BottomSheetDialog
        val sheet = dialog.delegate.findViewById<FrameLayout?>(R.id.design_bottom_sheet)
        if (sheet != null) {
            val lp = sheet.layoutParams as CoordinatorLayout.LayoutParams
            // 弹框高度为屏幕高度减去 60dp
            val height = DensityUtil.getScreenHeight(context) - DimenUtils.dimenToPx(R.dimen.dp_60)
            lp.height = height
            sheet.layoutParams = lp

            val behavior = BottomSheetBehavior.from(sheet)
            // Peek height equals the sheet height, so the collapsed sheet already shows at full
            // height. For example, a 2000px screen with dp_60 at 180px gives 1820px for both
            // values.
            behavior.peekHeight = height
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        viewModel = ViewModelProvider(context as FragmentActivity)[AIMusicViewModel::class.java]
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        rootView = view.findViewById(R.id.song_ai_text_root)
        closeView = view.findViewById(R.id.song_ai_text_close)
        closeView.setOnClickListener {
            dismiss()
        }
        contentView = view.findViewById(R.id.song_ai_text_content)

        // Collection runs in the view lifecycle scope, so it ends when the view is destroyed. A
        // null emission keeps the text that was last shown.
        viewLifecycleOwner.lifecycle.coroutineScope.launch {
            viewModel.currentMusicFlow.collect { data ->
                if (data != null) {
                    contentView.text = data.content
                }
            }
        }
    }

    override fun getLayoutResId() = R.layout.song_fragment_ai_player_text

}
