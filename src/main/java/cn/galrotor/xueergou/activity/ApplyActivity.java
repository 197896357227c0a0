/*
 * Enrolment screen for one class that goes from a filled-in form to a WeChat Pay request. init
 * reads the class from the intent, shows one chip per package in a FlowLayout, and selectPackage
 * keeps the chosen index plus the price and amount-paid labels in step. The submit button checks
 * the student fields, then establishCreate posts the order on a pool thread; on success it calls
 * getAppPay, which fetches the payment fields and sends a PayReq to WeChat. A receiver registered
 * in init and unregistered in onDestroy closes the screen when a WX_PAY broadcast arrives.
 */
package cn.galrotor.xueergou.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.galrotor.xueergou.R;
import cn.galrotor.xueergou.base.BaseActivity;
import cn.galrotor.xueergou.bean.BusinessClassInfoBean;
import cn.galrotor.xueergou.utils.NetworkRequestUtils;
import cn.galrotor.xueergou.view.FlowLayout;
import cn.galrotor.xueergou.view.RoundImageView;
import cn.galrotor.xueergou.wxapi.WXPayEntryActivity;

import com.bumptech.glide.Glide;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.text.DecimalFormat;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ApplyActivity extends BaseActivity {


    private ImageView apply_back;
    private TextView activity_apply_info_name,tv;
    private TextView activity_apply_info_introduction;
    private RoundImageView im_apply_banner;
    private EditText et_apply_student_name, et_apply_student_age, et_apply_student_mobile;
    private FlowLayout flow;
    private TextView tv_apply_flow_name, tv_apply_flow_remark,
            tv_apply_discounts, tv_apply_moeny, tv_apply_but, tv_applt_actually_paid, tv_apply_package_price;
    /**
     * Static, so it is shared by every instance and replaced each time init runs.
     */
    private static BusinessClassInfoBean.DataBeanX.DataBean mDataBean;

    private boolean isAdd;
    /**
     * Index of the chosen package; 0 until another chip is tapped.
     */
    private int selected;


    @Override
    public View initLayout() {
        return LayoutInflater.from(this).inflate(R.layout.activity_apply, null);
    }

    @Override
    protected void init(@Nullable Bundle savedInstanceState) {
        // The extra must hold at least one package and one banner, because later code reads index
        // 0 of both.
        mDataBean = (BusinessClassInfoBean.DataBeanX.DataBean) getIntent().getSerializableExtra("classInfoBean");
        apply_back = findViewById(R.id.apply_back);
        activity_apply_info_name = findViewById(R.id.activity_apply_info_name);
        activity_apply_info_introduction = findViewById(R.id.activity_apply_info_introduction);
        im_apply_banner = findViewById(R.id.im_apply_banner);
        tv_apply_but = findViewById(R.id.tv_apply_but);
        et_apply_student_name = findViewById(R.id.et_apply_student_name);
        et_apply_student_age = findViewById(R.id.et_apply_student_age);
        et_apply_student_mobile = findViewById(R.id.et_apply_student_mobile);
        flow = findViewById(R.id.flow);
        tv_apply_flow_name = findViewById(R.id.tv_apply_flow_name);
        tv_apply_flow_remark = findViewById(R.id.tv_apply_flow_remark);

        tv_apply_package_price = findViewById(R.id.tv_apply_package_price);
        tv_apply_discounts = findViewById(R.id.tv_apply_discounts);
        tv_applt_actually_paid = findViewById(R.id.tv_applt_actually_paid);
        tv_apply_moeny = findViewById(R.id.tv_apply_moeny);
        // The discount is always "0" and is parsed back in selectPackage, so the amount paid equals
        // the chosen package's price.
        tv_apply_discounts.setText("0");
        // All chips share this one params object, so they all get the same margins.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.setMargins(10, 5, 10, 5);
        // Clearing the layout keeps child i matched to package i, which selectPackage depends on.
        if (flow != null) {
            flow.removeAllViews();
        }
        // One chip per package. The first package starts chosen; tapping a chip chooses its
        // package, and the order below uses the chosen one.
        for (int i = 0; i < mDataBean.getPackageX().size(); i++) {
            // Each pass overwrites the field, so after the loop it refers to the last chip only.
            tv = new TextView(this);
            tv.setPadding(28, 10, 28, 10);
            tv.setText(mDataBean.getPackageX().get(i).getPackage_name());
            tv.setSingleLine();
            tv.setLayoutParams(layoutParams);
            flow.addView(tv, layoutParams);
            // Final copy of the loop index so that each listener captures its own value.
            final int index = i;
            tv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    selectPackage(index);
                }
            });
        }
        // Runs after all chips are added, so the first chip is highlighted and its price is shown.
        selectPackage(0);

        apply_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        tv_apply_but.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Fields are checked in the order name, mobile, age; only the first empty one
                // shows a toast, and the order is not sent.
                if (TextUtils.isEmpty(et_apply_student_name.getText().toString().trim())) {
                    Toast.makeText(ApplyActivity.this, "请输入学员姓名", Toast.LENGTH_SHORT).show();
                } else if (TextUtils.isEmpty(et_apply_student_mobile.getText().toString().trim())) {
                    Toast.makeText(ApplyActivity.this, "请输入联系电话", Toast.LENGTH_SHORT).show();
                } else if (TextUtils.isEmpty(et_apply_student_age.getText().toString().trim())) {
                    Toast.makeText(ApplyActivity.this, "请输入学员年龄", Toast.LENGTH_SHORT).show();
                } else {

                    Map<String, String> map = new HashMap<>();
                    // Shop, deal and package IDs all come from the chosen package.
                    map.put("shop_id",mDataBean.getPackageX().get(selected).getShop_id()+"");
                    map.put("deal_id",mDataBean.getPackageX().get(selected).getDeal_id()+"");
                    map.put("package_id",mDataBean.getPackageX().get(selected).getId()+"");
                    map.put("name", et_apply_student_name.getText().toString().trim());
                    map.put("mobile", et_apply_student_mobile.getText().toString().trim());
                    map.put("age", et_apply_student_age.getText().toString().trim());
                    // The request runs off the UI thread, so this click returns at once.
                    establishCreate("https://api.example/v1/client/order/create", map, "android");
                }
            }
        });


        activity_apply_info_name.setText(mDataBean.getTitle());
        activity_apply_info_introduction.setText(mDataBean.getIntroduction());
        // Uses the first banner image; an empty banner list throws here.
        Glide.with(this).load(mDataBean.getBanner().get(0)).into(im_apply_banner);

        //动态注册广播
        final IntentFilter filter = new IntentFilter();
        // 微信支付结果广播
        filter.addAction(WXPayEntryActivity.WX_PAY);
        // Must be matched by the unregisterReceiver call in onDestroy.
        registerReceiver(mRefreshBroadcastReceiver, filter);

    }

    /**
     * Highlights the chip of the given package, greys the others, and shows that package's name,
     * remark, price and amount paid.
     */
    private void selectPackage(int index) {
        // Stored so the submit button builds the order from the package last tapped.
        selected = index;
        // Loops over the chips, not the packages, and relies on chip i belonging to package i.
        for (int i = 0; i < flow.getChildCount(); i++) {
            TextView tv = (TextView) flow.getChildAt(i);
            if (i == index) {
                tv.setTextColor(getResources().getColor(R.color.mechanismNameTextColor));
                tv.setBackgroundResource(R.drawable.framen_blue_20);
                tv_apply_flow_name.setText(mDataBean.getPackageX().get(index).getPackage_name());
                tv_apply_flow_remark.setText("备注："+mDataBean.getPackageX().get(index).getRemark());
            } else {
                tv.setTextColor(getResources().getColor(R.color.viewBg));
                tv.setBackgroundResource(R.drawable.framen_gray_20);
            }
        }
        // For example, a package named A priced 199 shows as "A-199元".
        tv_apply_package_price.setText(mDataBean.getPackageX().get(index).getPackage_name() + "-" + mDataBean.getPackageX().get(index).getPrice() + "元");
        /**
         * 实付金额
         */
        Double actuallyPaid = Double.parseDouble(mDataBean.getPackageX().get(index).getPrice()) - Double.parseDouble(tv_apply_discounts.getText().toString());
        // Continuing the example, 199 - 0 = 199.0 is formatted as "199.00" and shown as "￥199.00";
        // a price that is not numeric makes parseDouble throw.
        DecimalFormat df = new DecimalFormat("0.00");//格式化小数，不足的补0

        // The label holds "￥" plus the formatted amount.
        tv_applt_actually_paid.setText("￥"+df.format(actuallyPaid));
        // Copies the same text to the bottom amount label so the two always match.
        tv_apply_moeny.setText(tv_applt_actually_paid.getText().toString());
    }

    @Override
    protected void onDestroy() {
        // Paired with the registration in init, so the receiver is removed when the screen is
        // destroyed.
        super.onDestroy();
        //注销微信广播
        unregisterReceiver(mRefreshBroadcastReceiver);
    }

    /**
     * Closes the screen when a broadcast with the WX_PAY action arrives.
     */
    private BroadcastReceiver mRefreshBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action.equals(WXPayEntryActivity.WX_PAY)) {
                finish();//关闭当前界面
            }
        }
    };


    /**
     * 用户创建机构订单
     */
    private void establishCreate(final String url, final Map<String, String> parse, String X_Device_User_Agent) {
        // The network call runs on the shared pool, not on the main thread.
        final Runnable runnable = new Runnable() {
            @Override
            public void run() {
                String post = NetworkRequestUtils.post(url, parse);
                try {
                    JSONObject jsonObject = new JSONObject(post);
                    // Only code 1 moves on to payment; any other code ends the flow silently.
                    if (jsonObject.getInt("code") == 1) {
                        // Parsing the text of data accepts it either as a nested object or as a
                        // JSON-encoded string.
                        JSONObject json = new JSONObject(jsonObject.getString("data"));
                        Map<String, String> map = new HashMap<>();
                        map.put("order_num", json.getString("order_num"));
                        // Runs on this worker thread and submits the pay request as a second pool
                        // task.
                        getAppPay("https://api.example/v1/client/order/pay", map, "android");
                    }
                } catch (JSONException e) {
                    // A malformed reply is only printed; the user gets no feedback.
                    e.printStackTrace();
                }
            }
        };
        // Submitted to the shared executor from NetworkRequestUtils.
        NetworkRequestUtils.threadPoolExecutor.execute(runnable);
    }

    /**
     * 根据订单号开始支付
     */
    private void getAppPay(final String url, final Map<String, String> parse, String X_Device_User_Agent) {
        final Runnable runnable = new Runnable() {
            @Override
            public void run() {
                String post = NetworkRequestUtils.post(url, parse);
                try {
                    JSONObject jsonObject = new JSONObject(post);
                    if (jsonObject.getInt("code") == 1) {
                        // Here data must be a JSON object, unlike in establishCreate, or
                        // getJSONObject throws.
                        JSONObject json = jsonObject.getJSONObject("data");
                        // Built with the activity as context, on the pool thread.
                        IWXAPI msgApi = WXAPIFactory.createWXAPI(ApplyActivity.this, "YOUR_WX_APP_ID");
                        // 将该app注册到微信
                        msgApi.registerApp("YOUR_WX_APP_ID");
                        PayReq request = new PayReq();

                        request.appId = "YOUR_WX_APP_ID";
                        // The fields below are copied one to one from the server's data object
                        // into the WeChat request.
                        request.partnerId = json.getString("partnerid");
                        request.prepayId = json.getString("prepayid");
                        request.packageValue = json.getString("package");
                        request.nonceStr = json.getString("noncestr");
                        request.timeStamp = json.getString("timestamp");
                        // A fixed tag sent along with the pay request.
                        request.extData = "OrderPay";
                        request.sign = json.getString("sign");
                        // Hands the request to WeChat; this screen learns of the result only
                        // through the WX_PAY broadcast.
                        msgApi.sendReq(request);
                    }
                } catch (JSONException e) {
                    // As in establishCreate, a JSON error stops the payment without telling the
                    // user.
                    e.printStackTrace();
                }
            }
        };
        NetworkRequestUtils.threadPoolExecutor.execute(runnable);
    }
}
