package cn.jpush.im.android.api.event;

import cn.jpush.im.android.api.model.Message;

/** Plain stand-in for the JMessage host IM service: one incoming message. */
public class MessageEvent {
    private final Message message;

    public MessageEvent(Message message) {
        this.message = message;
    }

    public Message getMessage() {
        return message;
    }
}
