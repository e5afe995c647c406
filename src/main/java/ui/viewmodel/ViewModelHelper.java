/*
 * Builds lazy ViewModel holders for a view, an activity or a fragment. Each method wraps the
 * class, the store producer and a factory producer in a ViewModelLazy, so no ViewModel is created
 * until the Lazy's value is first read. When no factory producer is given, a default one takes the
 * factory from the application context. That context must implement
 * HasDefaultViewModelProviderFactory, or the cast throws ClassCastException at first access.
 */
package ui.viewmodel;

import android.content.Context;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.HasDefaultViewModelProviderFactory;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelLazy;
import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.ViewModelStore;

import kotlin.Lazy;
import kotlin.reflect.KClass;

import kotlin.jvm.functions.Function0;

/**
 * @desc ViewModel的工具类，获取ViewModel的工具函数
 */
public abstract class ViewModelHelper {
    /**
     * The store producer decides which ViewModelStore holds the instance. Two Lazies with the same
     * store and class therefore yield the same ViewModel.
     */
    public static final <VM extends ViewModel> Lazy<VM> viewModelsFromView(View view, KClass<VM> KClass, Function0<ViewModelStore> activityStoreProducer, Function0<ViewModelProvider.Factory> factoryProducer) {
        if (factoryProducer == null) {
            // The lambda captures view and runs only on first access, so the view's context is
            // read then, not now.
            factoryProducer = () -> viewFactory(view); // 使用工厂
        }

        // 注意：这里使用ViewModelLazy，这个的作用主要就是控制初始化的工厂，即ViewModel完成初始化
        return new ViewModelLazy<>(KClass, activityStoreProducer, factoryProducer);
    }

    public static final <VM extends ViewModel> Lazy<VM> activityViewModels(AppCompatActivity activity, KClass<VM> KClass, Function0<ViewModelStore> activityStoreProducer, Function0<ViewModelProvider.Factory> factoryProducer) {
        if (factoryProducer == null) {
            factoryProducer = () -> activityFactory(activity); // 使用工厂
        }
        /**
         * {@link ViewModelLazy#getValue}
         *
         * 真正创建ViewModel对象
         *
         */
        return new ViewModelLazy<>(KClass, activityStoreProducer, factoryProducer);
    }

    public static final <VM extends ViewModel> Lazy<VM> fragmentViewModels(Fragment fragment, KClass<VM> KClass, Function0<ViewModelStore> activityStoreProducer, Function0<ViewModelProvider.Factory> factoryProducer) {
        if (factoryProducer == null) {
            factoryProducer = () -> fragmentFactory(fragment); // 使用工厂
        }
        /**
         * {@link ViewModelLazy#getValue}
         *
         * 真正创建ViewModel对象
         *
         */
        return new ViewModelLazy<>(KClass, activityStoreProducer, factoryProducer);
    }

    /**
     * {@link ViewModelLazy#getValue}
     *
     * 创建完成 ViewModelStoreOwner 拿到 ViewModelProvider.Factory 进行创建ViewModel对象，这个方法，返回的就是工厂对象
     *
     */
    private static final ViewModelProvider.Factory activityFactory(AppCompatActivity activity) {
        // The factory is taken from the application, not from the activity's own default factory.
        HasDefaultViewModelProviderFactory application = (HasDefaultViewModelProviderFactory) activity.getApplicationContext();
        return application.getDefaultViewModelProviderFactory();
    }

    /**
     * {@link ViewModelLazy#getValue}
     *
     * 创建完成 ViewModelStoreOwner 拿到 ViewModelProvider.Factory 进行创建ViewModel对象，这个方法，返回的就是工厂对象
     *
     */
    private static final ViewModelProvider.Factory fragmentFactory(Fragment fragment) {
        // requireActivity throws IllegalStateException if the fragment is not attached when the
        // Lazy is first read.
        Context context = fragment.requireActivity().getApplicationContext();

        HasDefaultViewModelProviderFactory application = (HasDefaultViewModelProviderFactory) context;
        ViewModelProvider.Factory factory = application.getDefaultViewModelProviderFactory();
        return factory;
    }

    /**
     * {@link ViewModelLazy#getValue}
     *
     * 创建完成 ViewModelStoreOwner 拿到 ViewModelProvider.Factory 进行创建ViewModel对象，这个方法，返回的就是工厂对象
     *
     */
    private static final ViewModelProvider.Factory viewFactory(View view) {
        // A view's context may be a wrapper. getApplicationContext reaches the Application, which
        // is what the cast below needs.
        Context context = view.getContext().getApplicationContext();
        HasDefaultViewModelProviderFactory application = (HasDefaultViewModelProviderFactory) context;
        ViewModelProvider.Factory factory = application.getDefaultViewModelProviderFactory();
        return factory;
    }
}
