package app.http.base;

import net.rentarex.RequestBuilder;

public class UploadParams extends RequestBuilder {

    private String token;
    private String url2;

    /**
     * Instances come only from create(), and setters return this for chaining.
     */
    private UploadParams() {

    }

    public static UploadParams create() {
        return new UploadParams();
    }

    public String getToken() {
        return token;
    }

    public String getUrl2() {
        return this.url2;
    }

    public UploadParams setToken(String token) {
        this.token = token;
        return this;
    }

    /**
     * The narrowed return type keeps chained builder calls typed as UploadParams.
     */
    @Override
    protected UploadParams self() {
        return this;
    }

    public UploadParams setUrl2(String url2) {
        this.url2 = url2;
        return this;
    }

}
