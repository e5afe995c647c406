package com.lorretix.apps.mika.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lorretix.apps.mikapad.R;
import com.lorretix.apps.mikapad.R;
import com.lorretix.baf.ui.common.textview.BAFTextView;

/**
 * 此类为布局文件 song_ai_layout_open_notify.xml 的 View Binding 类。
 * 它实现了 ViewBinding 接口，用于访问布局中的视图组件。
 */
public final class SongAiLayoutOpenNotifyBinding implements ViewBinding { // 实现 ViewBinding 接口

    /**
     * 该布局的根视图。
     */
    @NonNull
    private final View rootView;

    /**
     * 布局中 ID 为 song_ai_notify_close 的关闭图标视图。
     */
    @NonNull
    public final ImageView songAiNotifyClose;

    /**
     * 布局中 ID 为 song_ai_notify_open 的打开按钮文本视图。
     */
    @NonNull
    public final BAFTextView songAiNotifyOpen;

    /**
     * 布局中 ID 为 song_ai_notify_text 的通知文本视图。
     */
    @NonNull
    public final TextView songAiNotifyText;

    /**
     * 该布局的构造函数，用于初始化根视图和各个子视图。
     *
     * @param rootView 该布局的根视图
     * @param songAiNotifyClose 关闭图标视图
     * @param songAiNotifyOpen 打开按钮文本视图
     * @param songAiNotifyText 通知文本视图
     */
    private SongAiLayoutOpenNotifyBinding(@NonNull View rootView, @NonNull ImageView songAiNotifyClose,
        @NonNull BAFTextView songAiNotifyOpen, @NonNull TextView songAiNotifyText) {
        // rootView is stored as a plain View without a cast. After inflate it is the parent passed
        // in, not a view from this layout.
        this.rootView = rootView; // 将传入的根视图赋值给成员变量 rootView
        this.songAiNotifyClose = songAiNotifyClose; // 将传入的关闭图标视图赋值给成员变量 songAiNotifyClose
        this.songAiNotifyOpen = songAiNotifyOpen; // 将传入的打开按钮文本视图赋值给成员变量 songAiNotifyOpen
        this.songAiNotifyText = songAiNotifyText; // 将传入的通知文本视图赋值给成员变量 songAiNotifyText
    }

    /**
     * 将根视图及子视图绑定到该 View Binding 实例中。
     *
     * @param rootView 该布局的根视图
     * @return 该布局的 View Binding 实例
     * @throws NullPointerException 若布局中缺少必要的视图 ID，则抛出此异常
     */
    @NonNull
    public static SongAiLayoutOpenNotifyBinding bind(@NonNull View rootView) { // 静态方法，用于将根视图及子视图绑定到该 View Binding 实例中
        // id is reassigned before each lookup. After a break it names the first missing view, and
        // later views are not checked.
        int id; // 用于存储视图的 ID
        missingId: { // 标签，用于在缺少视图时跳出该代码块
            id = R.id.song_ai_notify_close; // 获取关闭图标视图的 ID
            ImageView songAiNotifyClose = ViewBindings.findChildViewById(rootView, id); // 根据 ID 查找关闭图标视图
            if (songAiNotifyClose == null) { // 如果未找到该视图
                break missingId; // 跳出 missingId 代码块
            }

            id = R.id.song_ai_notify_open; // 获取打开按钮文本视图的 ID
            BAFTextView songAiNotifyOpen = ViewBindings.findChildViewById(rootView, id); // 根据 ID 查找打开按钮文本视图
            if (songAiNotifyOpen == null) { // 如果未找到该视图
                break missingId; // 跳出 missingId 代码块
            }

            id = R.id.song_ai_notify_text; // 获取通知文本视图的 ID
            TextView songAiNotifyText = ViewBindings.findChildViewById(rootView, id); // 根据 ID 查找通知文本视图
            if (songAiNotifyText == null) { // 如果未找到该视图
                break missingId; // 跳出 missingId 代码块
            }

            // 创建并返回该布局的 View Binding 实例
            return new SongAiLayoutOpenNotifyBinding(rootView, songAiNotifyClose, songAiNotifyOpen,
                songAiNotifyText);
        }

        // 若缺少必要的视图 ID，抛出异常
        String missingId = rootView.getResources().getResourceName(id); // 根据 ID 获取资源名称
        throw new NullPointerException("Missing required view with ID: ".concat(missingId)); // 抛出空指针异常，提示缺少的视图 ID
    }

    /**
     * This layout has no one-argument inflate and no attachToParent flag. It is always inflated
     * straight into parent.
     */
    @NonNull
    public static SongAiLayoutOpenNotifyBinding inflate(@NonNull LayoutInflater inflater, // 加载布局并创建 View Binding 实例
        @NonNull ViewGroup parent) { // 传入父视图组
        // @NonNull is not enforced at run time. This check makes a null parent fail with the
        // message "parent" before anything is inflated.
        if (parent == null) { // 如果父视图组为 null
            throw new NullPointerException("parent"); // 抛出异常
        }

        // The two-argument inflate attaches the layout's views to parent. Its return value is
        // ignored, and the binding is built on parent.
        inflater.inflate(R.layout.song_ai_layout_open_notify, parent); // 加载布局并附加到父视图组
        // Because parent is the root here, lookups search all of parent's descendants, and getRoot
        // returns parent itself.
        return bind(parent); // 绑定父视图组
    }

    @Override
    @NonNull
    public View getRoot() { // 获取该布局的根视图
        return rootView; // 返回根视图
    }
}
