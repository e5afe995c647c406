/*
 * Supplies the response parser for mini servers through ServerFactory.
 */
package app.http2;

import apiresult.ResponseParser;

public abstract class MiniApi extends BaseRequest {

    @Override
    protected ResponseParser createServer() {
        return ServerFactory.createServerByType("mini");
    }
}
