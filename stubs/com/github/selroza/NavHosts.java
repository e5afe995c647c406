// Part of the stand-in for the Fragivity-like navigator (com.github.selroza, not served): finds or
// adds the NavHostFragment of an activity's container.
package com.github.selroza;

import android.app.Activity;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.navigation.fragment.NavHostFragment;

final class NavHosts {
    private NavHosts() {
    }

    static NavHostFragment findOrAdd(Activity activity, int id) {
        FragmentManager fm = ((FragmentActivity) activity).getSupportFragmentManager();
        Fragment found = fm.findFragmentById(id);
        if (found instanceof NavHostFragment) {
            return (NavHostFragment) found;
        }
        NavHostFragment host = new NavHostFragment();
        fm.beginTransaction().add(id, host).setPrimaryNavigationFragment(host).commitNow();
        return host;
    }
}
