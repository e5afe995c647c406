/*
 * Shows emergency contacts in a two-column grid. Tapping a contact opens its edit screen, the add
 * controls open a new one, and voice commands can call a contact. Data comes from the
 * Activity-scoped EmergencyViewModel. onCreate requests the home data, and onViewCreated wires the
 * views and then starts collectors. Each login, save or delete emission triggers another load.
 * homeData chooses between the error tip and the list, while contactList chooses between the empty
 * layout and the grid and fills the adapter. Nicknames are pushed to SkillDispatcher after each
 * non-empty list and on every resume. The voice handlers pick their target from the adapter's
 * data.
 */
package com.lorretix.apps.mika.page.emergency

import android.os.Bundle
import android.view.View
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.findNavController
import app.click.DebouncedClickListener
import com.lorretix.apps.mika.base.MikaBaseFragment
import com.lorretix.apps.mika.databinding.MkFragmentEmergencyHomeBinding
import com.lorretix.apps.mika.page.emergency.adapter.ContactsAdapter
import com.lorretix.apps.mika.page.emergency.model.ContactItem
import com.lorretix.apps.mika.page.emergency.viewmodel.EmergencyViewModel
import com.lorretix.apps.mika.page.mika.skill.NamedSkill
import com.lorretix.apps.mika.page.mika.skill.NumberKeys
import com.lorretix.apps.mika.page.mika.skill.SkillDispatcher
import com.lorretix.apps.mika.page.mika.skill.impl.PgCmdFuzzySkill
import com.lorretix.apps.mika.user.UserViewModel
import com.lorretix.apps.mika.util.FlowEventBus
import com.lorretix.apps.mika.util.RecyclerUtil
import com.lorretix.apps.mikapad.R
import com.lorretix.baf.ui.recyclerview.RecyclerBaseAdapter
import com.lorretix.baf.ui.recyclerview.manager.GridSafelyLayoutManager
import com.lorretix.baf.util.net.BAFNetStateUtil
import com.lorretix.business.kotlin.extension.DimenUtils
import com.lorretix.business.kotlin.extension.hide
import com.lorretix.business.kotlin.extension.show
import com.lorretix.business.kotlin.extension.viewBinding
import app.event.AppContextUtil
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import app.navigation.AppNavigator
import aiui.config.Semantic
import aiui.config.SkillIntent
import app.text2.IntParser
import toast.ToastUtils
import ui.viewmodel.ViewModelHelper

/**
 * 紧急呼叫首页 Fragment
 *
 * 业务职责：
 * - 展示紧急联系人列表
 * - 处理联系人点击编辑 / 新增联系人入口 / 语音呼叫联系人
 * - 持续订阅联系人数据变化并同步到当前页面
 *
 * 数据加载说明：
 * - 首次进入页面时主动触发首页数据初始化
 * - 联系人保存、删除等变更通过 [EmergencyViewModel] 通知后再刷新当前页面
 *
 * 生命周期说明：
 * - 使用 onCreate 触发首次加载
 * - [EmergencyViewModel] 在 [onDestroyView] 中清理
 */
