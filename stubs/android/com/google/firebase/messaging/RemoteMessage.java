// Stand-in for Firebase Cloud Messaging (com.google.firebase.messaging), written from this app's calls: a message
// with the notification title, body and data it was built with.
package com.google.firebase.messaging;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public class RemoteMessage {

    public static class Notification {

        private final String mTitle;
        private final String mBody;

        Notification(String title, String body) {
            mTitle = title;
            mBody = body;
        }

        public String getTitle() {
            return mTitle;
        }

        public String getBody() {
            return mBody;
        }
    }

    private final Notification mNotification;
    private final Map<String, String> mData;

    /** A message without title and body has no notification part. */
    public RemoteMessage(String title, String body, Map<String, String> data) {
        mNotification = title == null && body == null ? null : new Notification(title, body);
        mData = data != null ? new HashMap<>(data) : new HashMap<String, String>();
    }

    public Notification getNotification() {
        return mNotification;
    }

    /** The sender; messages made here have none. */
    public String getFrom() {
        return null;
    }

    public Map<String, String> getData() {
        return Collections.unmodifiableMap(mData);
    }
}
