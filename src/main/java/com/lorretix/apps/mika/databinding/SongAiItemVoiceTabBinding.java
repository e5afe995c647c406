package com.lorretix.apps.mika.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lorretix.apps.mikapad.R;
import com.lorretix.apps.mikapad.R;
import com.lorretix.baf.ui.common.textview.BAFTextView;

/**
 * 布局 song_ai_item_voice_tab 的 View Binding 类。
 */
public final class SongAiItemVoiceTabBinding implements ViewBinding {

    /**
     * 该布局的根视图，类型为 FrameLayout。
     */
    @NonNull
    private final FrameLayout rootView;

    /**
     * 布局中 ID 为 song_ai_tv_title 的文本视图。
     */
    @NonNull
    public final BAFTextView songAiTvTitle;

    /**
     * 加载并返回该布局的 View Binding 实例。
     *
     * @param inflater LayoutInflater 实例，用于加载布局
     * @return 该布局的 View Binding 实例
     */
    @NonNull
    public static SongAiItemVoiceTabBinding inflate(@NonNull LayoutInflater inflater) {
        // The parent is null here, so the FrameLayout root gets no layout params from the XML at
        // inflate time.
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
    public static SongAiItemVoiceTabBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable ViewGroup parent, boolean attachToParent) {
        // Attach is forced to false so the returned view is always this layout's root. Attaching
        // is handled separately below.
        View root = inflater.inflate(R.layout.song_ai_item_voice_tab, parent, false); // 加载布局
        // A true flag with a null parent makes addView throw NullPointerException.
        if (attachToParent) { // 如果需要添加到父视图组
            parent.addView(root); // 将根视图添加到父视图组中
        }
        return bind(root); // 绑定根视图到 View Binding 实例
    }

    @Override
    @NonNull
    public FrameLayout getRoot() { // 实现 ViewBinding 接口的 getRoot 方法
        return rootView; // 返回该布局的根视图
    }

    /**
     * 该布局的构造函数。
     *
     * @param rootView     该布局的根视图
     * @param songAiTvTitle 布局中 ID 为 song_ai_tv_title 的文本视图
     */
    private SongAiItemVoiceTabBinding(@NonNull FrameLayout rootView, @NonNull BAFTextView songAiTvTitle) {
        this.rootView = rootView; // 将根视图赋值给成员变量
        this.songAiTvTitle = songAiTvTitle; // 将文本视图赋值给成员变量
    }

    /**
     * 将 View 对象绑定到 View Binding 实例。
     *
     * @param rootView 该布局的根视图
     * @return 该布局的 View Binding 实例
     * @throws NullPointerException 如果布局缺失所需的视图 ID，将抛出该异常
     */
    @NonNull
    public static SongAiItemVoiceTabBinding bind(@NonNull View rootView) { // 将根视图绑定到 View Binding 实例
        // id holds the ID being looked up, so the exception can name it after a break.
        int id; // 视图的 ID
        missingId: { // 代码块标签
            id = R.id.song_ai_tv_title;
            BAFTextView songAiTvTitle = ViewBindings.findChildViewById(rootView, id); // 查找布局中 ID 为 song_ai_tv_title 的文本视图
            if (songAiTvTitle == null) { // 如果文本视图为空，跳出 missingId 代码块
                break missingId;
            }
            // rootView must be a FrameLayout; otherwise this cast throws ClassCastException.
            return new SongAiItemVoiceTabBinding((FrameLayout) rootView, songAiTvTitle); // 创建新的 View Binding 实例
        }
        String missingId = rootView.getResources().getResourceName(id); // 获取缺失视图的资源名称
        throw new NullPointerException("Missing required view with ID: ".concat(missingId)); // 抛出异常，提示缺失的视图 ID
    }
}
