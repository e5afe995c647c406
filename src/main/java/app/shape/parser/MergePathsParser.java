/*
 * Reads the name, merge mode and hidden flag of a merge-paths shape from the object the reader is
 * in. It neither begins nor ends that object, so the caller must already be inside it and must
 * close it afterwards.
 */
package app.shape.parser;

import com.airbnb.lottie.model.content.MergePaths;
import com.airbnb.lottie.parser.moshi.JsonReader;

import java.io.IOException;

abstract class MergePathsParser {
    /**
     * The order of these options fixes what selectName returns: 0 for "nm", 1 for "mm" and 2 for
     * "hd".
     */
    private static final JsonReader.Options NAMES = JsonReader.Options.of("nm", "mm", "hd");

    static MergePaths parse(JsonReader reader) throws IOException {
        String name = null;
        boolean hidden = false;
        MergePaths.MergePathsMode mode = null;
        while (reader.hasNext()) {
            switch (reader.selectName(NAMES)) {
                case 0:
                    name = reader.nextString();
                    break;
                case 1:
                    // "mm" holds a numeric id, which is turned into a mode with forId.
                    mode = MergePaths.MergePathsMode.forId(reader.nextInt());
                    break;
                case 2:
                    hidden = reader.nextBoolean();
                    break;
                // selectName returns -1 for a key it does not match and leaves the name unread, so
                // both the name and its value must be skipped.
                default:
                    reader.skipName();
                    reader.skipValue();
            }
        }
        return new MergePaths(name, mode, hidden);
    }
}
