/*
 * Declares the Retrofit calls for device sharing, split into two sets that differ in path shape,
 * parameters and header. The first set posts to relative .rs paths built from
 * {version}/{timeMillis}/{secret} and passes its arguments as query parameters, tagged with the
 * header urlname:rsserver. The second set posts to the ApiUrl.Share templates with
 * {timeMillis}/{sign}, sends its arguments as a HashMap request body, and is tagged urlname:
 * jlinkserver. Retrofit trims header values, so the two sets carry the values rsserver and
 * jlinkserver. Every method returns an unparsed Call<ResponseBody>, which the caller must execute
 * or enqueue and then parse.
 */
package com.manager.account.serverinteraction;

import java.util.HashMap;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;

public interface ShareManagerServerInteraction {

    /**
     * The Java parameter sign fills the {secret} placeholder. For example, version v1, timeMillis
     * 123, sign abc and devId d build mdsharedel/v1/123/abc.rs?devId=d relative to the base URL.
     */
    @POST("mdsharedel/{version}/{timeMillis}/{secret}.rs")
    @Headers({"urlname:rsserver"})
    Call<ResponseBody> cancelShare(@Path("version") String version,
                                   @Path("timeMillis") String timeMillis,
                                   @Path("secret") String sign,
                                   @Query("devId") String devId);

    /**
     * The userName argument is sent under the query key search, and Retrofit URL-encodes it.
     */
    @POST("usersearch/{version}/{timeMillis}/{secret}.rs")
    @Headers({"urlname:rsserver"})
    Call<ResponseBody> userQuery(@Path("version") String version,
                                 @Path("timeMillis") String timeMillis,
                                 @Path("secret") String sign,
                                 @Query("search") String userName);

    /**
     * Uses the same path as getMyShareUserList, but without the shareUuid query.
     */
    @POST("mdsharemylist/{version}/{timeMillis}/{secret}.rs")
    @Headers({"urlname:rsserver"})
    Call<ResponseBody> getMySharedDevList(@Path("version") String version,
                                          @Path("timeMillis") String timeMillis,
                                          @Path("secret") String sign);

    /**
     * Uses mdsharelist where getMySharedDevList uses mdsharemylist; neither sends a query
     * parameter.
     */
    @POST("mdsharelist/{version}/{timeMillis}/{secret}.rs")
    @Headers({"urlname:rsserver"})
    Call<ResponseBody> getOtherShareDevList(@Path("version") String version,
                                            @Path("timeMillis") String timeMillis,
                                            @Path("secret") String sign);

    @POST("mdsharemylist/{version}/{timeMillis}/{secret}.rs")
    @Headers({"urlname:rsserver"})
    Call<ResponseBody> getMyShareUserList(@Path("version") String version,
                                          @Path("timeMillis") String timeMillis,
                                          @Path("secret") String sign,
                                          @Query("shareUuid") String shareUuid);

    /**
     * Has the same four query parameters as addDevFromShared, and only the path segment differs
     * (mdshareadd versus mdshareadd2).
     */
    @POST("mdshareadd/{version}/{timeMillis}/{secret}.rs")
    @Headers({"urlname:rsserver"})
    Call<ResponseBody> shareDev(@Path("version") String version,
                                @Path("timeMillis") String timeMillis,
                                @Path("secret") String sign,
                                @Query("shareUuid") String shareUuid,
                                @Query("acceptId") String acceptId,
                                @Query("powers") String powers,
                                @Query("permissions") String permissions);

    /**
     * Has the same signature as rejectShare, so only the path segment mdshareaccept or
     * mdsharerefuse decides the outcome.
     */
    @POST("mdshareaccept/{version}/{timeMillis}/{secret}.rs")
    @Headers({"urlname:rsserver"})
    Call<ResponseBody> accpetShare(@Path("version") String version,
                                   @Path("timeMillis") String timeMillis,
                                   @Path("secret") String sign,
                                   @Query("devId") String devId);

    @POST("mdsharerefuse/{version}/{timeMillis}/{secret}.rs")
    @Headers({"urlname:rsserver"})
    Call<ResponseBody> rejectShare(@Path("version") String version,
                                   @Path("timeMillis") String timeMillis,
                                   @Path("secret") String sign,
                                   @Query("devId") String devId);

