/*
 * Shows one sign-up order read-only. startThis puts the order both in the static field and in the
 * intent's "order" extra. init finds every view, then reads the extra back, and initStyle draws
 * the shadows and fills the texts from that order. initStyle needs both the views and a non-null
 * dataBean, which is why the extra is read just before it runs. The two contact rows are the only
 * clickable views, and one of them uses the order's shop id.
 */
package cn.galrotor.xueergou.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.galrotor.xueergou.R;
import cn.galrotor.xueergou.base.BaseActivity;
import cn.galrotor.xueergou.bean.SignUpOrderBean;
import cn.galrotor.xueergou.utils.ShadowUtil;

import com.bumptech.glide.Glide;

public class OrderDetailsActivity extends BaseActivity implements View.OnClickListener {
    private String TAG = "OrderDetailsActivity";
    private LinearLayout bottomBtn;
    private LinearLayout contactMechainService;
    private LinearLayout contactMechainInfo;

    private ImageView orderdetailsIv;
    private ConstraintLayout orderdetailsInfoCl;
    private View detailsClBg;
    private TextView className;
    private TextView mechanisName;
    private TextView signupCost;
    private TextView orderCode;
    private TextView detailsSignupData;
    private TextView detailsPiadata;
    private TextView studentName;
    private TextView studentPhoneNum;
    /**
     * Filled by startThis just before launch and again from the intent in init, so a screen that
     * the system restores after the process was killed still has its order.
     */
    private static SignUpOrderBean dataBean;

    @Override
    public View initLayout() {
        return LayoutInflater.from(this).inflate(R.layout.activity_orderdatails, null);
    }

    @Override
    protected void init(@Nullable Bundle savedInstanceState) {
        orderdetailsIv = findViewById(R.id.orderdetails_iv);
        orderdetailsInfoCl = findViewById(R.id.orderdetails_info_cl);
        detailsClBg = findViewById(R.id.orderdetails_details_cl_bg);
        className = findViewById(R.id.orderdetails_class_name);
        mechanisName = findViewById(R.id.orderdetails_mechanis_name);
        signupCost = findViewById(R.id.orderdetails_signup_cost);
        orderCode = findViewById(R.id.orderdetails_details_order_code);
        detailsSignupData = findViewById(R.id.orderdetails_details_signup_data);
        detailsPiadata = findViewById(R.id.orderdetails_details_piadata);
        studentName = findViewById(R.id.orderdetails_details_student_name);
        studentPhoneNum = findViewById(R.id.orderdetails_details_student_phone_num);
        bottomBtn = findViewById(R.id.orderdetails_bottom_btn);
        contactMechainService = findViewById(R.id.contact_mechain_service);
        contactMechainInfo = findViewById(R.id.contact_mechain_info);
        // The order must be in the intent's "order" extra. Without it dataBean becomes null here,
        // and initStyle's first getter call throws a NullPointerException.
        dataBean = (SignUpOrderBean) getIntent().getSerializableExtra("order");
        initStyle();
        initListener();
    }

    private void initListener() {
        contactMechainService.setOnClickListener(this);
        contactMechainInfo.setOnClickListener(this);
    }

    private void initStyle() {
        ShadowUtil shadowUtil = new ShadowUtil(this);
        // Glide loads the image without blocking, so the texts below are set before the picture
        // arrives.
        Glide.with(this).load(dataBean.getImageUrl()).into(orderdetailsIv);
        shadowUtil.addShadowAll(orderdetailsInfoCl, "#FFFFFF", 10, "#33004080", 0, 15);
        shadowUtil.addShadowAll(detailsClBg, "#FFFFFF", 10, "#33004080", 0, 15);
        shadowUtil.addShadowBgcolorShapeRadius(bottomBtn, "#ff2574ff", 20);
        className.setText(dataBean.getClassName());
        mechanisName.setText(dataBean.getMechanisName());
        // The currency sign is put in front of the cost as the getter gives it, with no formatting
        // or rounding, so a cost of 12.5 would show as "￥12.5".
        signupCost.setText("￥" + dataBean.getOrderCost());
        // Appending "" turns the getter's value into a String, so setText shows it as text. An int
        // passed on its own would be looked up as a string resource id instead.
        orderCode.setText(dataBean.getOrderCode() + "");
        detailsSignupData.setText(dataBean.getSignUpData());
        detailsPiadata.setText(dataBean.getPaymentData());
        studentName.setText(dataBean.getStudentName());
        Log.e(TAG, "initStyle: " + dataBean.getStudentPhoneNum());
        // The same "" conversion as for the order code, for the same reason.
        studentPhoneNum.setText(dataBean.getStudentPhoneNum() + "");
    }

    /**
     * The only way in that sets the order. The intent carries it as its "order" extra.
     */
    public static void startThis(Context context, SignUpOrderBean order) {
        dataBean = order;
        Intent intent = new Intent();
        intent.setClass(context, OrderDetailsActivity.class);
        intent.putExtra("order", order);
        context.startActivity(intent);
    }

    @Override
    public void onClick(View v) {
        // The service row opens the customer-service chat; the info row this order's merchant.
        switch (v.getId()) {
            case R.id.contact_mechain_service:
                Intent serviceIntent = new Intent();
                serviceIntent.setClass(this, ContactMechanisActivity.class);
                startActivity(serviceIntent);
                break;
            case R.id.contact_mechain_info:
                // Passes the shop id of the order this screen shows, taken from the static
                // dataBean at click time.
                MechanisInfoActivity.startThis(this, dataBean.getShopId());
                break;
        }
    }
}
