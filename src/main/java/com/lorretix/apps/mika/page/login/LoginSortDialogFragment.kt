/*
 * Shows a country and area-code picker with a letter side bar and a sticky header, and returns the
 * chosen code to the caller. onViewCreated rounds the panel, wires the close button, then calls
 * setUpViews, which loads the entries, hands them to the adapter and builds side-bar sections from
 * the same list. Scrolling keeps the header current through the SectionIndexer, and tapping a row
 * posts the code as a fragment result and closes the dialog.
 */
package com.lorretix.apps.mika.page.login

import android.graphics.Outline
import android.os.Bundle
import android.view.View
import android.view.ViewOutlineProvider
import androidx.core.os.bundleOf
import androidx.fragment.app.setFragmentResult
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.click.DebouncedClickListener
import app.index.IndexItem
import app.index.SectionIndexer
import com.lorretix.apps.mika.base.MikaBaseDialogFragment
import com.lorretix.apps.mika.databinding.MkDialogFragmentLoginSortBinding
import com.lorretix.apps.mika.page.login.adapter.SortAdapter
import com.lorretix.apps.mika.page.login.widget.SideBar
import com.lorretix.apps.mikapad.R
import com.lorretix.business.kotlin.extension.viewBinding
import kotlin.LazyThreadSafetyMode

class LoginSortDialogFragment : MikaBaseDialogFragment(R.layout.mk_dialog_fragment_login_sort),
    View.OnClickListener {
    private val binding: MkDialogFragmentLoginSortBinding by viewBinding(MkDialogFragmentLoginSortBinding::bind)
    /**
     * Both lazies are built on first use without locking, so they must only be touched from the
     * main thread.
     */
    private val sortHelper by lazy(LazyThreadSafetyMode.NONE) { createSortHelper() }
    private val adapter by lazy(LazyThreadSafetyMode.NONE) { createAdapter() }

    /**
     * Pinned entries come first, then the rest, each in array order; every entry uses its raw
     * string as both key and name.
     */
    private fun loadCountries(): MutableList<IndexItem> {
        val list = mutableListOf<IndexItem>()
        var item: IndexItem
        // The first array holds the pinned entries; only its first entry starts the group
        resources.getStringArray(R.array.mk_login_country_and_area_code1).forEachIndexed { index, s ->
            item = IndexItem(s)
            item.name = s
            item.isPinned = true
            if (index == 0) {
                item.isSectionStart = true
            }
            list.add(item)
        }
        resources.getStringArray(R.array.mk_login_country_and_area_code2).forEach { s ->
            item = IndexItem(s)
            item.name = s
            list.add(item)
        }
        return list
    }

    private fun setUpViews() {
        val items = loadCountries()
        binding.mkLoginSortRecycler.layoutManager = LinearLayoutManager(context)
        adapter.setOnItemClickListener { view, position, item ->
            item as IndexItem
            // Hand back the area code, starting at the '+'
            val data = item.name.substring(item.name.indexOf("+"))
            // Whoever listens must register on the nav host's fragment manager under "choose_sort"
            // and read the "sort" key; if no host is found, nothing is sent but the dialog still
            // closes.
            findNavHostFragment()?.setFragmentResult(
                "choose_sort",
                bundleOf("sort" to data)
            )
            // Allows closing even after the state has been saved, so a late tap does not throw.
            dismissAllowingStateLoss()
        }
        binding.mkLoginSortRecycler.adapter = adapter
        binding.mkLoginSortRecycler.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                // Runs on every scroll step, so the header text follows the first visible section.
                sortHelper.updateStickyHeader(
                    recyclerView,
                    binding.mkLoginSortTopLayout,
                    binding.mkLoginSortTopText
                )
            }
        })
        binding.mkLoginSortSideBar.apply {
            // The sections come from the same list the adapter shows, so the side-bar indexes line
            // up with adapter positions.
            setItems(sortHelper.buildSections(items))
            setOnLetterChangedListener(object : SideBar.LetterChangedListener {
                override fun onLetterChanged(index: Int, letter: String?) {
                    sortHelper.scrollToSection(index, letter, binding.mkLoginSortRecycler)
                }
            })
        }
        adapter.setData(items)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.mkLoginSortBgLayout.outlineProvider =
            object : ViewOutlineProvider() {
                override fun getOutline(view: View, outline: Outline) {
                    // The 24dp radius is applied to the view's current size each time the outline
                    // is computed.
                    outline.setRoundRect(
                        0, 0, view.width, view.height,
                        resources.getDimensionPixelSize(R.dimen.dp_24).toFloat()
                    )
                }
            }
        // Without this, the children would draw past the rounded corners.
        binding.mkLoginSortBgLayout.clipToOutline = true
        binding.mkLoginSortClose.setOnClickListener(DebouncedClickListener(this))
        setUpViews()
    }

    /**
     * Only the close button is handled; clicks from any other view do nothing.
     */
    override fun onClick(v: View) {
        when (v) {
            binding.mkLoginSortClose -> {
                dismissAllowingStateLoss()
            }
        }
    }

    private fun createSortHelper() = SectionIndexer()

    private fun createAdapter() = SortAdapter(context)
}
