/*
 * Binds a selectable voice row showing the avatar, the name and a check box that is ticked when
 * status is 1. Taps on the click area tick the disabled check box, and its change listener turns
 * that tick into a selectVoice request. The request goes to the AIVoiceListViewModel scoped to the
 * hosting activity, which every holder in that activity shares.
 */
package com.lorretix.apps.mika.page.ai.adapter.holder;

import android.view.View;
import android.widget.CheckBox;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelProvider;

import com.lorretix.apps.mika.page.ai.viewmodel.AIVoiceListViewModel;
import com.lorretix.apps.mikapad.R;
import com.lorretix.baf.ui.common.textview.BAFTextView;
import com.facebook.drawee.view.SimpleDraweeView;

import model.VoiceItem;
import imageloader.ImageLoaderFacade;
import app.click.DebouncedClickListener;

/**
 * <p> 缺省
 *
 */
public final class AIDefaultVoiceHolder extends BaseAIVoiceHolder {
    private final SimpleDraweeView avatarView;
    private final CheckBox checkBox;
    private final BAFTextView nameView;

    private final View clickArea;
    private final AIVoiceListViewModel viewModel;

    public AIDefaultVoiceHolder(View itemView) {
        super(itemView);
        checkBox = itemView.findViewById(R.id.song_ai_item_cb);
        nameView = itemView.findViewById(R.id.song_ai_name);
        avatarView = itemView.findViewById(R.id.song_ai_avatar);
        clickArea = itemView.findViewById(R.id.song_ai_click_cb);
        viewModel = new ViewModelProvider((FragmentActivity) itemView.getContext()).get(AIVoiceListViewModel.class);
    }

    @Override
    public void bindItem(VoiceItem item) {
        // Dropping the old listener first stops a recycled holder from calling selectVoice for its
        // previous item while the box is reset to this item's status.
        checkBox.setOnCheckedChangeListener(null);
        checkBox.setChecked(item.status == 1);
        ImageLoaderFacade.builderFor(avatarView).setUri(item.avatarUrl).load();
        nameView.setText(item.name);
        // Setting an already checked box to checked does not fire the change listener, so tapping
        // a row that is already selected sends no new request.
        clickArea.setOnClickListener(new DebouncedClickListener(v -> {
            checkBox.setChecked(true);
        }));
        checkBox.setChecked(item.status == 1);

        // The check box only reacts to taps forwarded from the click area
        checkBox.setEnabled(false);
        // Only a change to checked starts a selection; unchecking does nothing here.
        checkBox.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if (isChecked) {
                // The selection starts as its first try (0).
                viewModel.selectVoice(mContext, item.id, item.name, 0);
            }
        });
    }

}
