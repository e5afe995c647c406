package run;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.test.core.app.ApplicationProvider;
import com.lorretix.apps.mika.page.MainActivity;
import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import localserver.LocalServer;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.robolectric.Shadows.shadowOf;

/**
 * The README's start command. It starts the local server and the host's part of a tablet (HostPart), opens the launcher
 * activity (with -Dmika.url=... as the intent's data; a first launch drops it for the consent, so it is opened again once
 * the main page shows), and then, for -Dmika.seconds of app time at the wall clock's pace, runs the services and opens
 * the activities the app starts (HostPart). It draws the window every 100 ms; when a new page has shown for half a
 * second, and at the end, it saves that frame as a PNG in target/start/ and prints the texts on screen; it prints each
 * toast. -Dmika.tap=Agree,Me,... taps, one by one as each shows on a page saved so, the first shown view with that text
 * (or description, or id name) in the window on top (the dialog shown last), at most one tap in 600 ms; "Phone
 * number=13800138000" types into the shown field with that hint ("=123456": the first shown field), as a user would. A
 * permission request shows the host's dialog (HostPart), answered by a tap on Allow or Don't allow. Each run starts with
 * an empty target/start/.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void run() throws Exception {
        LocalServer.start();
        HostPart.start();
        Context app = ApplicationProvider.getApplicationContext();
        java.util.Deque<String> taps = new java.util.ArrayDeque<>(java.util.Arrays.asList(System.getProperty("mika.tap", "").split(",")));
        taps.remove("");
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        String url = System.getProperty("mika.url");
        if (url != null && !url.isEmpty()) intent.setData(Uri.parse(url));
        File out = new File("target/start");
        out.mkdirs();
        for (File old : out.listFiles()) old.delete(); // this run's PNGs alone
        // Frames come at the display's rate as the clock runs (Robolectric's default draws each at once and moves the
        // clock on, so an endless animation, such as the player's turning cover, races the clock).
        ShadowChoreographer.setPaused(true);
        Activity current = HostPart.open(intent);
        String shown = "";
        String seen = "";
        int seenAt = 0;
        Toast shownToast = null;
        int shots = 0;
        int tapped = -6;
        long seconds = Long.getLong("mika.seconds", 10);
        long begin = System.currentTimeMillis();
        for (int tick = 0; tick < seconds * 10; tick++) {
            // The clock runs no faster than the wall clock, so the app's own threads (players, network) keep pace.
            Thread.sleep(Math.max(0, begin + tick * 100L - System.currentTimeMillis()));
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            HostPart.services();
            Activity next = HostPart.next(current);
            if (next != null) current = next;
            else if (current.isFinishing()) current = HostPart.back(current);
            if (current == null) {
                System.out.println("[start] the app closed");
                break;
            }
            if (intent.getData() != null && current instanceof MainActivity && current.getIntent().getData() == null) {
                // A first launch drops its link for the consent: once the main page shows, the link is opened again.
                System.out.println("[start] open " + intent.getData());
                app.startActivity(new Intent(intent).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                intent.setData(null);
            }
            Toast toast = ShadowToast.getLatestToast();
            if (toast != null && toast != shownToast) {
                shownToast = toast;
                System.out.println("[start] toast " + ShadowToast.getTextOfLatestToast());
            }
            java.util.List<Dialog> dialogs = dialogs(current);
            View top = (dialogs.isEmpty() ? current.getWindow() : dialogs.get(dialogs.size() - 1).getWindow()).getDecorView();
            Bitmap frame = draw(current);
            String page = page(current);
            if (!page.equals(seen)) {
                seen = page;
                seenAt = tick;
            }
            if (!page.equals(shown) && tick == seenAt + 5 || tick == seconds * 10 - 1) {
                shown = page;
                File png = new File(out, String.format("%02d-%s.png", ++shots, page.replaceAll("[^A-Za-z0-9]+", "_")));
                try (FileOutputStream stream = new FileOutputStream(png)) {
                    frame.compress(Bitmap.CompressFormat.PNG, 100, stream);
                }
                System.out.println("[start] page " + page + " -> " + png);
                printTexts(current.getWindow().getDecorView());
                for (Dialog dialog : dialogs) printTexts(dialog.getWindow().getDecorView());
            }
            if (!taps.isEmpty() && page.equals(shown) && tick >= tapped + 6 && act(top, taps.peek())) {
                System.out.println("[start] tap " + taps.pop());
                tapped = tick;
            }
        }
        LocalServer.stop();
    }

    /** The activity, the innermost shown fragment and the dialogs shown over it (by their number as shown) name the page. */
    private static String page(Activity activity) {
        StringBuilder name = new StringBuilder(activity.getClass().getSimpleName());
        if (activity instanceof FragmentActivity) {
            Fragment shown = top(((FragmentActivity) activity).getSupportFragmentManager().getFragments());
            while (shown != null) {
                name.append('-').append(shown.getClass().getSimpleName());
                shown = top(shown.getChildFragmentManager().getFragments());
            }
        }
        for (Dialog dialog : dialogs(activity)) name.append("-dialog").append(ShadowDialog.getShownDialogs().lastIndexOf(dialog) + 1);
        return name.toString();
    }

    /** The dialogs showing over this activity, the topmost (the last shown) last. */
    private static java.util.List<Dialog> dialogs(Activity activity) {
        java.util.List<Dialog> dialogs = new java.util.ArrayList<>();
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            Context context = dialog.getContext();
            while (context instanceof android.content.ContextWrapper && context != activity) {
                context = ((android.content.ContextWrapper) context).getBaseContext();
            }
            dialogs.remove(dialog); // shown again: on top
            if (dialog.isShowing() && context == activity) dialogs.add(dialog);
        }
        return dialogs;
    }

    private static Fragment top(java.util.List<Fragment> fragments) {
        for (int i = fragments.size() - 1; i >= 0; i--) {
            Fragment f = fragments.get(i);
            if (f.isVisible() && f.getView() != null) return f;
        }
        return null;
    }

    /** Draws the window (and the dialogs over it), as the display does each frame: a view's running animations step on. */
    private static Bitmap draw(Activity activity) throws ReflectiveOperationException {
        View root = activity.getWindow().getDecorView();
        // The frame's time, which a view's running animation reads (the window has no surface that would set it).
        Object attachInfo = field(View.class, "mAttachInfo").get(root);
        if (attachInfo != null) field(attachInfo.getClass(), "mDrawingTime").setLong(attachInfo, SystemClock.uptimeMillis());
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        root.draw(canvas);
        for (Dialog dialog : dialogs(activity)) {
            View top = dialog.getWindow().getDecorView();
            canvas.drawARGB(0x80, 0, 0, 0);
            canvas.save();
            canvas.translate((root.getWidth() - top.getWidth()) / 2f, (root.getHeight() - top.getHeight()) / 2f);
            top.draw(canvas);
            canvas.restore();
        }
        return bitmap;
    }

    private static java.lang.reflect.Field field(Class<?> type, String name) throws NoSuchFieldException {
        java.lang.reflect.Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        return field;
    }

    /** Taps the first shown view with this text, description or id name (whether or not something takes the click); "hint=text" types into the shown field with that hint (any, if none). */
    private static boolean act(View top, String step) {
        int typed = step.indexOf('=');
        View view = find(top, typed < 0 ? step : step.substring(0, typed), typed >= 0);
        if (view instanceof android.widget.EditText && typed >= 0) {
            ((TextView) view).setText(step.substring(typed + 1));
            return true;
        }
        while (view != null && !view.isClickable() && view.getParent() instanceof View) view = (View) view.getParent();
        if (view == null || typed >= 0) return false;
        view.performClick();
        return true;
    }

    private static View find(View view, String text, boolean field) {
        if (view.getVisibility() != View.VISIBLE) return null;
        if (field ? view instanceof android.widget.EditText && (text.isEmpty() || text.equals(String.valueOf(((TextView) view).getHint())))
                : view instanceof TextView && text.contentEquals(((TextView) view).getText()) || text.equals(String.valueOf(view.getContentDescription()))
                        || text.equals(idName(view))) {
            return view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = find(group.getChildAt(i), text, field);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** The name of the view's id (a picture without text or description is tapped by it), else null. */
    private static String idName(View view) {
        try {
            return view.getId() == View.NO_ID ? null : view.getResources().getResourceEntryName(view.getId());
        } catch (android.content.res.Resources.NotFoundException e) {
            return null;
        }
    }

    private static void printTexts(View view) {
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) printTexts(group.getChildAt(i));
        }
    }
}
