/*
 * Holds two shared raw-typed Parser instances, a JsonResponseParser and a StringResponseParser,
 * for reuse across callers.
 */
package parsing;

import util.json.JsonResponseParser;
import util.json.StringResponseParser;

public abstract class Parsers {

    public static final Parser firstParser = new JsonResponseParser();
    public static final Parser secondParser = new StringResponseParser();

}
