/*
 * Shows a bottom sheet where the user picks whose voice a recording belongs to, then uploads that
 * choice and opens the AI voice list. Tapping a grid entry toggles selectedType, while the
 * TYPE_OTHER entry starts ChooseMoreRelationActivity; its result adds or renames a TYPE_CUSTOM
 * entry and stores relationName. The bottom button passes selectedType and relationName through
 * RelationHelper, builds a SyntheticRequest with the check result from the activity-scoped
 * AIRecordViewModel, and suspends until SetApiIdentifyCallback resumes it. onStart, onStop and
 * onResume manage the sheet's peek height, hide-to-dismiss behaviour and window animation.
 */
package com.lorretix.apps.mika.page.ai.fragment

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.GridLayoutManager
import app.http2.BaseRequest
import app.navigation.AppNavigator
import app.synolor.SyntheticRequest
import com.lorretix.apps.mika.page.ai.activity.ChooseMoreRelationActivity
import com.lorretix.apps.mika.page.ai.util.RelationHelper
import com.lorretix.apps.mika.page.ai.util.ViewTouchUtils
import com.lorretix.apps.mika.page.ai.viewmodel.AIRecordViewModel
import com.lorretix.apps.mikapad.R
import com.lorretix.baf.ui.recyclerview.RecyclerBaseAdapter
import com.lorretix.baf.ui.recyclerview.RecyclerBaseHolder
import com.lorretix.baf.ui.recyclerview.RecyclerBaseView
import com.lorretix.business.kotlin.extension.DimenUtils
import com.facebook.drawee.view.SimpleDraweeView
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.luck.picture.lib.decoration.GridSpacingItemDecoration
import model.IdentityItem
import imageloader.ImageLoaderFacade
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Job
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch
import app.click.DebouncedClickListener
import toast.ToastUtils
import widget.LoadingDialog
import config.FragmentConfig

@FragmentConfig(isSupportWindow = false)
class ChooseVoiceBelongDialog : BottomSheetDialogFragment(), View.OnClickListener {
    companion object {
        // request code for choosing a custom relation
        private const val CHOOSE_BELONG_TO = 1
    }

    private val TYPE_MOTHER = 240// 妈妈
    private val TYPE_FATHER = 241// 爸爸
    private val TYPE_OTHER = 7// 其它
    private val TYPE_CUSTOM = 246// 自定义
    /**
     * Set in onAttach, which runs before onCreate reads it to obtain the ViewModel.
     */
    private var activity: Activity? = null

    private var recordId: String? = null

    /**
     * Id of the highlighted identity. -1 means nothing is selected, and onClick then refuses to
     * upload. Overwritten from the "type" argument in onViewCreated.
     */
    private var selectedType = TYPE_MOTHER
    /**
     * Relation text sent to ChooseMoreRelationActivity and RelationHelper. It is replaced by the
     * title that activity returns.
     */
    private var relationName: String? = "外婆"
    private var loadingDialog: LoadingDialog? = null
    private var bottomButton: TextView? = null
    private var identityItems: MutableList<IdentityItem> = mutableListOf()
    private var adapter: Adapter? = null
    /**
     * Last non-zero window animation seen in onStart. onResume restores it after onStop has
     * cleared it.
     */
    private var windowAnimation: Int? = 0

    private var viewModel: AIRecordViewModel? = null

