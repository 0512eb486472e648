/*
 * Retrofit endpoints of the backend. FlyyAPIClient.getClient(...).create(FlyyAPIInterface.class)
 * turns them into calls that carry the partner-token and user-id headers and call back on the main
 * thread. Each method returns an unstarted Call that the caller enqueues, as
 * Flyy.sendNotificationDataToBackend and FlyyUtility.checkin do. Paths resolve against the base
 * URL setting, and Retrofit rejects a base URL that does not end in a slash.
 */
package velnenix.com.flyy.helpers;

import com.google.gson.JsonObject;

import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;
import velnenix.com.flyy.model.FlyyAllPollData;
import velnenix.com.flyy.customview.FlyyAdvancedCheckinResp;
import velnenix.com.flyy.model.FlyyCheckInDetailsData;
import velnenix.com.flyy.model.FlyyOfferResponse;
import velnenix.com.flyy.model.FlyyPSQuestionsData;
import velnenix.com.flyy.model.FlyySavePSData;
import velnenix.com.flyy.model.quiz.FlyyGameListData;
import velnenix.com.flyy.model.quiz.FlyyHistoryListData;
import velnenix.com.flyy.model.quiz.FlyyQuestionListData;
import velnenix.com.flyy.model.quiz.FlyyQuizBanner;
import velnenix.com.flyy.model.quiz.FlyyQuizGameData;
import velnenix.com.flyy.model.raffle.FlyyRaffleHistoryListData;
import velnenix.com.flyy.model.raffle.FlyyRafflePrize;
import velnenix.com.flyy.views.leaderboardhistory.FlyyLeaderBoardHistory;
import velnenix.com.flyy.views.leaderboardhistory.FlyyLeaderBoardHistoryDetailsData;

/**
 * The backend's endpoints (paths relative to the base URL setting).
 */
public interface FlyyAPIInterface {
    /**
     * Reads the check-in offer details; recording a check-in is the POST below.
     */
    @GET("checkin/offer")
    Call<FlyyCheckInDetailsData> fetchCheckInDetails();

    /**
     * Records a check-in for one offer, with the int filling {offer_id}. FlyyUtility.checkin reads
     * success, message and the check-in data from this response.
     */
    @POST("checkin/offer/{offer_id}")
    Call<FlyyAdvancedCheckinResp> checkIn(@Path("offer_id") int offerId);

    @GET("offers")
    Call<FlyyOfferResponse> fetchOffers();

    @GET("rewards")
    Call<JsonObject> fetchRewards();

    @GET("wallet")
    Call<JsonObject> fetchWallet();

    /**
     * Polls and surveys live under ps/: this fetches one game's questions, and the POST below
     * sends answers.
     */
    @GET("ps/{game_id}/questions")
    Call<FlyyPSQuestionsData> fetchPSQuestions(@Path("game_id") int gameId);

    /**
     * The FlyySavePSData body is serialised to JSON by the Gson converter, and the reply parses as
     * the same questions type as the fetch.
     */
    @POST("ps/{game_id}/responses")
    Call<FlyyPSQuestionsData> savePSQuestion(@Path("game_id") int gameId, @Body FlyySavePSData data);

    @GET("ps/list")
    Call<FlyyAllPollData> fetchAllPolls();

    /**
     * The page argument becomes a "?page=n" query parameter, e.g. page 2 gives
     * leaderboard/history?page=2.
     */
    @GET("leaderboard/history")
    Call<FlyyLeaderBoardHistory> getLeaderBoardHistory(@Query("page") int page);

    /**
     * Same game id as fetchQuestion but the scratch-card question set; both parse into
     * FlyyQuestionListData.
     */
    @GET("quiz/{game_id}/scratch-card-questions")
    Call<FlyyQuestionListData> fetchQuizQuestions(@Path("game_id") int gameId);

    @GET("quiz/{game_id}/questions")
    Call<FlyyQuestionListData> fetchQuestion(@Path("game_id") int gameId);

    @GET("raffle/history")
    Call<FlyyRaffleHistoryListData> fetchRaffleHistory(@Query("page") int page);

    /**
     * The response is a top-level JSON array, parsed straight into a list.
     */
    @GET("raffle/{raffle_id}/prizes")
    Call<List<FlyyRafflePrize>> fetchRafflePrizes(@Path("raffle_id") int raffleId);

    @GET("leaderboard/history/{game_id}")
    Call<FlyyLeaderBoardHistoryDetailsData> getLeaderBoardHistoryDetails(@Path("game_id") int gameId);

    @GET("quiz/list")
    Call<List<FlyyGameListData>> fetchQuizList();

    @GET("quiz/banners")
    Call<List<FlyyQuizBanner>> fetchQuizBanners();

    @GET("quiz/{game_id}")
    Call<FlyyQuizGameData> fetchQuizGameData(@Path("game_id") int gameId);

    @GET("quiz/{game_id}/leaderboard")
    Call<JsonObject> fetchQuizLeaderboard(@Path("game_id") int gameId);

    /**
     * The caller-built JsonObject is posted as the body unchanged; the reply stays raw JSON.
     */
    @POST("quiz/{game_id}/score")
    Call<JsonObject> submitQuizScore(@Path("game_id") int gameId, @Body JsonObject answers);

    @GET("quiz/history")
    Call<FlyyHistoryListData> fetchQuizHistory();

    /** A notification report: notification_id, offer_id, action ("received", "clicked"), extra. */
    @POST("notification/report")
    Call<JsonObject> sendNotificationData(@Body JsonObject data);

    /** A tracking upload (on FlyyTrackingAPIClient's host). */
    @POST("track")
    Call<JsonObject> track(@Body Map<String, Object> data);
}
