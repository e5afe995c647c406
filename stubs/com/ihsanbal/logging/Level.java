// Stand-in for LoggingInterceptor (com.github.ihsanbal:LoggingInterceptor, JitPack only): how much is logged.
package com.ihsanbal.logging;

public enum Level {
    NONE,
    BASIC,
    HEADERS,
    BODY
}
