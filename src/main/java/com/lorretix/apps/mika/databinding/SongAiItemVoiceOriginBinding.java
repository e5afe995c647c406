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
import com.facebook.drawee.view.SimpleDraweeView;

/**
 * 布局 song_ai_item_voice_origin 的 View Binding 类。
 */
public final class SongAiItemVoiceOriginBinding implements ViewBinding {

    /**
     * 该布局的根视图，类型为 CardView。
     */
    @NonNull
    private final CardView rootView;

    /**
     * 布局中 ID 为 song_ai_avatar 的头像视图。
     */
    @NonNull
    public final SimpleDraweeView songAiAvatar;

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
     * 布局中 ID 为 song_ai_name 的名称文本视图。
     */
    @NonNull
    public final BAFTextView songAiName;

    /**
     * 加载并返回该布局的 View Binding 实例。
     *
     * @param inflater LayoutInflater 实例，用于加载布局
     * @return 该布局的 View Binding 实例
     */
    @NonNull
    public static SongAiItemVoiceOriginBinding inflate(@NonNull LayoutInflater inflater) {
        // The one-argument form passes no parent and never attaches, so the root's layout_
        // attributes in the XML are not turned into layout params.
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
    public static SongAiItemVoiceOriginBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable ViewGroup parent, boolean attachToParent) {
        // parent is passed only so LayoutInflater can build the root's layout params. Attaching is
        // always false here and done separately below, so inflate returns the layout root rather
        // than parent.
        View root = inflater.inflate(R.layout.song_ai_item_voice_origin, parent, false); // 加载布局为 View 对象
        // attachToParent true requires a non-null parent; with null, addView throws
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
     * @param rootView          该布局的根视图
     * @param songAiAvatar      布局中 ID 为 song_ai_avatar 的头像视图
     * @param songAiClickCb     布局中 ID 为 song_ai_click_cb 的视图
     * @param songAiItemCb      布局中 ID 为 song_ai_item_cb 的复选框视图
     * @param songAiItemTv      布局中 ID 为 song_ai_item_tv 的文本视图
     * @param songAiName        布局中 ID 为 song_ai_name 的名称文本视图
     */
    private SongAiItemVoiceOriginBinding(@NonNull CardView rootView, @NonNull SimpleDraweeView songAiAvatar, @NonNull View songAiClickCb,
        @NonNull CheckBox songAiItemCb, @NonNull BAFTextView songAiItemTv, @NonNull BAFTextView songAiName) {
        // bind is the only caller and passes only non-null views, so every field is non-null once
        // constructed.
        this.rootView = rootView; // 布局的根视图
        this.songAiAvatar = songAiAvatar; // 头像控件
        this.songAiClickCb = songAiClickCb;
        this.songAiItemCb = songAiItemCb; // 复选框控件
        this.songAiItemTv = songAiItemTv; // 文本控件
        this.songAiName = songAiName; // 名称文本控件
    }

    /**
     * 将 View 对象绑定到 View Binding 实例。
     *
     * @param rootView 该布局的根视图
     * @return 该布局的 View Binding 实例
     * @throws NullPointerException 如果布局缺失所需的视图 ID，将抛出该异常
     */
    @NonNull
    public static SongAiItemVoiceOriginBinding bind(@NonNull View rootView) {
        // id always holds the last ID tried, so after a break it names the first missing view.
        // Lookups run in field order, and reordering them changes which name the message reports.
        int id; // 当前查找的视图 ID，缺失时用于异常信息
        missingId: {
            id = R.id.song_ai_avatar;
            SimpleDraweeView songAiAvatar = ViewBindings.findChildViewById(rootView, id);
            if (songAiAvatar == null) {
                break missingId;
            }

            id = R.id.song_ai_click_cb;
            View songAiClickCb = ViewBindings.findChildViewById(rootView, id);
            if (songAiClickCb == null) {
                break missingId;
            }

            id = R.id.song_ai_item_cb;
            CheckBox songAiItemCb = ViewBindings.findChildViewById(rootView, id);
            if (songAiItemCb == null) {
                break missingId;
            }

            id = R.id.song_ai_item_tv;
            BAFTextView songAiItemTv = ViewBindings.findChildViewById(rootView, id);
            if (songAiItemTv == null) {
                break missingId;
            }

            id = R.id.song_ai_name;
            BAFTextView songAiName = ViewBindings.findChildViewById(rootView, id);
            if (songAiName == null) {
                break missingId;
            }

            // The cast requires a CardView root. Any other root type throws ClassCastException
            // here, and only after every child lookup has succeeded.
            return new SongAiItemVoiceOriginBinding((CardView) rootView, songAiAvatar, songAiClickCb, songAiItemCb,
                songAiItemTv, songAiName);
        }
        // Reached only through break missingId. getResourceName gives the "package:type/entry"
        // form for the message.
        String missingId = rootView.getResources().getResourceName(id); // 如果布局缺失所需的视图 ID，将抛出该异常
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
