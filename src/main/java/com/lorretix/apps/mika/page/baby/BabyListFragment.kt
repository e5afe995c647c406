/*
 * Shows the user's other babies in a horizontal list, with a button for adding or opening a baby.
 * When the view is created, the views are set up first. Then the list-flow collector and two local
 * broadcast actions are registered, and last, user info and voiceprint config are refreshed before
 * the view model loads the list. Each list emission is filtered and sets the adapter data, the
 * empty state and the create button's visibility, and either broadcast action triggers another
 * load. Both the create button and list taps navigate through AppNavigator.openBabyInfo.
 */
package com.lorretix.apps.mika.page.baby

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.graphics.Rect
import android.os.Bundle
import android.view.View
import androidx.fragment.app.viewModels
import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.RecyclerView
import app.broadcast.LocalBroadcastHelper
import app.click.DebouncedClickListener
import app.navigation.AppNavigator
import baby.list.BabyListItem
import com.lorretix.apps.mika.base.MikaBaseFragment
import com.lorretix.apps.mika.databinding.MkFragmentBabyListBinding
import com.lorretix.apps.mika.page.baby.adapter.BabyListAdapter
import com.lorretix.apps.mika.page.baby.viewmodel.BabyListViewModel
import com.lorretix.apps.mika.user.UserViewModel
import com.lorretix.apps.mikapad.R
import com.lorretix.baf.ui.recyclerview.RecyclerBaseAdapter
import com.lorretix.baf.ui.recyclerview.manager.LinearSafelyLayoutManager
import com.lorretix.business.kotlin.extension.DimenUtils
import com.lorretix.business.kotlin.extension.hide
import com.lorretix.business.kotlin.extension.show
import com.lorretix.business.kotlin.extension.viewBinding
import com.lorretix.speech.voiceprint.VoiceprintConfig
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import viewmodel.viewModelLazy

class BabyListFragment : MikaBaseFragment(R.layout.mk_fragment_baby_list), RecyclerBaseAdapter.OnItemClickListener<BabyListItem> {

    private val binding by viewBinding(MkFragmentBabyListBinding::bind)

    // Scoped to the application, so the instance is shared across screens
    private val userViewModel: UserViewModel by viewModelLazy(
        UserViewModel::class,
        { (requireActivity().applicationContext as ViewModelStoreOwner).viewModelStore },
        { (requireActivity().applicationContext as HasDefaultViewModelProviderFactory).defaultViewModelProviderFactory }
    )
    private val babyListViewModel: BabyListViewModel by viewModels()

    /**
     * Built lazily on first use in initViews and kept for the fragment's lifetime, so a re-created
     * view reattaches the same adapter.
     */
    private val adapter: BabyListAdapter by lazy { BabyListAdapter(requireActivityOrThrow()) }

