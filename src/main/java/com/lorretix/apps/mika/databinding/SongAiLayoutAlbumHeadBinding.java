package com.lorretix.apps.mika.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.motion.widget.MotionLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lorretix.apps.mika.widget.LottieAnimationSafelyView;
import com.lorretix.apps.mikapad.R;
import com.lorretix.apps.mikapad.R;
import com.lorretix.baf.ui.common.textview.BAFTextView;

/**
 * 此类为布局文件 song_ai_layout_album_head.xml 的 View Binding 类。
 */
public final class SongAiLayoutAlbumHeadBinding implements ViewBinding {

    /**
     * 该布局的根视图，在此为 MotionLayout 类型。
     */
    @NonNull
    private final MotionLayout rootView;

    /**
     * 布局中 ID 为 song_ai_album_head 的视图，即根视图本身。
     */
    @NonNull
    public final MotionLayout songAiAlbumHead;

    /**
     * 布局中 ID 为 song_ai_album_head_bg 的背景视图。
     */
    @NonNull
    public final View songAiAlbumHeadBg;

    /**
     * 布局中 ID 为 song_ai_album_head_bg_2 的第二个背景视图。
     */
    @NonNull
    public final View songAiAlbumHeadBg2;

    /**
     * 布局中 ID 为 song_ai_album_head_shadow 的阴影图片视图。
     */
    @NonNull
    public final ImageView songAiAlbumHeadShadow;

    /**
     * 布局中 ID 为 song_ai_album_lottie 的 Lottie 动画视图。
     */
    @NonNull
    public final LottieAnimationSafelyView songAiAlbumLottie;

    /**
     * 布局中 ID 为 song_ai_albume_title 的标题文本视图。
     */
    @NonNull
    public final BAFTextView songAiAlbumeTitle;

    /**
     * 加载并返回该布局的 View Binding 实例。
     *
     * @param inflater LayoutInflater 实例，用于加载布局
     * @return 该布局的 View Binding 实例
     */
    @NonNull
    public static SongAiLayoutAlbumHeadBinding inflate(@NonNull LayoutInflater inflater) { // 加载布局并返回 ViewBinding 实例
        // Passes null as the parent, so the MotionLayout root's layout_ attributes are not turned
        // into layout params.
        return inflate(inflater, null, false); // 调用 inflate 方法，指定 parent 为 null，attachToParent 为 false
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
    public static SongAiLayoutAlbumHeadBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
        boolean attachToParent) {
        // Attach is always false here, so the returned view is the layout's own MotionLayout root.
        // parent, when given, only supplies layout params.
        View root = inflater.inflate(R.layout.song_ai_layout_album_head, parent, false); // 加载布局文件 song_ai_layout_album_head.xml
        // attachToParent true requires a non-null parent, or addView throws NullPointerException.
        if (attachToParent) {
            parent.addView(root); // 如果需要将加载的视图添加到父视图组中
        }
        return bind(root); // 绑定加载的视图到 ViewBinding 实例
    }

    @Override
    @NonNull
    public MotionLayout getRoot() { // 获取该布局的根视图
        return rootView; // 返回该布局的根视图
    }

    /**
     * 该布局的构造函数。
     *
     * @param rootView             该布局的根视图
     * @param songAiAlbumHead      ID 为 song_ai_album_head 的视图
     * @param songAiAlbumHeadBg    ID 为 song_ai_album_head_bg 的视图
     * @param songAiAlbumHeadBg2   ID 为 song_ai_album_head_bg_2 的视图
     * @param songAiAlbumHeadShadow ID 为 song_ai_album_head_shadow 的视图
     * @param songAiAlbumLottie    ID 为 song_ai_album_lottie 的视图
     * @param songAiAlbumeTitle    ID 为 song_ai_albume_title 的视图
     */
    private SongAiLayoutAlbumHeadBinding(@NonNull MotionLayout rootView, @NonNull MotionLayout songAiAlbumHead,
        @NonNull View songAiAlbumHeadBg, @NonNull View songAiAlbumHeadBg2,
        @NonNull ImageView songAiAlbumHeadShadow, @NonNull LottieAnimationSafelyView songAiAlbumLottie,
        @NonNull BAFTextView songAiAlbumeTitle) {
        // rootView and songAiAlbumHead receive the same instance from bind, so both fields refer
        // to one MotionLayout.
        this.rootView = rootView; // 赋值根视图
        this.songAiAlbumHead = songAiAlbumHead; // 赋值 song_ai_album_head 视图
        this.songAiAlbumHeadBg = songAiAlbumHeadBg; // 赋值 song_ai_album_head_bg 视图
        this.songAiAlbumHeadBg2 = songAiAlbumHeadBg2; // 赋值 song_ai_album_head_bg_2 视图
        this.songAiAlbumHeadShadow = songAiAlbumHeadShadow; // 赋值 song_ai_album_head_shadow 视图
        this.songAiAlbumLottie = songAiAlbumLottie; // 赋值 song_ai_album_lottie 视图
        this.songAiAlbumeTitle = songAiAlbumeTitle; // 赋值 song_ai_albume_title 视图
    }