class EmergencyHomeFragment : MikaBaseFragment(R.layout.mk_fragment_emergency_home),
    View.OnClickListener, PgCmdFuzzySkill.PageIntent.NumberAction, NamedSkill {

    private val binding: MkFragmentEmergencyHomeBinding by viewBinding(MkFragmentEmergencyHomeBinding::bind)

    // 绑定到 Activity 作用域
    private val emergencyViewModel: EmergencyViewModel by activityViewModels()

    // 绑定到 Application 作用域
    private val userViewModel: UserViewModel by ViewModelHelper.fragmentViewModels(
        this,
        UserViewModel::class,
        { (requireActivity().applicationContext as ViewModelStoreOwner).viewModelStore },
        { (requireActivity().applicationContext as HasDefaultViewModelProviderFactory).defaultViewModelProviderFactory }
    )

    /**
     * Built on first use with the list view. No synchronization is used, so it must only be
     * touched from the main thread, as initView, onContactsLoaded and uploadSkillEntity do before
     * switching dispatchers.
     */
    private val contactsAdapter: ContactsAdapter by lazy(LazyThreadSafetyMode.NONE) {
        ContactsAdapter(requireActivityOrThrow(), binding.mkEmergencyHomeContactList)
    }

    /**
     * Read once from the fragment arguments. Missing arguments or a missing key both give false.
     */
    private val isHomeTab: Boolean by lazy(LazyThreadSafetyMode.NONE) {
        arguments?.getBoolean("is_home_tab")?: false
    }

    override fun getName() = "LORRETIX.pg_emg_home"

    private fun initView() {
        // When embedded as the home tab, the back controls and title are hidden and the grid is
        // shifted right by dp_190 of left padding.
        if (isHomeTab) {
            binding.mkEmergencyHomeActionLayout.leftBtnText.hide()
            binding.mkEmergencyHomeActionLayout.leftIvBtn.hide()
            binding.mkEmergencyHomeActionLayout.titleView.hide()
            binding.mkEmergencyHomeContactList.setPadding(DimenUtils.dimenToPx(R.dimen.dp_190), 0, 0, 0)
        }

        //添加联系人按钮
        binding.mkEmergencyHomeActionLayout.rightTvBtn.apply {
            isEnabled = true
            text = binding.mkEmergencyHomeActionLayout.resources.getString(R.string.mk_emergency_add_contact)
            show()
            // The debounced wrapper forwards to this fragment's onClick, which tells the two add
            // controls apart by view identity.
            setOnClickListener(DebouncedClickListener(this@EmergencyHomeFragment))
        }

        //空页面
        binding.mkEmergencyHomeEmptyAdd.setOnClickListener(DebouncedClickListener(this))

        //联系人列表
        binding.mkEmergencyHomeContactList.apply {
            // Span count 2 is also passed to HomeItemDecoration, so both values must change
            // together.
            layoutManager = GridSafelyLayoutManager(requireActivityOrThrow(), 2)
            addItemDecoration(HomeItemDecoration(2))
            adapter = contactsAdapter
            setOnItemClickListener(object : RecyclerBaseAdapter.OnItemClickListener<ContactItem> {
                override fun onItemClick(view: View?, position: Int, item: ContactItem?) {
                    if (item != null) {
                        AppNavigator.openEmergencyEditWithContact(findNavController(), item)
                    }
                }
            })
        }

        // The tip view starts in the loading state. Its click acts as a retry that shows loading
        // again and re-requests the home data.
        binding.mkEmergencyHomeContentTip.apply {
            setBgColorRes(R.color.mk_color_00000000)
            setLoadingData(true)
            setClickListener {
                setLoadingData(true)
                emergencyViewModel.initHomeData()
            }
        }
    }

    private fun setDataListener() {
        // Collectors run in the view lifecycle scope, so they stop with the view and are started
        // again by the next onViewCreated.
        val lifecycleScope = viewLifecycleOwner.lifecycleScope
        lifecycleScope.launch {
            // Every login state value received reloads the home data, independent of the load
            // started in onCreate.
            userViewModel.loginStateFlow.collect {
                emergencyViewModel.initHomeData()
            }
        }
        lifecycleScope.launch {
            // A null or failed request hides the grid and the add button and shows the tip with
            // the request's detail. If there is no detail, the generic network message is used.
            // Success only toggles visibility; the items themselves arrive through contactList.
            emergencyViewModel.homeData.collect { request ->
                if (request == null || !request.isSuccess()){
                    binding.mkEmergencyHomeContentTip.show()
                    binding.mkEmergencyHomeContactList.hide()
                    binding.mkEmergencyHomeActionLayout.rightTvBtn.hide()
                    val message = request?.getDetail()?: requireActivityOrThrow().getString(R.string.biz_tip_net_error_new)
                    showNetError(message)
                } else {
                    binding.mkEmergencyHomeContactList.show()
                    binding.mkEmergencyHomeContentTip.hide()
                    binding.mkEmergencyHomeActionLayout.rightTvBtn.show()
                }
            }
        }
        // List emissions are routed to onContactsLoaded, which owns the empty, failure and filled
        // states.
        lifecycleScope.launch {
            emergencyViewModel.contactList.collect { list ->
                onContactsLoaded(list)
            }
        }

        lifecycleScope.launch {
            emergencyViewModel.message.collect{str->
                ToastUtils.show(AppContextUtil.getAppContext(), str)
            }
        }

        // The saved value is ignored; every save result triggers a full reload of the home data.
        lifecycleScope.launch {
            emergencyViewModel.saveResult.collect {
                emergencyViewModel.initHomeData()
            }
        }

        // Deletes are handled like saves: the payload is unused and the home data is reloaded.
        lifecycleScope.launch {
            emergencyViewModel.deleteResult.collect {
                emergencyViewModel.initHomeData()
            }
        }
    }

    /**
     * Turns the tip into a network-error panel with a refresh button. Clicking that button runs
     * the retry listener set in initView.
     */
    private fun showNetError(message: String) {
        binding.mkEmergencyHomeContentTip.setTipIcon(R.drawable.biz_tip_net_error)
        binding.mkEmergencyHomeContentTip.setTipMessage(message)
        binding.mkEmergencyHomeContentTip.setButtonVisible(true)
        binding.mkEmergencyHomeContentTip.setButtonText(R.string.biz_refresh)
    }

    /**
     * 联系人列表加载完成回调。
     * 统一处理加载失败、空状态和列表刷新。
     */
    private fun onContactsLoaded(list: List<ContactItem>?) {
        // Null means loading failed. Both the empty layout and the grid are hidden, and the add
        // button's visibility is left as it was.
        if (list == null) {
            binding.mkEmergencyHomeEmptyLayout.visibility = View.GONE
            binding.mkEmergencyHomeContactList.visibility = View.GONE
            ToastUtils.show(AppContextUtil.getAppContext(), "获取联系人失败")
        } else if (list.isEmpty()) {
            binding.mkEmergencyHomeEmptyLayout.visibility = View.VISIBLE
            binding.mkEmergencyHomeContactList.visibility = View.GONE
            binding.mkEmergencyHomeActionLayout.rightTvBtn.visibility = View.GONE
        } else {
            binding.mkEmergencyHomeEmptyLayout.visibility = View.GONE
            binding.mkEmergencyHomeContactList.visibility = View.VISIBLE
            binding.mkEmergencyHomeActionLayout.rightTvBtn.visibility = View.VISIBLE
            // The adapter is filled before the upload is launched, because uploadSkillEntity reads
            // names back from contactsAdapter.data. The fragment's own lifecycleScope is used
            // here, not the view's.
            contactsAdapter.setData(list)
            lifecycleScope.launch {
                uploadSkillEntity()
            }
        }
    }

    /**
     * Collects nicknames in adapter order on the calling thread and dispatches them on
     * Dispatchers.Default. Nothing is dispatched while the adapter holds no ContactItem, such as
     * on a resume before the first load.
     */
    private suspend fun uploadSkillEntity() {
        val contacts = contactsAdapter.data.filterIsInstance<ContactItem>()
        if (contacts.isEmpty()) return
        // Null nicknames are kept here but dropped by filterNotNull, so the dispatched list can be
        // shorter than the contact count.
        val titleList = ArrayList<String?>(contacts.size)
        contacts.forEach {
            titleList.add(it.nickname)
        }
        withContext(Dispatchers.Default) {
            SkillDispatcher.dispatchForSkill(
                this@EmergencyHomeFragment,
                "mk_contact_name_res",
                "name",
                "short_name",
                titleList.filterNotNull()
            )
        }
    }

    /**
     * Network availability is checked before the count limit. A null firstContactList counts as 0:
     * with 3 contacts the max-reached toast is shown, and with 2 the edit screen opens.
     */
    private fun onAddContactClick() {
        if (!BAFNetStateUtil.isNetworkAvailable(requireActivityOrThrow())) {
            ToastUtils.show(AppContextUtil.getAppContext(), R.string.biz_tip_net_error_new)
            return
        }

        val contactList = emergencyViewModel.firstContactList
        if((contactList?.size ?: 0) >= 3){
            ToastUtils.show(AppContextUtil.getAppContext(), R.string.mk_emergency_edit_add_max)
            return
        }
        AppNavigator.openEmergencyEdit(findNavController())
    }

    /**
     * The view model places the call with the contact's id and number. Then a "tts" event is
     * emitted so the confirmation is spoken.
     */
    private fun callContact(item: ContactItem) {
        emergencyViewModel.callContact(item.id, item.phoneNumber)
        lifecycleScope.launch {
            FlowEventBus.emit("tts", "已呼叫")
        }
    }

    /**
     * Only the first slot is used, with up to four passes in order. First, slot value against the
     * lowercased, regex-stripped nickname. Second, normValue against the raw nickname exactly.
     * Third, normValue contained in the stripped nickname. Fourth, slot value contained in the
     * stripped nickname after chineseToDigits. The first pass that finds a contact wins.
     */
    override suspend fun handle(intent: SkillIntent, action: Semantic): Boolean {
        when(action.intent){
            //呼叫联系人技能
            "op_call_contact" -> {
                val currentList = contactsAdapter.data
                var target: ContactItem? = null
                val slots = action.slots
                if (!slots.isNullOrEmpty() && !currentList.isNullOrEmpty()) {
                    val slotName = slots[0].name
                    val slotNormValue = slots[0].value
                    val contacts = currentList.filterIsInstance<ContactItem>()

                    val spaceValue = slotNormValue

                    // Example: nickname "Mom" becomes "mom", so a slot value of "mom" matches
                    // provided stripRegex removes nothing from it.
                    target = contacts.firstOrNull {
                        spaceValue == it.nickname?.lowercase()?.replace(SkillDispatcher.stripRegex, "")
                    }

                    if (target == null) {
                        // A null normValue becomes "". The exact pass then only matches nothing,
                        // and the contains pass is skipped by its isNotEmpty guard.
                        val valueStr = slots[0].normValue ?: ""
                        // 优先完全匹配
                        target = contacts.firstOrNull { it.nickname == valueStr }
                        // 其次匹配名字包含
                        if (target == null) {
                            target = contacts.firstOrNull { valueStr.isNotEmpty() && it.nickname?.replace(SkillDispatcher.stripRegex, "")?.contains(valueStr) == true }
                            // 匹配数字
                            if (target == null) {
                                // This pass compares against the slot's value, not normValue, and
                                // only runs when the slot value is non-null.
                                target = contacts.firstOrNull {
                                    it.nickname?.replace(SkillDispatcher.stripRegex, "")?.let { nickname ->
                                        slotNormValue != null && SkillDispatcher.chineseToDigits(nickname).contains(slotNormValue)
                                    } == true
                                }
                            }
                        }
                    }
                }

                // A found contact is called and reported as handled. Otherwise control falls
                // through to return false, leaving the command to other handlers.
                target?.let { itemData ->
                    callContact(itemData)
                    // 返回 true 表示事件已被处理
                    return true
                }
            }
            "op_add_contact" -> {
                // Reports handled even when onAddContactClick stops at a toast for no network or
                // too many contacts.
                onAddContactClick()
                return true
            }
            else -> {}
        }
        return false
    }
    /**
     * 按序号呼叫当前可见位置起的联系人
     */
    override suspend fun onPageNumberActionHandle(intent: Semantic, rawText: String): Boolean {
        // Returns false when there are no slots, the first slot is missing, or the slot is not a
        // call-number slot. Past this point the command is always reported as handled.
        val slots = intent.slots ?: return false
        val slot = slots.firstOrNull() ?: return false
        if (!NumberKeys.isCallNumber(slot.name.orEmpty())) return false

        val currentList = contactsAdapter.data.toList()
        val list = binding.mkEmergencyHomeContactList
        val parseNumber = slots[0].value
        // 处理联系人交互：如果存在联系人，直接触发；如果不存在，提示错误
        val target = if (currentList.isNotEmpty()) {
            val contacts = currentList.filterIsInstance<ContactItem>()
            // The spoken number is 1-based. An unparsable value gives -1, then -2, which is
            // outside any index range.
            val index = IntParser.parseIntOrDefault(parseNumber, -1) - 1
            if (index in contacts.indices) {
                // The index is offset by the first visible position. Saying "2" with the visible
                // range starting at 2 gives index 1 and position 3. With 4 contacts that is the
                // fourth item; with 3 contacts, 3 >= size gives null and the tip.
                val position = index + RecyclerUtil.getVisibleRange(list).lower
                if (position < contacts.size) contacts[position] else null
            } else null
        } else null
        // On a miss, the apology tip quotes the slot's normValue as spoken text.
        target?.let {
            callContact(it)
        } ?: run {
            val tip = "抱歉，米卡没有找到第${slot.normValue}个"
            FlowEventBus.emit("tts", tip)
        }
        return true
    }


    override fun onClick(v: View) {
        when (v) {
            // 1. 顶部 Action Bar 添加按钮
            // 2. 列表为空时的中央添加按钮/图片
            binding.mkEmergencyHomeActionLayout.rightTvBtn, binding.mkEmergencyHomeEmptyAdd -> {
                onAddContactClick()
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Runs once per fragment instance, not per view. The view collectors started later receive
        // its result.
        emergencyViewModel.initHomeData()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Clears the Activity-scoped view model on every view teardown. The onCreate load does not
        // run again when the view is rebuilt.
        emergencyViewModel.clear()
    }

    override fun onResume() {
        super.onResume()
        // Re-registers the current nicknames each time the page resumes, using whatever the
        // adapter holds at that moment.
        lifecycleScope.launch {
            // 恢复页面时再次注册一次实体数据
            uploadSkillEntity()
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Views, adapter and tip are set up before the collectors start, so the first emissions
        // find them ready.
        initView()
        setDataListener()
    }

}
