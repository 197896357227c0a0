package cn.jpush.im.android.api.model;

import cn.jpush.im.api.BasicCallback;

/** Plain stand-in for the JMessage host IM service: a text message of a single conversation. */
public class Message {
    private final Conversation conversation;
    private final String text;
    private final boolean send;
    private final long createTime = System.currentTimeMillis();
    private BasicCallback sendCompleteCallback;
    private boolean sent;

    public Message(Conversation conversation, String text, boolean send) {
        this.conversation = conversation;
        this.text = text;
        this.send = send;
    }

    public Conversation getConversation() {
        return conversation;
    }

    public String getText() {
        return text;
    }

    /** True for a message this user sent, false for a received one. */
    public boolean isSend() {
        return send;
    }

    public long getCreateTime() {
        return createTime;
    }

    /** Called once the message is sent, also when it already was. */
    public void setOnSendCompleteCallback(BasicCallback callback) {
        sendCompleteCallback = callback;
        completeSend();
    }

    /** Keeps the message in its conversation and completes the send. */
    public void onSent() {
        conversation.addMessage(this);
        sent = true;
        completeSend();
    }

    private void completeSend() {
        BasicCallback callback = sendCompleteCallback;
        if (sent && callback != null) {
            sendCompleteCallback = null;
            callback.gotResult(0, "Success");
        }
    }
}
