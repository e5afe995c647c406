// Stand-in for the maker's dynamic native-library loader (BAF dynamic_so). On this JVM the ARM/x86
// Android .so files (e.g. ijkplayer) can't be loaded, so a set is valid only if every library loads here.
package com.lorretix.baf.dynamic_so;

import android.util.Log;

import com.lorretix.baf.dynamic_so.down.BAFSoListMonitorAdapter;

import java.util.HashSet;
import java.util.Set;

public final class BAFSoManager {
    private static final Set<String> loaded = new HashSet<>();

    private BAFSoManager() {
    }

    public static synchronized boolean checkValid(BAFSoBusinessEntity entity) {
        return entity != null && loaded.contains(entity.businessName);
    }

    public static void loadBusinessEntity(BAFSoBusinessEntity entity, BAFSoListMonitorAdapter monitor) {
        try {
            for (String name : entity.soNames) {
                System.loadLibrary(name);
            }
            synchronized (BAFSoManager.class) {
                loaded.add(entity.businessName);
            }
            monitor.onSuccess(entity.businessName);
        } catch (Throwable e) {
            monitor.onFailure(entity.businessName, e);
        }
    }

    public static void outputValid(String businessName) {
        Log.d("BAFSoManager", "valid business=[" + businessName + "] loaded=[" + loaded.contains(businessName) + "]");
    }
}
