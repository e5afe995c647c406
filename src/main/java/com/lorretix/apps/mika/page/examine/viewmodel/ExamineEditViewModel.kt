/*
 * Loads an examine record for the current baby over the network, keeps its editable bean, and
 * turns it into a list of header, title, check and delete rows published on itemsFlow. loadData
 * must succeed first, since it sets editBean and isMy, which getEditTimeMillis and saveInfo read.
 * saveInfo checks the title, deep-copies the bean through Gson, drops entries whose rows in the
 * latest itemsFlow list are switched off, and sends the copy. It reports progress on loadingFlow,
 * errors on messageFlow and the outcome on saveResultFlow. Both requests are callback based and
 * bridged to coroutines with suspendCoroutine.
 */
package com.lorretix.apps.mika.page.examine.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.event.AppContextUtil
import app.event.DateUtil
import app.examine.model.ExamineEditBean
import app.examine.model.SubSelection
import app.http2.BaseRequest
import app.http2.ResponseCallback
import app.json2.GsonProvider
import app.model2.TopInfoEditItem
import app.model2.CheckItem
import app.model2.CheckSubItem
import app.model2.FirstTitle
import app.model2.DeleteItem
import app.prenatal.request.CustomDetailListRequest
import app.prenatal.request.SaveCustomInfoRequest
import app.settings2.BabyInfoUtil
import app.text2.IntParser
import com.lorretix.apps.mika.util.DateUtils
import com.lorretix.apps.mikapad.R
import com.lorretix.business.kotlin.extension.ApiThrowable
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.json.JSONObject
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlin.coroutines.suspendCoroutine

/**
 * 产检编辑 ViewModel
 * 负责加载产检详情、保存产检信息、构建检查项目列表（含网络 IO、数据转换）
 */
class ExamineEditViewModel : ViewModel() {

    /**
     * No replay, so the loaded request, or null on failure, reaches only collectors already
     * subscribed when loadData emits.
     */
    val beanFlow = MutableSharedFlow<CustomDetailListRequest?>()
    /**
     * replay = 1 keeps the last built list, and filterEditItems reads it through replayCache, so
     * the switchState values on those row objects decide what saveInfo sends.
     */
    val itemsFlow = MutableSharedFlow<List<Any>>(replay = 1)
    val pageFlow = MutableSharedFlow<Int>()
    val messageFlow = MutableSharedFlow<String>()
    /**
     * The second value is the loading text, and hide sends an empty string.
     */
    val loadingFlow = MutableSharedFlow<Pair<Boolean, String>>() // 第一个参数是 show/hide
    val saveResultFlow = MutableSharedFlow<Boolean>()

    /**
     * Set only by loadData. Until then saveInfo returns at once and getEditTimeMillis gives 0.
     */
    private var editBean: ExamineEditBean? = null

    /**
     * Copied from loadData's argument and passed on to SaveCustomInfoRequest. It is 0 before any
     * load.
     */
    private var isMy: Int = 0


    /**
     * 获取编辑界面的时间
     */
    fun getEditTimeMillis(): Long {
        // checkDate is in seconds, so 1700000000 becomes 1700000000000 ms.
        return editBean?.checkDate?.let { it * 1000L } ?: 0L
    }
    // ------------------- UI 控制 -------------------
    private suspend fun showLoading(message: String) {
        loadingFlow.emit(true to message)
    }

    private suspend fun hideLoading() {
        loadingFlow.emit(false to "")
    }

    /**
     * 根据用户是否选中项目，过滤掉未选中的项目，保证 JSON 数据干净。
     * 返回直接传给调用方使用。
     */
    private fun filterEditItems(bean: ExamineEditBean): ExamineEditBean {
        // With no list emitted yet, the bean is returned untouched. Otherwise it is changed in
        // place and the same instance is returned, which is why saveInfo passes a copy.
        val latest = itemsFlow.replayCache.firstOrNull() ?: return bean
        // Every CheckItem and CheckSubItem is kept here whatever its state. The switchState == 0
        // tests below pick out the switched-off rows.
        val selected = latest.filter { it is CheckItem || it is CheckSubItem }
        if (selected.isEmpty()) return bean

        // Each bean item is compared against every row. An item without sub-entries is removed
        // when a CheckItem with its itemCode is off. An item with sub-entries loses those matching
        // an off CheckSubItem with its itemCode.
        bean.itemList?.let { itemList ->
            val iterator = itemList.iterator()
            while (iterator.hasNext()) {
                val item = iterator.next()

                selected.forEach { check ->
                    if (item.subList.isNullOrEmpty()) {
                        // 没有子项目
                        if (check is CheckItem && check.itemCode == item.itemCode && check.switchState == 0) {
                            // Removing through the iterator keeps the outer while loop valid while
                            // the list shrinks.
                            iterator.remove()
                        }
                    } else {
                        // 有子项目
                        if (check is CheckSubItem && check.itemCode == item.itemCode && check.switchState == 0) {

                            // Example: an item with sub-entries A and B, where the row for B is
                            // off, keeps only A.
                            item.subList?.removeIf { subItem ->
                                // 用 subCode 匹配
                                matchesField(check, subItem)
                            }

                            // 如果所有子项目都被删除，父项目也从列表移除
                            if (item.subList.isNullOrEmpty()) {
                                iterator.remove()
                            }
                        }
                    }
                }
            }
        }
        return bean
    }

