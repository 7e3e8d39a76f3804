/*
 * Declares Retrofit GET calls relative to a base URL supplied elsewhere: issuing and verifying a
 * one-time code, fetching the roster, marking attendance and fetching fund transaction history.
 * Each call is keyed by a mobile number query parameter and returns the raw ResponseBody, so
 * parsing is left to callers.
 */
package com.landarix.chanakyasurat.net;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

public interface BNIAttendanceAppAPIInterface {

    @GET("OTP/IssueOTP")
    Call<ResponseBody> SendVerificationCode(@Query("mobileno") String mobileNo);

    /**
     * These two calls send the number as mobileno in lower case, while the later calls send
     * mobileNo.
     */
    @GET("OTP/VerifyOTP")
    Call<ResponseBody> VerifyOTP(@Query("mobileno") String mobileNo, @Query("OTP") String OTP);

    @GET("roster/getall")
    Call<ResponseBody> getAllContacts(@Query("mobileNo") String mobileNo);

    @GET("MemberAttendance/MarkPresence")
    Call<ResponseBody> userMarkPresence(@Query("mobileNo") String mobileNo);

    @GET("ChapterFund/GetTransactionHistory")
    Call<ResponseBody> getUserTransactionDetails(@Query("mobileNo") String mobileNo);


}
