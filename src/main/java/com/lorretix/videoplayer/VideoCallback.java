/*
 * Declares an empty interface with no methods to implement.
 */
package com.lorretix.videoplayer;

public interface VideoCallback {
}
