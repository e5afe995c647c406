/*
 * Shows stored cry detection records as list rows: each row shows the start time, then a headline
 * and a detail line chosen by whether crying was detected and whether the user overrode the result
 * with their own reason. A userReason of null or "match" counts as no override, so the detector's
 * ranked reasons are shown; any other value puts the user's label in the headline and moves the
 * detector's result to the detail line.
 */
package com.lorretix.apps.mika.page.cry.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.lorretix.apps.mika.databinding.MkFragmentCryListItemBinding;
import com.lorretix.apps.mika.page.cry.RecordHistoryStore;
import com.lorretix.apps.mika.page.cry.data.DetectRecord;
import com.lorretix.apps.mika.page.cry.lib.impl.objs.CryReasonObj;
import com.lorretix.apps.mikapad.R;
import com.lorretix.baf.ui.recyclerview.RecyclerBaseAdapter;
import com.lorretix.baf.ui.recyclerview.RecyclerBaseHolder;

import java.util.ArrayList;

final public class CryListAdapter extends RecyclerBaseAdapter<RecyclerBaseHolder<DetectRecord>, DetectRecord> {
    /**
     * 构造函数
     */
    public CryListAdapter(Context context) {
        super(context);
    }

    public final class CryListHolder extends RecyclerBaseHolder<DetectRecord> {
        private final MkFragmentCryListItemBinding binding;

        public CryListHolder(View itemView) {
            super(itemView);
            binding = MkFragmentCryListItemBinding.bind(itemView);
        }

        @Override
        public void bind(DetectRecord data) {
            super.bind(data);
            if (data != null) {
                binding.mkCryListItemTime.setText(RecordHistoryStore.dateFormat.format(data.detectStartTime));
                // Not crying, but overridden: the user's label becomes the headline, and the
                // detail line notes that the detector itself heard no crying.
                if (!data.isCrying) {
                    if (data.userReason != null && !data.userReason.equals("match")) {
                        binding.mkCryListItemContent.setVisibility(View.VISIBLE);
                        binding.mkCryListItemReason.setVisibility(View.VISIBLE);
                        binding.mkCryListItemReason.setText("原始结果：没有监测到哭声");
                        binding.mkCryListItemContent.setText(data.getUserReasonString(mContext));
                    } else {
                        // Not crying and no override, so both lines get fixed texts.
                        binding.mkCryListItemContent.setVisibility(View.VISIBLE);
                        binding.mkCryListItemReason.setVisibility(View.VISIBLE);
                        binding.mkCryListItemContent.setText("没有检测到哭声");
                        binding.mkCryListItemReason.setText("环境音的复杂度可能会影响系统判断");
                    }
                } else {
                    String result;
                    if (data.userReason == null || data.userReason.equals("match")) {
                        // Lists every detected reason with its percentage, each entry followed by
                        // two spaces; e.g. reasons hungry 0.75 and sleepy 0.2 give their two
                        // labels with "75%" and "20%". The headline uses only the first reason, or
                        // hungry when the list is empty.
                        ArrayList<CryReasonObj> cryReasons = data.getCryReasons();
                        String reasonStr = "";
                        if (cryReasons != null) {
                            int count = cryReasons.size();
                            for (int i = 0; i < count; i++) {
                                String reason = data.getReason(mContext, i);
                                String score = data.getReasonScore(i);
                                reasonStr += reason + " " + score + "  ";
                            }
                        }
                        result = "宝宝大概" + data.getResultReasonString(mContext) + "了";
                        binding.mkCryListItemReason.setVisibility(View.VISIBLE);
                        binding.mkCryListItemReason.setText(reasonStr);
                        binding.mkCryListItemContent.setText(result);
                    } else {
                        result = data.getUserReasonString(mContext);
                        // The 宝宝大概…了 frame is kept for labels that name a cause of crying; notCry,
                        // environment and noSound are shown as bare labels.
                        if (!"notCry".equals(data.userReason) && !"environment".equals(data.userReason) && !"noSound".equals(data.userReason)) {
                            result = "宝宝大概" + result + "了";
                        }
                        // The detail line shows the detector's first reason, which is an empty
                        // string when no reasons were stored.
                        binding.mkCryListItemReason.setText("原始结果：" + data.getReason(mContext, 0));
                        binding.mkCryListItemContent.setText(result);
                    }
                }
            }
        }
    }

    @Override
    protected RecyclerBaseHolder<DetectRecord> createHolder(ViewGroup parent, int viewType) {
        View itemView = inflater.inflate(R.layout.mk_fragment_cry_list_item, parent, false);
        return new CryListHolder(itemView);
    }

    @Override
    protected void bindHolder(RecyclerBaseHolder<DetectRecord> holder, int position, DetectRecord data) {
        if (holder != null) {
            holder.bind(data);
        }
    }
}
