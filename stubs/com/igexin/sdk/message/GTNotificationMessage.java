// Stand-in for GeTui's GTNotificationMessage (com.igexin.sdk.message, not served): a notification the push SDK shows.
package com.igexin.sdk.message;

import java.io.Serializable;

public class GTNotificationMessage implements Serializable {
    private final String title, content, messageId, taskId;

    public GTNotificationMessage(String title, String content, String messageId, String taskId) {
        this.title = title;
        this.content = content;
        this.messageId = messageId;
        this.taskId = taskId;
    }

    public String getTitle() { return title; }

    public String getContent() { return content; }

    public String getMessageId() { return messageId; }

    public String getTaskId() { return taskId; }
}
