/*
 * Holds one title and description text block. It is read by Gson, then passed between screens
 * through a Parcel.
 */
package velnenix.com.flyy.model.quiz;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A text block of the quiz's final screen, handed to the congratulations screen.
 */
public class FlyyQuizFinalScreenData implements Parcelable {
    private String title;
    private String description;

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order (title, then description) must match the read order in createFromParcel.
        // Parcel strings have no names, only position.
        dest.writeString(title);
        dest.writeString(description);
    }

    public static final Creator<FlyyQuizFinalScreenData> CREATOR = new Creator<FlyyQuizFinalScreenData>() {
        @Override
        public FlyyQuizFinalScreenData createFromParcel(Parcel in) {
            // The Creator uses the implicit no-arg constructor and can set the private fields
            // because it is nested inside this class.
            FlyyQuizFinalScreenData data = new FlyyQuizFinalScreenData();
            data.title = in.readString();
            data.description = in.readString();
            return data;
        }

        @Override
        public FlyyQuizFinalScreenData[] newArray(int size) {
            return new FlyyQuizFinalScreenData[size];
        }
    };
}
