package velnenix.com.flyy.helpers;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import okhttp3.OkHttpClient;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Builds the backend's Retrofit client: base URL from the SDK setting, headers "partner-token"
 * and "user-id" on every request, callbacks on the main thread.
 */
public class FlyyAPIClient {
    private static final OkHttpClient baseClient = new OkHttpClient();

    public static Retrofit getClient(Context context) {
        final Context appContext = context.getApplicationContext();
        OkHttpClient client = baseClient.newBuilder().addInterceptor(chain -> chain.proceed(chain.request().newBuilder()
                .header("partner-token", FlyyUtility.getPartnerToken(appContext))
                .header("user-id", FlyyUtility.getExtUid(appContext)).build())).build();
        Handler mainHandler = new Handler(Looper.getMainLooper());
        return new Retrofit.Builder()
                .baseUrl(FlyyUtility.getBaseUrl(appContext))
                .addConverterFactory(GsonConverterFactory.create())
                .callbackExecutor(mainHandler::post)
                .client(client)
                .build();
    }
}
