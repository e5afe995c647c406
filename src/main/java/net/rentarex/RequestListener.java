package net.rentarex;

/**
 * Receives a request's result or error message, each tagged with its request id.
 */
abstract public class RequestListener {

    abstract public boolean isActive();

    abstract public void onResult(int requestId, Object result);

    abstract public void onError(int requestId, String errMsg);

}
