/*
 * Reads length bytes starting at offset from a memory-mapped buffer, and implementations may
 * return null.
 */
package app.upload2;

import java.nio.MappedByteBuffer;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface MappedBufferReader {
    @Nullable
    byte[] readRegion(@NotNull MappedByteBuffer mappedBuffer, int offset, int length);
}
