/*
 * Holds one lazily built Retrofit client for the app's server and declares its endpoints. The base
 * URL comes from preferences, with a built-in default. All callbacks are posted to the main
 * thread, so listeners in AudioDAO and PlaylistDAO can update views directly. init rebuilds the
 * client and fetches the server config, saving the version code and share link to preferences.
 */
package ru.syvitro.foxy.apimanager;

import android.os.Handler;
import android.os.Looper;

import com.google.gson.JsonObject;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;
import ru.syvitro.foxy.model.AudioModel;
import ru.syvitro.foxy.model.PlaylistModel;
import ru.syvitro.foxy.util.Constants;
import ru.syvitro.foxy.util.SharedPrefsUtils;

public class RequestManager {

    /**
     * Shared by every DAO and created on the first getInstance call.
     */
    private static RequestManager instance = null;
    private Api api = null;

    public static RequestManager getInstance() {
        if (instance == null) {
            instance = new RequestManager();
        }
        return instance;
    }

    // Builds the client on the current server_url and stores the server's config
    public void init() {
        // Clearing api makes getApi read server_url again, so a changed server address applies to
        // this config call and to every later request.
        api = null;
        getApi().config().enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                JsonObject config = response.body();
                // Both keys are read only from a 2xx body; errors and network failures leave the
                // stored values unchanged.
                if (response.isSuccessful() && config != null) {
                    SharedPrefsUtils prefs = SharedPrefsUtils.getInstance();
                    prefs.writeInt(Constants.VERSION_CODE_KEY, config.get(Constants.VERSION_CODE_KEY).getAsInt());
                    prefs.writeString(Constants.SHARE_LINK_KEY, config.get(Constants.SHARE_LINK_KEY).getAsString());
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
            }
        });
    }

    Api getApi() {
        if (api == null) {
            // Retrofit rejects a base URL without a trailing slash, so one is added: a stored
            // value ending in /api becomes /api/, and audio/list then resolves beneath it.
            String url = SharedPrefsUtils.getInstance().getString(Constants.SERVER_URL_KEY, Constants.SERVER_URL);
            api = new Retrofit.Builder()
                    .baseUrl(url.endsWith("/") ? url : url + "/")
                    .addConverterFactory(GsonConverterFactory.create())
                    .callbackExecutor(new Handler(Looper.getMainLooper())::post)
                    .build()
                    .create(Api.class);
        }
        return api;
    }

    /**
     * hasMore arrives as text and is stored as received.
     */
    static class AudioPage {
        String hasMore;
        ArrayList<AudioModel> items;
    }

    interface Api {
        @GET("config")
        Call<JsonObject> config();

        @GET("audio/list")
        Call<AudioPage> audioList(@Query("token") String token, @Query("type") String type, @Query("owner_id") String ownerId,
                                  @Query("playlist_id") Integer playlistId, @Query("q") String query, @Query("offset") String offset);

        @GET("audio/url")
        Call<JsonObject> url(@Query("token") String token, @Query("id") String id, @Query("user_id") String userId);

        @POST("audio/add")
        Call<JsonObject> add(@Query("token") String token, @Query("id") String id);

        @POST("audio/delete")
        Call<JsonObject> delete(@Query("token") String token, @Query("id") String id);

        @GET("playlists")
        Call<ArrayList<PlaylistModel>> playlists(@Query("token") String token);
    }
}
