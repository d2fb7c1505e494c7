/*
 * Retrofit interface for two form-encoded POST calls to the host built by
 * DeepLinkUtils.getApiClient; each sends an api key header, and replies come back as raw String
 * bodies through that client's scalars converter.
 */
package app.deeplink;

import retrofit2.Call;

import retrofit2.http.FormUrlEncoded;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.Field;

public interface VideoApi {

    @FormUrlEncoded
    @POST("api/getUniqueCodeVideo")
    Call<String> fetchUniqueCode(
            @Header("api-key") String apiKey,
            @Field("video_unique_code") String uniqueCode
    );

    @FormUrlEncoded
    @POST("api/reportVideo")
    Call<String> reportVideo(
            @Header("api-key") String apiKey,
            @Field("video_unique_code") String videoUniqueCode,
            @Field("device_id") String deviceId,
            @Field("name") String name,
            @Field("reason") String reason,
            @Field("report_details") String reportDetails
    );
}
