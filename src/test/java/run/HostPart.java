package run;

import android.app.Activity;
import android.app.Application;
import android.app.Service;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.graphics.Point;
import android.media.AudioFormat;
import android.media.AudioRecord;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkInfo;
import android.view.Display;
import androidx.room.MultiInstanceInvalidationService;
import androidx.startup.AppInitializer;
import androidx.work.impl.WorkManagerImpl;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import java.io.File;
import java.io.RandomAccessFile;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;
import localserver.LocalServer;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAudioRecord;
import org.robolectric.shadows.ShadowDisplay;
import org.robolectric.shadows.ShadowDisplayManager;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowNetworkCapabilities;
import org.robolectric.shadows.util.DataSource;

import static org.robolectric.Shadows.shadowOf;

/**
 * The host's part of a tablet, written once for the start command (StartApp) and the tests' shared start (AppStart):
 * what the device and its system do around the app that Robolectric leaves out. {@link #start()} as the process starts,
 * {@link #services()} as the app starts services, {@link #next} and {@link #back} as it starts and ends activities.
 */
public final class HostPart {
    private static Application process;
    private static LocalServer server;
    private static final Map<String, ServiceController<? extends Service>> services = new HashMap<>();
    private static final Map<Activity, ActivityController<? extends Activity>> activities = new IdentityHashMap<>();
    private static final Map<Activity, Activity> below = new IdentityHashMap<>();
    private static final Map<Activity, Intent> forResult = new IdentityHashMap<>();
    private static int startId;
    // Android's permission request (PackageManager's ACTION_REQUEST_PERMISSIONS and its extras, hidden from apps).
    private static final String ASK_PERMISSIONS = "android.content.pm.action.REQUEST_PERMISSIONS";
    private static final String PERMISSION_NAMES = "android.content.pm.extra.REQUEST_PERMISSIONS_NAMES";
    private static final String PERMISSION_RESULTS = "android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS";

    private HostPart() {
    }

