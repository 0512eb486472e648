package velnenix.com.flyy.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * The check-in offer as the views use it: FlyyCheckInOffer's fields plus the title. It travels
 * between screens as its own JSON in the parcel.
 */
public class FlyyOffers extends FlyyCheckInOffer implements Parcelable {

    @SerializedName("title")
    String title;

    public String getTitle() {
        return title;
    }

    public List<FlyyOfferMilestones> getFlyyOfferMilestones() {
        return flyyOfferMilestonesArrayList;
    }

    public String getDeeplink() {
        return deepLink;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(new Gson().toJson(this));
    }

    public static final Creator<FlyyOffers> CREATOR = new Creator<FlyyOffers>() {
        @Override
        public FlyyOffers createFromParcel(Parcel in) {
            return new Gson().fromJson(in.readString(), FlyyOffers.class);
        }

        @Override
        public FlyyOffers[] newArray(int size) {
            return new FlyyOffers[size];
        }
    };
}
