/*
 * Keeps the peers found over Wi-Fi Direct in one SQLite table, shared through a single lazily
 * created instance. Each row is keyed by ip and port and holds the whole peer as its DeviceDTO
 * JSON text; only that text is read back, so the ip and port columns serve as the key. The write
 * and read methods are synchronized on the instance, so one call runs at a time.
 */
package com.valratro.wifidirect.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.valratro.wifidirect.model.DeviceDTO;

import java.util.ArrayList;

/**
 * The peers found over Wi-Fi Direct, one row per ip and port, kept as the DeviceDTO JSON.
 */
public class DBAdapter extends SQLiteOpenHelper {
    private static final String TABLE = "devices";
    private volatile static DBAdapter INSTANCE = null;

    private DBAdapter(Context context) {
        super(context, "wifidirect.db", null, 1);
    }

    /**
     * Double-checked locking: because INSTANCE is volatile, threads that skip the lock still see a
     * fully built object. The application context is kept, not the caller's.
     */
    public static DBAdapter getInstance(Context context) {
        if (INSTANCE == null)
            synchronized (DBAdapter.class) {
                if (INSTANCE == null)
                    INSTANCE = new DBAdapter(context.getApplicationContext());
            }
        return INSTANCE;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE " + TABLE + " (ip TEXT, port INTEGER, device TEXT, PRIMARY KEY (ip, port))");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // An upgrade discards all stored peers and recreates the empty table.
        db.execSQL("DROP TABLE IF EXISTS " + TABLE);
        onCreate(db);
    }

    public synchronized void addDevice(DeviceDTO device) {
        ContentValues values = new ContentValues();
        values.put("ip", device.getIp());
        values.put("port", device.getPort());
        values.put("device", device.toString());
        // A peer seen again at the same ip and port replaces its earlier row instead of adding a
        // second one.
        getWritableDatabase().insertWithOnConflict(TABLE, null, values, SQLiteDatabase.CONFLICT_REPLACE);
    }

    public synchronized ArrayList<DeviceDTO> getDeviceList() {
        ArrayList<DeviceDTO> devices = new ArrayList<DeviceDTO>();
        Cursor cursor = getReadableDatabase().query(TABLE, new String[]{"device"}, null, null, null, null, null);
        while (cursor.moveToNext())
            devices.add(DeviceDTO.fromJSON(cursor.getString(0)));
        cursor.close();
        return devices;
    }

    public synchronized void clearDatabase() {
        getWritableDatabase().delete(TABLE, null, null);
    }
}
