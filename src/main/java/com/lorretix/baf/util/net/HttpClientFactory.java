/*
 * Builds and hands out three OkHttpClient configurations, each with 20-second connect, read and
 * write timeouts and finished by HttpClientBuilder.build. Each getter casts the result of its
 * LazyValue provider, whose compute calls the matching create method. The gzip client adds
 * GzipInterceptor, which compresses outgoing bodies into a buffered, fixed-length payload. The
 * redirect client turns on plain and HTTPS redirect following and lets ConfigUrlRewriter install
 * its host interceptor on the builder.
 */
package com.lorretix.baf.util.net;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import okio.Buffer;
import okio.BufferedSink;
import okio.GzipSink;
import okio.Okio;

import config.center.ConfigUrlRewriter;
import app.util2.LazyValue;

import httpclient.HttpClientBuilder;

/**
 * 提供共享的 OkHttpClient 实例：普通、请求体 gzip 压缩、跟随重定向
 */
public abstract class HttpClientFactory {

    /**
     * 请求头中该字段值为 {@link #noGzipValue} 时不压缩请求体
     */
    private static String noGzipHeader = "No-Gzip";

    /**
     * Compared with equals, so only the exact value 1 opts out; any other value, or no header at
     * all, leaves compression on. The header itself is still sent with the request.
     */
    private static String noGzipValue = "1";

    private static final LazyValue plainClientProvider =
                    new LazyValue() {
                        @Override
                        protected OkHttpClient compute(Object... params) {
                            return HttpClientFactory.createPlainClient();
                        }
                    };

    private static final LazyValue gzipClientProvider =
                    new LazyValue() {
                        @Override
                        protected OkHttpClient compute(Object... params) {
                            return HttpClientFactory.createGzipClient();
                        }
                    };


    private static final LazyValue redirectClientProvider =
                    new LazyValue() {
                        @Override
                        protected OkHttpClient compute(Object... params) {
                            return HttpClientFactory.createRedirectClient();
                        }
                    };

    private static class GzipInterceptor implements Interceptor {
        /**
         * Writes the body once into memory so the wrapper can report an exact length. writeTo
         * sends buffer.snapshot rather than reading from the buffer, so the same body can be
         * written again, for example on a retry, without being drained.
         */
        private RequestBody bufferBody(final RequestBody body) throws IOException {
            final Buffer buffer = new Buffer();
            body.writeTo(buffer);

            return new RequestBody() {
                @Override
                public MediaType contentType() {
                    return body.contentType();
                }

                @Override
                public long contentLength() {
                    return buffer.size();
                }

                @Override
                public void writeTo(BufferedSink sink) throws IOException {
                    sink.write(buffer.snapshot());
                }
            };
        }

        private RequestBody gzipStreamBody(final RequestBody body) {

            return new RequestBody() {
                @Override
                public long contentLength() {
                    return -1; // 长度未知
                }

                @Override
                public MediaType contentType() {
                    return body.contentType();
                }

                @Override
                public void writeTo(BufferedSink sink) throws IOException {
                    BufferedSink gzipSink = Okio.buffer(new GzipSink(sink));
                    body.writeTo(gzipSink);
                    // Closing flushes the deflater and appends the gzip trailer, so without it the
                    // compressed output would be incomplete. It also closes the wrapped sink,
                    // which here is the Buffer passed in by bufferBody.
                    gzipSink.close(); // 重要
                }
            };
        }


        @Override
        public Response intercept(Chain chain) throws IOException {
            Request original = chain.request();
            Request request;
            // All three conditions must hold: a body exists, no Content-Encoding is set yet, and
            // the opt-out header is not 1. For example, a request already marked Content-Encoding:
            // br, or a GET without a body, passes through unchanged.
            if (null != original.body() && null == original.header("Content-Encoding")
                    && !noGzipValue.equals(original.header(noGzipHeader))) {
                // 先压缩，再缓存压缩结果以便得到确定的内容长度
                request = original.newBuilder()
                        .header("Content-Encoding", "gzip")
                        .method(original.method(), bufferBody(gzipStreamBody(original.body())))
                        .build();
            } else {
                request = original;
            }

            return chain.proceed(request);
        }
    }

    private static OkHttpClient createGzipClient() {
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        // Added as an application interceptor, so it runs once per call, before the request
        // reaches OkHttp's network layer.
        builder.addInterceptor(new GzipInterceptor());

        builder.connectTimeout(20, TimeUnit.SECONDS);

        builder.readTimeout(20, TimeUnit.SECONDS);

        builder.writeTimeout(20, TimeUnit.SECONDS);
        return HttpClientBuilder.build(builder);
    }

    /**
     * Same timeouts as the other two clients, but no interceptor and no redirect settings of its
     * own, so the builder's defaults apply unless HttpClientBuilder.build changes them.
     */
    private static OkHttpClient createPlainClient() {
        OkHttpClient.Builder builder = new OkHttpClient.Builder();

        builder.connectTimeout(20, TimeUnit.SECONDS);

        builder.readTimeout(20, TimeUnit.SECONDS);

        builder.writeTimeout(20, TimeUnit.SECONDS);
        return HttpClientBuilder.build(builder);
    }

    /**
     * The only client passed through ConfigUrlRewriter.installHostInterceptor. That call comes after the redirect
     * settings, so it can change them.
     */
    private static OkHttpClient createRedirectClient() {
        OkHttpClient.Builder builder = new OkHttpClient.Builder();

        builder.connectTimeout(20, TimeUnit.SECONDS);

        builder.readTimeout(20, TimeUnit.SECONDS);

        builder.writeTimeout(20, TimeUnit.SECONDS);
        builder.followRedirects(true);
        builder.followSslRedirects(true);

        ConfigUrlRewriter.installHostInterceptor(builder);
        return HttpClientBuilder.build(builder);
    }

    public static OkHttpClient getPlainClient() {
        return (OkHttpClient) plainClientProvider.get();
    }

    public static OkHttpClient getGzipClient() {
        return (OkHttpClient) gzipClientProvider.get();
    }

    public static OkHttpClient getRedirectClient() {
        return (OkHttpClient) redirectClientProvider.get();
    }
}
