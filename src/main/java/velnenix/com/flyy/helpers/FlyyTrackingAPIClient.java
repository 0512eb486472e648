/*
 * Builds the Retrofit client for tracking calls and schedules a device tracking job; both do
 * nothing in the STAGE environment. getClient sets 10 s read and 5 s connect timeouts and an
 * interceptor that adds the app-package header. It returns null in STAGE, so callers must check
 * the result. track packs user, partner, device and time values into WorkManager Data. It then
 * enqueues a one-time FlyyTrackDataWorker that runs only while a network connection is available.
 */
package velnenix.com.flyy.helpers;

import android.content.Context;

import androidx.work.Constraints;
import androidx.work.Data;
import androidx.work.NetworkType;
import androidx.work.OneTimeWorkRequest;

import java.util.Calendar;
import java.util.concurrent.TimeUnit;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

import velnenix.com.flyy.Flyy;
import velnenix.com.flyy.workers.FlyyTrackDataWorker;

import okhttp3.Request;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;

public class FlyyTrackingAPIClient {
    public static Retrofit getClient(final Context context) {
        if (FlyyUtility.getCurrentEnvironment(context) == Flyy.STAGE)
            return null;

        // Logging interceptor is configured but never attached to the client
        okhttp3.logging.HttpLoggingInterceptor interceptor = new okhttp3.logging.HttpLoggingInterceptor();
        interceptor.setLevel(okhttp3.logging.HttpLoggingInterceptor.Level.BODY);
        OkHttpClient.Builder httpClient = new OkHttpClient.Builder()
                .readTimeout(10000, TimeUnit.MILLISECONDS)
                .connectTimeout(5000, TimeUnit.MILLISECONDS);

        // Runs for each request and reads the package name again each time; the header is left out
        // when the package is null.
        Interceptor headerInterceptor = chain -> {
            Request.Builder request = chain.request().newBuilder();
            String appPackage = FlyyUtility.getAppPackage(context);
            if (appPackage != null)
                request.header("app-package", appPackage);
            return chain.proceed(request.build());
        };
        httpClient.addInterceptor(headerInterceptor);
        // Gson converts request and response bodies.
        return new Retrofit.Builder()
                .baseUrl("https://tracking.example/")
                .addConverterFactory(GsonConverterFactory.create())
                .client(httpClient.build())
                .build();
    }



    public static void track(final Context context) {
        if(FlyyUtility.getCurrentEnvironment(context) == Flyy.STAGE)
            return;
        // The timestamp is taken at enqueue time as decimal epoch milliseconds, so a job queued
        // offline still carries the moment track was called.
        Data inputData = new Data.Builder()
                .putString("ext_uid", FlyyUtility.getExtUid(context))
                .putString("partner", FlyyUtility.getPartnerToken(context))
                .putString("model", FlyyUtility.getDeviceManufacturer())
                .putString("platform", "Android")
                .putString("timestamp", String.valueOf(Calendar.getInstance().getTimeInMillis()))
                .build();

        Constraints constraints = new Constraints.Builder()
                .setRequiredNetworkType(NetworkType.CONNECTED)
                .build();

        // Each call enqueues a new independent request; it is not unique work, so repeated calls
        // queue repeated jobs.
        OneTimeWorkRequest oneTimeWorkRequest = new OneTimeWorkRequest.Builder(FlyyTrackDataWorker.class)
                .setConstraints(constraints)
                .setInputData(inputData)
                .build();
        FlyyUtility.getWorkManager(context).enqueue(oneTimeWorkRequest);
    }
}
