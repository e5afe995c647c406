/*
 * Relays voice playback events from the shared AIVoiceControlManager to three abstract methods.
 * Each event type has a Kotlin function field that casts its arguments, calls the matching method
 * and returns Unit. onViewCreated registers the three with the manager and onDestroyView removes
 * them, so a subclass receives events only while its view exists.
 */
package com.lorretix.apps.mika.page.ai.fragment;

import android.os.Bundle;
import android.view.View;

import com.lorretix.apps.mika.page.ai.manager.AIVoiceControlManager;
import com.lorretix.business.base.BizBaseFragment;
import com.lorretix.videoplayer.audio.BAFAudioPlayData;

import kotlin.Unit;

import kotlin.jvm.functions.Function4;
import kotlin.jvm.functions.Function3;
import kotlin.jvm.functions.Function2;

public abstract class AIObserveVoiceFragment extends BizBaseFragment {


    /**
     * Registered with the manager as its task listener and routed to onPlayStatus.
     */
    private Function2 playStatusListener = (playData, text) -> {
        onPlayStatus((BAFAudioPlayData) playData, (String) text);
        return Unit.INSTANCE;
    };

    /**
     * Registered as the status listener; the fourth argument is ignored and the third is cast to
     * Integer and unboxed for onPlayProgress.
     */
    private Function4 playProgressListener = (playData, text, value, extra) -> {

        onPlayProgress((BAFAudioPlayData) playData, (String) text, (Integer) value);
        return Unit.INSTANCE;

    };

    /**
     * Registered as the compose listener; the flag is unboxed into onPlayCompleted's boolean.
     */
    private Function3 playCompleteListener = (playData, text, flag) -> {
        onPlayCompleted((BAFAudioPlayData) playData, (String) text, (Boolean) flag);
        return Unit.INSTANCE;
    };

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Removing each listener before adding it means a second onViewCreated without
        // onDestroyView still leaves only one registration of each.
        AIVoiceControlManager.Companion.getInstance().removeTaskListener(playStatusListener);
        AIVoiceControlManager.Companion.getInstance().addTaskListener(playStatusListener);
        AIVoiceControlManager.Companion.getInstance().removeStatusListener(playProgressListener);
        AIVoiceControlManager.Companion.getInstance().addStatusListener(playProgressListener);
        AIVoiceControlManager.Companion.getInstance().removeComposeListener(playCompleteListener);
        AIVoiceControlManager.Companion.getInstance().addComposeListener(playCompleteListener);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // All three are removed so the manager stops calling into a fragment whose view is gone.
        AIVoiceControlManager.Companion.getInstance().removeTaskListener(playStatusListener);
        AIVoiceControlManager.Companion.getInstance().removeStatusListener(playProgressListener);
        AIVoiceControlManager.Companion.getInstance().removeComposeListener(playCompleteListener);
    }

    public abstract void onPlayStatus(BAFAudioPlayData data, String voiceId);

    public abstract void onPlayProgress(BAFAudioPlayData data, String voiceId, int anInt);

    public abstract void onPlayCompleted(BAFAudioPlayData data, String voiceId, boolean aBoolean);
}
