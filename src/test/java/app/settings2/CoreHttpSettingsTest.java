/*
 * Robolectric tests of the settings facades. Values written through AppPrefs, UserPrefs and
 * BabyInfoUtil are read back after restart, which nulls SettingStore's static database fields and
 * clears its cache by reflection, so every read has to go back to the stored data. Clearing the
 * user settings is checked the same way. A second test checks that an error sent through
 * AppGlobals.dispatchError is logged under the ErrorReporter tag with its source and message.
 */
package app.settings2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.lorretix.business.common.baby.BabyInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;

import java.lang.reflect.Field;
import java.util.Map;

import app.context2.AppGlobals;

/** Settings and babies written through the prefs facades are read back from setting.db after a restart; a dispatched error is reported. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CoreHttpSettingsTest {

    /** What a new process sees: no cached values and no open database. */
    private static void restart() throws Exception {
        // The field names must match the static fields of SettingStore; after a rename,
        // getDeclaredField throws NoSuchFieldException. Passing null as the target works because
        // the fields are static.
        for (String name : new String[]{"db", "dbHelper"}) {
            Field field = SettingStore.class.getDeclaredField(name);
            field.setAccessible(true);
            field.set(null, null);
        }
        // The cache map is emptied rather than replaced, so the same map object stays in the
        // field.
        Field cache = SettingStore.class.getDeclaredField("cache");
        cache.setAccessible(true);
        ((Map<?, ?>) cache.get(null)).clear();
    }

    @Test
    public void settingsSurviveARestart() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // A store with nothing written yet asks for the privacy dialog.
        assertTrue(AppPrefs.shouldShowPrivacyDialog(app));
        AppPrefs.setShowPrivacyDialog(app, false);
        AppPrefs.setDownloadTs(app, 1700000000L);
        UserPrefs.setNickname(app, "Mia");
        UserPrefs.setShowAccountType(app, 1);
        BabyInfo baby = new BabyInfo();
        baby.setId(7);
        baby.setStatus(2);
        baby.setName("Leo");
        BabyInfoUtil.saveBabyInfo(app, baby);
        // The baby is saved before it is made current, so that id 7 can be read back as the
        // current baby.
        BabyInfoUtil.switchBaby(app, 7);

        restart();

        assertFalse(AppPrefs.shouldShowPrivacyDialog(app));
        assertEquals(1700000000L, AppPrefs.getDownloadTs(app));
        assertEquals("Mia", UserPrefs.getNickname(app));
        assertEquals(1, UserPrefs.getAccountShowType(app));
        assertEquals(7, BabyInfoUtil.getCurrentBabyId(app));
        assertEquals("Leo", BabyInfoUtil.getBabyInfo(app, 7).getName());
        assertEquals(2, BabyInfoUtil.getBabyStatus(app, 7));

        UserPrefs.clearUserSettings(app);
        // After clearing and a restart, the nickname reads back as an empty string, not null.
        restart();
        assertEquals("", UserPrefs.getNickname(app));
    }

    @Test
    public void dispatchedErrorIsReported() {
        AppGlobals.init(RuntimeEnvironment.getApplication(), new AppGlobals.ErrorListener() {
        });
        AppGlobals.dispatchError("prefs", new IllegalStateException("disk full"));
        // Takes the first log entry under the tag; get(0) throws if nothing was logged.
        String logged = ShadowLog.getLogsForTag("ErrorReporter").get(0).msg;
        assertTrue(logged, logged.contains("prefs") && logged.contains("disk full"));
    }
}
