/*
 * Retrofit declaration of the backend calls, resolved against the base URL given when Retrofit is
 * built. Most are POSTs that send the token in the Authorization header and a Gson-serialized
 * body. Each returns a Call that the caller must execute or enqueue. getToken and downloadFile are
 * the only calls without the header. getCity sends no body, getTown puts its id in the query
 * string, and getAdvertisingResult uploads a multipart form.
 */
package ir.soldenix.rest;

import ir.soldenix.model.AdvertisingInput;
import ir.soldenix.model.AdvertisingOutput;
import ir.soldenix.model.Approve;
import ir.soldenix.model.ChangePasswordInput;
import ir.soldenix.model.City;
import ir.soldenix.model.ForgotPasswordInput;
import ir.soldenix.model.ForgotPasswordOutput;
import ir.soldenix.model.GDAbout;
import ir.soldenix.model.GDAddRemoveBookmark;
import ir.soldenix.model.GDApprove;
import ir.soldenix.model.GDBookmark;
import ir.soldenix.model.GDCategory;
import ir.soldenix.model.GDContactus;
import ir.soldenix.model.GDMain;
import ir.soldenix.model.GDProduct;
import ir.soldenix.model.GDProductDetails;
import ir.soldenix.model.GDProfileProperties;
import ir.soldenix.model.GDTokenModel;
import ir.soldenix.model.GDUpdate;
import ir.soldenix.model.GDUpload;
import ir.soldenix.model.LoginOutPut;
import ir.soldenix.model.MyAdsInput;
import ir.soldenix.model.MyAdsOutput;
import ir.soldenix.model.Privacy;
import ir.soldenix.model.RegisterInput;
import ir.soldenix.model.RegisterOutput;
import ir.soldenix.model.RemoveAdsOutPut;
import ir.soldenix.model.RemoveBookMarkOutput;
import ir.soldenix.model.Rules;
import ir.soldenix.model.SDLog;
import ir.soldenix.model.SDRegister_Login;
import ir.soldenix.model.SearchInput;
import ir.soldenix.model.SearchOutput;
import ir.soldenix.model.ServiceResult;
import ir.soldenix.model.Town;
import ir.soldenix.model.UserId;
import ir.soldenix.model.UseridBookmark;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Query;
import retrofit2.http.Streaming;
import retrofit2.http.Url;

public interface ApiInterface {
    @POST("v1/register")
    Call<RegisterInput> register(@Header("Authorization") String Token,@Body RegisterOutput registerOutput);

    @POST("v1/login")
    Call<LoginOutPut> login(@Header("Authorization") String Token,@Body SDRegister_Login sdRegister_login);

    @POST("v1/forget")
    Call<ForgotPasswordOutput> forgotPassword(@Header("Authorization") String Token,@Body ForgotPasswordInput forgotPasswordInput);

    @POST("v1/changepass")
    Call<ForgotPasswordOutput> changePassword(@Header("Authorization") String Token,@Body ChangePasswordInput changePasswordInput);

    /**
     * A bare Integer body is written as a plain JSON number, so an id of 5 sends just 5.
     */
    @POST("v1/main")
    Call<GDMain> getMain(@Header("Authorization") String Token,@Body Integer id);

    @POST("v1/AdsList")
    Call<GDProduct> getProductList(@Header("Authorization") String Token,@Body SDLog sdLog);

    @POST("v1/category")
    Call<GDCategory> getCategory(@Header("Authorization") String Token,@Body SDLog sdLog);

    @POST("v1/Search")
    Call<SearchInput> getSearch(@Header("Authorization") String Token,@Body SearchOutput searchOutput);

    @POST("v1/Adsitem")
    Call<GDProductDetails> getProductItem(@Header("Authorization") String Token,@Body SDLog sdLog);

    @POST("v1/bookmarkget")
    Call<GDBookmark> getBookmark(@Header("Authorization") String Token,@Body UserId userId);

    /**
     * Retrofit reads the full generic return type from the signature, so Gson parses the Boolean
     * inside ServiceResult; getMyAds and removeAds work the same way.
     */
    @POST("v1/bookmarkadd")
    Call<ServiceResult<Boolean>> addBookmark(@Header("Authorization") String Token,@Body UseridBookmark useridBookmark);

    @POST("v1/bookmarkRemove")
    Call<GDAddRemoveBookmark> removeBookmark(@Header("Authorization") String Token,@Body RemoveBookMarkOutput removeBookMarkOutput);

    @POST("v1/AboutUs")
    Call<GDAbout> getAbout(@Header("Authorization") String Token,@Body SDLog sdLog);

    @POST("v1/Privacy")
    Call<Privacy> getPrivacy(@Header("Authorization") String Token,@Body SDLog sdLog);

    @POST("v1/rule")
    Call<Rules> getRules(@Header("Authorization") String Token,@Body SDLog sdLog);

    /**
     * Returns the GDUpdate model, whose Datum list holds version code, force flag and download
     * link.
     */
    @POST("v1/ver")
    Call<GDUpdate> getUpdate(@Header("Authorization") String Token,@Body SDLog sdLog);

    @POST("v1/contactus")
    Call<GDContactus> getContactUs(@Header("Authorization") String Token,@Body SDLog sdLog);

    @POST("v1/AdsNew")
    Call<AdvertisingInput> setAdvertising(@Header("Authorization") String Token,@Body AdvertisingOutput advertisingOutput);

    @Multipart
    @POST("v1/AdsAddfile")
    Call<GDUpload> getAdvertisingResult(@Header("Authorization") String Token, @Part("Id") RequestBody description,
                                        @Part MultipartBody.Part file);

    @Streaming
    @GET
    Call<ResponseBody> downloadFile(@Url String fileUrl);

    @POST("v1/users/profileGet")
    Call<GDProfileProperties> getProfile(@Header("Authorization") String Token,@Body SDLog sdLog);

    /**
     * A GET with no header or body.
     */
    @GET("v1/token")
    Call<GDTokenModel> getToken();

    @POST("v1/userads")
    Call<ServiceResult<MyAdsInput>> getMyAds(@Header("Authorization") String Token,@Body MyAdsOutput myAdsOutput);

    @POST("v1/useradsremove")
    Call<ServiceResult<Boolean>> removeAds(@Header("Authorization") String Token,@Body RemoveAdsOutPut removeAdsOutPut);

    /**
     * A POST with only the header and no body.
     */
    @POST("v1/getcity")
    Call<City> getCity(@Header("Authorization") String Token);

    /**
     * The id is appended to the URL, so 7 requests v1/getregion?id=7.
     */
    @POST("v1/getregion")
    Call<Town> getTown(@Header("Authorization") String Token, @Query("id") int id);

    @POST("v1/approve")
    Call<GDApprove> approve(@Header("Authorization") String Token, @Body Approve approve);

}
