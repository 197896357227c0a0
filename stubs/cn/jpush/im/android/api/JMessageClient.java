package cn.jpush.im.android.api;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import cn.jpush.im.android.api.event.MessageEvent;
import cn.jpush.im.android.api.model.Conversation;
import cn.jpush.im.android.api.model.Message;
import cn.jpush.im.android.api.model.UserInfo;
import cn.jpush.im.api.BasicCallback;

/**
 * Plain stand-in for the JMessage host IM service: an in-process IM service without a server.
 * It keeps each account's single conversations; login makes an account current, and
 * getConversationList returns its list, which begins with the conversation with the platform's
 * customer-service account SERVICE (nickname 客服). With no account logged in the list is empty.
 * Events go to registered receivers' onEvent (caller's thread) and onEventMainThread (main thread)
 * methods.
 */
public class JMessageClient {
    /** The platform's customer-service account. */
    public static final UserInfo SERVICE = new UserInfo("service", "客服", null);
    private static final Map<String, List<Conversation>> conversations = new HashMap<>();
    private static final List<Object> receivers = new CopyOnWriteArrayList<>();
    private static String current;

    public static void setDebugMode(boolean debug) {
    }

    public static void init(Context context) {
    }

    /** Makes the account current; its list starts with the customer-service conversation. */
    public static synchronized void login(String userName, String password, BasicCallback callback) {
        current = userName;
        singleConversation(SERVICE);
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
        List<Conversation> list = conversations.get(current);
        return list == null ? new ArrayList<Conversation>() : new ArrayList<>(list);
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

    /**
     * The current account's conversation with user.getUserName(), made with this user on first use.
     * With no account logged in, a conversation that no list keeps.
     */
    public static synchronized Conversation singleConversation(UserInfo user) {
        if (current == null) {
            return new Conversation(user);
        }
        List<Conversation> list = conversations.get(current);
        if (list == null) {
            list = new ArrayList<>();
            list.add(new Conversation(SERVICE));
            conversations.put(current, list);
        }
        for (Conversation conversation : list) {
            if (((UserInfo) conversation.getTargetInfo()).getUserName().equals(user.getUserName())) {
                return conversation;
            }
        }
        Conversation conversation = new Conversation(user);
        list.add(conversation);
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
