package com.lorretix.apps.mika.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.motion.widget.MotionLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lorretix.apps.mikapad.R;
import com.lorretix.apps.mikapad.R;
import com.facebook.drawee.view.SimpleDraweeView;

/**
 * 此类为布局文件 song_ai_layout_center.xml 的 View Binding 类。
 */
public final class SongAiLayoutCenterBinding implements ViewBinding {

    /**
     * 该布局的根视图，在此为 MotionLayout 类型。
     */
    @NonNull
    private final MotionLayout rootView;

    /**
     * 布局中 ID 为 song_ai_iv_player_bg 的播放器背景图片视图。
     */
    @NonNull
    public final ImageView songAiIvPlayerBg;

    /**
     * 布局中 ID 为 song_ai_left_page_bottom 的图片视图。
     */
    @NonNull
    public final ImageView songAiLeftPageBottom;

    /**
     * 布局中 ID 为 song_ai_left_page_top 的图片视图。
     */
    @NonNull
    public final ImageView songAiLeftPageTop;

    /**
     * 布局中 ID 为 song_ai_line_bottom 的 Guideline 视图。
     */
    @NonNull
    public final Guideline songAiLineBottom;

    /**
     * 布局中 ID 为 song_ai_line_top 的 Guideline 视图。
     */
    @NonNull
    public final Guideline songAiLineTop;

    /**
     * 布局中 ID 为 song_ai_pic_bottom 的图片视图。
     */
    @NonNull
    public final SimpleDraweeView songAiPicBottom;

    /**
     * 布局中 ID 为 song_ai_pic_top 的图片视图。
     */
    @NonNull
    public final SimpleDraweeView songAiPicTop;

    /**
     * 布局中 ID 为 song_ai_player_control 的播放控制视图。
     */
    @NonNull
    public final ImageView songAiPlayerControl;

    /**
     * 布局中 ID 为 song_ai_right_page_bottom 的图片视图。
     */
    @NonNull
    public final ImageView songAiRightPageBottom;

    /**
     * 布局中 ID 为 song_ai_right_page_top 的图片视图。
     */
    @NonNull
    public final ImageView songAiRightPageTop;

    /**
     * 加载并返回该布局的 View Binding 实例。
     *
     * @param inflater LayoutInflater 实例，用于加载布局
     * @return 该布局的 View Binding 实例
     */
    @NonNull
    public static SongAiLayoutCenterBinding inflate(@NonNull LayoutInflater inflater) {
        // No parent and no attaching, so the root's XML layout params are not applied at inflate
        // time.
        return inflate(inflater, null, false); // 调用重载的 inflate 方法，父视图组为 null，不附加到父视图组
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
    public static SongAiLayoutCenterBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
        boolean attachToParent) {
        // The third argument is always false. The inflated MotionLayout is returned as root and
        // attached below only on request.
        View root = inflater.inflate(R.layout.song_ai_layout_center, parent, false); // 加载 song_ai_layout_center 布局
        // A true flag needs a non-null parent; with null, addView throws NullPointerException.
        if (attachToParent) { // 如果需要将加载的视图附加到父视图组
            parent.addView(root); // 将加载的视图添加到父视图组
        }
        return bind(root); // 返回绑定后的 View Binding 实例
    }

    @Override
    @NonNull
    public MotionLayout getRoot() {
        return rootView; // 返回该布局的根视图
    }

    /**
     * 该布局的构造函数。
     *
     * @param rootView             该布局的根视图
     * @param songAiIvPlayerBg     播放器背景图片视图
     * @param songAiLeftPageBottom ID 为 song_ai_left_page_bottom 的图片视图
     * @param songAiLeftPageTop    ID 为 song_ai_left_page_top 的图片视图
     * @param songAiLineBottom     ID 为 song_ai_line_bottom 的 Guideline 视图
     * @param songAiLineTop        ID 为 song_ai_line_top 的 Guideline 视图
     * @param songAiPicBottom      ID 为 song_ai_pic_bottom 的图片视图
     * @param songAiPicTop         ID 为 song_ai_pic_top 的图片视图
     * @param songAiPlayerControl  播放控制视图
     * @param songAiRightPageBottom ID 为 song_ai_right_page_bottom 的图片视图
     * @param songAiRightPageTop   ID 为 song_ai_right_page_top 的图片视图
     */
    private SongAiLayoutCenterBinding(@NonNull MotionLayout rootView, @NonNull ImageView songAiIvPlayerBg,
        @NonNull ImageView songAiLeftPageBottom, @NonNull ImageView songAiLeftPageTop,
        @NonNull Guideline songAiLineBottom, @NonNull Guideline songAiLineTop,
        @NonNull SimpleDraweeView songAiPicBottom, @NonNull SimpleDraweeView songAiPicTop,
        @NonNull ImageView songAiPlayerControl, @NonNull ImageView songAiRightPageBottom,
        @NonNull ImageView songAiRightPageTop) {
        // bind supplies all ten views after checking each for null, so every final field here is
        // non-null.
        this.rootView = rootView; // 初始化根视图
        this.songAiIvPlayerBg = songAiIvPlayerBg; // 初始化播放器背景图片视图
        this.songAiLeftPageBottom = songAiLeftPageBottom;
        this.songAiLeftPageTop = songAiLeftPageTop;
        this.songAiLineBottom = songAiLineBottom;
        this.songAiLineTop = songAiLineTop;
        this.songAiPicBottom = songAiPicBottom;
        this.songAiPicTop = songAiPicTop;
        this.songAiPlayerControl = songAiPlayerControl; // 初始化播放控制视图
        this.songAiRightPageBottom = songAiRightPageBottom;
        this.songAiRightPageTop = songAiRightPageTop;
    }

