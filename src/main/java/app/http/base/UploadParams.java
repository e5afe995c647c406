/*
 * Request builder that adds an upload token and a file name to the inherited builder settings,
 * with setters that return the same object for chaining.
 */
package app.http.base;

import net.rentarex.RequestBuilder;

public class UploadParams extends RequestBuilder {

    private String token;
    private String fileName;

    /**
     * Private, so instances come only from create().
     */
    private UploadParams() {

    }

    public static UploadParams create() {
        return new UploadParams();
    }

    public String getToken() {
        return token;
    }

    public String getFileName() {
        return this.fileName;
    }

    public UploadParams setToken(String token) {
        this.token = token;
        return this;
    }

    @Override
    protected UploadParams self() {
        return this;
    }

    public UploadParams setFileName(String fileName) {
        this.fileName = fileName;
        return this;
    }

}
