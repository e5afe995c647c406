/*
 * Supplies the response parser for php servers through ServerFactory.
 */
package app.http2;

import apiresult.ResponseParser;

public abstract class PhpApi extends BaseRequest {

    @Override
    protected ResponseParser createServer() {
        return ServerFactory.createServerByType("php");
    }
}
