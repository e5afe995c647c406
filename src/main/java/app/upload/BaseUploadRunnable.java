package app.upload;

/**
 * 占位类型，实现{@link Runnable}.
 */

abstract class BaseUploadRunnable implements Runnable {
}
