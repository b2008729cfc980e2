/*
 * Declares the server's POST endpoints for Retrofit, which turns each method into an HTTP call
 * against the base URL set in RetrofitClient. Every method returns Call<ResponseBody>, so callers
 * get the raw body and parse the JSON themselves, as LoginActivity does. Methods marked
 * @FormUrlEncoded send their @Field arguments as form fields, and the auth field carries the token
 * that login stores. Methods without fields send no form data.
 */
package com.brarorex.indiansocietyforspices.retrofit;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface Api {

    // Login api
    @FormUrlEncoded
    @POST("login")
    Call<ResponseBody> getLogin(@Field("mobile") String mobile,
                                @Field("password") String password);

    /**
     * Takes no fields and no token, so it can be called before login.
     */
    @POST("sliders")
    Call<ResponseBody> getSliders();

    /**
     * The auth value is the token returned in the login response's data object.
     */
    @FormUrlEncoded
    @POST("polls/upcoming")
    Call<ResponseBody> getPolling(@Field("auth") String auth);

    @FormUrlEncoded
    @POST("polls/completed")
    Call<ResponseBody> getCompletedPolling(@Field("auth") String auth);

    /**
     * Poll and option ids go as strings, whatever their type on the server.
     */
    @FormUrlEncoded
    @POST("polls/addPoll")
    Call<ResponseBody> addPolling(@Field("auth") String auth,
                                  @Field("poll_id") String poll_id,
                                  @Field("opt_id") String opt_id);

    /**
     * Like sliders, sends no form fields and no token.
     */
    @POST("gallery")
    Call<ResponseBody> getGalleryImages();

    /**
     * Searches by keyword only, with no auth token, and the path is used exactly as written.
     */
    @FormUrlEncoded
    @POST("directry/searchDirectory")
    Call<ResponseBody> getDiectory(@Field("keyword") String keyword);


    /**
     * Returns the profile of the member the auth token identifies.
     */
    @FormUrlEncoded
    @POST("profile/getProfileDetails")
    Call<ResponseBody> getProfile(@Field("auth") String auth);


    @FormUrlEncoded
    @POST("events/getUpcoming")
    Call<ResponseBody> getUpcoming(@Field("auth") String auth);

    @FormUrlEncoded
    @POST("events/getPast")
    Call<ResponseBody> getPast(@Field("auth") String auth);

      //payment amount
    @POST("reg/getPaymentAmount")
    Call<ResponseBody> getPaymentAmount();


    //register
    @FormUrlEncoded
    @POST("reg/register")
    Call<ResponseBody> getRegister(@Field("name") String name,
                                   @Field("email") String email,
                                   @Field("mobile") String mobile,
                                   @Field("password") String password,
                                   @Field("payment_id") String payment_id,
                                   @Field("fee") String fee);


    //reset password
    @FormUrlEncoded
    @POST("reg/resetPassword")
    Call<ResponseBody> resetPassword(@Field("auth") String auth,
                                     @Field("password") String password,
                                     @Field("old_password") String old_password);

    //EditProfile
    @FormUrlEncoded
    @POST("profile/edit")
    Call<ResponseBody> editProfile(@Field("name") String name,
                                   @Field("email") String email,
                                   @Field("mobile") String mobile,
                                   @Field("auth") String auth);

    //EditProfile image
    @FormUrlEncoded
    @POST("profile/changeProfileImage")
    Call<ResponseBody> editProfileImage(@Field("auth") String auth,
                                        @Field("image") String image);
    // getNews
    @FormUrlEncoded
    @POST("news/getNewses")
    Call<ResponseBody> getNews(@Field("auth") String auth);

    // check Mobile
    @FormUrlEncoded
    @POST("login/checkMobile")
    Call<ResponseBody> checkMobile(@Field("mobile") String mobile);

    // check email
    @FormUrlEncoded
    @POST("login/checkEmail")
    Call<ResponseBody> checkEmail(@Field("email") String email);

    //send otp
    @FormUrlEncoded
    @POST("reg/sendOtp")
    Call<ResponseBody> sendOTP(@Field("otp") String otp,
                               @Field("mobile") String mobile);

    /**
     * Sends the same payment_id and fee pair as registration, but for a member already identified
     * by auth.
     */
    @FormUrlEncoded
    @POST("profile/makePayment")
    Call<ResponseBody> makePayment(@Field("auth") String auth,
                                   @Field("payment_id") String payment_id,
                                   @Field("fee") String fee);

    //Edit Email
    @FormUrlEncoded
    @POST("profile/emailEdit")
    Call<ResponseBody> editEmail(@Field("auth") String auth,
                                 @Field("email") String email);

    //Edit Mobile
    @FormUrlEncoded
    @POST("profile/mobileEdit")
    Call<ResponseBody> editMobile(@Field("auth") String auth,
                                 @Field("mobile") String mobile);

    /**
     * The count is sent as a string, and the caller converts any number before calling.
     */
    @FormUrlEncoded
    @POST("chat/getMessages")
    Call<ResponseBody> getMessages(@Field("auth") String auth,
                                 @Field("count") String count);

    /**
     * Posts one chat message as the member identified by auth.
     */
    @FormUrlEncoded
    @POST("chat/add")
    Call<ResponseBody> addChat(@Field("auth") String auth,
                         @Field("message") String message);


}
