/*
 * Contract with two methods that each turn a BodyRequest and a Parser into a ResultHolder.
 */
package app.http.request;

import net.rentarex.ResultHolder;
import parsing.Parser;

public abstract class RequestFactory {
    public abstract ResultHolder createRequest(BodyRequest bodyRequest, Parser mParser);

    public abstract ResultHolder createCachedRequest(BodyRequest bodyRequest, Parser mParser);
}
