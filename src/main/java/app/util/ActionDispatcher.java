/*
 * Handles a Retrofit call's outcome the same way on success or failure: it stores IsRate as 1
 * through the StarRatingController held in second, then dismisses the Dialog held in first if it
 * is still showing.
 */
package app.util;

import android.app.Dialog;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import app.dispatch.StarRatingController;

public final class ActionDispatcher implements Callback {

    // Selects which behaviour the shared methods and constructors use.
    public final int kind;

    /**
     * Must hold a Dialog, and second a StarRatingController, before either callback runs, or the
     * casts throw ClassCastException.
     */
    public Object first;
    public Object second;

    @Override
    public void onFailure(Call apiCall, Throwable th) {
        ((StarRatingController) this.second).prefsEditor.putInt("IsRate", 1).apply();
        Dialog dialog = (Dialog) first;
        if (dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    @Override
    public void onResponse(Call apiCall, Response apiResponse) {
        ((StarRatingController) this.second).prefsEditor.putInt("IsRate", 1).apply();
        Dialog dialog = (Dialog) first;
        if (dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    /**
     * The second argument is stored in second and the third in first.
     */
    public ActionDispatcher(int kindValue, Object obj, Object obj2) {
        this.kind = kindValue;
        this.second = obj;
        this.first = obj2;
    }

}
