// Stand-in for the device's MediaStore under Robolectric, as devices before scoped storage had it:
// rows keep the _data path that the app writes (Robolectric's own fake refuses that column), and
// a scan answers the row of the scanned file. Tests register it for the "media" authority.
package device;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Holds inserted rows in memory per table URI; a row's id is its 1-based place in that table.
 */
public class LegacyMediaStore extends ContentProvider {
    private final Map<Uri, List<ContentValues>> tables = new LinkedHashMap<>();

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public synchronized Uri insert(Uri uri, ContentValues values) {
        List<ContentValues> rows = tables.computeIfAbsent(uri, table -> new ArrayList<>());
        rows.add(new ContentValues(values));
        return ContentUris.withAppendedId(uri, rows.size());
    }

    @Override
    public synchronized Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        List<ContentValues> rows = tables.getOrDefault(uri, List.of());
        String[] columns = projection != null ? projection
                : rows.isEmpty() ? new String[]{MediaStore.MediaColumns.DATA} : rows.get(0).keySet().toArray(new String[0]);
        MatrixCursor cursor = new MatrixCursor(columns);
        for (ContentValues row : rows) {
            Object[] values = new Object[columns.length];
            for (int i = 0; i < columns.length; i++) {
                values[i] = row.get(columns[i]);
            }
            cursor.addRow(values);
        }
        return cursor;
    }

    @Override
    public synchronized Bundle call(String method, String arg, Bundle extras) {
        for (Map.Entry<Uri, List<ContentValues>> table : tables.entrySet()) {
            List<ContentValues> rows = table.getValue();
            for (int i = 0; i < rows.size(); i++) {
                if (arg != null && arg.equals(rows.get(i).getAsString(MediaStore.MediaColumns.DATA))) {
                    Bundle result = new Bundle();
                    result.putParcelable(Intent.EXTRA_STREAM, ContentUris.withAppendedId(table.getKey(), i + 1));
                    return result;
                }
            }
        }
        return null;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }
}
