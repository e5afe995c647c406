/*
 * Holds an album id and a text, both optional.
 */
package app.album

data class AlbumDetailOverMode(
    var albumId: String?,
    var text: String?
)
