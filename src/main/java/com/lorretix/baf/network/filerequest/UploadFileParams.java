/*
 * Adds to RequestBuilder's parameters a map of named files and a ServerType, which is DEFAULT
 * unless set; the setters return this for chaining.
 */
package com.lorretix.baf.network.filerequest;

import net.rentarex.RequestBuilder;

import java.io.File;
import java.util.LinkedHashMap;
import java.util.Map;

/** A multipart upload: the form parameters of RequestBuilder plus named files. */
public class UploadFileParams extends RequestBuilder {

    public enum ServerType {
        DEFAULT,
        QI_NIU
    }

    /**
     * Insertion order is kept; a second file under the same name replaces the first.
     */
    private final Map<String, File> files = new LinkedHashMap<>();
    private ServerType serverType = ServerType.DEFAULT;

    public UploadFileParams addFile(String name, File file) {
        // A null name or file is ignored rather than stored.
        if (name != null && file != null) {
            files.put(name, file);
        }
        return this;
    }

    public Map<String, File> getFiles() {
        return files;
    }

    public ServerType getServerType() {
        return serverType;
    }

    public UploadFileParams setServerType(ServerType serverType) {
        this.serverType = serverType;
        return this;
    }

    @Override
    protected UploadFileParams self() {
        return this;
    }
}
