package velnenix.com.flyy.viewmodel;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

/**
 * Carries each option tapped in the survey's option list to the survey screen.
 */
public class SurveyViewModel extends ViewModel {
    private final MutableLiveData<SurveyViewDataModel> userLiveData = new MutableLiveData<>();

    public void setViewData(SurveyViewDataModel data) {
        userLiveData.setValue(data);
    }

    public LiveData<SurveyViewDataModel> getUserLiveData() {
        return userLiveData;
    }
}
