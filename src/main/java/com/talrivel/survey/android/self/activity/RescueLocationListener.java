package com.talrivel.survey.android.self.activity;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.talrivel.survey.client.android.self.app.ChewangwangApp;

/**
 * Receives location fixes for the rescue screen and writes a readable location into its text view.
 */
public class RescueLocationListener implements BDLocationListener {
    final ForRescueActivity activity;

    public RescueLocationListener(ForRescueActivity forrescueactivity) {
        super();
        activity = forrescueactivity;
    }

    public void onReceiveLocation(BDLocation bdlocation) {
        // The progress dialog is dismissed before the null check, so a null fix still ends the
        // wait but leaves the text unchanged.
        activity.dismissProgress();
        if (bdlocation != null) {
            StringBuffer stringbuffer = new StringBuffer(256);
            stringbuffer.append("\u7EAC\u5EA6 : ");
            stringbuffer.append((new StringBuilder(String.valueOf(bdlocation
                    .getLatitude()))).append("\260").toString());
            stringbuffer.append(", \n\u7ECF\u5EA6 : ");
            stringbuffer.append((new StringBuilder(String.valueOf(bdlocation
                    .getLongitude()))).append("\260").toString());
            // The latitude and longitude text is kept in coordinates whatever the fix type, so it
            // is set even when location is not.
            activity.coordinates = stringbuffer.toString();
            // Only types 61 and 161 replace location; any other type leaves the previous value,
            // which is still shown below.
            if (bdlocation.getLocType() == 61)
                activity.location = (new StringBuilder(
                        "\u5750\u6807 :\n")).append(activity.coordinates)
                        .toString();
            else if (bdlocation.getLocType() == 161)
                activity.location = (new StringBuilder("\u5730\u5740 : "))
                        .append(bdlocation.getAddrStr()).toString();
            // The app-wide coordinates are updated on every GPS or network fix, not just on the
            // first one.
            if (bdlocation.getLocType() == 61 || bdlocation.getLocType() == 161) {
                ChewangwangApp.latitude = bdlocation.getLatitude();
                ChewangwangApp.longitude = bdlocation.getLongitude();
            }
            activity.locationTextView.setText(activity.location);
        }
    }

    public void onReceivePoi(BDLocation bdlocation) {
    }
}
