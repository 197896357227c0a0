package cn.jpush.im.android.api;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import cn.jpush.im.android.api.event.MessageEvent;
import cn.jpush.im.android.api.model.Conversation;
import cn.jpush.im.android.api.model.Message;
import cn.jpush.im.android.api.model.UserInfo;
import cn.jpush.im.api.BasicCallback;

/**
 * Plain stand-in for the JMessage host IM service: an in-process IM service without a server.
 * It holds single conversations and hands events to registered receivers' onEvent (caller's
 * thread) and onEventMainThread (main thread) methods.
 */
public class JMessageClient {
    private static final List<Conversation> conversations = new ArrayList<>();
    private static final List<Object> receivers = new CopyOnWriteArrayList<>();

    public static void setDebugMode(boolean debug) {
    }

    public static void init(Context context) {
    }

    public static void login(String userName, String password, BasicCallback callback) {
        callback.gotResult(0, "Success");
    }

    public static void registerEventReceiver(Object receiver) {
        if (!receivers.contains(receiver)) {
            receivers.add(receiver);
        }
    }

    public static void unRegisterEventReceiver(Object receiver) {
        receivers.remove(receiver);
    }

    public static synchronized List<Conversation> getConversationList() {
        return new ArrayList<>(conversations);
    }

    /** Nothing is entered here, so there is nothing to leave. */
    public static void exitConversation() {
    }

    public static Message createSingleTextMessage(String userName, String appKey, String text) {
        return new Message(singleConversation(new UserInfo(userName, userName, null)), text, true);
    }

    public static void sendMessage(Message message) {
        message.onSent();
    }

    /** Delivers a text from the given user to the conversation with them, and posts its event. */
    public static Message receiveText(UserInfo from, String text) {
        Message message = new Message(singleConversation(from), text, false);
        message.getConversation().addMessage(message);
        postEvent(new MessageEvent(message));
        return message;
    }

    /** The conversation with user.getUserName(), made with this user on first use. */
    public static synchronized Conversation singleConversation(UserInfo user) {
        for (Conversation conversation : conversations) {
            if (((UserInfo) conversation.getTargetInfo()).getUserName().equals(user.getUserName())) {
                return conversation;
            }
        }
        Conversation conversation = new Conversation(user);
        conversations.add(conversation);
        return conversation;
    }

    /** Hands an event to every receiver method named onEvent or onEventMainThread that takes it. */
    public static void postEvent(final Object event) {
        for (final Object receiver : receivers) {
            for (final Method method : receiver.getClass().getMethods()) {
                if (method.getParameterTypes().length != 1 || !method.getParameterTypes()[0].isInstance(event)) {
                    continue;
                }
                if (method.getName().equals("onEvent")) {
                    invoke(method, receiver, event);
                } else if (method.getName().equals("onEventMainThread")) {
                    if (Looper.myLooper() == Looper.getMainLooper()) {
                        invoke(method, receiver, event);
                    } else {
                        new Handler(Looper.getMainLooper()).post(new Runnable() {
                            @Override
                            public void run() {
                                invoke(method, receiver, event);
                            }
                        });
                    }
                }
            }
        }
    }

    private static void invoke(Method method, Object receiver, Object event) {
        try {
            method.invoke(receiver, event);
        } catch (InvocationTargetException e) {
            throw new RuntimeException(e.getCause());
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        }
    }
}
