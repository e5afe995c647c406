/*
 * Persists cry-detection records and a cry config string in the private appeaseSetting
 * SharedPreferences. Records are kept under one key as a JSON array of each DetectRecord's
 * toJsonString output. saveRecord loads the whole list, replaces an equal record or appends a new
 * one, and writes everything back. loadRecords parses that array and returns the records newest
 * first by detectStartTime. A connectivity check and a shared date format are also offered here.
 */
package com.lorretix.apps.mika.page.cry;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.lorretix.apps.mika.page.cry.data.DetectRecord;

import app.event.LogUtil2;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

import org.json.JSONArray;
import org.json.JSONException;

public abstract class RecordHistoryStore {

    private static final String TAG = "e";
    public static SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy/MM/dd HH:mm");

    private static final String SETTING = "appeaseSetting";
    private static final String RECORDS_HISTORIES = "recordsHistories";
    private final static String CRY_CONFIG = "cryConfig";

    public static SharedPreferences getPreferences(Context context) {
        return context.getSharedPreferences(SETTING, Context.MODE_PRIVATE);
    }

    /**
     * apply writes asynchronously, so this returns before the value reaches disk.
     */
    public static void saveCryConfig(Context context, String url) {
        getPreferences(context).edit().putString(CRY_CONFIG, url).apply();
    }

    /**
     * Rewrites the whole array and replaces the previous value; it is reached through saveRecord
     * while the class lock is held.
     */
    private static synchronized void persistRecords(final Context context, ArrayList<DetectRecord> historyItems) {
        JSONArray records = new JSONArray();
        for (int i = 0; i < historyItems.size(); i++) {
            records.put(historyItems.get(i).toJsonString());
        }
        getPreferences(context).edit().putString(RECORDS_HISTORIES, records.toString()).apply();
    }

    /**
     * Synchronized on the class so two saves cannot interleave their load, change and write.
     * Matching uses DetectRecord.equals: the first equal entry is replaced by the new object in
     * its place.
     */
    public static synchronized ArrayList<DetectRecord> saveRecord(
            final Context context, final DetectRecord historyItem) {
        LogUtil2.logError(TAG, "saveRecord:" + historyItem);
        final ArrayList<DetectRecord> historyItems = loadRecords(context);
        boolean isExist = false;
        if (historyItems.size() > 0) {
            for (int i = 0; i < historyItems.size(); i++) {
                if (historyItems.get(i).equals(historyItem)) {
                    historyItems.set(i, historyItem);
                    isExist = true;
                    break;
                }
            }
        }
        // A record with no equal entry goes at the end, after the newest-first records from
        // loadRecords, and the returned list keeps that order.
        if (!isExist) {
            historyItems.add(historyItem);
        }
        persistRecords(context, historyItems);
        return historyItems;
    }

    public static ArrayList<DetectRecord> loadRecords(final Context context) {
        SharedPreferences sharedPreferences = getPreferences(context);
        // With no stored string, an empty list is returned.
        String records = sharedPreferences.getString(RECORDS_HISTORIES, null);
        ArrayList<DetectRecord> histories = new ArrayList<>();
        if (null != records) {
            try {
                histories = new ArrayList<>();
                JSONArray rs = new JSONArray(records);
                for (int i = 0; i < rs.length(); i++) {
                    DetectRecord r = new DetectRecord(rs.getString(i));
                    histories.add(r);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            if (histories.size() > 0) {
                // Sorts ascending by detectStartTime with nulls first, and the reverse then gives
                // newest first with nulls last; start times 100, 300, 200 end up as 300, 200, 100.
                Collections.sort(histories, new Comparator<DetectRecord>() {
                    @Override
                    public int compare(DetectRecord data1, DetectRecord data2) {
                        int ret = 0;
                        if (data1 == null && data2 == null) {
                            ret = 0;
                        } else if (data1 == null) {
                            ret = -1;
                        } else if (data2 == null) {
                            ret = 1;
                        } else {
                            ret = Long.compare(data1.detectStartTime, data2.detectStartTime);
                        }
                        return ret;
                    }
                });
                Collections.reverse(histories);
            }
        }
        return histories;
    }

    public static boolean isNetworkConnected(Context context) {
        ConnectivityManager mConnectivityManager = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo mNetworkInfo = mConnectivityManager.getActiveNetworkInfo();
        // True only when an active network exists and reports itself connected.
        return mNetworkInfo != null && mNetworkInfo.isConnected();
    }

}