    /** The process starts (once per application): its providers, network, display, bound services, media and microphone. */
    public static void start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        if (app == process) return;
        process = app;
        server = LocalServer.start();
        services.clear();
        activities.clear();
        below.clear();
        forResult.clear();
        // A new process holds none of the singletons that an earlier test in this JVM made; then the system
        // creates the manifest's providers (the start-up provider initialises WorkManager).
        clearStatics(AppInitializer.class);
        clearStatics(WorkManagerImpl.class);
        for (ProviderInfo p : app.getPackageManager().getPackageInfo(app.getPackageName(), PackageManager.GET_PROVIDERS).providers) {
            Robolectric.setupContentProvider(Class.forName(p.name).asSubclass(android.content.ContentProvider.class), p.authority);
        }
        // Each network reaches the Internet.
        ConnectivityManager net = app.getSystemService(ConnectivityManager.class);
        for (Network n : net.getAllNetworks()) {
            NetworkCapabilities caps = ShadowNetworkCapabilities.newInstance();
            shadowOf(caps).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
            shadowOf(caps).addCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED);
            NetworkInfo info = net.getNetworkInfo(n);
            shadowOf(caps).addTransportType(info != null && info.getType() == ConnectivityManager.TYPE_WIFI
                    ? NetworkCapabilities.TRANSPORT_WIFI : NetworkCapabilities.TRANSPORT_CELLULAR);
            shadowOf(net).setNetworkCapabilities(n, caps);
        }
        // The display lists its one mode: its size and refresh rate.
        Display display = ShadowDisplay.getDefaultDisplay();
        Point size = new Point();
        display.getRealSize(size);
        ShadowDisplayManager.setSupportedModes(display.getDisplayId(), new Display.Mode(1, size.x, size.y, display.getRefreshRate()));
        // Room's invalidation service answers its binding with its binder (the app binds no other service).
        Intent room = new Intent(app, MultiInstanceInvalidationService.class);
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(room, room.getComponent(),
                Robolectric.setupService(MultiInstanceInvalidationService.class).onBind(room));
        ShadowMediaPlayer.setMediaInfoProvider(HostPart::mediaInfo);
        microphone();
        DeviceContent.install();
    }

    /** Hands each service start of the app to its service, created on its first start as Android does; one that stops itself ends. */
    public static void services() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        for (Intent intent; (intent = shadowOf(app).getNextStartedService()) != null; ) {
            String name = intent.getComponent().getClassName();
            ServiceController<? extends Service> service = services.get(name);
            if (service == null) {
                service = Robolectric.buildService(Class.forName(name).asSubclass(Service.class), intent).create();
                services.put(name, service);
            }
            service.withIntent(intent).startCommand(0, ++startId);
        }
        for (java.util.Iterator<ServiceController<? extends Service>> each = services.values().iterator(); each.hasNext(); ) {
            ServiceController<? extends Service> service = each.next();
            if (shadowOf(service.get()).isStoppedBySelf()) {
                service.destroy();
                each.remove();
            }
        }
    }

    /** Opens an activity as the system does (launch, or the one the app started). */
    public static Activity open(Intent intent) throws ClassNotFoundException {
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(type, intent).setup();
        activities.put(controller.get(), controller);
        return controller.get();
    }

    /**
     * Opens the activity that the app started next over current (null: none), which stops; one asked for a result gives
     * it back. A start naming no class is the system's: a permission request asks the user (null), another is printed.
     */
    public static Activity next(Activity current) throws ClassNotFoundException {
        ShadowActivity.IntentForResult started = shadowOf(current).getNextStartedActivityForResult();
        if (started == null) return null;
        shadowOf(current).getNextStartedActivity(); // the same start, kept in the other list too
        if (started.intent.getComponent() == null) {
            // A start that names no class is the system's: a permission request asks the user, others go to other apps.
            if (ASK_PERMISSIONS.equals(started.intent.getAction())) ask(current, started.intent);
            else System.out.println("[host] for the system, not this app: " + started.intent.toUri(0));
            return null;
        }
        ActivityController<? extends Activity> covered = activities.get(current);
        if (covered != null) covered.pause();
        Activity opened = open(started.intent);
        if (covered != null) {
            covered.stop();
            if (current.isFinishing()) activities.remove(current).destroy();
        }
        below.put(opened, current);
        if (started.requestCode >= 0) forResult.put(opened, started.intent);
        return opened;
    }

    /**
     * The system's permission dialog over the activity (which pauses): the permissions not yet granted, answered by the
     * user's tap on Allow (granted) or Don't allow; the activity gets the answer for each permission it asked, then resumes.
     */
    private static void ask(Activity asking, Intent request) {
        String[] names = request.getStringArrayExtra(PERMISSION_NAMES);
        List<String> open = new ArrayList<>();
        for (String name : names) {
            if (asking.checkSelfPermission(name) != PackageManager.PERMISSION_GRANTED) open.add(name);
        }
        ActivityController<? extends Activity> controller = activities.get(asking);
        if (controller != null) controller.pause();
        DialogInterface.OnClickListener answer = (dialog, button) -> {
            boolean allowed = button == DialogInterface.BUTTON_POSITIVE;
            if (allowed) shadowOf(asking.getApplication()).grantPermissions(open.toArray(new String[0]));
            int[] results = new int[names.length];
            for (int i = 0; i < names.length; i++) {
                results[i] = asking.checkSelfPermission(names[i]);
            }
            Intent data = new Intent().putExtra(PERMISSION_NAMES, names).putExtra(PERMISSION_RESULTS, results);
            shadowOf(asking).receiveResult(request, Activity.RESULT_OK, data);
            if (controller != null) controller.resume();
        };
        if (open.isEmpty()) {
            answer.onClick(null, DialogInterface.BUTTON_POSITIVE);
            return;
        }
        new AlertDialog.Builder(asking)
                .setMessage("Allow " + asking.getApplicationInfo().loadLabel(asking.getPackageManager()) + " to use "
                        + String.join(", ", open).replace("android.permission.", "") + "?")
                .setPositiveButton("Allow", answer)
                .setNegativeButton("Don't allow", answer)
                .setCancelable(false)
                .show();
    }

    /** After an activity finished: it ends, and the one below it shows again with its result (null: none is left). */
    public static Activity back(Activity finished) {
        ActivityController<? extends Activity> ended = activities.remove(finished);
        if (ended != null) ended.pause().stop().destroy();
        Activity caller = below.remove(finished);
        Intent request = forResult.remove(finished);
        Activity shown = caller;
        while (shown != null && shown.isFinishing()) shown = below.get(shown);
        ActivityController<? extends Activity> controller = shown == null ? null : activities.get(shown);
        if (controller == null) return null;
        controller.restart();
        if (request != null && shown == caller) {
            shadowOf(caller).receiveResult(request, shadowOf(finished).getResultCode(), shadowOf(finished).getResultIntent());
        }
        controller.resume();
        return shown;
    }

    /**
     * The length of what the app plays: a file's from its bytes (WAV header, or an MP3 frame's bit rate), a url's
     * from the local server's data (the app's servers stand in for the media hosts), the object holding it beside its
     * duration in seconds ("60", 120.0 or "03:20"). Null (the player's error) for what is neither.
     */
    private static ShadowMediaPlayer.MediaInfo mediaInfo(DataSource source) {
        try {
            String path = (String) field(DataSource.class, source, "dataSource");
            Double seconds = new File(path).isFile() ? fileSeconds(new File(path)) : server == null ? null : dataSeconds(server.data(), path);
            return seconds == null ? null : new ShadowMediaPlayer.MediaInfo((int) (seconds * 1000), 0);
        } catch (Exception e) {
            return null;
        }
    }

    private static Double fileSeconds(File file) throws Exception {
        try (RandomAccessFile in = new RandomAccessFile(file, "r")) {
            byte[] head = new byte[44];
            in.readFully(head);
            ByteBuffer le = ByteBuffer.wrap(head).order(java.nio.ByteOrder.LITTLE_ENDIAN);
            if (new String(head, 0, 4, "US-ASCII").equals("RIFF")) return (file.length() - 44) / (double) le.getInt(28);
            long at = new String(head, 0, 3, "US-ASCII").equals("ID3")
                    ? 10 + ((head[6] & 0x7f) << 21 | (head[7] & 0x7f) << 14 | (head[8] & 0x7f) << 7 | head[9] & 0x7f) : 0;
            in.seek(at);
            int frame = in.readInt();
            if ((frame & 0xffe00000) != 0xffe00000) return null;
            boolean mpeg1 = (frame >> 19 & 3) == 3;
            int[] kbps = mpeg1 ? new int[] {0, 32, 40, 48, 56, 64, 80, 96, 112, 128, 160, 192, 224, 256, 320}
                    : new int[] {0, 8, 16, 24, 32, 40, 48, 56, 64, 80, 96, 112, 128, 144, 160};
            int rate = kbps[frame >> 12 & 15];
            return rate == 0 ? null : (file.length() - at) * 8 / (rate * 1000.0);
        }
    }

    private static Double dataSeconds(JsonElement data, String url) {
        if (data.isJsonArray()) {
            for (JsonElement each : data.getAsJsonArray()) {
                Double found = dataSeconds(each, url);
                if (found != null) return found;
            }
        } else if (data.isJsonObject()) {
            JsonObject object = data.getAsJsonObject();
            JsonElement duration = object.get("duration");
            if (duration != null && duration.isJsonPrimitive() && object.entrySet().stream().anyMatch(e ->
                    e.getValue().isJsonPrimitive() && url.equals(e.getValue().getAsString()))) {
                double seconds = 0;
                for (String part : duration.getAsString().split(":")) seconds = seconds * 60 + Double.parseDouble(part);
                return seconds;
            }
            for (Map.Entry<String, JsonElement> e : object.entrySet()) {
                Double found = dataSeconds(e.getValue(), url);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** The microphone: what a test gave it (else silence), delivered no faster than the recorder's sample rate. */
    @SuppressWarnings("unchecked")
    private static void microphone() throws ReflectiveOperationException {
        ShadowAudioRecord.AudioRecordSourceProvider given =
                ((AtomicReference<ShadowAudioRecord.AudioRecordSourceProvider>) field(ShadowAudioRecord.class, null, "audioRecordSourceProvider")).get();
        ShadowAudioRecord.setSourceProvider(record -> new Microphone(record, given.get(record)));
    }

    private static final class Microphone implements ShadowAudioRecord.AudioRecordSource {
        private final ShadowAudioRecord.AudioRecordSource source;
        private final double bytesPerMs;
        private long start;
        private long bytes;

        Microphone(AudioRecord record, ShadowAudioRecord.AudioRecordSource source) {
            this.source = source;
            int format = record.getAudioFormat();
            int width = format == AudioFormat.ENCODING_PCM_8BIT ? 1 : format == AudioFormat.ENCODING_PCM_FLOAT ? 4 : 2;
            bytesPerMs = record.getSampleRate() * record.getChannelCount() * width / 1000.0;
        }

        /** Waits until n more samples of the given width were spoken since the first read. */
        private int pace(int n, int width) {
            if (n <= 0) return n;
            if (start == 0) start = System.currentTimeMillis();
            bytes += (long) n * width;
            long wait = start + (long) (bytes / bytesPerMs) - System.currentTimeMillis();
            try {
                if (wait > 0) Thread.sleep(wait);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
            return n;
        }

        @Override
        public int readInByteArray(byte[] data, int offset, int size, boolean blocking) {
            return pace(source.readInByteArray(data, offset, size, blocking), 1);
        }

        @Override
        public int readInShortArray(short[] data, int offset, int size, boolean blocking) {
            return pace(source.readInShortArray(data, offset, size, blocking), 2);
        }

        @Override
        public int readInFloatArray(float[] data, int offset, int size, boolean blocking) {
            return pace(source.readInFloatArray(data, offset, size, blocking), 4);
        }

        @Override
        public int readInDirectBuffer(ByteBuffer buffer, int size, boolean blocking) {
            return pace(source.readInDirectBuffer(buffer, size, blocking), 1);
        }
    }

    private static Object field(Class<?> type, Object of, String name) throws ReflectiveOperationException {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        return field.get(of);
    }

    /** Sets the static fields of a class that hold its own instance back to null. */
    private static void clearStatics(Class<?> type) throws IllegalAccessException {
        for (Field field : type.getDeclaredFields()) {
            if (Modifier.isStatic(field.getModifiers()) && field.getType() == type) {
                field.setAccessible(true);
                field.set(null, null);
            }
        }
    }
}
