// Stand-in part of the fragment navigator (com.github.selroza, see Navigation.kt): a pushed page is
// added above the page shown, which is hidden and kept (paused until it shows again), so the root page
// stays the host's first fragment (MainActivity hands back presses to it). Pops go through androidx's
// FragmentNavigator; the page beneath is shown again at once, for what the caller of the pop does next,
// and resumed once the pop has run, if no push has hidden it again by then.
package com.github.selroza;

import android.content.Context;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.Lifecycle;
import androidx.navigation.NavBackStackEntry;
import androidx.navigation.NavOptions;
import androidx.navigation.Navigator;
import androidx.navigation.fragment.FragmentNavigator;

import java.util.Collections;
import java.util.List;

import kotlin.Pair;

@Navigator.Name("fragment")
public class StackFragmentNavigator extends FragmentNavigator {
    private final Context context;
    private final FragmentManager fragmentManager;
    private final int containerId;

    public StackFragmentNavigator(Context context, FragmentManager fragmentManager, int containerId) {
        super(context, fragmentManager, containerId);
        this.context = context;
        this.fragmentManager = fragmentManager;
        this.containerId = containerId;
        // A push made while a pop was queued took the page's cap as the state its own pop gives back.
        fragmentManager.addOnBackStackChangedListener(() -> {
            Fragment top = fragmentManager.getPrimaryNavigationFragment();
            if (top != null && !top.isHidden() && !top.isResumed() && !fragmentManager.isStateSaved()) {
                fragmentManager.beginTransaction().setMaxLifecycle(top, Lifecycle.State.RESUMED).commit();
            }
        });
    }

    @Override
    public void navigate(List<NavBackStackEntry> entries, NavOptions navOptions, Navigator.Extras extras) {
        if (fragmentManager.isStateSaved()) {
            return;
        }
        for (NavBackStackEntry entry : entries) {
            List<NavBackStackEntry> stack = getState().getBackStack().getValue();
            if (stack.isEmpty()) {
                super.navigate(Collections.singletonList(entry), navOptions, extras);
                continue;
            }
            Destination destination = (Destination) entry.getDestination();
            Fragment fragment = fragmentManager.getFragmentFactory()
                    .instantiate(context.getClassLoader(), destination.getClassName());
            fragment.setArguments(entry.getArguments());
            FragmentTransaction ft = fragmentManager.beginTransaction();
            if (navOptions != null && navOptions.getEnterAnim() != -1) {
                ft.setCustomAnimations(navOptions.getEnterAnim(), navOptions.getExitAnim(),
                        navOptions.getPopEnterAnim(), navOptions.getPopExitAnim());
            }
            // The page now on top: a pop of this navigation (popUpTo) has left the back stack, while
            // the fragment manager still names the popped page until its pop runs.
            Fragment shown = fragmentManager.findFragmentByTag(stack.get(stack.size() - 1).getId());
            if (shown != null) {
                ft.hide(shown);
                ft.setMaxLifecycle(shown, Lifecycle.State.STARTED);
            }
            ft.add(containerId, fragment, entry.getId());
            ft.setPrimaryNavigationFragment(fragment);
            ft.setReorderingAllowed(true);
            List<Pair<String, Boolean>> ops = getPendingOps$navigation_fragment_release();
            ops.add(new Pair<>(stack.get(stack.size() - 1).getId(), false));
            ops.add(new Pair<>(entry.getId(), false));
            ft.addToBackStack(entry.getId());
            ft.commit();
            getState().pushWithTransition(entry);
        }
    }

    @Override
    public void popBackStack(NavBackStackEntry popUpTo, boolean savedState) {
        List<NavBackStackEntry> stack = getState().getBackStack().getValue();
        int index = stack.indexOf(popUpTo);
        super.popBackStack(popUpTo, savedState);
        Fragment beneath = index > 0 ? fragmentManager.findFragmentByTag(stack.get(index - 1).getId()) : null;
        if (beneath != null && beneath.isHidden() && !fragmentManager.isStateSaved()) {
            fragmentManager.beginTransaction().show(beneath).commitNow();
        }
    }
}
