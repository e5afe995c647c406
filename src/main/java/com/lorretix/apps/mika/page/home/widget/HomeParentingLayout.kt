/*
 * Hosts a single home top card and swaps it based on baby and login state. Two coroutines started
 * at construction do the work. One collects babyInfoFlow to choose and add the card type; the
 * other collects topInfoFlow to bind each HomeTopInfo into whichever card is current. Visibility
 * calls from the page are forwarded to the current card, and refreshData is passed to the shared
 * view model.
 */
package com.lorretix.apps.mika.page.home.widget

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import androidx.activity.ComponentActivity
import androidx.activity.viewModels
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import app.event.AppContextUtil
import app.settings2.BabyInfoUtil
import app.settings2.UserPrefs
import com.lorretix.apps.mika.page.home.viewmodel.HomeParentingViewModel
import com.lorretix.baf.ui.exposure2.ExposureConstraintLayout2
import com.lorretix.business.common.baby.BabyInfo
import kotlinx.coroutines.launch

@SuppressLint("ViewConstructor")
class HomeParentingLayout @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    /**首页共享viewModel*/
    private val viewModel by (context as ComponentActivity).viewModels<HomeParentingViewModel>()

    /**当前内容*/
    private var currentContent: ExposureConstraintLayout2<HomeParentingViewModel.HomeTopInfo>? = null

    /**
     * The context must be a ComponentActivity that is also a LifecycleOwner; otherwise the
     * viewModel delegate or the casts in initState throw. Collection stops when that lifecycle's
     * scope is cancelled.
     */
    init {
        initState()
    }

    private fun initState() {
        //添加宝宝观测
        (context as LifecycleOwner).lifecycleScope.launch {
            viewModel.babyInfoFlow.collect {
                updateLayoutForBaby(it)
            }
        }
        //首页顶部内容模块viewModel
        (context as LifecycleOwner).lifecycleScope.launch {
            viewModel.topInfoFlow.collect {
                applyUiState(it)
            }
        }
    }

    /**
     * 设置成功状态
     */
    private fun applyUiState(uiState: HomeParentingViewModel.HomeTopInfo?) {
        // Until a card exists this does nothing. A card added later is not bound until topInfoFlow
        // emits again.
        currentContent?.bindData(uiState, 0)
    }

    /**
     * 添加宝宝或者切换成长档案显示
     */
    private fun updateLayoutForBaby(babyInfo: BabyInfo?) {
        // A null baby keeps whichever card is already shown.
        if (babyInfo == null) {
            return
        }

        //根据宝宝信息是否展示孕期或者已出生
        val changedLayout: ExposureConstraintLayout2<HomeParentingViewModel.HomeTopInfo>? = when {
            //宝宝档案未创建
            !AppContextUtil.isLoggedIn() || BabyInfoUtil.getCurrentBabyId(context) == -1 || UserPrefs.hasUnfinishedBaby(context) -> {
                if (currentContent is CompleteStateLayout) null else CompleteStateLayout(context)
            }
            //孕期
            babyInfo.status == 2 -> {
                if (currentContent is PregnancyInfoLayout) null else PregnancyInfoLayout(context)
            }
            //宝宝出生
            else -> {
                if (currentContent is BabyMomentsLayout) null else BabyMomentsLayout(context)
            }
        }

        changedLayout?.let {
            //移除原有布局
            currentContent?.let {
                // removeViewInLayout does not request a layout itself; the addView that follows
                // does.
                removeViewInLayout(it)
            }
            //更新当前内容
            currentContent = it
            //添加布局
            addView(it)
        }

    }

    /**
     * 更新当前显示子类
     */
    fun setChildVisible(visible: Boolean) {
        currentContent?.onHiddenChanged(visible)
    }

    /**
     * 当前子布局设为不可见
     */
    fun onPageHidden() {
        currentContent?.setUserVisibleHint(false)
    }

    /**
     * 当前子布局设为可见
     */
    fun onPageShown() {
        currentContent?.setUserVisibleHint(true)
    }

    fun refreshData() {
        viewModel.refreshData()
    }

}
