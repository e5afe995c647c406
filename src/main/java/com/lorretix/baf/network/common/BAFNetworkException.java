package com.lorretix.baf.network.common;

import java.io.IOException;

/** A failed BAF network call, with the http code of the answer when one came. */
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
