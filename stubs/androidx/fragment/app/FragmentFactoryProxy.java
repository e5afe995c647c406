// Stand-in for the navigator library's fragment-factory hook (the Fragivity-like navigator,
// com.github.selroza, is not served). It lets a page pushed as an instance (NavController.pushInstance) be
// the one the FragmentManager creates.
package androidx.fragment.app;

import androidx.annotation.NonNull;

import com.github.selroza.NavigationKt;

public final class FragmentFactoryProxy {
    private FragmentFactoryProxy() {
    }

    /** Installs the proxy factory on the activity; call it before super.onCreate. */
    public static void proxyFragmentFactory(FragmentActivity activity) {
        FragmentManager fm = activity.getSupportFragmentManager();
        final FragmentFactory inner = fm.getFragmentFactory();
        fm.setFragmentFactory(new FragmentFactory() {
            @NonNull
            @Override
            public Fragment instantiate(@NonNull ClassLoader classLoader, @NonNull String className) {
                Fragment pending = NavigationKt.takePendingFragment(className);
                return pending != null ? pending : inner.instantiate(classLoader, className);
            }
        });
    }
}
