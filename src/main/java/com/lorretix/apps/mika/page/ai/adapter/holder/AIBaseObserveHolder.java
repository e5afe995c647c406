/*
 * Base for recycler holders that follow the shared AIVoiceControlManager: the constructor
 * registers three listeners, and each one casts the manager's untyped callback arguments and
 * forwards them to one of the abstract hooks that subclasses implement. Registration happens once
 * per holder instance, and removeListeners() must unregister those same listener objects, which is
 * why they are kept in fields rather than created per call.
 */
package com.lorretix.apps.mika.page.ai.adapter.holder;

import android.view.View;

import com.lorretix.apps.mika.page.ai.manager.AIVoiceControlManager;
import com.lorretix.baf.ui.recyclerview.RecyclerBaseHolder;
import com.lorretix.videoplayer.audio.BAFAudioPlayData;

import kotlin.Unit;

import kotlin.jvm.functions.Function4;
import kotlin.jvm.functions.Function3;
import kotlin.jvm.functions.Function2;

public abstract class AIBaseObserveHolder<E> extends RecyclerBaseHolder<E> {

    /**
     * Task callback: the first argument is cast to BAFAudioPlayData and the second to String
     * before onMade runs, so a value of another type throws ClassCastException.
     */
    private Function2 makingListener = (task, result) -> {
        onMade((BAFAudioPlayData) task, (String) result);
        return Unit.INSTANCE;
    };
    /**
     * Status callback: the fourth argument is dropped, and progress is unboxed from Integer on its
     * way to the int parameter, so a null progress throws.
     */
    private Function4 progressListener = (voiceId, url, progress, msg) -> {
        onProgress((BAFAudioPlayData) voiceId, (String) url, (Integer) progress);
        return Unit.INSTANCE;
    };
    /**
     * Compose callback: only the first two arguments reach onCheckedChanged, with the second
     * landing in its source parameter; the third is not forwarded.
     */
    private Function3 checkedListener = (voiceId, url, source) -> {
        onCheckedChanged((BAFAudioPlayData) voiceId, (String) url);
        return Unit.INSTANCE;
    };

    public AIBaseObserveHolder(View itemView) {
        super(itemView);
        // Register with the shared voice control manager; undone by removeListeners()
        AIVoiceControlManager.Companion.getInstance().addTaskListener(makingListener);
        AIVoiceControlManager.Companion.getInstance().addStatusListener(progressListener);
        AIVoiceControlManager.Companion.getInstance().addComposeListener(checkedListener);
    }

    public final void removeListeners() {
        AIVoiceControlManager.Companion.getInstance().removeTaskListener(makingListener);
        AIVoiceControlManager.Companion.getInstance().removeStatusListener(progressListener);
        AIVoiceControlManager.Companion.getInstance().removeComposeListener(checkedListener);
    }

    public abstract void onMade(BAFAudioPlayData task, String result);

    public abstract void onProgress(BAFAudioPlayData voiceId, String url, int progress);

    public abstract void onCheckedChanged(BAFAudioPlayData voiceId, String source);

}
