/*
 * Shows a one-to-one chat screen for the conversation handed in through startThis, or for the
 * first JMessage conversation when none was handed in. The header shows the target user's avatar
 * and nickname, and a ChattingListAdapter lists the messages. While the activity is registered as
 * a JMessage event receiver, the onEventMainThread overloads append incoming messages to the
 * adapter. Sending builds a single-user text message for the header user and appends it only after
 * the send callback reports success. A global layout listener keeps the input bar above the soft
 * keyboard by rewriting its margins.
 */
package cn.galrotor.xueergou.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.jpush.im.android.api.JMessageClient;
import cn.jpush.im.android.api.callback.GetAvatarBitmapCallback;
import cn.jpush.im.android.api.event.ChatRoomMessageEvent;
import cn.jpush.im.android.api.event.MessageEvent;
import cn.jpush.im.android.api.model.Conversation;
import cn.jpush.im.android.api.model.Message;
import cn.jpush.im.android.api.model.UserInfo;
import cn.jpush.im.api.BasicCallback;
import cn.galrotor.xueergou.R;
import cn.galrotor.xueergou.adapter.ChattingListAdapter;
import cn.galrotor.xueergou.base.BaseActivity;
import cn.galrotor.xueergou.utils.GlideRoundTransform;
import cn.galrotor.xueergou.utils.PdUtils;
import cn.galrotor.xueergou.view.DropDownListView;

import com.bumptech.glide.Glide;
import com.sxu.shadowdrawable.ShadowDrawable;

import java.io.ByteArrayOutputStream;
import java.util.List;

public class ContactMechanisActivity extends BaseActivity implements View.OnClickListener {
    private String TAG = "ContactMechanisActivity";
    /**
     * Static, so all instances share it; null makes initView use the fallback header and default
     * image, and the adapter receives it as is.
     */
    private static Conversation mConv;
    private ConstraintLayout parentLayout;
    private View contactMechanisHeadBg;
    private ImageView contactmechanisBack;
    private ImageView contactmechanisMechanisIv;
    private TextView mechanisName;
    private DropDownListView mChatListView;
    private ChattingListAdapter mChatAdapter;
    private EditText messgaeText;
    private ImageView message_send_out_but;
    /**
     * The header user: outgoing messages are addressed to its user name and incoming ones are
     * filtered by it, so it must be set before any event or click arrives.
     */
    private UserInfo userInfo;
    private LinearLayout contact_mechain_bottom;
    private LinearLayout mechainBottom;

    @Override
    public View initLayout() {
        return LayoutInflater.from(this).inflate(R.layout.activity_contactmechanis, null);
    }

    @Override
    protected void init(@Nullable Bundle savedInstanceState) {
        // initView must run first, because it binds the views and resolves userInfo that
        // initEven's listeners and adapter use.
        initView();
        initEven();
    }


    /**
     * The conversation is passed through a static field rather than the Intent, so it must be set
     * here before launch. Each call replaces the value any open instance reads; onDestroy forgets it.
     */
    public static void startThis(Context context, Conversation mConversation) {
        mConv = mConversation;
        Intent intent = new Intent();
        intent.setClass(context, ContactMechanisActivity.class);
        context.startActivity(intent);
    }

    //事件
    private ChattingListAdapter.ContentLongClickListener longClickListener = new ChattingListAdapter.ContentLongClickListener() {
        @Override
        public void onContentLongClick(int position, View view) {

        }
    };

