package com.lorretix.baf.network.common;

import java.io.IOException;

/** A failed request that carries the HTTP status code of its response, or null when there was none. */
public class BAFNetworkException extends IOException {
    private final Integer httpCode;

    public BAFNetworkException(String message, Integer httpCode) {
        super(message);
        this.httpCode = httpCode;
    }

    public Integer getHttpCode() {
        return httpCode;
    }
}
