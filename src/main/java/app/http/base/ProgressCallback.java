/*
 * Request listener extended with a progress hook that receives a double.
 */
package app.http.base;

import net.rentarex.RequestListener;

public abstract class ProgressCallback extends RequestListener {

    public abstract void onProgress(double progress);

}
