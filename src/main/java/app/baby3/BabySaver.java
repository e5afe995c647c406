/*
 * Sends a baby's profile to the server and, once the server answers, stores it locally and updates
 * the current-baby state. submitBaby builds the request through buildBabyRequest and executes it.
 * On success it fills in the photo URL and the server-side id, then calls saveBaby, which persists
 * the baby and recomputes the unfinished-setup flag and default baby. On error it shows a toast.
 * In both cases it then forwards the result to the caller's callback.
 */
package app.baby3;

import android.content.Context;
import android.text.TextUtils;

import com.lorretix.apps.mikapad.R;
import com.lorretix.business.common.baby.BabyInfo;

import app.baby2.SetBabyInfoRequest;
import app.broadcast.LocalBroadcastHelper;
import app.event.AppContextUtil;
import app.event.LogUtil2;
import app.http2.ResponseCallback;
import app.settings2.BabyInfoUtil;
import app.settings2.BabyState;
import app.settings2.UserPrefs;
import toast.ToastUtils;

import org.json.JSONObject;

import java.util.ArrayList;

public final class BabySaver {

    public static final BabySaver INSTANCE = new BabySaver();

    private BabySaver() {}

    /**
     * flag 1 maps to add_baby and flag 2 to update_baby; any other value also sends add_baby.
     * Status 1 or 2 sends the name, the avatar timestamp when positive, and empty strings for
     * every birth-detail field. Status 3 sends the name, the avatar timestamp, and only the
     * non-empty height, weight and only-child values. Any other status adds none of these
     * parameters. Example: status 3 with an empty weight sends baby_born_height but no
     * baby_born_weight key at all.
     */
    private SetBabyInfoRequest buildBabyRequest(BabyInfo baby, int flag) {
        String method;
        if (1 == flag) {
            method = "add_baby";
        } else if (2 == flag) {
            method = "update_baby";
        } else {
            method = "add_baby";
        }
        SetBabyInfoRequest request = new SetBabyInfoRequest(method, baby.getId(), baby);
        int status = baby.getStatus();
        if (1 == status || 2 == status) {
            request.addParam("baby_name", baby.getName());
            if (baby.extraTimestamp > 0) {
                request.addParam("baby_avatar", String.valueOf(baby.extraTimestamp));
            }
            // 置空
            request.addParam("baby_gender", "");
            request.addParam("born_preg_week", "");
            request.addParam("born_preg_day", "");
            request.addParam("is_premature", "");
            request.addParam("baby_born_height", "");
            request.addParam("baby_born_weight", "");
            request.addParam("is_only_child", "");
        } else if (3 == status) {
            request.addParam("baby_name", baby.getName());
            if (baby.extraTimestamp > 0) {
                request.addParam("baby_avatar", String.valueOf(baby.extraTimestamp));
            }
            if (!TextUtils.isEmpty(baby.getHeight())) {
                request.addParam("baby_born_height", baby.getHeight());
            }
            if (!TextUtils.isEmpty(baby.getWeight())) {
                request.addParam("baby_born_weight", baby.getWeight());
            }
            if (!TextUtils.isEmpty(baby.getOnlyChild())) {
                request.addParam("is_only_child", baby.getOnlyChild());
            }
        }
        return request;
    }

    /**
     * Saves first, then reloads the full list so the unfinished flag reflects the new entry. After
     * that it takes the default baby id and sets it as current before refreshing that baby.
     */
    public static void saveBaby(Context ctx, BabyInfo baby, int flag) {
        BabyInfoUtil.saveBabyInfo(ctx, baby);
        ArrayList<BabyInfo> babyList = BabyInfoUtil.loadBabyList(ctx);
        boolean isUnfinished = BabyInfoUtil.needsBabySetup(babyList);
        UserPrefs.setUnfinishedBaby(AppContextUtil.getAppContext(), isUnfinished);
        int babyId = BabyInfoUtil.getDefaultBabyId(ctx);
        BabyState.setCurrentBabyIdAndRefresh(babyId);
        BabyInfoUtil.refreshBaby(ctx, babyId);
    }

    /**
     * submitBaby does not call this, so a caller that wants the success toast and the broadcast
     * must call it itself.
     */
    public static void showSaveSuccess(Context ctx) {
        ToastUtils.show(ctx, R.string.mk_save_success);
        LocalBroadcastHelper.sendBabyInfoModified(ctx);
    }

    public static void submitBaby(Context ctx, BabyInfo baby, int flag, ResponseCallback callback) {
        SetBabyInfoRequest request = BabySaver.INSTANCE.buildBabyRequest(baby, flag);
        request.execute(new ResponseCallback<SetBabyInfoRequest>() {
            @Override
            public void onError(SetBabyInfoRequest request) {
                onSyncFailure(request);
            }

            @Override
            public void onResponse(SetBabyInfoRequest request, JSONObject data) {
                onSyncSuccess(request, data);
            }

            // Only runs when the server responds successfully.
            public void onSyncSuccess(SetBabyInfoRequest request, JSONObject data) {
                LogUtil2.setTag("syncBabyInfo mFlagBaby=" + flag);
                // Update baby
                if (baby.extraTimestamp > 0) {
                    String photoUrl = request.getPhotoUrl();
                    baby.setHead(photoUrl == null ? "" : photoUrl);
                }
                // For flag 1 the server-assigned id must be set before saving, because saveBaby
                // stores the baby under that id. Any flag other than 1 or 2 skips the local save,
                // but the callback still fires.
                if (1 == flag) {
                    baby.setId(request.getBabyId());
                    BabySaver.saveBaby(ctx, baby, flag);
                } else if (2 == flag) {
                    BabySaver.saveBaby(ctx, baby, flag);
                }

                if (callback != null) {
                    callback.onResponse(request, data);
                }
            }

            // Shows the server's detail text when it is non-empty, otherwise the generic
            // save-failure string, and then forwards the error.
            protected void onSyncFailure(SetBabyInfoRequest request) {
                Context appContext = AppContextUtil.getAppContext();
                CharSequence message = request.getDetail();
                ToastUtils.show(appContext,
                        message == null || message.length() == 0 ? ctx.getString(R.string.mk_save_failure)
                                : request.getDetail());

                if (callback != null) {
                    callback.onError(request);
                }
            }
        });
    }
}
