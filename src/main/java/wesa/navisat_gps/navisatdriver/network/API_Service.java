/*
 * Declares the HTTP endpoints the app calls: two form posts under Login, delivery list and detail
 * reads, two confirmation routes, a signature upload plus a call that stores a url against a
 * record, log reads, and a directions lookup. Each method only builds a Call, and nothing is sent
 * until the caller executes or enqueues it. A Call runs once, so a retry needs clone(). Every
 * response arrives as a raw ResponseBody that the caller must read and close. Retrofit leaves out
 * any boxed Integer or String query or field whose value is null, while int parameters are always
 * sent.
 */
package wesa.navisat_gps.navisatdriver.network;

import okhttp3.MultipartBody;
import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Path;
import retrofit2.http.Query;

public interface API_Service {

    /**
     * Sent as a url-encoded form body. A null argument is dropped from the body rather than sent
     * empty, so all four names are posted only when all four values are set.
     */
    @FormUrlEncoded
    @POST("Login/validate/ajax")
    Call<ResponseBody> log_in(@Field("username") String username,
                              @Field("password") String password,
                              @Field("device_token") String device_token,
                              @Field("key") String key);

    /**
     * Either field_email or mobile may be null, and a null one is then left out of the form body.
     */
    @FormUrlEncoded
    @POST("Login/sendPassword")
    Call<ResponseBody> forgotPassword(@Field("field_email") String field_email,
                                      @Field("mobile") String mobile);

    /**
     * Requests one page of the delivery list using a tabular paging scheme. It sends draw and
     * seven column descriptors, indexed 0 to 6, each with data, name, searchable, orderable and a
     * search value and regex. It also sends one sort column and direction, and start and length
     * for the page window. A further column needs six more parameters following the same pattern
     * with index 7. The argument named date goes out under the query name "_". start and length
     * are ints, so they are sent even when 0.
     */
    @GET("DeliveryPickup/read")
    Call<ResponseBody> getDelivery(@Query("user_id") Integer user_id,
                                   @Query("access_type") Integer access_type,
                                   @Query("ra_id") Integer ra_id,
                                   @Query("organization_id") Integer organization_id,
                                    @Query("mobile") String mobile,
                                   @Query("USERNAME") String username,

                                   @Query("draw") String draw,
                                   @Query("columns[0][data]") String data0,
                                   @Query("columns[0][name]") String name0,
                                   @Query("columns[0][searchable]") String searchable0,
                                   @Query("columns[0][orderable]") String orderable0,
                                   @Query("columns[0][search][value]") String searchval0,
                                   @Query("columns[0][search][regex]") String searchreg0,

                                   @Query("columns[1][data]") String data1,
                                   @Query("columns[1][name]") String name1,
                                   @Query("columns[1][searchable]") String searchable1,
                                   @Query("columns[1][orderable]") String orderable1,
                                   @Query("columns[1][search][value]") String searchval1,
                                   @Query("columns[1][search][regex]") String searchreg1,

                                   @Query("columns[2][data]") String data2,
                                   @Query("columns[2][name]") String name2,
                                   @Query("columns[2][searchable]") String searchable2,
                                   @Query("columns[2][orderable]") String orderable2,
                                   @Query("columns[2][search][value]") String searchval2,
                                   @Query("columns[2][search][regex]") String searchreg2,

                                   @Query("columns[3][data]") String data3,
                                   @Query("columns[3][name]") String name3,
                                   @Query("columns[3][searchable]") String searchable3,
                                   @Query("columns[3][orderable]") String orderable3,
                                   @Query("columns[3][search][value]") String searchval3,
                                   @Query("columns[3][search][regex]") String searchreg3,

                                   @Query("columns[4][data]") String data4,
                                   @Query("columns[4][name]") String name4,
                                   @Query("columns[4][searchable]") String searchable4,
                                   @Query("columns[4][orderable]") String orderable4,
                                   @Query("columns[4][search][value]") String searchval4,
                                   @Query("columns[4][search][regex]") String searchreg4,

                                   @Query("columns[5][data]") String data5,
                                   @Query("columns[5][name]") String name5,
                                   @Query("columns[5][searchable]") String searchable5,
                                   @Query("columns[5][orderable]") String orderable5,
                                   @Query("columns[5][search][value]") String searchval5,
                                   @Query("columns[5][search][regex]") String searchreg5,

                                   @Query("columns[6][data]") String data6,
                                   @Query("columns[6][name]") String name6,
                                   @Query("columns[6][searchable]") String searchable6,
                                   @Query("columns[6][orderable]") String orderable6,
                                   @Query("columns[6][search][value]") String searchval6,
                                   @Query("columns[6][search][regex]") String searchreg6,

                                   @Query("order[0][column]") String order_column,
                                   @Query("order[0][dir]") String order_dir,

                                   @Query("start") int start,
                                   @Query("length") int length,

                                   @Query("search[value]") String search_value,
                                   @Query("search[regex]") String search_regex,
                                   @Query("_") String date,
                                   @Query("status") String status,

                                   @Query("assigned") String assigned
                                   );

