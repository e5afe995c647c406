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
import com.lorretix.baf.ui.recyclerview.RecyclerBaseView;

/**
 * 该类为 song_ai_layout_home_banner_image.xml 布局的 View Binding 类。
 */
public final class SongAiLayoutHomeBannerImageBinding implements ViewBinding {

    /**
     * 该布局的根视图，此处为一个 FrameLayout。
     */
    @NonNull
    private final FrameLayout rootView;

    /**
     * 布局中 ID 为 song_ai_rv_top 的列表视图。
     */
    @NonNull
    public final RecyclerBaseView songAiRvTop;

    /**
     * 加载并返回该布局的 View Binding 实例。
     *
     * @param inflater LayoutInflater 实例，用于加载布局
     * @return 该布局的 View Binding 实例
     */
    @NonNull
    public static SongAiLayoutHomeBannerImageBinding inflate(@NonNull LayoutInflater inflater) {
        // 调用重载的 inflate 方法，父视图组为 null，不附加到父视图组
        return inflate(inflater, null, false);
    }

    /**
     * 加载并返回该布局的 View Binding 实例，支持指定父视图组和是否附加到父视图组。
     *
     * @param inflater     LayoutInflater 实例，用于加载布局
     * @param parent       父视图组
     * @param attachToParent 是否将加载的视图附加到父视图组
     * @return 该布局的 View Binding 实例
     */
    @NonNull
    public static SongAiLayoutHomeBannerImageBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
        boolean attachToParent) {
        // 加载布局文件 song_ai_layout_home_banner_image.xml
        View root = inflater.inflate(R.layout.song_ai_layout_home_banner_image, parent, false);
        // When attachToParent is true, parent must be non-null or addView throws
        // NullPointerException. Inflation above always passes false, so root stays this layout's
        // FrameLayout.
        if (attachToParent) {
            // 若 attachToParent 为 true，将加载的视图添加到父视图组
            parent.addView(root);
        }
        // 绑定根视图到 View Binding 实例
        return bind(root);
    }

    /**
     * Returns the same FrameLayout that bind received and cast.
     */
    @Override
    @NonNull
    public FrameLayout getRoot() {
        // 返回该布局的根视图
        return rootView;
    }

    /**
     * 构造方法，初始化根视图和子视图。
     *
     * @param rootView    根视图
     * @param songAiRvTop 列表视图
     */
    private SongAiLayoutHomeBannerImageBinding(@NonNull FrameLayout rootView, @NonNull RecyclerBaseView songAiRvTop) {
        // 初始化根视图
        this.rootView = rootView;
        // 初始化列表视图
        this.songAiRvTop = songAiRvTop;
    }

    /**
     * 将根视图绑定到 View Binding 实例中。
     *
     * @param rootView 该布局的根视图
     * @return 该布局的 View Binding 实例
     * @throws NullPointerException 若布局中缺少必要的 ID 为 song_ai_rv_top 的视图，则抛出此异常
     */
    @NonNull
    public static SongAiLayoutHomeBannerImageBinding bind(@NonNull View rootView) {
        // id keeps the ID last looked up, so the exception below can name it.
        int id;
        missingId: { // 标签，用于在缺失 ID 时跳出代码块
            // 通过 ID 查找布局中的列表视图
            id = R.id.song_ai_rv_top;
            // song_ai_rv_top is required. Without it, bind fails instead of returning a binding
            // with a null list view.
            RecyclerBaseView songAiRvTop = ViewBindings.findChildViewById(rootView, id);
            if (songAiRvTop == null) {
                // 若找不到列表视图，跳出 missingId 代码块
                break missingId;
            }

            // 创建并返回该布局的 View Binding 实例
            return new SongAiLayoutHomeBannerImageBinding((FrameLayout) rootView, songAiRvTop);
        }
        // 若缺少必要的视图 ID，抛出异常
        String missingId = rootView.getResources().getResourceName(id);
        // A root that is not a FrameLayout never gets here; it throws ClassCastException at the
        // cast instead.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
