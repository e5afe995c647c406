/*
 * Keeps a list of playable items, a parallel list of their positions in play order, and a cursor
 * into that order. selected indexes orderList, and each orderList entry is a position in dataList,
 * so the current item is dataList.get(orderList.get(selected)). Binding a list or changing the
 * play mode rebuilds or reorders orderList and then re-points selected at the item that was
 * current. Next and previous step the cursor with wrap-around.
 */
package app.audio.player;

import android.util.Log;

import com.lorretix.videoplayer.audio.BAFAudioPlayData;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * audio play list data
 */
public class AudioPlayList {

    /**
     * select value
     */
    private int selected = -1;

    /**
     * play mode
     */
    private int playMode = 2;

    /**
     * 音频数据列表
     */
    private List<BAFAudioPlayData> dataList = new ArrayList();

    /**
     * 音频序号列表
     */
    private List<Integer> orderList = new ArrayList();

    /**
     * 根据paymode 计算 order
     *
     * @param oldSelect oldSelect
     */
    private void calculatePlayOrder(int oldSelect) {
        Log.i("BAFAudioPlayList", "calculatePlayOrder oldSelectPosition=[" + oldSelect + "];");
        // Mode 3 shuffles the order, and modes 1, 2 and 4 sort it back to 0,1,2...; afterwards
        // selected becomes the order index holding oldSelect so the same item stays current. If
        // oldSelect is -1, selected becomes -1 and getSelectedOrder later treats it as the first
        // slot. Any other mode value leaves order and selected unchanged.
        if (!orderList.isEmpty()) {
            if (4 == playMode) {
                Collections.sort(orderList);
                selected = orderList.indexOf(oldSelect);
            }
            if (2 == playMode) {
                Collections.sort(orderList);
                selected = orderList.indexOf(oldSelect);
            } else if (1 == playMode) {
                Collections.sort(orderList);
                this.selected = this.orderList.indexOf(oldSelect);
            } else if (3 == playMode) {
                Collections.shuffle(orderList);
                selected = orderList.indexOf(oldSelect);
            }
        }
    }

    /**
     * Normalizes the cursor: an empty order gives -1, and a cursor of -1 or past the end is reset
     * to 0 and stored, so reading the current item also fixes the selection.
     */
    private int getSelectedOrder() {
        if (orderList.isEmpty()) {
            selected = -1;
            return -1;
        }
        if (selected == -1 || selected >= orderList.size()) {
            selected = 0;
        }
        return selected;
    }

    private boolean isOrderEmpty() {
        return orderList.isEmpty();
    }


    public void bindDataList(List<BAFAudioPlayData> dataList) {
        Log.i("BAFAudioPlayList", "bindDataList list=[" + dataList + "];mSelect=[" + selected + "];");
        // An equal list returns early and keeps the current selection; this also covers being
        // handed the very list from getDataList, which clearDataList would otherwise empty before
        // addAll copies it.
        if (dataList == null || dataList.isEmpty() || dataList.equals(this.dataList)) {
            return;
        }
        // The current item is captured before clearing so it can be found in the new list; for
        // example old [A,B,C] with B current and new [C,B,D] gives oldSelectPosition 1, and after
        // sorting B stays selected.
        BAFAudioPlayData oldSelectData = null;
        if (!isDataEmpty() && !isOrderEmpty()) {
            oldSelectData = getCurrentData();
        }
        clearDataList();
        this.dataList.addAll(dataList);
        for (int index = 0; index < dataList.size(); index++) {
            orderList.add(index);
        }
        int oldSelectPosition = this.dataList.indexOf(oldSelectData);
        Log.i("BAFAudioPlayList", "bindDataList oldSelectData=[" + oldSelectData + "];oldSelectPosition=[" + oldSelectPosition + "];");
        calculatePlayOrder(oldSelectPosition);
    }

    public void changePlayMode(int playMode) {
        Log.i("BAFAudioPlayList", "changePlayMode playMode=[" + playMode + "];mPlayMode=[" + this.playMode + "];");
        if (this.playMode != playMode) {
            this.playMode = playMode;
            if (!isDataEmpty() && !isOrderEmpty()) {
                // Passes the data position of the current item rather than the cursor, so the
                // reorder keeps that item selected.
                calculatePlayOrder(orderList.get(getSelectedOrder()));
            }
        }
    }

    public void clearDataList() {
        Log.i("BAFAudioPlayList", "clearDataList");
        dataList.clear();
        orderList.clear();
        selected = -1;
    }

    public List<BAFAudioPlayData> getDataList() {
        return dataList;
    }


    public int getPlayMode() {
        return playMode;
    }

    public BAFAudioPlayData getCurrentData() {
        int order = getSelectedOrder();
        if (order == -1) {
            return null;
        }
        int position = orderList.get(order);
        if (position == -1 || position >= getDataCount()) {
            return null;
        }
        return dataList.get(position);
    }

    /**
     * Returns the current item's position in dataList, not its place in play order; in shuffle
     * mode the two differ.
     */
    public int getCurrentOrderPosition() {
        if (isDataEmpty()) {
            return -1;
        }
        int order = getSelectedOrder();
        if (order == -1) {
            return -1;
        }
        return orderList.get(order);
    }

    public boolean isDataEmpty() {
        return dataList.isEmpty();
    }

    public void selectPosition(int position) {
        Log.i("BAFAudioPlayList", "select position=[" + position + "]");
        if (!isDataEmpty() && position >= 0 && position < dataList.size()) {
            // Converts a data position to its cursor index through orderList; positions out of
            // range are ignored.
            this.selected = orderList.indexOf(position);
        }
    }

    public void selectData(BAFAudioPlayData data) {
        Log.i("BAFAudioPlayList", "select data=[" + data + "]");
        if (isDataEmpty()) {
            return;
        }
        // An item not in the list gives -1, which selectPosition ignores.
        selectPosition(dataList.indexOf(data));
    }

    public void selectNext() {
        if (!isDataEmpty()) {
            // Moves through play order with wrap-around; with 3 items, cursor 2 becomes 0, and
            // cursor -1 becomes 0.
            selected++;
            selected = selected % dataList.size();
        }
        Log.i("BAFAudioPlayList", "selectNext mSelect=[" + this.selected + "]");
    }

    public void selectPrevious() {
        if (!isDataEmpty()) {
            // From cursor 0, or -1 which becomes -2, the cursor wraps to the last order slot.
            selected--;
            if (selected < 0) {
                selected = dataList.size() - 1;
            }
        }
        Log.i("BAFAudioPlayList", "selectPrev mSelect=[" + selected + "]");
    }

    public int getDataCount() {
        return dataList.size();
    }
}