    /**
     * 将 View 对象绑定到 View Binding 实例。
     *
     * @param rootView 该布局的根视图
     * @return 该布局的 View Binding 实例
     * @throws NullPointerException 如果布局缺失所需的视图 ID，将抛出该异常
     */
    @NonNull
    public static SongAiLayoutAlbumHeadBinding bind(@NonNull View rootView) { // 绑定根视图到 ViewBinding 实例
        // Only the five child IDs are looked up. song_ai_album_head is not searched for, because
        // the root itself fills that field.
        int id; // 用于存储视图的 ID
        missingId: { // 标签，用于在缺失视图 ID 时跳出代码块
            // This cast runs before any lookup. A root that is not a MotionLayout throws
            // ClassCastException before any missing-ID check.
            MotionLayout songAiAlbumHead = (MotionLayout) rootView; // 将根视图转换为 MotionLayout 类型

            // Lookups run in field order and stop at the first null. Reordering them changes which
            // missing ID gets reported.
            id = R.id.song_ai_album_head_bg; // 获取 ID 为 song_ai_album_head_bg 的视图 ID
            View songAiAlbumHeadBg = ViewBindings.findChildViewById(rootView, id); // 查找该视图
            if (songAiAlbumHeadBg == null) { // 如果未找到该视图
                break missingId; // 跳出代码块
            }

            id = R.id.song_ai_album_head_bg_2; // 获取 ID 为 song_ai_album_head_bg_2 的视图 ID
            View songAiAlbumHeadBg2 = ViewBindings.findChildViewById(rootView, id); // 查找该视图
            if (songAiAlbumHeadBg2 == null) { // 如果未找到该视图
                break missingId; // 跳出代码块
            }

            id = R.id.song_ai_album_head_shadow; // 获取 ID 为 song_ai_album_head_shadow 的视图 ID
            ImageView songAiAlbumHeadShadow = ViewBindings.findChildViewById(rootView, id); // 查找该视图
            if (songAiAlbumHeadShadow == null) { // 如果未找到该视图
                break missingId; // 跳出代码块
            }

            id = R.id.song_ai_album_lottie; // 获取 ID 为 song_ai_album_lottie 的视图 ID
            LottieAnimationSafelyView songAiAlbumLottie = ViewBindings.findChildViewById(rootView, id); // 查找该视图
            if (songAiAlbumLottie == null) { // 如果未找到该视图
                break missingId; // 跳出代码块
            }

            id = R.id.song_ai_albume_title; // 获取 ID 为 song_ai_albume_title 的视图 ID
            BAFTextView songAiAlbumeTitle = ViewBindings.findChildViewById(rootView, id); // 查找该视图
            if (songAiAlbumeTitle == null) { // 如果未找到该视图
                break missingId; // 跳出代码块
            }

            // The same root object is passed twice, as rootView and as songAiAlbumHead.
            return new SongAiLayoutAlbumHeadBinding((MotionLayout) rootView, songAiAlbumHead, songAiAlbumHeadBg, // 创建 ViewBinding 实例
                songAiAlbumHeadBg2, songAiAlbumHeadShadow, songAiAlbumLottie, songAiAlbumeTitle); // 传递所有视图参数
        } // 跳出代码块的位置
        // Only a break reaches this point. id is then the first child ID that was not found.
        String missingId = rootView.getResources().getResourceName(id); // 获取缺失视图的 ID 名称
        throw new NullPointerException("Missing required view with ID: ".concat(missingId)); // 抛出异常，提示缺失的视图 ID
    }
}
