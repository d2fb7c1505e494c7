package holder;

import retrofit2.Retrofit;

/**
 * The review-store client of the rate dialog's feedback submit (ClickActionListener mode 0):
 * retrofit_env is the store domain last read from the config, retrofitInstance the client built
 * for it, reused while no new domain is given.
 */
public final class RetrofitHolder {
    public static String retrofit_env = "";
    public static Retrofit retrofitInstance;

    private RetrofitHolder() {
    }
}
