/*
 * Holds Gson's parse of a class's notifications, in the order the server sends them. Each
 * Notification keeps title, content and createdAt as text, and the "_id" key isn't read.
 */
package com.lorvizo.nihongo.model.branchCenter;

import java.util.List;

/** A class's notifications, newest first: {"notifications":[{"_id","title","content","createdAt"}]}. */
public class ModelGetNotiClassOfMe {
    private List<Notification> notifications;

    public List<Notification> getNotifications() {
        return notifications;
    }

    public static class Notification {
        private String title;
        private String content;
        private String createdAt;

        public String getTitle() {
            return title;
        }

        public String getContent() {
            return content;
        }

        public String getCreatedAt() {
            return createdAt;
        }
    }
}
