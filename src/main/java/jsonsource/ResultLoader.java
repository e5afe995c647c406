/*
 * Loads a result list for a time range, JSON condition and report id, and exposes options.
 */
package jsonsource;

import app.settings.Options;

import java.util.List;

import org.json.JSONObject;

public interface ResultLoader {

      List load(long start, long end, JSONObject condition, String reportId);

      Options getConfig();
}
