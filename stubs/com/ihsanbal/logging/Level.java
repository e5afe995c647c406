// Stand-in for the log levels of ihsanbal's LoggingInterceptor (an OkHttp logger not on Maven Central).
package com.ihsanbal.logging;

public enum Level {
    NONE, BASIC, HEADERS, BODY
}
