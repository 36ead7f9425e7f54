/*
 * Location action: asks the service provider to pick a location and sends the result as a location
 * message to the current session.
 */
package com.teldadex.sdk.uikit.session.actions;

import com.teldadex.sdk.uikit.DrawableIds;
import com.teldadex.sdk.uikit.LocationPicker;
import com.teldadex.sdk.uikit.StringResources;
import com.teldadex.sdk.uikit.UiKitHelper;
import com.ixtero.android.sdk.msg.MessageBuilder;
import com.ixtero.android.sdk.msg.model.IMMessage;

public class LocationAction extends BaseAction {

    public LocationAction() {
        super(DrawableIds.nim_message_plus_location_selector, StringResources.input_panel_location);
    }

    @Override
    public void onClick() {
        // Without a registered service provider the click does nothing.
        if (UiKitHelper.getServiceProvider() != null) {
            UiKitHelper.getServiceProvider().pickLocation(getActivity(), new LocationPicker.OnLocationPickedListener() {
                @Override
                public void onLocationPicked(double longitude, double latitude, String address) {
                    // The listener gives longitude before latitude, while createLocationMessage
                    // takes latitude first, so the order is swapped here.
                    IMMessage message = MessageBuilder.createLocationMessage(getAccount(), getSessionType(), latitude, longitude, address);
                    sendMessage(message);
                }
            });
        }
    }
}
