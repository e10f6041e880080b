/*
 * Keeps a process-wide JSON array of norrorio entries, loaded lazily from the "dados_json" key in
 * the "dados_apostador" preferences. getEntries reads it once and serves the in-memory copy after
 * that. save replaces both copies, and clear drops the memory copy and empties the preferences
 * file. findText searches the entries by key id and optional label.
 */
package norrorio;

import android.content.Context;
import android.content.SharedPreferences;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Process-wide store of norrorio data as a JSON array. It is held in memory and in the
 * "dados_apostador" preferences.
 */
public class NorrorioCache {

    private static NorrorioCache instance;
    private Context context;

    private JSONArray cache;

    private NorrorioCache() {

    }

    /**
     * Only the first call creates the instance, and it keeps the application context rather than
     * the caller's context. Later calls ignore their argument.
     */
    public static NorrorioCache getInstance(Context context) {
        if (instance == null) {
            instance = new NorrorioCache();
            instance.context = context.getApplicationContext();
        }
        return instance;
    }

    public JSONArray getEntries() {

        // Loads only while nothing is cached. A missing or empty string gives an empty array, and
        // malformed JSON is logged and also replaced by an empty array.
        if (cache == null) {
            SharedPreferences prefs = context.getSharedPreferences("dados_apostador", Context.MODE_PRIVATE);
            String json = prefs.getString("dados_json", "");
            if (!json.isEmpty()) {
                try {
                    cache = new JSONArray(json);
                } catch (JSONException e) {
                    e.printStackTrace();
                    cache = new JSONArray();
                }
            }
            else {
                cache = new JSONArray();
            }
        }

        return cache;

    }

    public String findText(long keyId, String label) {
        JSONArray entries = getEntries();
        // A JSONException from any entry, such as one without PuleApostadorChave_ID, ends the
        // whole search and the method returns "".
        try {
            for (int i = 0; i < entries.length(); i++) {
                JSONObject obj = entries.getJSONObject(i);
                if (obj.getLong("PuleApostadorChave_ID") == keyId) {

                    // Example: with entries {id 5, Label "A", Text "x"} and {id 5, Label "B", Text
                    // "y"}, findText(5, null) returns "x" and findText(5, "B") returns "y".
                    if (label == null) {
                        return obj.getString("Text");
                    }
                    else if (obj.has("Label") && obj.getString("Label").equals(label)) {
                        return obj.getString("Text");
                    }

                }
            }
        }
        catch (JSONException e) {
            e.printStackTrace();
        }

        // When nothing matches, the result is an empty string, not null.
        return "";
    }

    public void clear() {
        cache = null;
        SharedPreferences prefs = context.getSharedPreferences("dados_apostador", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        // Removes every key in "dados_apostador", not just "dados_json". The next getEntries
        // therefore finds nothing and starts from an empty array.
        editor.clear();
        editor.apply();
    }

    public void save(JSONArray array) {
        // Holds the caller's own array, so later changes to it show up in getEntries but are
        // persisted only by another save. apply writes to disk asynchronously.
        cache = array;
        SharedPreferences prefs = context.getSharedPreferences("dados_apostador", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString("dados_json", array.toString());
        editor.apply();
    }

}
