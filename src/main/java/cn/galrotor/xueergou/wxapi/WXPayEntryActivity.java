package cn.galrotor.xueergou.wxapi;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelpay.PayResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * WeChat SDK entry point. handleIntent passes the payment result back through onResp.
 */
public class WXPayEntryActivity extends AppCompatActivity implements IWXAPIEventHandler {

    public static String WX_PAY = "wx_pay";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        IWXAPI api = WXAPIFactory.createWXAPI(this, "YOUR_WX_APP_ID");
        api.handleIntent(getIntent(), this);
    }

    @Override
    public void onReq(BaseReq baseReq) {

    }

    @Override
    public void onResp(BaseResp baseResp) {
        // The cast assumes every response is a pay response. Only a successful OrderPay sends the
        // WX_PAY broadcast, and that broadcast is limited to this app's package. Every response
        // closes this screen.
        PayResp resp = (PayResp) baseResp;
        String payType = resp.extData;
        switch (payType) {
            case "OrderPay":
                if (resp.errCode == BaseResp.ErrCode.ERR_OK) {
                    Intent intent = new Intent(WX_PAY);
                    intent.setPackage(getPackageName());
                    sendBroadcast(intent);
                }
                finish();
                break;
            case "RechargePay":
            default:
                finish();
                break;
        }
    }

}
