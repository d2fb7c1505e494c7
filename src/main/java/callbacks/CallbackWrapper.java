package callbacks;

import android.app.Activity;

import http.ResponseHandler;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Retrofit callback for the app's String API calls (kind 22): hands the body of a response to the
 * ResponseHandler, and a network failure to its onFailure.
 */
public final class CallbackWrapper implements Callback<String> {
    public final int kind;
    public final ResponseHandler handler;
    public final Activity activity;
    public final boolean showErrors;

    public CallbackWrapper(int kind, ResponseHandler handler, Activity activity, boolean showErrors) {
        this.kind = kind;
        this.handler = handler;
        this.activity = activity;
        this.showErrors = showErrors;
    }

    @Override
    public void onResponse(Call<String> call, Response<String> response) {
        // An unsuccessful HTTP status has no body, which the handlers take as "no result".
        handler.onResponse(response.body());
    }

    @Override
    public void onFailure(Call<String> call, Throwable t) {
        handler.onFailure();
    }
}
