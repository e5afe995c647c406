/*
 * Adds no members; the upload and download methods of Uploader take this type.
 */
package app.http.base;

public abstract class UploadCallback extends ProgressCallback {
}
