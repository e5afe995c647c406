package com.lorretix.apps.mika.page.examine

import android.os.Bundle
import android.view.View
import app.click.DebouncedClickListener
import com.lorretix.apps.mika.base.MikaBaseDialogFragment
import com.lorretix.apps.mika.databinding.MkFragmentExamineExplainBinding
import com.lorretix.apps.mikapad.R
import com.lorretix.business.kotlin.extension.viewBinding

/**
 * The explanation of a check item ("指标详解"), opened by AppNavigator.openExamineExplain with the
 * "title" and "content" arguments; a tap on the close button or outside the card dismisses it.
 */
class ExamineExplainDialogFragment : MikaBaseDialogFragment(R.layout.mk_fragment_examine_explain) {

    private val binding by viewBinding(MkFragmentExamineExplainBinding::bind)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.mkExamineExplainTitle.text = arguments?.getString("title")
        binding.mkExamineExplainText.text = arguments?.getString("content")
        binding.mkExamineExplainTable.visibility = View.GONE
        binding.mkExamineExplainClose.setOnClickListener(DebouncedClickListener { dismissAllowingStateLoss() })
        binding.mkExamineExplainRoot.setOnClickListener(DebouncedClickListener { dismissAllowingStateLoss() })
        // Taps on the card itself stay on the card.
        binding.mkExamineExplainLayout.setOnClickListener { }
    }
}
