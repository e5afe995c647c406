/*
 * Reports either a success result string or an error, and either may be null.
 */
package app.upload2;

import org.jetbrains.annotations.Nullable;

public interface ResponseCallback {
    void onSuccess(@Nullable String result);

    void onError(@Nullable Exception error);
}
