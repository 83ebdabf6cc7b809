package com.soltevia.ui.alert;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.soltevia.TcServices;
import com.soltevia.datasource.core_data.LoaderLinksService;
import com.soltevia.datasource.core_data.SharedPreferencesUtils;
import com.soltevia.datasource.freemium.UserService;
import com.soltevia.datasource.freemium.UserType;
import com.soltevia.services.InjectService;

/**
 * Receives the device token from the push service: keeps it in shared preferences and registers
 * it with the server through {@link NotificationService}.
 */
public class SolteViaMessagingService extends FirebaseMessagingService {

    @InjectService
    public NotificationService notificationService;

    @InjectService
    public LoaderLinksService loaderLinksService;

    @InjectService
    public UserService userService;

    @Override
    public void onCreate() {
        super.onCreate();
        TcServices.inject(this);
    }

    @Override
    public void onNewToken(String token) {
        SharedPreferencesUtils.setDeviceToken(token);
        // Registered as the loader registers it: not for free users, and only once the loader has
        // given the device-token link (until then the loader's own registration sends the stored
        // token).
        if (loaderLinksService.getDeviceTokenLink() != null && userService.userType != UserType.FREE) {
            notificationService.sendRegistrationToServer();
        }
    }
}
