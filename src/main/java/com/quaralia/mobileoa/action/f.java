/*
 * Opens or creates contacts.db for the activity and answers the chooser's queries from its
 * departments and people tables as row maps tagged "ou" or "user". Groups and their members come
 * from the OA server instead: each request runs in the background and hands the parsed JSON, or
 * null, to the activity as b.a under task 12292 or 12291. The JSON helpers turn those arrays into
 * the same row-map shape, so either source fills the list.
 */
package com.quaralia.mobileoa.action;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.quaralia.frame.core.j.b;
import com.quaralia.mobileoa.actys.MOABaseActivity;
import com.quaralia.mobileoa.model.MOAUserModel;
import com.quaralia.mobileoa.utils.MOABaseInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/** The contacts: departments and people from the local database, address-book groups from the OA server. */
public class f {
    /**
     * Query heads that callers end with a WHERE condition; their column names become the row maps'
     * keys.
     */
    static final String OU = "SELECT OUGuid, OUName FROM departments WHERE ";
    static final String USER = "SELECT UserGuid, DisplayName, Title FROM people WHERE ";

    final MOABaseActivity c;
    final SQLiteDatabase h;

    public f(MOABaseActivity activity) {
        c = activity;
        h = activity.openOrCreateDatabase("contacts.db", Context.MODE_PRIVATE, null);
        h.execSQL("CREATE TABLE IF NOT EXISTS departments(OUGuid TEXT PRIMARY KEY, OUName TEXT, ParentOUGuid TEXT)");
        h.execSQL("CREATE TABLE IF NOT EXISTS people(UserGuid TEXT PRIMARY KEY, DisplayName TEXT, Title TEXT, OUGuid TEXT)");
    }

    /**
     * Binds value to the single ?, and maps each result row column by column to its string value
     * plus "type"; no match gives an empty list.
     */
    ArrayList<HashMap<String, Object>> q(String type, String sql, String value) {
        ArrayList<HashMap<String, Object>> rows = new ArrayList<>();
        try (Cursor cursor = h.rawQuery(sql, new String[]{value})) {
            while (cursor.moveToNext()) {
                HashMap<String, Object> row = new HashMap<>();
                row.put("type", type);
                for (int i = 0; i < cursor.getColumnCount(); i++) {
                    row.put(cursor.getColumnName(i), cursor.getString(i));
                }
                rows.add(row);
            }
        }
        return rows;
    }

    /** The rows under a department ("" is the top): its sub-departments, then its people. */
    public ArrayList<HashMap<String, Object>> d(String ouGuid) {
        ArrayList<HashMap<String, Object>> rows = q("ou", OU + "ParentOUGuid = ?", ouGuid);
        rows.addAll(q("user", USER + "OUGuid = ?", ouGuid));
        return rows;
    }

    /** The department's row, or null. */
    public HashMap<String, Object> e(String ouGuid) {
        ArrayList<HashMap<String, Object>> rows = q("ou", OU + "OUGuid = ?", ouGuid);
        return rows.isEmpty() ? null : rows.get(0);
    }

    /** The people whose name holds the text. */
    public ArrayList<HashMap<String, Object>> g(String text) {
        return q("user", USER + "instr(DisplayName, ?) > 0", text);
    }

    /** True when the department otherOuGuid is ouGuid or lies under it. */
    public boolean b(String ouGuid, String otherOuGuid) {
        // The recursive part climbs from otherOuGuid through ParentOUGuid, collecting each
        // ancestor; UNION drops repeats, so a cycle of parents still ends. If A's parent is B and
        // B's is C, up holds A, B, C and C's parent value, so b(C, A) is true and b(A, C) is
        // false.
        try (Cursor cursor = h.rawQuery("WITH RECURSIVE up(g) AS (SELECT ? UNION SELECT ParentOUGuid"
                + " FROM departments JOIN up ON OUGuid = g) SELECT 1 FROM up WHERE g = ?",
                new String[]{otherOuGuid, ouGuid})) {
            return cursor.moveToNext();
        }
    }

    /**
     * Only the guid and display name carry over; other keys drop and a missing one gives null.
     */
    public MOAUserModel a(HashMap<String, Object> row) {
        MOAUserModel user = new MOAUserModel();
        user.UserGuid = (String) row.get("UserGuid");
        user.DisplayName = (String) row.get("DisplayName");
        return user;
    }

    /** Asks for the user's address-book groups: task 12292. */
    public void a() {
        // The activity must implement b.a or this cast throws; Uri.encode keeps the guid from
        // breaking the query string.
        new b(12292, MOABaseInfo.getOAInterfaceURL() + "/addressgroups?userguid="
                + Uri.encode(MOABaseInfo.getUserGuid()), (b.a) c).a();
    }

    /** Asks for a group's members: task 12291. */
    public void b(String groupGuid) {
        new b(12291, MOABaseInfo.getOAInterfaceURL() + "/groupusers?groupguid=" + Uri.encode(groupGuid), (b.a) c).a();
    }

    public JsonArray a(JsonObject answer) {
        return answer.getAsJsonArray("users");
    }

    public JsonArray b(JsonObject answer) {
        return answer.getAsJsonArray("groups");
    }

    /** The rows of the server's groups ("ou") or people ("user"). */
    public ArrayList<HashMap<String, Object>> a(JsonArray items) {
        // getAsString needs each field to be a primitive, so a nested object, array or JSON null
        // throws.
        ArrayList<HashMap<String, Object>> rows = new ArrayList<>();
        for (JsonElement item : items) {
            HashMap<String, Object> row = new HashMap<>();
            for (Map.Entry<String, JsonElement> field : item.getAsJsonObject().entrySet()) {
                row.put(field.getKey(), field.getValue().getAsString());
            }
            row.put("type", row.containsKey("OUGuid") ? "ou" : "user");
            rows.add(row);
        }
        return rows;
    }
}
