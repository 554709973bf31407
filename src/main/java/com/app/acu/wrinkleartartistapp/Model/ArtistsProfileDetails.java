/*
 * Declares the Retrofit endpoints the app calls for partner profile, login, product and
 * social-platform data, nested in an otherwise empty holder class. Retrofit generates the
 * implementation at runtime. Each method only builds a Call, and nothing goes over the network
 * until the caller runs execute or enqueue on it. Methods marked @GET with a @Url argument take a
 * full address from the caller, while the rest use fixed paths. Response bodies are turned into
 * the model types by whatever converter the Retrofit instance was built with.
 */
package com.app.acu.wrinkleartartistapp.Model;

import java.util.List;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.Query;
import retrofit2.http.Url;

public class ArtistsProfileDetails {

    public interface GetDataService {

        @GET
        Call<UpdateProfileResponse> getArtistsProfileDetails(@Url String url);

        @GET
        Call<SocialProfileDetails> getSocialProfileDetails(@Url String url);

        /**
         * A path that begins with a slash is resolved against the host root, so any path segment
         * in the base URL is dropped for these calls.
         */
        @Headers("Content-Type: application/json")
        @POST("/lb4b/partner/v1/Merchant_Partner/getPartnerProfile")
        Call<UpdateProfileResponse> getArtistsProfileDetails1(@Body RequestBody requestBody);

        @Headers("Content-Type: application/json")
        @POST("/lb4b/login/v1/user/verifyAndRegister")
        Call<ResponseBody> postJWTToken(@Body RequestBody requestBody);

        @Headers("Content-Type: application/json")
        @POST("/lb4b/partner/v1/Merchant_Partner/updateMerchantPartner")
        Call<ResponseBody> postTermsAcceptStatus(@Body RequestBody requestBody);

        @Headers("Content-Type: application/json")
        @POST("/lb4b/partner/v1/Merchant_Partner/updatePartnerProfile")
        Call<UpdateProfileResponse> postUserProfile(@Body RequestBody requestBody);

        /**
         * With encoded set to true, both values go into the query string exactly as given, so the
         * caller must already have escaped characters such as spaces or ampersands.
         */
        @GET("/lb4b/partner/v1/Merchant_Partner/getPartnerProduct")
        Call<List<ProductListInfo>> getProductInfo(@Query(encoded = true, value = "partnerID") String partnerID,
                                                   @Query(encoded = true, value = "uniqueUrlId") String uniqueUrlId);

        @GET
        Call<ParticularProductInfo> getParticularProductInfo(@Url String url);


        @Headers("Content-Type: application/json")
        @POST("/lb4b/partner/v1/PD_Product_Info/updateProduct")
        Call<ProductListInfo> updateProduct(@Body RequestBody requestBody);

        @Headers("Content-Type: application/json")
        @POST("/lb4b/partner/v1/PD_Product_Info/deleteProduct")
        Call<ResponseBody> deleteProduct(@Body RequestBody requestBody);

        @Headers("Content-Type: application/json")
        @POST("/lb4b/partner/v1/PD_Product_Info/updateProductImage")
        Call<ResponseBody> updateSingleImage(@Body RequestBody requestBody);

        @Headers("Content-Type: application/json")
        @POST("/lb4b/partner/v1/PD_Product_Info/createNewProduct")
        Call<ResponseBody> addProduct(@Body RequestBody requestBody);

        @Headers("Content-Type: application/json")
        @POST("/lb4b/partner/v1/Partner_Social/savePartnerSocialPlatform")
        Call<ResponseBody> postData(@Body RequestBody requestBody);
    }

}
