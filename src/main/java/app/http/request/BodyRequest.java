/*
 * Request builder that carries an OkHttp RequestBody and returns itself from self so calls can be
 * chained.
 */
package app.http.request;

import net.rentarex.RequestBuilder;

import okhttp3.RequestBody;

public class BodyRequest extends RequestBuilder {

    private RequestBody requestBody;

    public RequestBody getRequestBody() {
        return requestBody;
    }

    @Override
    protected BodyRequest self() {
        return this;
    }
}