    /**
     * Reloads the list when either action registered in registerListener arrives, and ignores any
     * other action.
     */
    private val receiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            when (intent?.action) {
                "com.lorretix.apps.pregnancy.prenancy.changed",
                "com.lorretix.apps.baby_info_modify" -> {
                    babyListViewModel.loadBabyList()
                }
            }
        }
    }

    override fun onItemClick(view: View, position: Int, item: BabyListItem?) {
        onBabyItemClick(view, position, item)
    }

    fun onBabyItemClick(view: View, position: Int, item: BabyListItem?) {
        // Taps on positions without an item do nothing.
        if (item == null) return

        navigateToBabyDetail(item)
    }

    private fun navigateToBabyDetail(item: BabyListItem) {
        // Passes true as the fourth argument, whereas the create button passes false.
        AppNavigator.openBabyInfo(
            findNavController(),
            2,
            item.babyInfo.id,
            true,
            false
        )
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Pairs with the registration in onViewCreated, so each created view registers the
        // receiver once and no reloads are triggered after the view is gone.
        LocalBroadcastHelper.unregisterLocal(requireActivityOrThrow(), receiver)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        initViews()
        // Runs before initData so the flow collector and receiver are in place when the first load
        // starts.
        registerListener()
        initData()
    }

    private fun registerListener() {
        viewLifecycleOwner.lifecycleScope.launch {
            babyListViewModel.babyListFlow.collectLatest {
                refreshBabyList(it)
            }
        }

        LocalBroadcastHelper.registerActions(
            requireActivityOrThrow(),
            receiver,
            "com.lorretix.apps.pregnancy.prenancy.changed",
            "com.lorretix.apps.baby_info_modify"
        )
    }

    private fun refreshBabyList(babyList: List<BabyListItem>?) {
        // A null or empty emission falls back to the first value in the flow's replay cache, which
        // may itself be null or empty.
        val realBabyList = if (babyList.isNullOrEmpty()) babyListViewModel.babyListFlow.replayCache.firstOrNull() else babyList
        // The current baby and items with status 1 are left out of the adapter.
        val adapterData = realBabyList?.filter { !it.babyInfo.isCurrentBaby && it.babyInfo.status != 1 }
        adapter.data = adapterData
        // The empty state shows whenever filtering leaves nothing, even if a current baby exists,
        // and the create button is then always visible.
        if (adapterData.isNullOrEmpty()) {
            binding.mkBabyListCreateBaby.visibility = View.VISIBLE
            binding.mkBabyListCardEmptyText1.show()
            binding.mkBabyListCardEmptyText2.show()
            binding.mkBabyListCardText.hide()
            binding.mkBabyListRecyclerView.hide()
        } else {
            val isPregnancy = realBabyList.orEmpty().firstOrNull { it.babyInfo.status == 2 } != null
            // Counts the unfiltered list. For example, four items with none at status 2 give a
            // limit of 4 and hide the button, while one item at status 2 raises the limit to 8.
            val totalCount = realBabyList.orEmpty().size
            // The create button disappears once the list reaches its limit
            val limitCount = if (isPregnancy) 8 else 4
            binding.mkBabyListCreateBaby.visibility =
                if (totalCount >= limitCount) View.GONE else View.VISIBLE
            binding.mkBabyListCardEmptyText1.hide()
            binding.mkBabyListCardEmptyText2.hide()
            binding.mkBabyListCardText.show()
            binding.mkBabyListRecyclerView.show()
        }
    }

    private fun initData() {
        lifecycleScope.launch {

            // Both calls finish on the IO dispatcher before the list load resumes on the main
            // thread, and this uses the fragment's scope rather than the view's.
            withContext(Dispatchers.IO) {
                userViewModel.refreshUserInfo(requireActivityOrThrow())
                VoiceprintConfig.syncConfig()
            }

            babyListViewModel.loadBabyList()
        }
    }

    private fun initViews() {
        binding.mkBabyListCreateBaby.setOnClickListener(DebouncedClickListener {
            // Reads the current baby from the cached list. If one is found, the page opens with 2
            // and that baby's id; otherwise it opens with 1 and -1.
            val babyInfo = findSelectedBaby()

            if (babyInfo != null) {
                AppNavigator.openBabyInfo(
                    findNavController(),
                    2,
                    babyInfo.babyInfo.id,
                    false,
                    false
                )
            } else {
                AppNavigator.openBabyInfo(
                    findNavController(),
                    1,
                    -1,
                    false,
                    false
                )
            }
        })
        binding.mkBabyListRecyclerView.addItemDecoration(object : RecyclerView.ItemDecoration() {
            override fun getItemOffsets(
                outRect: Rect,
                view: View,
                parent: RecyclerView,
                state: RecyclerView.State
            ) {
                super.getItemOffsets(outRect, view, parent, state)
                // Every item, the last included, gets a 30dp right gap.
                outRect.right = DimenUtils.dimenToPx(R.dimen.dp_30)
            }
        })
        binding.mkBabyListRecyclerView.layoutManager =
            LinearSafelyLayoutManager(requireActivityOrThrow(), RecyclerView.HORIZONTAL, false)
        binding.mkBabyListRecyclerView.adapter = adapter
        adapter.setOnItemClickListener(this)
    }

    private fun findSelectedBaby(): BabyListItem? {
        // Uses the first replayed list, and an empty cache or a list without a current baby yields
        // null.
        val list = babyListViewModel.babyListFlow.replayCache
        if (list.isNotEmpty()) {
            val firstList = list.firstOrNull()
            return firstList?.firstOrNull { it.babyInfo.isCurrentBaby }
        }
        return null
    }
}
