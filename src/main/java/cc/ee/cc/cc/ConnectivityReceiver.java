/*
 * On any broadcast it receives, asks UploadManager2 on a background executor to try an upload when
 * running in the main process; the intent's contents are not read.
 */
package cc.ee.cc.cc;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import j0.ProcessUtils;

import k2.ThreadExecutors;

import u4.UploadManager2;

public class ConnectivityReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(final Context context, Intent intent) {
        ThreadExecutors.Background.instance.execute(new Runnable() {
            @Override
            public void run() {
                // In any other process of the app the broadcast leads to nothing.
                if (ProcessUtils.isMainProcess(context)) {
                    UploadManager2.getInstance().tryUpload();
                }
            }
        });
    }
}