    /**
     * Callers pass only values already checked as CheckSubItem, so the cast holds. It compares the
     * row's subCode with the sub-entry's code.
     */
    private fun matchesField(check: Any, subItem: SubSelection): Boolean {

        val itemCode = (check as CheckSubItem).subCode
        return subItem.code == itemCode
    }

    // ------------------- 数据加载 -------------------
    /**
     * 加载产检详情，失败时发送 null
     */
    fun loadData(id: Int, code: String, isMy: Int, isEdit: Boolean) {
        viewModelScope.launch {
            // The baby lookup runs on the IO dispatcher and sits outside the try, so an error here
            // does not emit null on beanFlow.
            val babyInfo = withContext(Dispatchers.IO) {
                BabyInfoUtil.getCurrentBaby(AppContextUtil.getAppContext())
            }
            try {
                val detailListRequest = CustomDetailListRequest(
                    id, code, isMy, babyInfo.status, babyInfo.id,
                    DateUtils.formatDateWithWeekday(babyInfo.timestamp)
                )

                // Suspends until the callback fires. onResponse resumes with the request object,
                // and onError throws ApiThrowable, which the catch below turns into a null
                // emission.
                val request = suspendCoroutine<BaseRequest> { cont ->
                    detailListRequest.executeNetwork(object : ResponseCallback<BaseRequest> {
                        override fun onResponse(request: BaseRequest, json: JSONObject) {
                            cont.resume(request)
                        }

                        override fun onError(request: BaseRequest) {
                            cont.resumeWithException(ApiThrowable(request.detail, request))
                        }
                    })
                } as CustomDetailListRequest

                // State is stored before emitting, so collectors reacting to beanFlow can already
                // rely on editBean and isMy.
                this@ExamineEditViewModel.isMy = isMy
                this@ExamineEditViewModel.editBean = request.editBean
                beanFlow.emit(request)
                // buildItemList launches its own coroutine, so this coroutine ends without waiting
                // for the list.
                buildItemList(request.editBean, isMy, isEdit)
            } catch (e: Throwable) {
                beanFlow.emit(null)
            }
        }
    }

    private fun buildItemList(
        bean: ExamineEditBean?,
        isMy: Int,
        isEdit: Boolean
    ) {
        viewModelScope.launch {
            // A null bean emits nothing, and itemsFlow keeps replaying its previous list.
            bean ?: return@launch
            val listData = mutableListOf<Any>()
            // Row order is header, then the title and check rows, then the delete row last.
            addTopInfoEditItem(listData, bean)
            addExamItems(listData, bean)
            // 如果是我创建的，就加 DeleteItem
            if (isMy == 1 && isEdit) {
                addDeleteItem(listData, bean)

            }
            itemsFlow.emit(listData)
        }
    }

    private fun addExamItems(
        list: MutableList<Any>,
        detail: ExamineEditBean
    ) {
        val examItems = detail.itemList
        // With no items, not even the section title is added.
        if (examItems.isNullOrEmpty()) return
        list.add(FirstTitle("产检项目"))
        examItems.forEachIndexed { _, item ->
            val tag = item.itemName
            val itemId = item.itemCode
            val desc = item.itemExplanation

            val subItems = item.subList
            // An item without sub-entries becomes one CheckItem. With sub-entries it becomes one
            // CheckSubItem each, all carrying the parent's itemCode and title.
            if (subItems.isNullOrEmpty()) {
                list.add(
                    CheckItem(
                        itemCode = itemId,
                        title = tag,
                        content = desc?.removeSuffix("\n"),
                        detail = item.itemDetail,
                        isSwitchable = true,
                        switchState = IntParser.parseIntOrZero(item.isSelected)
                    )
                )
            } else {
                // With 3 sub-entries, index 0 gets isFirst and index 2 gets isLast. A single
                // sub-entry gets both flags.
                subItems.forEachIndexed { subIndex, sub ->
                    val tag2 = sub.name
                    val subId = sub.code
                    val desc2 = sub.explanation
                    val price2 = sub.detail

                    // Each sub row takes its switch state from the parent's isSelected through
                    // parseIntOrZero, so all rows of one item start in the same state.
                    list.add(
                        CheckSubItem(
                            itemCode = itemId,
                            subCode = subId,
                            title = tag,
                            name = tag2,
                            content = desc2,
                            detail = price2?.removeSuffix("\n"),
                            isFirst = subIndex == 0,
                            isLast = subIndex == subItems.size - 1,
                            isSwitchable = true,
                            switchState = IntParser.parseIntOrZero(item.isSelected)
                        )
                    )
                }
            }
        }
    }

