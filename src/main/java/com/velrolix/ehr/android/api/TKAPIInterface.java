/*
 * A Retrofit service with one form-encoded POST to /api/selectAppVersion that sends eight string
 * fields. It returns a Call whose body parses into CoreResponseModel wrapping VersionResponse. The
 * leading slash resolves the path against the base URL's host root.
 */
package com.velrolix.ehr.android.api;

import com.valtevia.library.core.base.CoreResponseModel;
import com.velrolix.ehr.android.model.VersionResponse;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface TKAPIInterface {

    @FormUrlEncoded
    @POST("/api/selectAppVersion")
    Call<CoreResponseModel<VersionResponse>> selectAppVersion(
            @Field("signature") String signature, @Field("timestamp") String timestamp,
            @Field("api_username") String api_username, @Field("OS") String OS,
            @Field("APP_VER") String APP_VER, @Field("APP_ID") String APP_ID,
            @Field("HASH") String HASH, @Field("UUID") String UUID
    );
}
