package app.http.base;

import com.lorretix.baf.network.filerequest.UploadFileParams;

import net.rentarex.CancellableCall;
import parsing.Parser;

public interface Uploader {

    /**
     * Both methods return a CancellableCall for the started upload.
     */
    CancellableCall upload(UploadParams params, UploadCallback listener);

    CancellableCall uploadFile(UploadFileParams params, Parser<?> responseParser, ProgressCallback listener);

    /** Downloads params' url into the directory given as token, under the name given as fileName. */
    CancellableCall download(UploadParams params, UploadCallback listener);

}
