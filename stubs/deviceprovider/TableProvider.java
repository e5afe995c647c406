// Stand-in for the device's own content providers that the app reads and writes: the system calendar
// (com.android.calendar: calendars, events, reminders, extended properties) and the media store (media:
// the pictures on the device). The host's part installs one under each authority. Each table (a uri's
// path without its row id) keeps its rows in memory as inserted; an insert gets the _id it gives (a taken
// one refuses the row) or the next free one; a uri ending in an id reads, changes or deletes that row
// only. Selections are not read (no caller passes one); a sort order "column [ASC|DESC]" is.
package deviceprovider;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class TableProvider extends ContentProvider {
    private final Map<String, List<ContentValues>> tables = new HashMap<>();

    @Override
    public boolean onCreate() {
        return true;
    }

    private static String table(Uri uri) {
        List<String> path = uri.getPathSegments();
        int end = rowId(uri) != null ? path.size() - 1 : path.size();
        return String.join("/", path.subList(0, end));
    }

    private static Long rowId(Uri uri) {
        String last = uri.getLastPathSegment();
        return last != null && last.matches("\\d+") ? Long.valueOf(last) : null;
    }

    private synchronized List<ContentValues> rows(Uri uri) {
        List<ContentValues> rows = new ArrayList<>();
        Long id = rowId(uri);
        for (ContentValues row : tables.computeIfAbsent(table(uri), k -> new ArrayList<>())) {
            if (id == null || id.equals(row.getAsLong("_id"))) rows.add(row);
        }
        return rows;
    }

    @Override
    public synchronized Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        List<ContentValues> rows = rows(uri);
        Set<String> columns = new LinkedHashSet<>();
        columns.add("_id");
        for (ContentValues row : rows) columns.addAll(row.keySet());
        String[] names = projection != null ? projection : columns.toArray(new String[0]);
        if (sortOrder != null && !sortOrder.isEmpty()) {
            String[] order = sortOrder.trim().split("\\s+");
            Comparator<ContentValues> by = Comparator.comparing(row -> String.valueOf(row.get(order[0])),
                    (a, b) -> a.matches("-?\\d+") && b.matches("-?\\d+") ? Long.compare(Long.parseLong(a), Long.parseLong(b)) : a.compareTo(b));
            rows.sort(order.length > 1 && order[1].equalsIgnoreCase("DESC") ? by.reversed() : by);
        }
        MatrixCursor cursor = new MatrixCursor(names);
        for (ContentValues row : rows) {
            Object[] values = new Object[names.length];
            for (int i = 0; i < names.length; i++) values[i] = row.get(names[i]);
            cursor.addRow(values);
        }
        return cursor;
    }

    @Override
    public synchronized Uri insert(Uri uri, ContentValues values) {
        List<ContentValues> rows = tables.computeIfAbsent(table(uri), k -> new ArrayList<>());
        ContentValues row = new ContentValues();
        for (String key : values.keySet()) {
            Object value = values.get(key);
            // stored as the calendar's database stores a boolean
            if (value instanceof Boolean) row.put(key, (Boolean) value ? 1 : 0);
            else row.putObject(key, value);
        }
        Long id = row.getAsLong("_id");
        long next = 1;
        for (ContentValues other : rows) {
            // an id already taken refuses the row, as the table's primary key does
            if (other.getAsLong("_id").equals(id)) return null;
            next = Math.max(next, other.getAsLong("_id") + 1);
        }
        if (id == null) {
            id = next;
            row.put("_id", id);
        }
        rows.add(row);
        return ContentUris.withAppendedId(uri.buildUpon().clearQuery().build(), id);
    }

    @Override
    public synchronized int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        List<ContentValues> rows = rows(uri);
        for (ContentValues row : rows) row.putAll(values);
        return rows.size();
    }

    @Override
    public synchronized int delete(Uri uri, String selection, String[] selectionArgs) {
        List<ContentValues> rows = rows(uri);
        tables.get(table(uri)).removeAll(rows);
        return rows.size();
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }
}
