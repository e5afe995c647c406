/*
 * Holds three public static base URLs, for the api, go and upload hosts, read through getters or
 * reassigned directly by callers.
 */
package app.http2;

public abstract class ApiHost {
    public static String baseUrl = "http://api.service.example";
    public static String goUrl = "http://go.service.example";
    public static String uploadUrl = "http://upload.service.example";

    public static String getGoUrl() {
        return goUrl;
    }

    public static String getBaseUrl() {
        return baseUrl;
    }

    public static String getUploadUrl() {
        return uploadUrl;
    }
}