    /**
     * The id is substituted into the path and URL-encoded, so a slash inside it becomes %2F rather
     * than a new path segment. Retrofit throws IllegalArgumentException when the request is built
     * with a null id.
     */
    @GET("DeliveryPickup/confirmDelivery/{id}")
    Call<ResponseBody> confirmDelivery(@Path("id") String path,
                                       @Query("USERNAME") String username,
                                       @Query("user_id") Integer user_id,
                                       @Query("access_type") Integer access_type,
                                       @Query("ra_id") Integer ra_id,
                                       @Query("organization_id") Integer organization_id,
                                       @Query("mobile") String mobile
    );

    /**
     * Takes the same arguments as confirmDelivery and differs only in the route, with the same
     * rule that the path id must not be null.
     */
    @GET("DeliveryPickup/confirmPickup/{id}")
    Call<ResponseBody> confirmPickup(@Path("id") String path,
                                     @Query("USERNAME") String username,
                                     @Query("user_id") Integer user_id,
                                     @Query("access_type") Integer access_type,
                                     @Query("ra_id") Integer ra_id,
                                     @Query("organization_id") Integer organization_id,
                                     @Query("mobile") String mobile
    );

    /**
     * Unlike the two confirm calls, this one sends no USERNAME. The id again goes into the path
     * and must not be null.
     */
    @GET("DeliveryPickup/getById/{id}")
    Call<ResponseBody> getDeliveryDetails(@Path("id") String id,
                                          @Query("user_id") Integer user_id,
                                          @Query("access_type") Integer access_type,
                                          @Query("ra_id") Integer ra_id,
                                          @Query("organization_id") Integer organization_id,
                                          @Query("mobile") String mobile
    );

    /**
     * Here the record id is a query parameter rather than a path segment, so a null id is simply
     * omitted instead of failing. The url value is percent-encoded into the query string of a GET.
     */
    @GET("DeliveryPickup/updateSignaturePhoto")
    Call<ResponseBody> updateSignatureImage(@Query("id") String id,
                                            @Query("USERNAME") String username,
                                            @Query("url") String url,
                                            @Query("user_id") Integer user_id,
                                            @Query("access_type") Integer access_type,
                                            @Query("ra_id") Integer ra_id,
                                            @Query("organization_id") Integer organization_id,
                                            @Query("mobile") String mobile
    );

    /**
     * Pages through log entries chosen by id, table_name and module. start, length, status and id
     * are ints, so each is always sent, and 0 goes out as a real value rather than being omitted.
     */
    @GET("Logger/getObjectLogsById")
    Call<ResponseBody> getActivityTrails(@Query("user_id") Integer user_id,
                                         @Query("access_type") Integer access_type,
                                         @Query("ra_id") Integer ra_id,
                                         @Query("organization_id") Integer organization_id,
                                         @Query("mobile") String mobile,
                                         @Query("start") int start,
                                         @Query("length") int length,
                                         @Query("status") int status,
                                         @Query("id") int id,
                                         @Query("table_name") String table_name,
                                         @Query("module") String module);

    /**
     * The target folder is fixed in the relative URL's query string, so every upload goes to the
     * same folder. The single part has no name in its annotation, so it must carry its own
     * Content-Disposition header, as MultipartBody.Part.createFormData provides.
     */
    @Multipart
    @POST("FileUpload?folder=_images/delivery_signatures")
    Call<ResponseBody> uploadSignatureImage(@Part MultipartBody.Part file);

    /**
     * Resolves against the same base URL as every other method here, so this path reaches the
     * directions service only if that base URL points at the maps host. Origin and destination are
     * sent as given text, and the raw JSON response is left for the caller to parse.
     */
    @GET("maps/api/directions/json")
    Call<ResponseBody> getGoogleDirections(@Query("origin") String origin,
                                          @Query("destination") String destination,
                                          @Query("key") String key
    );
}
