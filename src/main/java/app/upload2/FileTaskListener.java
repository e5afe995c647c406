/*
 * Callbacks for the life of one AudioFile task. Start, progress, completion, cancel and retry each
 * receive the task, but failure reports only a message.
 */
package app.upload2;

import audio.file.AudioFile;

import org.jetbrains.annotations.NotNull;

public interface FileTaskListener {
    void onTaskStart(@NotNull AudioFile task);

    void onTaskProgress(@NotNull AudioFile task, int progress);

    void onTaskFailed(@NotNull String message);

    void onTaskComplete(@NotNull AudioFile task);

    void onTaskCancel(@NotNull AudioFile task);

    void onTaskRetry(@NotNull AudioFile task);
}
