package com.lorretix.apps.mika.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lorretix.apps.mikapad.R;
import com.lorretix.apps.mikapad.R;
import com.lorretix.baf.ui.common.textview.BAFTextView;

/**
 * 布局 song_ai_item_voice_success 的 View Binding 类。
 */
public final class SongAiItemVoiceSuccessBinding implements ViewBinding {

    /**
     * 该布局的根视图，类型为 CardView。
     */
    @NonNull
    private final CardView rootView;

    /**
     * 布局中 ID 为 song_ai_click_cb 的视图。
     */
    @NonNull
    public final View songAiClickCb;

    /**
     * 布局中 ID 为 song_ai_item_cb 的复选框视图。
     */
    @NonNull
    public final CheckBox songAiItemCb;

    /**
     * 布局中 ID 为 song_ai_item_tv 的文本视图。
     */
    @NonNull
    public final BAFTextView songAiItemTv;

    /**
     * 布局中 ID 为 song_ai_tip 的文本视图。
     */
    @NonNull
    public final BAFTextView songAiTip;

    /**
     * 加载并返回该布局的 View Binding 实例。
     *
     * @param inflater LayoutInflater 实例，用于加载布局
     * @return 该布局的 View Binding 实例
     */
    @NonNull
    public static SongAiItemVoiceSuccessBinding inflate(@NonNull LayoutInflater inflater) {
        // Without a parent and without attaching, the root's layout_ attributes are not applied
        // until a parent sets its own params.
        return inflate(inflater, null, false); // 调用重载的 inflate 方法
    }

    /**
     * 加载并返回该布局的 View Binding 实例。
     *
     * @param inflater LayoutInflater 实例，用于加载布局
     * @param parent   父视图组
     * @param attachToParent 是否将加载的视图添加到父视图组中
     * @return 该布局的 View Binding 实例
     */
    @NonNull
    public static SongAiItemVoiceSuccessBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable ViewGroup parent, boolean attachToParent) {
        // Always inflates with attach false. parent only supplies layout params, so root is this
        // layout's CardView and not parent.
        View root = inflater.inflate(R.layout.song_ai_item_voice_success, parent, false); // 加载布局为 View 对象
        // With attachToParent true, parent must not be null; otherwise addView throws
        // NullPointerException.
        if (attachToParent) { // 如果需要将视图添加到父视图组中
            parent.addView(root);
        }
        return bind(root); // 返回 View Binding 实例
    }

    @Override
    @NonNull
    public CardView getRoot() { // 获取该布局的根视图
        return rootView;
    }

    /**
     * 该布局的构造函数。
     *
     * @param rootView      该布局的根视图
     * @param songAiClickCb 布局中 ID 为 song_ai_click_cb 的视图
     * @param songAiItemCb  布局中 ID 为 song_ai_item_cb 的复选框视图
     * @param songAiItemTv  布局中 ID 为 song_ai_item_tv 的文本视图
     * @param songAiTip     布局中 ID 为 song_ai_tip 的文本视图
     */
    private SongAiItemVoiceSuccessBinding(@NonNull CardView rootView, @NonNull View songAiClickCb,
        @NonNull CheckBox songAiItemCb, @NonNull BAFTextView songAiItemTv,
        @NonNull BAFTextView songAiTip) {
        // All five views come from bind after its null checks, so none of these final fields is
        // null.
        this.rootView = rootView; // 该布局的根视图
        this.songAiClickCb = songAiClickCb; // 布局中 ID 为 song_ai_click_cb 的视图
        this.songAiItemCb = songAiItemCb; // 布局中 ID 为 song_ai_item_cb 的复选框视图
        this.songAiItemTv = songAiItemTv; // 布局中 ID 为 song_ai_item_tv 的文本视图
        this.songAiTip = songAiTip; // 布局中 ID 为 song_ai_tip 的文本视图
    }

    /**
     * 将 View 对象绑定到 View Binding 实例。
     *
     * @param rootView 该布局的根视图
     * @return 该布局的 View Binding 实例
     * @throws NullPointerException 如果布局缺失所需的视图 ID，将抛出该异常
     */
    @NonNull
    public static SongAiItemVoiceSuccessBinding bind(@NonNull View rootView) { // 将 View 对象绑定到 View Binding 实例
        // id is reassigned before each lookup. After a break it still names the view that was not
        // found, and the message reports only the first missing one.
        int id; // 当前查找的视图 ID，缺失时用于异常信息
        missingId: {
            id = R.id.song_ai_click_cb;
            View songAiClickCb = ViewBindings.findChildViewById(rootView, id);
            if (songAiClickCb == null) {
                break missingId;
            }

            id = R.id.song_ai_item_cb;
            CheckBox songAiItemCb = ViewBindings.findChildViewById(rootView, id); // 使用 findChildViewById 方法查找子视图
            if (songAiItemCb == null) { // 如果子视图为空，跳转到 missingId 代码块之后
                break missingId;
            }

            id = R.id.song_ai_item_tv;
            BAFTextView songAiItemTv = ViewBindings.findChildViewById(rootView, id); // 查找布局中 ID 为 song_ai_item_tv 的视图
            if (songAiItemTv == null) {
                break missingId;
            }

            id = R.id.song_ai_tip;
            BAFTextView songAiTip = ViewBindings.findChildViewById(rootView, id); // 查找布局中 ID 为 song_ai_tip 的视图
            if (songAiTip == null) {
                break missingId;
            }

            // A root that is not a CardView fails this cast with ClassCastException, not with the
            // missing-ID exception.
            return new SongAiItemVoiceSuccessBinding((CardView) rootView, songAiClickCb, songAiItemCb,
                songAiItemTv, songAiTip);
        }
        // Only reached by a break. The numeric ID becomes a readable resource name for the
        // exception text.
        String missingId = rootView.getResources().getResourceName(id); // 如果布局缺失所需的视图 ID，将抛出该异常
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
