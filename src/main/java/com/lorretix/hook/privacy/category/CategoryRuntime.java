package com.lorretix.hook.privacy.category;

import java.io.IOException;

/** The one place the privacy hooks start a shell process (Runtime.exec). */
public final class CategoryRuntime {

    private CategoryRuntime() {
    }

    public static Process startProcess(Runtime runtime, String command) throws IOException {
        return runtime.exec(command);
    }
}
