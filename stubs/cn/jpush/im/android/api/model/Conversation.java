package cn.jpush.im.android.api.model;

import java.util.ArrayList;
import java.util.List;

/** Plain stand-in for the JMessage host IM service: the single conversation with one user. */
public class Conversation {
    private final UserInfo target;
    private final List<Message> messages = new ArrayList<>();

    public Conversation(UserInfo target) {
        this.target = target;
    }

    /** The other user, a UserInfo. */
    public Object getTargetInfo() {
        return target;
    }

    /** A copy of the kept messages, oldest first. */
    public synchronized List<Message> getAllMessage() {
        return new ArrayList<>(messages);
    }

    public synchronized void addMessage(Message message) {
        messages.add(message);
    }
}
