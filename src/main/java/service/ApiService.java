package service;

import com.renranex.video.player.models.subModel;

import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Header;
import retrofit2.http.POST;

/**
 * The review store's API: the rate dialog's feedback (app id, rating, device name, text) is posted
 * as JSON with the store's API key in the "api-key" header, like the app's other API calls.
 */
public interface ApiService {
    @POST("api/submitReview")
    Call<ResponseBody> submitReview(@Header("api-key") String apiKey, @Body subModel body);
}
