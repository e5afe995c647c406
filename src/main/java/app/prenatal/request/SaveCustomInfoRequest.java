/*
 * Saves a user-edited custom check from an ExamineEditBean. The constructor copies the bean's
 * fields into request parameters and derives two of them from its item list. One is a comma-joined
 * list of item codes, and the other is a JSON object mapping each item code to its chosen sub
 * selections. Both helpers walk the same list in the same order. The reply is ignored, and JSON
 * errors escape unwrapped through sneakyThrow.
 */
package app.prenatal.request;

import app.examine.model.ExamineEditBean;
import app.examine.model.ExamineItem;
import app.examine.model.SubSelection;
import app.http2.ApiHost;
import app.http2.PhpApi;

import com.lorretix.apps.mika.util.DateUtils;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function1;

import org.jetbrains.annotations.NotNull;
import org.json.JSONException;
import org.json.JSONObject;

public final class SaveCustomInfoRequest extends PhpApi {
    public SaveCustomInfoRequest(ExamineEditBean detail, String location, int checkType, int selectedBabyStatus, int selectedBabyId, String selectedBabyBirthday) {
        this.addIntParam("id", detail.getId());
        this.addParam("title", detail.getTitle());
        this.addParam("location", location);
        // The check date is multiplied by 1000 before DateUtils formats it, unlike
        // SaveHospitalRequest, which formats its timestamp unscaled.
        this.addParam("check_date", DateUtils.formatDate(detail.getCheckDate() * 1000));
        this.addParam("preg_week", detail.getPregWeek());
        this.addParam("item_list", this.joinItemIds(detail.getItemList()));
        this.addParam("item_sub_selected", this.buildItemSubSelected(detail.getItemList()));
        // Same mapping as CustomDetailListRequest: checkType 1 is sent as "2", and anything else
        // as "1".
        this.addParam("check_type", checkType == 1 ? "2" : "1");
        this.addIntParam("selected_baby_status", selectedBabyStatus);
        this.addIntParam("selected_baby_id", selectedBabyId);
        this.addParam("selected_baby_birthday", selectedBabyBirthday);
    }

    // Maps each item code to the comma-joined codes of its sub selections ("" when it has none).
    private String buildItemSubSelected(List<ExamineItem> items) {
        try {
            JSONObject obj = new JSONObject();
            if (items != null) {
                // Example: item A with subs x and y and item B with none give {"A":"x,y","B":""}.
                // Items with a null code are skipped, and a repeated code keeps only the last
                // item's value because put replaces it.
                for (ExamineItem item : items) {
                    Collection<SubSelection> subCollection = item.getSubList();
                    String subStr;
                    if (subCollection != null && !subCollection.isEmpty()) {
                        List<SubSelection> subList = item.getSubList();
                        Collection<String> codes = new ArrayList<>(subList.size());
                        for (SubSelection sub : subList) {
                            codes.add(sub.getCode());
                        }
                        // The separator is "," with no space, unlike the ", " used when deleting
                        // report images.
                        subStr = CollectionsKt.joinToString(codes, ",", "", "", -1, "...", null);
                    } else {
                        subStr = "";
                    }
                    String itemCode = item.getItemCode();
                    if (itemCode != null) {
                        obj.put(itemCode, subStr);
                    }
                }
            }
            return obj.toString();
        } catch (JSONException e) {
            throw sneakyThrow(e);
        }
    }

    /**
     * A null list gives null and an empty list gives "". A null code inside the list becomes the
     * text "null" in the result, and codes A and B give "A,B".
     */
    private String joinItemIds(List<ExamineItem> items) {
        String joined;
        if (items != null) {
            Collection<String> itemCodes = new ArrayList<>(items.size());
            for (ExamineItem item : items) {
                itemCodes.add(item.getItemCode());
            }
            joined = CollectionsKt.joinToString(itemCodes, ",", "", "", -1, "...", null);
        } else {
            joined = null;
        }

        return joined;
    }

    @Override
    protected String getUrl() {
        return ApiHost.goUrl + "/go_tool/api/prenatal_check/save_custom_info";
    }

    @Override
    protected void parseResponse(@NotNull JSONObject response) {

    }

    // Rethrows a checked exception without wrapping it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