    private fun addDeleteItem(
        list: MutableList<Any>,
        detail: ExamineEditBean
    ) {
        list.add(DeleteItem())
    }

    private fun addTopInfoEditItem(
        list: MutableList<Any>,
        detail: ExamineEditBean
    ) {
        // pregWeek "0" is shown as an empty week. edit receives the same object held in editBean,
        // so any change made through it is what saveInfo later checks and copies.
        list.add(
            TopInfoEditItem(
                detail.title,
                DateUtil.format(
                    DateUtil.chineseDateFormat,
                    detail.checkDate * 1000L
                ),
                week = if (detail.pregWeek == "0") "" else detail.pregWeek,
                edit = detail,
                time = detail.checkDate * 1000L,
                hospital = detail.location
            )
        )
    }

    /**
     * 保存产检信息，过滤掉未选中的检查项
     */
    fun saveInfo() {
        viewModelScope.launch {
            // Does nothing until loadData has stored a bean.
            val editData = editBean ?: return@launch
            // 标题校验
            val title = editData.title
            if (title.isNullOrEmpty()) {
                messageFlow.emit(AppContextUtil.getAppContext().getString(R.string.mk_examine_title_empty))
                return@launch
            }
            // Length counts UTF-16 chars, so 15 passes and 16 is rejected.
            if (title.length > 15) {
                messageFlow.emit(AppContextUtil.getAppContext().getString(R.string.mk_examine_title_too_long))
                return@launch
            }

            // 位置序列化
            val location = if (editData.location != null)
                withContext(Dispatchers.IO) {
                    GsonProvider.getGson().toJson(editData.location)
                }
            else ""

            // The Gson round trip makes a deep copy, so filtering removes entries only from the
            // copy and editBean keeps every item for further edits.
            val copyEditData = withContext(Dispatchers.IO) {
                val copy = GsonProvider.getGson().fromJson(
                    GsonProvider.getGson().toJson(editData),
                    ExamineEditBean::class.java
                )
                // 过滤掉未选中的产检项
                filterEditItems(copy)
            }


            val itemList = copyEditData.itemList
            // If every item was switched off, nothing is sent and no loading is shown.
            if (itemList.isNullOrEmpty()) {
                messageFlow.emit(AppContextUtil.getAppContext().getString(R.string.mk_examine_items_empty))
                return@launch
            }

            // 显示 Loading
            showLoading(AppContextUtil.getAppContext().getString(R.string.mk_examine_custom_saving))

            val babyInfo = withContext(Dispatchers.IO) {
                BabyInfoUtil.getCurrentBaby(AppContextUtil.getAppContext())
            }

            // ok stays false unless a response arrives. The finally block hides loading and emits
            // the result on every path, success or failure.
            var ok = false
            try {
                // 用过滤后的对象发送网络
                val saveRequest = SaveCustomInfoRequest(
                    copyEditData, location, this@ExamineEditViewModel.isMy,
                    babyInfo.status, babyInfo.id, DateUtils.formatDateWithWeekday(babyInfo.timestamp)
                )
                val response = suspendCoroutine<BaseRequest> { cont ->
                    saveRequest.executeNetwork(object : ResponseCallback<BaseRequest> {
                        override fun onResponse(request: BaseRequest, json: JSONObject) {
                            cont.resume(request)
                        }

                        override fun onError(request: BaseRequest) {
                            cont.resumeWithException(ApiThrowable(request.detail, request))
                        }
                    })
                }
                // A delivered response can still report failure through isSuccess.
                ok = (response as SaveCustomInfoRequest).isSuccess
            } catch (e: Throwable) {
                // Shows the ApiThrowable detail, or the generic save-failure text when the message
                // is null.
                messageFlow.emit(e.message ?: AppContextUtil.getAppContext().getString(R.string.mk_examine_save_fail))
            } finally {
                // 隐藏 Loading
                hideLoading()
                saveResultFlow.emit(ok)
            }
        }
    }


}
