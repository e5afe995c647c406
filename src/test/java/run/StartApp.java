package run;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.test.core.app.ApplicationProvider;
import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import localserver.LocalServer;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.robolectric.Shadows.shadowOf;

/**
 * The README's start command. It starts the local server and the host's part of a tablet (HostPart), opens the launcher
 * activity (with -Dmika.url=... as the intent's data), and then, for -Dmika.seconds of app time, runs the services and
 * opens the activities the app starts (HostPart); each time the page shown changes it saves a PNG of the window in
 * target/start/ and prints the texts on screen, and it prints each toast. -Dmika.tap=Agree,Mine taps, on each new page,
 * the first shown view with the next of those texts, as a user would.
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
        Activity current = HostPart.open(intent);
        String shown = "";
        Toast shownToast = null;
        int shots = 0;
        long seconds = Long.getLong("mika.seconds", 10);
        for (int tick = 0; tick < seconds * 10; tick++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            HostPart.services();
            Activity next = HostPart.next(current);
            if (next != null) current = next;
            else if (current.isFinishing()) current = HostPart.back(current);
            if (current == null) {
                System.out.println("[start] the app closed");
                break;
            }
            Toast toast = ShadowToast.getLatestToast();
            if (toast != null && toast != shownToast) {
                shownToast = toast;
                System.out.println("[start] toast " + ShadowToast.getTextOfLatestToast());
            }
            String page = page(current);
            if (page.equals(shown)) continue;
            shown = page;
            File png = new File(out, String.format("%02d-%s.png", ++shots, page.replaceAll("[^A-Za-z0-9]+", "_")));
            save(current, png);
            System.out.println("[start] page " + page + " -> " + png);
            printTexts(current.getWindow().getDecorView());
            Dialog dialog = dialog(current);
            View top = dialog != null ? dialog.getWindow().getDecorView() : current.getWindow().getDecorView();
            if (dialog != null) printTexts(top);
            View tap = taps.isEmpty() ? null : find(top, taps.peek());
            while (tap != null && !tap.isClickable() && tap.getParent() instanceof View) tap = (View) tap.getParent();
            if (tap != null) {
                System.out.println("[start] tap " + taps.pop());
                tap.performClick();
            }
        }
        LocalServer.stop();
    }

    /** The activity, the innermost shown fragment and the dialog on top name the page. */
    private static String page(Activity activity) {
        StringBuilder name = new StringBuilder(activity.getClass().getSimpleName());
        if (activity instanceof FragmentActivity) {
            Fragment shown = top(((FragmentActivity) activity).getSupportFragmentManager().getFragments());
            while (shown != null) {
                name.append('-').append(shown.getClass().getSimpleName());
                shown = top(shown.getChildFragmentManager().getFragments());
            }
        }
        if (dialog(activity) != null) name.append("-dialog");
        return name.toString();
    }

    /** The dialog shown over this activity, if any. */
    private static Dialog dialog(Activity activity) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog == null || !dialog.isShowing()) return null;
        Context context = dialog.getContext();
        while (context instanceof android.content.ContextWrapper && context != activity) {
            context = ((android.content.ContextWrapper) context).getBaseContext();
        }
        return context == activity ? dialog : null;
    }

    private static Fragment top(java.util.List<Fragment> fragments) {
        for (int i = fragments.size() - 1; i >= 0; i--) {
            Fragment f = fragments.get(i);
            if (f.isVisible() && f.getView() != null) return f;
        }
        return null;
    }

    private static void save(Activity activity, File png) throws Exception {
        View root = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        root.draw(canvas);
        Dialog dialog = dialog(activity);
        if (dialog != null) {
            View top = dialog.getWindow().getDecorView();
            canvas.drawARGB(0x80, 0, 0, 0);
            canvas.translate((root.getWidth() - top.getWidth()) / 2f, (root.getHeight() - top.getHeight()) / 2f);
            top.draw(canvas);
        }
        try (FileOutputStream stream = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
        }
    }

    private static View find(View view, String text) {
        if (view.getVisibility() != View.VISIBLE) return null;
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) return view;
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = find(group.getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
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
