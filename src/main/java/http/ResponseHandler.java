package http;

/**
 * Receives the outcome of one API request: the response body as text, or a failure.
 * CallbackWrapper delivers both.
 */
public abstract class ResponseHandler {
    public final int kind;

    public ResponseHandler(int kind) {
        this.kind = kind;
    }

    public abstract void onResponse(String body);

    public abstract void onFailure();
}
