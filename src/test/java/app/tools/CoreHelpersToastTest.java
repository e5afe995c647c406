/*
 * Three separate checks. LoginValidator.checkPhoneNumber shows a toast only for an invalid number.
 * Two lazies from ViewModelHelper.activityViewModels, given the same store and factory, return the
 * same view model. ShellUtil.exec returns all the output of a command that prints more than a pipe
 * holds.
 */
package app.tools;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.ViewModelStore;

import com.lorretix.apps.mikapad.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;

import kotlin.jvm.JvmClassMappingKt;
import app.util2.ShellUtil;
import ui.viewmodel.ViewModelHelper;

/** The one ToastUtils behind the login check, the view-model lazies of ViewModelHelper, and ShellUtil's output. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CoreHelpersToastTest {

    /**
     * Public and static with a no-argument constructor, so NewInstanceFactory can create it by
     * reflection.
     */
    public static class CountVm extends ViewModel {
    }

    @Test
    public void phoneCheckToastsOnlyWhenInvalid() {
        Application app = RuntimeEnvironment.getApplication();
        // An 11-digit number passes with no toast, so the latest toast is still null; the 7-digit
        // number below fails and shows the check's string.
        assertTrue(LoginValidator.checkPhoneNumber(app, "13800000000", true));
        assertNull(ShadowToast.getTextOfLatestToast());
        assertFalse(LoginValidator.checkPhoneNumber(app, "1380000", true));
        assertEquals(app.getString(R.string.mk_login_checked_phonenumber), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void lazyViewModelComesFromTheGivenStore() {
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        ViewModelStore store = new ViewModelStore();
        ViewModelProvider.Factory factory = new ViewModelProvider.NewInstanceFactory();
        // Both lazies get the same store and factory, so the second one finds the instance the
        // first put in the store and assertSame holds.
        CountVm a = ViewModelHelper.activityViewModels(activity, JvmClassMappingKt.getKotlinClass(CountVm.class), () -> store, () -> factory).getValue();
        CountVm b = ViewModelHelper.activityViewModels(activity, JvmClassMappingKt.getKotlinClass(CountVm.class), () -> store, () -> factory).getValue();
        assertSame(a, b);
    }

    @Test
    public void shellOutputLongerThanThePipeIsRead() throws Exception {
        // seq 30000 prints about 169,000 bytes (9 two-byte lines, 90 of three, 900 of four, 9000
        // of five and 20001 of six), far more than a typical 64 KB pipe buffer.
        FutureTask<ShellUtil.CommandResult> run = new FutureTask<>(() -> ShellUtil.exec("seq 30000", false));
        Thread thread = new Thread(run);
        // A daemon thread together with the 60 s limit on get means a hung command fails the test
        // without keeping the JVM alive.
        thread.setDaemon(true);
        thread.start();
        ShellUtil.CommandResult result = run.get(60, TimeUnit.SECONDS);
        assertEquals(0, result.exitCode);
        // The check expects the last two numbers, 29999 and 30000, with no line break between
        // them.
        assertTrue(result.successMsg.endsWith("2999930000"));
    }
}
