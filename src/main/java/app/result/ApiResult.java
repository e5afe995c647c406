/*
 * Pairs a response's data with an optional error; a null error means success, and the message is
 * then empty.
 */
package app.result;

import com.solderio.analytics.model.Err;

public class ApiResult {
    public Object data;
    public Err error;

    public String getErrorMessage() {
        if (this.error != null) {
            return this.error.msg;
        }
        return "";
    }

    public boolean hasError() {
        return this.error != null;
    }
}