    /**
     * 将 View 对象绑定到 View Binding 实例。
     *
     * @param rootView 该布局的根视图
     * @return 该布局的 View Binding 实例
     * @throws NullPointerException 如果布局缺失所需的视图 ID，将抛出该异常
     */
    @NonNull
    public static SongAiLayoutCenterBinding bind(@NonNull View rootView) { // 绑定根视图到 View Binding 实例
        // id is reassigned before each of the ten lookups, so after a break it names the first one
        // not found. Later views are never checked in that case.
        int id; // 用于存储视图的 ID
        missingId: { // 标签，用于在缺失视图 ID 时跳出代码块
            // All ten views are required, and the first null ends the search. The lookups follow
            // field order, which fixes which ID the exception reports.
            id = R.id.song_ai_iv_player_bg; // 获取播放器背景图片视图的 ID
            ImageView songAiIvPlayerBg = ViewBindings.findChildViewById(rootView, id); // 查找该视图
            if (songAiIvPlayerBg == null) { // 如果未找到该视图
                break missingId; // 跳出代码块
            }

            id = R.id.song_ai_left_page_bottom;
            ImageView songAiLeftPageBottom = ViewBindings.findChildViewById(rootView, id); // 查找该视图
            if (songAiLeftPageBottom == null) { // 如果未找到该视图
                break missingId; // 跳出代码块
            }

            id = R.id.song_ai_left_page_top;
            ImageView songAiLeftPageTop = ViewBindings.findChildViewById(rootView, id); // 查找该视图
            if (songAiLeftPageTop == null) { // 如果未找到该视图
                break missingId; // 跳出代码块
            }

            // Guidelines are looked up and required like any other child view. Removing one from
            // the XML makes bind throw.
            id = R.id.song_ai_line_bottom;
            Guideline songAiLineBottom = ViewBindings.findChildViewById(rootView, id); // 查找该视图
            if (songAiLineBottom == null) { // 如果未找到该视图
                break missingId; // 跳出代码块
            }

            id = R.id.song_ai_line_top;
            Guideline songAiLineTop = ViewBindings.findChildViewById(rootView, id); // 查找该视图
            if (songAiLineTop == null) { // 如果未找到该视图
                break missingId; // 跳出代码块
            }

            id = R.id.song_ai_pic_bottom;
            SimpleDraweeView songAiPicBottom = ViewBindings.findChildViewById(rootView, id); // 查找该视图
            if (songAiPicBottom == null) { // 如果未找到该视图
                break missingId; // 跳出代码块
            }

            id = R.id.song_ai_pic_top;
            SimpleDraweeView songAiPicTop = ViewBindings.findChildViewById(rootView, id); // 查找该视图
            if (songAiPicTop == null) { // 如果未找到该视图
                break missingId; // 跳出代码块
            }

            id = R.id.song_ai_player_control; // 获取播放控制视图的 ID
            ImageView songAiPlayerControl = ViewBindings.findChildViewById(rootView, id); // 查找该视图
            if (songAiPlayerControl == null) { // 如果未找到该视图
                break missingId; // 跳出代码块
            }

            id = R.id.song_ai_right_page_bottom;
            ImageView songAiRightPageBottom = ViewBindings.findChildViewById(rootView, id); // 查找该视图
            if (songAiRightPageBottom == null) { // 如果未找到该视图
                break missingId; // 跳出代码块
            }

            id = R.id.song_ai_right_page_top;
            ImageView songAiRightPageTop = ViewBindings.findChildViewById(rootView, id); // 查找该视图
            if (songAiRightPageTop == null) { // 如果未找到该视图
                break missingId; // 跳出代码块
            }

            // The cast needs a MotionLayout root. Any other root throws ClassCastException, and
            // only after all ten lookups have passed.
            return new SongAiLayoutCenterBinding((MotionLayout) rootView, songAiIvPlayerBg, songAiLeftPageBottom, // 创建 View Binding 实例
                songAiLeftPageTop, songAiLineBottom, songAiLineTop, songAiPicBottom, songAiPicTop, // 传递所有视图参数
                songAiPlayerControl, songAiRightPageBottom, songAiRightPageTop); // 传递所有视图参数
        } // 跳出代码块的位置
        // Only a break reaches this point. The message carries the resource name of the first
        // missing view, not its numeric ID.
        String missingId = rootView.getResources().getResourceName(id); // 获取缺失视图的资源名称
        throw new NullPointerException("Missing required view with ID: ".concat(missingId)); // 抛出异常，提示缺失的视图 ID
    }
}
