/*
 * Binds a row for a voice whose recording failed, showing its avatar and name. It offers two
 * actions, both handled by the activity-scoped AIVoiceListViewModel. The delete button asks for
 * confirmation in an alert dialog before calling deleteVoice, while the upload view calls
 * resetVoice for the same id straight away.
 */
package com.lorretix.apps.mika.page.ai.adapter.holder;

import android.view.View;
import android.widget.ImageView;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelProvider;

import com.lorretix.apps.mika.page.ai.viewmodel.AIVoiceListViewModel;
import com.lorretix.apps.mikapad.R;
import com.lorretix.baf.design.dialog.BAFDAlertDialog;
import com.lorretix.baf.ui.common.textview.BAFTextView;
import com.facebook.drawee.view.SimpleDraweeView;

import model.VoiceItem;
import imageloader.ImageLoaderFacade;
import app.click.DebouncedClickListener;

/**
 * <p> 录入失败
 *
 */
public final class AIFailureVoiceHolder extends BaseAIVoiceHolder {
    private final SimpleDraweeView avatarView;

    private final BAFTextView nameView;
    private final ImageView deleteButton;
    private final BAFTextView uploadView;

    private final AIVoiceListViewModel viewModel;

    public AIFailureVoiceHolder(View itemView) {
        super(itemView);
        avatarView = itemView.findViewById(R.id.song_ai_avatar);
        nameView = itemView.findViewById(R.id.song_ai_name);
        deleteButton = itemView.findViewById(R.id.song_ai_delete);
        uploadView = itemView.findViewById(R.id.song_ai_item_voice_upload);
        // The cast requires the item view's context to be a FragmentActivity, and the provider
        // then returns the view model instance shared with the activity and the other holders.
        viewModel = new ViewModelProvider((FragmentActivity) itemView.getContext()).get(AIVoiceListViewModel.class);
    }

    @Override
    public void bindItem(VoiceItem item) {
        ImageLoaderFacade.builderFor(avatarView).setUri(item.avatarUrl).load();
        nameView.setText(item.name);
        // Debouncing keeps rapid taps from opening several confirmation dialogs. Each dialog
        // captures the item from this bind, so a recycled holder acts on the item it last bound.
        deleteButton.setOnClickListener(new DebouncedClickListener(v -> {
            BAFDAlertDialog dialog = new BAFDAlertDialog(mContext);
            dialog.setTitleText("确认删除角色声音吗？").setPositiveText("确认").setPositiveListener(view -> {
                // A failed packet is never the default voice.
                viewModel.deleteVoice(mContext, item.id, false);

                dialog.dismiss();
            }).setNegativeText("取消").setNegativeListener(view -> {
                // Both buttons dismiss the dialog themselves, and the negative path makes no view
                // model call.
                dialog.dismiss();
            }).show();

        }));

        // No confirmation is asked here: a tap resets this voice directly through the view model.
        uploadView.setOnClickListener(new DebouncedClickListener(v -> {
            viewModel.resetVoice(mContext, item.id);
        }));
    }

}
