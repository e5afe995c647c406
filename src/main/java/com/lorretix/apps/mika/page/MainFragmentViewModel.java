/*
 * Holds a weakly referenced fragment and a selected index for the main page, and passes that
 * fragment to SkillDispatcher. resumeSkill unregisters its page skill and pauseSkill registers it.
 * setFragment must be called before either method has any effect.
 */
package com.lorretix.apps.mika.page;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModel;

import com.lorretix.apps.mika.page.mika.skill.SkillDispatcher;

import java.lang.ref.Reference;
import java.lang.ref.WeakReference;

public final class MainFragmentViewModel extends ViewModel {

    /**
     * The reference is weak so the ViewModel, which can outlive the fragment, does not keep it
     * from being collected. After collection, both skill methods return without acting.
     */
    private WeakReference fragmentRef;

    private int selectedIndex = -1;

    public final void setFragment(Fragment fragment) {
        // A null fragment leaves any earlier reference in place.
        if (fragment == null) {
            return;
        }
        fragmentRef = new WeakReference(fragment);
    }

    public final int getSelectedIndex() {
        return selectedIndex;
    }

    public final void setSelectedIndex(int selectedIndex) {
        this.selectedIndex = selectedIndex;
    }

    @Override
    protected void onCleared() {
        super.onCleared();
        // Dropping the reference on clear makes later skill calls no-ops.
        fragmentRef = null;
    }

    /**
     * 恢复主页Skill
     */
    public final void resumeSkill() {
        Reference reference = fragmentRef;
        if (reference != null) {
            Object referent = reference.get();
            if (referent == null) {
                return;
            }
            Fragment fragment = (Fragment)referent;
            SkillDispatcher.INSTANCE.unregisterPageSkill(fragment);
        }
    }

    /**
     * 暂停主页skill
     */
    public final void pauseSkill() {
        Reference reference = fragmentRef;
        if (reference != null) {
            Fragment fragment = (Fragment)reference.get();
            if (fragment == null) {
                return;
            }
            SkillDispatcher.INSTANCE.registerPageSkill(fragment);
        }
    }
}
