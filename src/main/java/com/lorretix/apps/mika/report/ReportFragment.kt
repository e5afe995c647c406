/*
 * Shows a report dialog for one piece of content: nine fixed categories in a three-column grid, a
 * submit button and close targets. Arguments read in onCreate name the poster and identify the
 * role, type and content. Grid item clicks go to updateSubmitButton, which toggles the adapter's
 * selection and restyles the button from what is left selected. Submitting sends a ReportRequest
 * off the main thread; on success it toasts and pops the navigation back stack, which is also what
 * a tap on the root or the close icon does.
 */
package com.lorretix.apps.mika.report

import android.graphics.Rect
import android.os.Bundle
import android.view.View
import androidx.core.content.ContextCompat
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.click.DebouncedClickListener
import app.event.AppContextUtil
import app.http2.BaseRequest
import app.http2.ResponseCallback
import com.lorretix.apps.mika.base.MikaBaseDialogFragment
import com.lorretix.apps.mika.databinding.MkFragmentReportBinding
import com.lorretix.apps.mikapad.R
import com.lorretix.baf.ui.recyclerview.RecyclerBaseAdapter
import com.lorretix.business.kotlin.extension.viewBinding
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine
import org.json.JSONObject
import toast.ToastUtils

class ReportFragment : MikaBaseDialogFragment(R.layout.mk_fragment_report), RecyclerBaseAdapter.OnItemClickListener<Any> {
    private val binding by viewBinding(MkFragmentReportBinding::bind)

    /**
     * Built on first use, which needs an attached activity. It has no thread-safe locking, because
     * it is only touched from main-thread callbacks and the lifecycle coroutine.
     */
    private val adapter: ReportAdapter by lazy(LazyThreadSafetyMode.NONE) {
        ReportAdapter(requireActivityOrThrow())
    }
    /**
     * Filled from the fragment arguments; each stays null when its key or the arguments are
     * missing, and a null name shows as the text null in the header.
     */
    private var name: String? = null
    private var contentId: String? = null
    private var type: String? = null
    private var roleId: String? = null

    /**
     * Items are cast to ReportTypeBean, so any other item type in the adapter throws
     * ClassCastException.
     */
    override fun onItemClick(v: View, position: Int, item: Any) {
        updateSubmitButton(v, position, item as ReportTypeBean);
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            name = it.getString("name")
            contentId = it.getString("content_id")
            type = it.getString("type")
            roleId = it.getString("role_id")
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initViews(view)
        initData()
    }

    private fun initData() {
        lifecycleScope.launch {
            val seasonList = withContext(Dispatchers.IO) {
                // Display order follows this list, not the type number: type 9 comes before type
                // 8, so 8 is last.
                listOf<ReportTypeBean>(
                        ReportTypeBean(1, "垃圾广告"),
                        ReportTypeBean(2, "敏感信息"),
                        ReportTypeBean(3, "虚假中奖"),
                        ReportTypeBean(4, "淫秽色情"),
                        ReportTypeBean(5, "不实信息"),
                        ReportTypeBean(6, "未成年人不恰当行为"),
                        ReportTypeBean(7, "侵犯隐私"),
                        ReportTypeBean(9, "网络暴力"),
                        ReportTypeBean(8, "其他"),
                )
            }
            adapter.setData(seasonList)
        }
    }

    private fun initViews(view: View) {
        binding.root.setOnClickListener(DebouncedClickListener(::onRootClick))
        binding.reportCloseIv.setOnClickListener(DebouncedClickListener(::onCloseClick))
        binding.reportTargetInfoTv.text = "您举报的是 [$name] 发布的内容。"
        // Three columns, so the nine entries fill three rows.
        binding.reportRecyclerView.layoutManager = GridLayoutManager(requireActivityOrThrow(), 3)
        binding.reportRecyclerView.adapter = adapter
        binding.reportRecyclerView.setOnItemClickListener(this)
        binding.reportRecyclerView.addItemDecoration(object : RecyclerView.ItemDecoration() {
            // Every cell gets the same right and bottom gap, including cells in the last column
            // and last row.
            override fun getItemOffsets(rect: Rect, child: View, parent: RecyclerView, state: RecyclerView.State) {
                rect.right = requireActivityOrThrow().resources.getDimensionPixelSize(R.dimen.dp_17)
                rect.bottom = requireActivityOrThrow().resources.getDimensionPixelSize(R.dimen.dp_10)
            }
        })
        binding.reportSubmitTv.setOnClickListener(DebouncedClickListener(::onSubmitClick))
    }

    private fun onRootClick(v: View) {
        findNavController().popBackStack()
    }

    private fun onCloseClick(v: View) {
        findNavController().popBackStack()
    }

    private fun onSubmitClick(v: View) {
        submitReport();
    }

    private fun submitReport() {
        val selectedItem = adapter.getSelectedItem()
        // With nothing selected, submit does nothing and shows no message.
        if (selectedItem == null) {
            return
        }
        lifecycleScope.launch {
            val result = withContext(Dispatchers.IO) {
                // Bridges the callback into the coroutine. Success and error both resume with the
                // same request, so the code below always runs and tells the outcomes apart by
                // isSuccess; a second resume of one continuation would throw.
                suspendCoroutine { continuation ->
                    ReportRequest(roleId, type, contentId, selectedItem.type, "").executeDirect(object : ResponseCallback<BaseRequest> {
                        override fun onResponse(baseRequest: BaseRequest, response: JSONObject) {
                            continuation.resume(baseRequest)
                        }

                        override fun onError(baseRequest: BaseRequest) {
                            continuation.resume(baseRequest)
                        }

                    })
                }
            }
            // When isSuccess is true, the success toast shows and the dialog closes. Otherwise the
            // request's detail is shown, or a fixed failure text when detail is null or blank.
            if (result.isSuccess) {
                ToastUtils.show(AppContextUtil.getAppContext(), "举报成功")
                findNavController().popBackStack()
            } else {
                ToastUtils.show(AppContextUtil.getAppContext(), result.detail.takeUnless { it.isNullOrBlank() }
                    ?: "举报失败")
            }
        }
    }

    fun updateSubmitButton(v: View, position: Int, item: ReportTypeBean) {
        // The button state is read back from the adapter after the toggle rather than taken from
        // item, so it matches whatever selection the adapter now holds.
        adapter.toggleSelection(position)

        val selectedItem = adapter.getSelectedItem()
        if (selectedItem != null) {
            binding.reportSubmitTv.setBackground(ContextCompat.getDrawable(requireActivityOrThrow(), R.drawable.mk_round_rectangle_ff8558_ff4298_40dp_solid))
            binding.reportSubmitTv.setTextColor(ContextCompat.getColor(requireActivityOrThrow(), R.color.mk_color_FFFFFF))
            binding.reportSubmitTv.setEnabled(true)
        } else {
            binding.reportSubmitTv.setBackground(ContextCompat.getDrawable(requireActivityOrThrow(), R.drawable.mk_round_rectangle_eef0fa_40dp_solid))
            binding.reportSubmitTv.setTextColor(ContextCompat.getColor(requireActivityOrThrow(), R.color.mk_color_1F1F1F))
            binding.reportSubmitTv.setEnabled(false)
        }
    }


}
