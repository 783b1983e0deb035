/*
 * Provides blocking HTTP helpers for background tasks whose result is an AppException, with null
 * standing for no error. onPreExecute builds the OkHttp client with 20-second connect, write and
 * read timeouts, so a subclass that overrides it must call super.onPreExecute() before
 * doInBackground uses any helper. Each helper sends one request on the worker thread, parses the
 * reply with Gson or org.json, picks one member such as data, message or zipcode, and turns
 * failures into AppException codes: the HTTP status, the backend's code member, 100 or 503. The
 * result slot carries only the error, so subclasses keep any payload in their own fields.
 */
package tw.com.sylenia.gonews.task;

import android.os.AsyncTask;
import android.text.TextUtils;
import android.util.Log;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.File;
import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

import tw.com.sylenia.gonews.framework.AppException;
import tw.com.sylenia.gonews.framework.AppState;

public abstract class AbstractAsyncTask<Params, Progress>
        extends AsyncTask<Params, Progress, AppException> {

    private static final String LOGTAG = AbstractAsyncTask.class.getSimpleName();
    String mResponseReturn = "";
    /**
     * Set only in onPreExecute; a helper called before that runs hits a null client.
     */
    OkHttpClient mOkHttpClient;
    Response mResponse;

    @Override
    protected void onPreExecute() {
        super.onPreExecute();

        // A new client per execution, so pooled connections and settings are not shared between
        // tasks.
        mOkHttpClient = new OkHttpClient.Builder()
                .connectTimeout(20L, TimeUnit.SECONDS)
                .writeTimeout(20L, TimeUnit.SECONDS)
                .readTimeout(20L, TimeUnit.SECONDS)
                .build();
    }

    /**
     * Returns the JSON text of the body's top-level data member, array or object, from a GET. For
     * a body {"code":200,"data":[1,2]} it returns [1,2]; the code member is not checked. A non-2xx
     * status throws AppException carrying that status, e.g. 404. A body without data, or an I/O
     * failure, throws code 100.
     */
    protected String doOKHttpGet(String url) throws AppException {
        try {
            Request request = new Request.Builder().url(url).build(); //HttpGet
            Response response = mOkHttpClient.newCall(request)
                                             .execute();
            if (!response.isSuccessful()) {
                // The body is never read on this path, so closing here frees the connection.
                response.close();
                throw new AppException(response.code());
            }

            JsonObject jObject =
                    new JsonParser().parse(response.body().string()).getAsJsonObject();//取結果 轉 JSONObject
            if (!jObject.has("data")) {
                throw new AppException(100);
            }
            // data must be an array or an object; any other JSON value fails in the cast with an
            // unchecked exception, not an AppException.
            return (jObject.get("data").isJsonArray()) ? jObject.getAsJsonArray("data").toString()
                                                       : jObject.getAsJsonObject("data").toString();
        } catch (IOException e) {
            throw new AppException(100);
        }
    }

    /**
     * Like doOKHttpGet, but it reads data only as an object and has no has() check. A missing or
     * non-object data therefore ends in an unchecked exception rather than AppException 100.
     */
    protected String doOKHttpGet_Latest(String url) throws AppException {
        try {
            Request request = new Request.Builder().url(url).build(); //HttpGet
            Response response = mOkHttpClient.newCall(request)
                                             .execute();
            if (!response.isSuccessful()) {
                response.close();
                throw new AppException(response.code());
            }
            JsonObject jObject =
                    new JsonParser().parse(response.body().string()).getAsJsonObject();//取結果 轉 JSONObject

            return jObject.getAsJsonObject("data").toString();
        } catch (IOException e) {
            throw new AppException(100);
        }
    }

    /**
     * Adds a check of the backend's code member after the HTTP status, and only code 200 returns
     * the data object's JSON text. Any other code throws AppException with that code. When data is
     * an object that has error, that text becomes the message, e.g.
     * {"code":901,"data":{"error":"x"}} gives AppException(901, "x"). A reply with no code member
     * fails with an unchecked exception.
     */
    protected String doOKHttpGet_AppInfo(String url) throws AppException {
        // Built before the try so the IOException handler can put its URL in the log.
        Request request = new Request.Builder().url(url).build(); //HttpGet
        try {
            Response response = mOkHttpClient.newCall(request)
                                             .execute();
            if (!response.isSuccessful()) {
                Log.d("Alex_Watch", "執行" + getClass().getSimpleName() + ": url=" +
                                        request.url() + ", code=" + response.code());//DEBUG
                response.close();
                throw new AppException(response.code());
            }
            JsonObject jObject =
                    new JsonParser().parse(response.body().string()).getAsJsonObject();//取結果 轉 JSONObject

            int code = jObject.get("code").getAsInt();
            if (code == 200) {
                return jObject.getAsJsonObject("data").toString();
            } else {
                String errorStr = "";
                if (jObject.has("data") && jObject.get("data").isJsonObject()
                    && jObject.getAsJsonObject("data").has("error")) {
                    errorStr = jObject.getAsJsonObject("data").get("error").getAsString();
                    Log.d("Alex_Watch",
                          "執行" + getClass().getSimpleName() + ": url=" + request.url() +
                          ", code=" + code + ", error=" + errorStr);//DEBUG
                    throw new AppException(code, errorStr);

                } else {
                    Log.d("Alex_Watch", "執行" + getClass().getSimpleName() + ": url=" +
                                            request.url() + ", code=" + code);//DEBUG
                    throw new AppException(code);
                }
            }
        } catch (IOException e) {
            Log.d("Alex_Watch",
                  "執行" + getClass().getSimpleName() + ": url=" + request.url() + ", error:" + e);
            throw new AppException(100);
        }
    }

    /**
     * Fires a GET only for the request itself: the status is logged, the body is never read, and
     * every path returns null. I/O errors are printed, not thrown, so callers cannot tell success
     * from failure.
     */
    protected String doOKHttpGet_for_Coin(String url) throws AppException {
        Request request = new Request.Builder().url(url).build();


        try {
            Response response = mOkHttpClient.newCall(request).execute();
            if (response.isSuccessful()) {
                Log.d("Alex_Watch",
                      "執行 " + getClass().getSimpleName() + ": request=" + response.isSuccessful() +
                      ", requestURL=" + response.request().url());//DEBUG
            } else {
                Log.d("Alex_Watch",
                      "執行 " + getClass().getSimpleName() + ": request=" + response.isSuccessful() +
                      ", Unexpected code=" + response);//DEBUG
            }
            // Closing releases the connection that the unread body would otherwise hold.
            response.close();


        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Returns the raw body text for any HTTP status, error statuses included, with no parsing;
     * only an I/O failure becomes AppException 503.
     */
    protected String doOKHttpGet_for_UUID(String url) throws AppException {
        try {
            Request request = new Request.Builder().url(url).build();
            Response response = mOkHttpClient.newCall(request).execute();

            return response.body().string();
        } catch (IOException e) {
            Log.d("Alex_Watch", "IOException - " + e.getMessage());
            throw new AppException(503);
        }
    }

    /**
     * Returns the whole body re-serialized as JSON unless it has an errcode member. In that case
     * errcode and errmsg become the exception's code and message, e.g.
     * {"errcode":7,"errmsg":"bad"} throws AppException(7, "bad"). The HTTP status is not checked.
     * A body that is not a JSON object, or one with errcode but no errmsg, ends as code 503.
     */
    protected String doOKHttpGet_for_WeChat(String url) throws AppException {
        try {
            Request request = new Request.Builder().url(url).build();
            Response response = mOkHttpClient.newCall(request).execute();
            JSONObject json = new JSONObject(response.body().string());
            if(json.has("errcode")){
                int error_code = json.getInt("errcode");
                String error_content = json.getString("errmsg");
                throw new AppException(error_code, error_content);
            }else{
                return json.toString();
            }
        } catch (IOException e) {
            Log.d(LOGTAG, "IOException - " + e.getMessage());
            throw new AppException(503);
        } catch (JSONException e) {
            e.printStackTrace();
            throw new AppException(503);
        }

    }

    /**
     * Returns the zipcode member as a string, or null when the body lacks it; a non-JSON body or
     * an I/O error becomes 503.
     */
    protected String doOKHttpGet_for_ZipCode(String url) throws AppException {
        try {
            Request request = new Request.Builder().url(url).build();
            Response response = mOkHttpClient.newCall(request).execute();
            JSONObject json = new JSONObject(response.body().string());
            if(json.has("zipcode")){
                return json.getString("zipcode");
            }else{
                return null;
            }

        } catch (IOException e) {
            Log.d(LOGTAG, "IOException - " + e.getMessage());
            throw new AppException(503);
        } catch (JSONException e) {
            e.printStackTrace();
            throw new AppException(503);
        }

    }

    /**
     * Posts jsonParam as a UTF-8 JSON body, then reads the integer code member rather than the
     * HTTP status. Code 200 returns message, or null when it is absent. Any other code, e.g. 403,
     * throws AppException(403) with no message. A non-JSON reply, such as an HTML error page,
     * fails parsing and becomes 503.
     */
    protected String postOKHttp(String url, String jsonParam)
            throws AppException {
        try {
            MediaType JSON = MediaType.parse("application/json; charset=utf-8");
            RequestBody jsonBody = RequestBody.create(JSON, jsonParam);
            final Request request = new Request.Builder().url(url).post(jsonBody).build();

            Response response = mOkHttpClient.newCall(request).execute();
            JSONObject json = new JSONObject(response.body().string());
            int code = Integer.valueOf(json.getInt("code"));
            if(code == 200){
                if(json.has("message")){
                    return json.getString("message");
                }else{
                    return null;
                }
            }else{
                throw new AppException(code);
            }
        } catch (IOException e) {
            Log.d(LOGTAG, "IOException - " + e.getMessage());
            throw new AppException(503);
        } catch (JSONException e) {
            e.printStackTrace();
            throw new AppException(503);
        }
    }

    /**
     * Uses the same request and code reading as postOKHttp, but success is one of two AppState
     * codes, each mapped to fixed text. The first says the member data was updated; the second
     * also asks the user to verify the email in their mailbox. The server's message is only tested
     * for presence, and without it null is returned.
     */
    protected String postOKHttp_for_UserUpdateData(String url, String jsonParam)
            throws AppException {
        try {
            MediaType JSON = MediaType.parse("application/json; charset=utf-8");
            RequestBody jsonBody = RequestBody.create(JSON, jsonParam);
            final Request request = new Request.Builder().url(url).post(jsonBody).build();

            Response response = mOkHttpClient.newCall(request).execute();
            JSONObject json = new JSONObject(response.body().string());
            int code = Integer.valueOf(json.getInt("code"));
            if(code == AppState.MEMBER_UPDATEDATE_OK_ALL){
                if(json.has("message")){
                    return "會員資料修改成功";
                }else{
                    return null;
                }
            }else if(code == AppState.MEMBER_UPDATEDATE_OK_EMAIL){
                if(json.has("message")){
                    return "會員資料修改成功，請到您的信箱進行Email驗證";
                }else{
                    return null;
                }
            }else{
                throw new AppException(code);
            }
        } catch (IOException e) {
            Log.d(LOGTAG, "IOException - " + e.getMessage());
            throw new AppException(503);
        } catch (JSONException e) {
            e.printStackTrace();
            throw new AppException(503);
        }
    }

    /**
     * Code is read with getString and then parsed, so a reply of "200" or 200 both pass. A
     * non-numeric code throws NumberFormatException, which neither handler catches. Success
     * returns the data member as text, or null when it is absent.
     */
    protected String postOKHttp_for_data(String url, String jsonParam)
            throws AppException {
        try {
            MediaType JSON = MediaType.parse("application/json; charset=utf-8");
            RequestBody jsonBody = RequestBody.create(JSON, jsonParam);
            final Request request = new Request.Builder().url(url).post(jsonBody).build();

            Response response = mOkHttpClient.newCall(request).execute();
            JSONObject json = new JSONObject(response.body().string());
            int code = Integer.valueOf(json.getString("code"));
            if(code == 200){
                if(json.has("data")){
                    return json.getString("data");
                }else{
                    return null;
                }
            }else{
                throw new AppException(code);
            }
        } catch (IOException e) {
            Log.d(LOGTAG, "IOException - " + e.getMessage());
            throw new AppException(503);
        } catch (JSONException e) {
            e.printStackTrace();
            throw new AppException(503);
        }
    }


    /**
     * Behaves like postOKHttp_for_data: code 200 returns data as text or null, and any other code
     * throws AppException with that code.
     */
    protected String postOKHttp_for_UserDataReload(String url, String jsonParam)
            throws AppException {
        try {
            MediaType JSON = MediaType.parse("application/json; charset=utf-8");
            RequestBody jsonBody = RequestBody.create(JSON, jsonParam);
            final Request request = new Request.Builder().url(url).post(jsonBody).build();

            Response response = mOkHttpClient.newCall(request).execute();
            JSONObject json = new JSONObject(response.body().string());
            int code = Integer.valueOf(json.getString("code"));
            if(code == 200){
                if(json.has("data")){
                    return json.getString("data");
                }else{
                    return null;
                }
            }else{
                throw new AppException(code);
            }
        } catch (IOException e) {
            Log.d(LOGTAG, "IOException - " + e.getMessage());
            throw new AppException(503);
        } catch (JSONException e) {
            e.printStackTrace();
            throw new AppException(503);
        }
    }

    /**
     * Sends a multipart form with mid and the file as photo, and handles the reply like
     * postOKHttp. The content type depends on how the path ends, and the check is case-sensitive:
     * a.png goes as image/png, while a.PNG or a.webp goes as image/jpeg.
     */
    protected String postOKHttp_for_UploadPhoto(String url, String mid, File photo)
            throws AppException {
        try {
            final MediaType MEDIA_TYPE_MARKDOWN = MediaType.parse(photo.getAbsolutePath().endsWith("png") ? "image/png" : "image/jpeg");
            RequestBody requestBody = new MultipartBody.Builder()
                    .addFormDataPart("mid", mid)
                    .addFormDataPart("photo", photo.getName()
                            , RequestBody.create(MEDIA_TYPE_MARKDOWN, photo)
                    )
                    .build();
            Request request = new Request.Builder().url(url).post(requestBody).build();
            Response response = mOkHttpClient.newCall(request).execute();

            JSONObject json = new JSONObject(response.body().string());
            int code = Integer.valueOf(json.getString("code"));
            if(code == 200){
                if(json.has("message")){
                    return json.getString("message");
                }else{
                    return null;
                }
            }else{
                throw new AppException(code);
            }
        } catch (IOException e) {
            Log.d(LOGTAG, "IOException - " + e.getMessage());
            throw new AppException(503);
        } catch (JSONException e) {
            e.printStackTrace();
            throw new AppException(503);
        }
    }

    /**
     * Posts the comment as a URL-encoded form. On a code other than 200 the message comes from
     * data.error. If data is not an object or lacks error, the JSONException handler reports 503
     * instead of the backend's code.
     */
    protected String postOKHttp_for_Comment(String url, String newsId, String mid, String uuid, String cmt)
            throws AppException {
        try {
            RequestBody requestBody = new FormBody.Builder()
                    .add("newsId", newsId)
                    .add("memberId", mid)
                    .add("uuid", uuid)
                    .add("cmt", cmt)
                    .build();
            Request request = new Request.Builder().url(url).post(requestBody).build();
            Response response = mOkHttpClient.newCall(request).execute();

            JSONObject json = new JSONObject(response.body().string());
            int code = Integer.valueOf(json.getString("code"));
            if(code == 200){
                if(json.has("data")){
                    return json.getString("data");
                }else{
                    return null;
                }
            }else{
                throw new AppException(code, json.getJSONObject("data").getString("error"));
            }
        } catch (IOException e) {
            Log.d(LOGTAG, "IOException - " + e.getMessage());
            throw new AppException(503);
        } catch (JSONException e) {
            e.printStackTrace();
            throw new AppException(503);
        }
    }

    /**
     * Success returns null. Other codes throw with data.error as the message, with the same 503
     * fallback as postOKHttp_for_Comment, and the parsed reply is logged along with the URL.
     */
    protected String postOKHttp_for_UpdatePushNotificationMapping(String url, String uuid, String memberId, String token)
            throws AppException {
        try {
            // Null or empty values are sent as empty strings, and type is always android.
            RequestBody requestBody = new FormBody.Builder()
                    .add("uuid", (TextUtils.isEmpty(uuid)) ? "" : uuid)
                    .add("memberId", (TextUtils.isEmpty(memberId)) ? "" : memberId)
                    .add("token", (TextUtils.isEmpty(token)) ? "" : token)
                    .add("type", "android")
                    .build();
            Request request = new Request.Builder().url(url).post(requestBody).build();
            Response response = mOkHttpClient.newCall(request).execute();
            JSONObject json = new JSONObject(response.body().string());
            Log.d("Alex_Watch", "postOKHttp_for_UpdatePushNotificationMapping: url = " + url);
            Log.d("Alex_Watch", "postOKHttp_for_UpdatePushNotificationMapping: respone = " + json.toString());
            int code = json.getInt("code");
            if(code == 200){
                return null;
            }else{
                throw new AppException(code, json.getJSONObject("data").getString("error"));
            }
        } catch (IOException e) {
            Log.d(LOGTAG, "IOException - " + e.getMessage());
            throw new AppException(503);
        } catch (JSONException e) {
            e.printStackTrace();
            throw new AppException(503);
        }
    }

    /**
     * Form post of newsId, memberId and content; reply handling matches postOKHttp_for_Comment,
     * except that I/O failures are not logged.
     */
    protected String postOKHttpForMainTreeComment(String url, String newsId, String mid, String content) throws AppException{
        try{

            RequestBody requestBody = new FormBody.Builder()
                    .add("newsId", newsId)
                    .add("memberId", mid)
                    .add("content", content)
                    .build();
            Request request = new Request.Builder().url(url).post(requestBody).build();
            Response response = mOkHttpClient.newCall(request).execute();

            JSONObject json = new JSONObject(response.body().string());
            int code = Integer.valueOf(json.getString("code"));
            if(code == 200){
                if(json.has("data")){
                    return json.getString("data");
                }else{
                    return null;
                }
            }else{
                throw new AppException(code, json.getJSONObject("data").getString("error"));
            }
        }catch(IOException e){
            throw new AppException(503);
        }catch(JSONException e){
            e.printStackTrace();
            throw new AppException(503);
        }
    }

    /**
     * Same as postOKHttpForMainTreeComment, with parentCommentId added to the form.
     */
    protected String postOKHttpForSubTreeComment(String url, String newsId, String mid, String parentCommentId, String content) throws AppException{
        try{
            RequestBody requestBody = new FormBody.Builder()
                    .add("newsId", newsId)
                    .add("memberId", mid)
                    .add("parentCommentId", parentCommentId)
                    .add("content", content)
                    .build();
            Request request = new Request.Builder().url(url).post(requestBody).build();
            Response response = mOkHttpClient.newCall(request).execute();

            JSONObject json = new JSONObject(response.body().string());
            int code = Integer.valueOf(json.getString("code"));
            if(code == 200){
                if(json.has("data")){
                    return json.getString("data");
                }else{
                    return null;
                }
            }else{
                throw new AppException(code, json.getJSONObject("data").getString("error"));
            }
        } catch (IOException e) {
            throw new AppException(503);
        } catch (JSONException e) {
            e.printStackTrace();
            throw new AppException(503);
        }
    }

    /**
     * Expects a different reply shape: a boolean Result and a string Message. True returns
     * Message, or null when it is absent. False throws an AppException built from Message alone,
     * e.g. {"Result":false,"Message":"busy"}. A reply without Result fails parsing and becomes
     * 503.
     */
    protected String postOKHttp_for_UUID(String url, String jsonParam) throws AppException {
        try {
            MediaType JSON = MediaType.parse("application/json; charset=utf-8");
            RequestBody jsonBody = RequestBody.create(JSON, jsonParam);
            final Request request = new Request.Builder().url(url).post(jsonBody).build();

            Response response = mOkHttpClient.newCall(request).execute();
            JSONObject json = new JSONObject(response.body().string());
            if(json.getBoolean("Result")){
                if(json.has("Message")){
                    return json.getString("Message");
                }else{
                    return null;
                }
            }else{
                throw new AppException(json.getString("Message"));
            }
        } catch (IOException e) {
            Log.d(LOGTAG, "IOException - " + e.getMessage());
            throw new AppException(503);
        } catch (JSONException e) {
            e.printStackTrace();
            throw new AppException(503);
        }
    }
    /**
     * 只取http response status code
     */
    protected int doOKHttpGet_statusCode(String url) throws AppException{
        // Any HTTP status is returned as is, e.g. 404, and no body is parsed; only I/O failures
        // throw, with code 100. Calling code() after close() still works because the response
        // already holds its status.
        try {
            Request request = new Request.Builder().url(url).build(); //HttpGet
            Response response = mOkHttpClient.newCall(request).execute();
            response.close();
            return response.code();
        } catch (IOException e) {
            throw new AppException(100);
        }
    }
}
