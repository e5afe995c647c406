package net.rentarex;

/**
 * Carries a result code, payload and message. setMessage also marks the holder loaded, and code
 * stays -99999 until it is assigned.
 */
public class ResultHolder {
    public int code = -99999;
    public Object payload;
    public String message;
    private boolean loaded;

    public boolean isLoaded() {
        return loaded;
    }

    public void setMessage(String message) {
        loaded = true;
        this.message = message;
    }
}
