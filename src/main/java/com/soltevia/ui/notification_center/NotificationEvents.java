/*
 * Holds UpdateNotificationCenter, a data-less event NotificationCenterView answers by refetching.
 */
package com.soltevia.ui.notification_center;

public class NotificationEvents {
  public static class UpdateNotificationCenter {

    public UpdateNotificationCenter() {

    }
  }
}