    private var uploadJob: Job? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NORMAL, R.style.song_ai_BottomSheetDialogStyle)
        // The ViewModel is scoped to the host activity, so getCheckResult returns whatever was
        // stored there outside this dialog.
        viewModel = ViewModelProvider(activity as FragmentActivity).get(AIRecordViewModel::class.java)
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.song_ai_fragment_belong_dialog, container)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        recordId = arguments?.getString("id")
        // Bundle.getInt returns 0 for a missing key, so the -1 fallback applies only when there
        // are no arguments at all.
        selectedType = arguments?.getInt("type") ?: -1
        initViews(view)
    }

    override fun onAttach(activity: Activity) {
        super.onAttach(activity)
        this.activity = activity
    }

    /**
     * 获取Fragment窗口资源
     */
    override fun onStart() {
        super.onStart()
        // Saved only when non-zero, so a value already cleared by onStop never overwrites the real
        // animation.
        val windowAnimations = dialog?.window?.attributes?.windowAnimations
        if (windowAnimations != null && windowAnimations != 0) {
            windowAnimation = windowAnimations
        }
        // Each lookup returns early if the sheet container, its layout params or its behavior is
        // not available, which leaves the default sheet behaviour.
        val design_bottom_sheet =
            dialog?.window?.findViewById<FrameLayout>(com.lorretix.apps.mikapad.R.id.design_bottom_sheet)
                ?: return
        val params =
            design_bottom_sheet.layoutParams as? CoordinatorLayout.LayoutParams
                ?: return
        val parentBehavior = params.behavior ?: return
        if (parentBehavior is BottomSheetBehavior<*>) {
            // Dragging the sheet fully down dismisses the fragment, so no hidden, empty dialog is
            // left behind.
            parentBehavior.setBottomSheetCallback(object : BottomSheetBehavior.BottomSheetCallback() {
                override fun onStateChanged(bottomSheet: View, newState: Int) {
                    when (newState) {
                        BottomSheetBehavior.STATE_HIDDEN -> {
                            dismissAllowingStateLoss()
                        }
                        else -> {}
                    }
                }

                override fun onSlide(bottomSheet: View, slideOffset: Float) {
                }
            })
            // After the first layout, the peek height becomes the sheet's full measured height, so
            // the collapsed state shows all of the content.
            design_bottom_sheet.viewTreeObserver.addOnGlobalLayoutListener(GlobalLayoutPeekListener(design_bottom_sheet, parentBehavior))
        }
    }

    override fun onStop() {
        super.onStop()
        // On API 28+ the window animation is cleared while the dialog is stopped, for example
        // behind ChooseMoreRelationActivity.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            dialog?.window?.setWindowAnimations(0)
        }
    }

    override fun onDestroyView() {
        // Cancelling the upload here stops it from touching views after they are destroyed.
        uploadJob?.cancel()
        uploadJob = null
        super.onDestroyView()
    }

    override fun onResume() {
        super.onResume()
        // The saved animation is restored only after 500 ms, once the dialog has reappeared.
        view?.postDelayed({
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                // 恢复原状
                dialog?.window?.setWindowAnimations(windowAnimation ?: 0)
            }
        }, 500)
    }

    private fun initViews(v: View) {
        val topBg: SimpleDraweeView = v.findViewById(R.id.song_fragment_belong_top_bg)
        val topIcon: SimpleDraweeView = v.findViewById(R.id.song_fragment_belong_top_icon)
        ImageLoaderFacade.builderFor(topBg)
            .setUri(v.context.getString(R.string.song_ai_dialog_top_bg))
            .load()
        ImageLoaderFacade.builderFor(topIcon)
            .setUri(v.context.getString(R.string.song_ai_dialog_mic))
            .load()
        val topClose: View = v.findViewById(R.id.song_fragment_belong_top_close)
        // Enlarges the close button's tap area by dp_10.
        ViewTouchUtils.expandTouchArea(topClose, DimenUtils.dimenToPx(R.dimen.dp_10))
        topClose.setOnClickListener(DebouncedClickListener(this))
        bottomButton = v.findViewById(R.id.song_fragment_belong_bottom_button)
        bottomButton?.setOnClickListener(DebouncedClickListener(this))
        val list: RecyclerBaseView = v.findViewById(R.id.song_fragment_belong_identity_list)
        // Two-column spacing of dp_7, matching the two spans of the GridLayoutManager below.
        list.addItemDecoration(
            GridSpacingItemDecoration(
                2,
                DimenUtils.dimenToPx(R.dimen.dp_7),
                false
            )
        )
        list.layoutManager = GridLayoutManager(v.context, 2)
        adapter = Adapter(v.context)
        list.adapter = adapter
        // onActivityResult later grows this same list.
        identityItems = createIdentityItems()
        adapter?.setData(identityItems)
        adapter?.setOnItemClickListener { view, position, item ->
            onItemClicked(view, position, item)
        }
    }

    private fun onItemClicked(v: View, position: Int, item: IdentityItem) {
        // TYPE_OTHER never becomes selectedType here. It opens the relation picker, whose result
        // comes back to onActivityResult with CHOOSE_BELONG_TO.
        if (item.id == TYPE_OTHER) {
            ChooseMoreRelationActivity.start(this, relationName, CHOOSE_BELONG_TO)
        } else {
            // Tapping the selected item clears the selection. With selectedType 240, tapping 240
            // gives -1, while tapping 242 gives 242.
            selectedType = if (item.id == selectedType) {
                -1
            } else {
                item.id
            }
            // A full rebind is used because both the old and the new item change their selected
            // state.
            adapter?.notifyDataSetChanged()
        }
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.song_fragment_belong_top_close -> {
                dismissAllowingStateLoss()
            }
            R.id.song_fragment_belong_bottom_button -> {
                if (selectedType == -1) {
                    ToastUtils.show(activity, R.string.song_ai_choose_belong_identify)
                } else {
                    // The button stays disabled until the upload finishes or fails, which blocks
                    // repeat submissions. Both outcomes in uploadIdentify enable it again.
                    bottomButton?.isEnabled = false
                    uploadIdentify()
                }
            }
        }
    }

    private fun uploadIdentify() {
        // Runs on the main dispatcher, so the view and dialog updates below happen on the main
        // thread. Each call creates a fresh MainScope, so only uploadJob can cancel it.
        uploadJob = MainScope().launch {
            activity?.let {
                loadingDialog = LoadingDialog(it)
                loadingDialog?.setMessage(R.string.song_ai_choose_belong_loading)
                loadingDialog?.show()
            }
            try {
                val checkResult = viewModel?.getCheckResult() ?: ""
                // Both values come from selectedType together with relationName. A null name is
                // passed as an empty string.
                val roleId = RelationHelper.INSTANCE.relationLabel(selectedType, relationName ?: "")
                val relationType = RelationHelper.INSTANCE.resolveRelationType(selectedType, relationName ?: "")
                val request = SyntheticRequest(checkResult, roleId, relationType)
                // Suspends until SetApiIdentifyCallback resumes with the request, or throws its
                // ApiThrowable into the catch below. Cancelling uploadJob also ends the wait.
                val suspendCoroutine = suspendCancellableCoroutine<BaseRequest> { continuation ->
                    request.executeNetwork(SetApiIdentifyCallback(continuation))
                }
                loadingDialog?.dismiss()
                bottomButton?.isEnabled = true
                ToastUtils.show(context, R.string.song_ai_upload_success)
                dismissAllowingStateLoss()
                AppNavigator.openAiVoiceList(findNavController()) {
                    popSelf(true)
                }
            } catch (e: Throwable) {
                loadingDialog?.dismiss()
                // On cancellation the loading dialog is still dismissed. The exception is then
                // rethrown, so no failure toast is shown and the button is left untouched.
                if (e is CancellationException) throw e
                bottomButton?.isEnabled = true
                ToastUtils.show(context, R.string.song_ai_upload_failure)
                // The button switches to the retry label. selectedType is unchanged, so tapping
                // again resends the same choice.
                bottomButton?.text = context?.getString(R.string.song_ai_upload_failure_retry)
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == CHOOSE_BELONG_TO && resultCode == Activity.RESULT_OK) {
            // An existing custom entry is looked up first, so later picks rename it instead of
            // adding a duplicate.
            val currentTypeItem = adapter?.data?.firstOrNull {
                it.id == TYPE_CUSTOM
            }
            val dataName = data?.getStringExtra("title")
            if (currentTypeItem == null) {
                // The new entry is inserted at size - 1, just before the TYPE_OTHER entry that
                // createIdentityItems puts last. With the seven default items it lands at index 6.
                identityItems.add(identityItems.size - 1, IdentityItem(TYPE_CUSTOM, dataName ?: ""))
            } else {
                currentTypeItem.name = dataName
                currentTypeItem.subtitle = dataName ?: ""
            }
            // The picked relation becomes the selection, so the bottom button can upload it
            // directly.
            relationName = dataName
            selectedType = TYPE_CUSTOM
            adapter?.notifyDataSetChanged()
        }
    }

    /**
     * The adapter is an inner class so its holders can read selectedType while binding.
     */
    inner class Adapter(context: Context) : RecyclerBaseAdapter<RecyclerBaseHolder<IdentityItem>, IdentityItem>(context) {
        private var defaultViewType = 0
        private val bigViewType = 1
        override fun onCreateHolder(
            parent: ViewGroup?,
            viewType: Int
        ): RecyclerBaseHolder<IdentityItem> {
            return if (viewType == bigViewType) {
                HolderBig(
                    inflate(
                        R.layout.song_ai_item_identify_mother_father,
                        parent,
                        false
                    )
                )
            } else {
                HolderSmall(
                    inflate(
                        R.layout.song_ai_item_identify_other,
                        parent,
                        false
                    )
                )
            }
        }

        /**
         * TYPE_MOTHER and TYPE_FATHER get the larger layout with an avatar. Every other id uses
         * the text-only layout.
         */
        override fun getItemViewType(position: Int): Int {
            return if (getItem(
                    position
                ).id == TYPE_MOTHER || getItem(position).id == TYPE_FATHER
            ) {
                bigViewType
            } else {
                defaultViewType
            }
        }

        override fun onBindViewHolder(
            holder: RecyclerBaseHolder<IdentityItem>?,
            position: Int,
            item: IdentityItem?
        ) {
            holder?.bind(item)
        }

        inner class HolderBig(v: View) : RecyclerBaseHolder<IdentityItem>(v) {
            private val avatar: SimpleDraweeView = v.findViewById(R.id.song_ai_identify_item_avatar)
            private val title: TextView = v.findViewById(R.id.song_ai_record_attention_item_title)
            override fun bind(item: IdentityItem?) {
                ImageLoaderFacade.builderFor(avatar)
                    .setUri(item?.image)
                    .setResizeDimensions(DimenUtils.dimenToPx(R.dimen.dp_36), DimenUtils.dimenToPx(R.dimen.dp_36))
                    .load()
                title.text = item?.name
                // Marks the item whose id equals selectedType. A value of -1 matches no item.
                itemView.isSelected = (item?.id == selectedType)
            }
        }

        inner class HolderSmall(v: View) : RecyclerBaseHolder<IdentityItem>(v) {
            private val title: TextView = v.findViewById(R.id.song_ai_record_attention_item_title)
            override fun bind(item: IdentityItem?) {
                title.text = item?.name
                itemView.isSelected = (item?.id == selectedType)
            }
        }
    }

    /**
     * TYPE_OTHER must stay last, because onActivityResult inserts the custom entry before the
     * final item. Only the first two entries carry images.
     */
    private fun createIdentityItems(): MutableList<IdentityItem> {
        return mutableListOf(
            IdentityItem(
                TYPE_MOTHER,
                "妈妈声音",
                "res:///2131230934"
            ),
            IdentityItem(
                TYPE_FATHER,
                "爸爸声音",
                "res:///2131230933"
            ),
            IdentityItem(242, "姥姥"),
            IdentityItem(243, "姥爷"),
            IdentityItem(244, "奶奶"),
            IdentityItem(245, "爷爷"),
            IdentityItem(TYPE_OTHER, "其它")
        )
    }
}