    private void initEven() {
        contactmechanisBack.setOnClickListener(this);
        message_send_out_but.setOnClickListener(this);

        //输入框的监听
        parentLayout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

            // Runs after every layout pass of the tree. Example: a root 2000 px tall whose visible
            // frame ends at r.bottom 1200 gives heightDifference 800, so the bar gets top margin
            // 1200 and bottom margin 800 and sits at the visible bottom edge; if r.bottom equals
            // the root height, the margins become that height and 0.
            @Override
            public void onGlobalLayout() {
                //接收一个矩形，该矩形将接收当前可见的视图在屏幕中的部分。
                Rect r = new Rect();
                //获取应用的全部内容在屏幕可视区域的大小
                getWindow().getDecorView().getWindowVisibleDisplayFrame(r);
                //根高度
                int screenHeight = getWindow().getDecorView().getRootView().getHeight();
                //根高度-可视高度
                int heightDifference = screenHeight - r.bottom;
                // Unchanged margins are kept, or each new params object would start another pass.
                ConstraintLayout.LayoutParams old = (ConstraintLayout.LayoutParams) mechainBottom.getLayoutParams();
                if (old.topMargin == screenHeight - heightDifference && old.bottomMargin == heightDifference) {
                    return;
                }
                // New params on each pass replace the ones from the XML layout, so only these
                // constraints and margins apply.
                ConstraintLayout.LayoutParams lp = new ConstraintLayout.LayoutParams(ConstraintLayout.LayoutParams.MATCH_CONSTRAINT, ConstraintLayout.LayoutParams.WRAP_CONTENT);
                // Bottom, start and end are tied to the parent with width MATCH_CONSTRAINT, so the
                // bar spans the parent and rests bottomMargin above its bottom edge.
                lp.bottomToBottom = R.id.contact_mechain_parent_layout;
                lp.startToStart = R.id.contact_mechain_parent_layout;
                lp.endToEnd = R.id.contact_mechain_parent_layout;
                lp.setMargins(0, screenHeight - heightDifference, 0, heightDifference);
                mechainBottom.setLayoutParams(lp);
            }
        });

        //加一个adapter
        mChatAdapter = new ChattingListAdapter(ContactMechanisActivity.this, mConv, longClickListener);
        mChatListView.setAdapter(mChatAdapter);
    }

    private void initView() {
        // Paired with unRegisterEventReceiver in onDestroy; while registered, JMessage delivers
        // events to the onEventMainThread methods of this instance.
        JMessageClient.registerEventReceiver(this);
        //获取头部控件
        parentLayout = findViewById(R.id.contact_mechain_parent_layout);
        contactMechanisHeadBg = findViewById(R.id.contact_mechanis_head_bg);
        contactmechanisMechanisIv = findViewById(R.id.activity_contactmechanis_mechanis_iv);
        contactmechanisBack = findViewById(R.id.activity_contactmechanis_back);
        mechanisName = findViewById(R.id.activity_contactmechanis_mechanis_name);
        mChatListView = findViewById(R.id.contact_mechain_content);
        mechainBottom = findViewById(R.id.contact_mechain_bottom);
        //输入框
        messgaeText = findViewById(R.id.activity_contactmechanis_message_input_et);
        message_send_out_but = findViewById(R.id.message_send_out_but);
        contact_mechain_bottom = findViewById(R.id.contact_mechain_bottom);

        // The header user is the handed-in conversation's target, else the first conversation's in
        // the list: the logged-in account's customer service. The cast assumes a single-user target.
        List<Conversation> conversations = JMessageClient.getConversationList();
        // With mConv null, the conversation list must hold at least one entry, or get(0) throws.
        userInfo = (UserInfo) (mConv != null ? mConv : conversations.get(0)).getTargetInfo();
        ShadowDrawable.setShadowDrawable(contactMechanisHeadBg, PdUtils.dip2px(this, 6.0F),
                Color.parseColor("#80B5B6CB"), PdUtils.dip2px(this, 6.0F), 0, 20);
        //传过来的对象不为空就加载对应的信息，否则加载默认头像
        if (mConv != null) {
            // The avatar is fetched only when the avatar field is non-empty; otherwise the image
            // view keeps what the layout gives it.
            if (!TextUtils.isEmpty(userInfo.getAvatar())) {
                userInfo.getAvatarBitmap(new GetAvatarBitmapCallback() {
                    @Override
                    public void gotResult(int status, String desc, Bitmap bitmap) {
                        // A null bitmap leaves the header image unchanged; otherwise the bitmap is
                        // re-encoded as PNG at quality 100 so Glide can load it from a byte array.
                        if (bitmap == null) {
                            return;
                        }
                        ByteArrayOutputStream baos = new ByteArrayOutputStream();
                        bitmap.compress(Bitmap.CompressFormat.PNG, 100, baos);
                        byte[] bytes = baos.toByteArray();

                        Glide.with(ContactMechanisActivity.this)
                                .load(bytes)
                                .into(contactmechanisMechanisIv);
                    }
                });
            }
            // The nickname is set whether or not an avatar exists.
            mechanisName.setText(userInfo.getNickname());
        } else {
            // With no conversation handed in, the header gets a fixed remote image rounded by
            // GlideRoundTransform with 50, and the name keeps its layout text.
            Glide.with(this)
                    .load("https://img.zcool.cn/community/019ba159192c62a801216a3e2e7f74.jpg@1280w_1l_2o_100sh.jpg")
                    .transform(new GlideRoundTransform(this, 50))
                    .into(contactmechanisMechanisIv);
            initListView();
        }
    }

    /**
     * Only called from the branch of initView where no conversation was handed in.
     */
    private void initListView() {
        mChatListView.setAdapter(mChatAdapter);
        mChatListView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                switch (scrollState) {
                    case SCROLL_STATE_FLING:
                    case SCROLL_STATE_IDLE:
                    case SCROLL_STATE_TOUCH_SCROLL:
                        break;
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

            }
        });

    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        JMessageClient.exitConversation();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        JMessageClient.unRegisterEventReceiver(this);
        // Cleared after unregistering, so a later launch that skips startThis sees null and takes
        // the fallback branch in initView.
        mConv = null;
    }


    /**
     * Chat-room messages are appended as a batch, without the user-name filter or the scroll used
     * for MessageEvent.
     */
    public void onEventMainThread(ChatRoomMessageEvent event) {
        List<Message> newMessageList = event.getMessages();
        mChatAdapter.addMsgListToList(newMessageList);
    }

    /**
     * An incoming message of the conversation on screen is appended and the list jumps to the end,
     * on the main thread.
     */
    public void onEventMainThread(MessageEvent event) {
        Log.e("---messga---2", "消息来了");
        Message newMessage = event.getMessage();
        // The cast assumes a single-user conversation. A message whose target user name differs
        // from the header user's is not shown here.
        if (((UserInfo) newMessage.getConversation().getTargetInfo()).getUserName().equals(userInfo.getUserName())) {
            mChatAdapter.addMsgFromReceiptToList(newMessage);
            scrollToBottom();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.activity_contactmechanis_back:
                finish();
                break;
            // The list scrolls first. The message joins the adapter and the input is cleared only
            // when the callback reports response code 0, so a failed send leaves the typed text in
            // place.
            case R.id.message_send_out_but:
                scrollToBottom();
                Message message = JMessageClient.createSingleTextMessage(userInfo.getUserName(), "YOUR_JMESSAGE_APP_KEY", messgaeText.getText().toString());
                JMessageClient.sendMessage(message);
                if (message != null) {
                    message.setOnSendCompleteCallback(new BasicCallback() {
                        @Override
                        public void gotResult(int responseCode, String responseMessage) {
                            if (responseCode == 0) {
                                //本地添加给聊天框添加一个对象
                                mChatAdapter.addMsgToList(message);
                                messgaeText.setText("");
                            }
                        }
                    });
                }
                break;
            default:
                break;
        }
    }


    //控制listVIew,到达的位置
    private void scrollToBottom() {
        // Posting defers setSelection until the current work on the main thread has finished; with
        // 12 rows, getCount() - 1 selects index 11, the last row.
        mChatListView.requestLayout();
        mChatListView.post(new Runnable() {
            @Override
            public void run() {
                mChatListView.setSelection(mChatListView.getCount() - 1);
            }
        });
    }
}