    @POST("mdshareadd2/{version}/{timeMillis}/{secret}.rs")
    @Headers({"urlname:rsserver"})
    Call<ResponseBody> addDevFromShared(@Path("version") String version,
                                        @Path("timeMillis") String timeMillis,
                                        @Path("secret") String sign,
                                        @Query("shareUuid") String shareUuid,
                                        @Query("acceptId") String acceptId,
                                        @Query("powers") String powers,
                                        @Query("permissions") String permissions);

    /**
     * Addresses the share by shareId, unlike the other rsserver calls, which use devId or
     * shareUuid.
     */
    @POST("mdsharesetpermission/{version}/{timeMillis}/{secret}.rs")
    @Headers({"urlname:rsserver"})
    Call<ResponseBody> setSharePermission(@Path("version") String version,
                                          @Path("timeMillis") String timeMillis,
                                          @Path("secret") String sign,
                                          @Query("shareId") String shareId,
                                          @Query("permissions") String permissions);


    /**
     * From here on, the body map is serialized by the converter configured on the Retrofit
     * instance that creates this interface. The keys the server expects come from the callers.
     */
    @POST(ApiUrl.Share.shareDevice)
    @Headers({"urlname: jlinkserver"})
    Call<ResponseBody> shareDevice(@Path("timeMillis") String timeMillis,
                                   @Path("sign") String sign,
                                   @Body HashMap<String, Object> body);

    @POST(ApiUrl.Share.getSharedDeviceList)
    @Headers({"urlname: jlinkserver"})
    Call<ResponseBody> getSharedDeviceList(@Path("timeMillis") String timeMillis,
                                           @Path("sign") String sign,
                                           @Body HashMap<String, Object> body);

    @POST(ApiUrl.Share.queryRecShareList)
    @Headers({"urlname: jlinkserver"})
    Call<ResponseBody> getShareRecInfo(@Path("timeMillis") String timeMillis,
                                       @Path("sign") String sign);

    /**
     * A single endpoint covers both accept and refuse; since no parameter carries the choice, it
     * must travel inside the body map.
     */
    @POST(ApiUrl.Share.acceptOrRefuseShare)
    @Headers({"urlname: jlinkserver"})
    Call<ResponseBody> acceptOrRefuseShare(@Path("timeMillis") String timeMillis,
                                           @Path("sign") String sign,
                                           @Body HashMap<String, Object> body);

    @POST(ApiUrl.Share.queryDevShareList)
    @Headers({"urlname: jlinkserver"})
    Call<ResponseBody> queryDevShareList(@Path("timeMillis") String timeMillis,
                                         @Path("sign") String sign,
                                         @Body HashMap<String, Object> body);

    /**
     * The Java name differs from its constant: it posts to Share.delSharedDevice.
     */
    @POST(ApiUrl.Share.delSharedDevice)
    @Headers({"urlname: jlinkserver"})
    Call<ResponseBody> delSharedRecByAdmin(@Path("timeMillis") String timeMillis,
                                           @Path("sign") String sign,
                                           @Body HashMap<String, Object> body);

    /**
     * Posts to Share.delRecDevice, the member-side counterpart of delSharedRecByAdmin.
     */
    @POST(ApiUrl.Share.delRecDevice)
    @Headers({"urlname: jlinkserver"})
    Call<ResponseBody> delSharedRecByMember(@Path("timeMillis") String timeMillis,
                                            @Path("sign") String sign,
                                            @Body HashMap<String, Object> body);

    @POST(ApiUrl.Share.searchCanSharePrivileges)
    @Headers({"urlname: jlinkserver"})
    Call<ResponseBody> searchCanSharePrivileges(@Path("timeMillis") String timeMillis,
                                                @Path("sign") String sign,
                                                @Body HashMap<String, Object> body);

    @POST(ApiUrl.Share.createDevShareCode)
    @Headers({"urlname: jlinkserver"})
    Call<ResponseBody> createDevShareCode(@Path("timeMillis") String timeMillis,
                                          @Path("sign") String sign,
                                          @Body HashMap<String, Object> body);

    @POST(ApiUrl.Share.decodeDevShareCode)
    @Headers({"urlname: jlinkserver"})
    Call<ResponseBody> decodeDevShareCode(@Path("timeMillis") String timeMillis,
                                          @Path("sign") String sign,
                                          @Body HashMap<String, Object> body);

    @POST(ApiUrl.Share.acceptShareByCode)
    @Headers({"urlname: jlinkserver"})
    Call<ResponseBody> acceptShareByCode(@Path("timeMillis") String timeMillis,
                                         @Path("sign") String sign,
                                         @Body HashMap<String, Object> body);
}
