/*
 * Renders one hospital row: a sequence number, the name, and the district and address joined by a
 * space. Each occurrence of the keyword in the name is wrapped in a colored font tag and parsed as
 * HTML. The adapter sets the keyword and selected position first, then bind compares the selection
 * with the holder's current adapter position to pick the background.
 */
package com.lorretix.apps.mika.location.hospital;

import android.text.Html;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.lorretix.apps.mika.databinding.MkDialogFragmentHospitalSelItemBinding;
import com.lorretix.apps.mikapad.R;
import com.lorretix.baf.ui.recyclerview.RecyclerBaseHolder;

import java.util.List;


/**
 * 医院选择Holder
 */
public final class HospitalSelHolder extends RecyclerBaseHolder<HospitalInfo> {

    private final MkDialogFragmentHospitalSelItemBinding binding;

    private String keyword;

    private int selectedPosition = -1;

    public HospitalSelHolder(View itemView) {
        super(itemView);
        binding = MkDialogFragmentHospitalSelItemBinding.bind(itemView);
    }

    public final void setKeyword(@Nullable String keyword) {
        this.keyword = keyword;
    }

    public final void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
    }

    @Override
    public void bind(@Nullable HospitalInfo data) {
        if (data == null) {
            return;
        }

        // The number shown is the adapter position plus one, so the first row reads 1.
        binding.hospitalSelItemNum.setText(String.valueOf(this.getBindingAdapterPosition() + 1));
        binding.hospitalSelItemName.setText(highlightKeyword(data.getName()));
        binding.hospitalSelItemInfo.setText(data.getDistrict() + " " + data.getAddress());

        // The selected row gets the shaded color and every other row the plain one, so a recycled
        // holder never keeps a stale highlight.
        if (selectedPosition == getBindingAdapterPosition()) {
            binding.getRoot().setBackgroundColor(ContextCompat.getColor(binding.getRoot().getContext(), R.color.mk_color_EEEFF5));
        }else{
            binding.getRoot().setBackgroundColor(ContextCompat.getColor(binding.getRoot().getContext(), R.color.mk_color_FFFFFF));
        }
    }

    /**
     * 高亮关键字
     * @param text 文本
     * @return 高亮后的文本
     */
    private CharSequence highlightKeyword(@Nullable String text) {
        // Missing or empty text, an empty keyword, or no match all return the text unchanged and
        // skip HTML parsing.
        if (text == null || text.length() == 0) {
            return text;
        }
        if (keyword == null || keyword.length() == 0) {
            return text;
        }
        if (!text.contains(keyword)) {
            return text;
        }
        // Pattern.quote makes regex characters in the keyword match literally, and limit -1 keeps
        // trailing empty pieces. For text "AB 1 AB" and keyword "AB" the pieces are "", " 1 ", "",
        // so joining puts the tag at both ends.
        List<String> parts = java.util.Arrays.asList(text.split(java.util.regex.Pattern.quote(keyword), -1));
        String highlightKeyword = "<font color='#705DD5'>" + keyword + "</font>";
        return Html.fromHtml(String.join(highlightKeyword, parts));
    }
}
