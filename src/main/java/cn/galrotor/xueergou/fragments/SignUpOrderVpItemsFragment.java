/*
 * Shows one tab of the sign-up order list. It fetches the orders once on a pool thread, maps each
 * JSON order into a SignUpOrderBean and splits the results into four lists by status. initView
 * reads the "typeID" argument, queues the request and then builds the adapter over the list that
 * matches typeId, so the adapter holds that list before any data arrives. When the response lands,
 * the refill runs on the main thread through a post on the RecyclerView. It clears and refills the
 * same list objects in place and notifies the adapter, so the lists are never reassigned.
 */
package cn.galrotor.xueergou.fragments;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.galrotor.xueergou.R;
import cn.galrotor.xueergou.adapter.SignupOrderVpItemRvAdapter;
import cn.galrotor.xueergou.base.BaseFragment;
import cn.galrotor.xueergou.bean.SignUpOrderBean;
import cn.galrotor.xueergou.bean.SignUpOrderJsonBean;
import cn.galrotor.xueergou.utils.NetworkRequestUtils;

import com.google.gson.Gson;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class SignUpOrderVpItemsFragment extends BaseFragment {

    private View view;
    private String TAG = "SignUpOrderVpItemsFragment";
    private RecyclerView vpItemRv;
    /**
     * Holds the raw orders from the last successful response. The worker thread replaces the whole
     * list, and initOrderData later reads it on the main thread.
     */
    private List<SignUpOrderJsonBean.DataBeanX.DataBean> dataBeans;
    /**
     * These four list objects are kept for the fragment's life, because the adapter holds the
     * instance picked in initRecyclerView; they are cleared and refilled, never replaced.
     */
    private List<SignUpOrderBean> allSignUpOrder =new ArrayList<>();
    private List<SignUpOrderBean> learnSignUpOrder= new ArrayList<>();
    private List<SignUpOrderBean> unpaidSignUpOrder =new ArrayList<>();
    private List<SignUpOrderBean> refundSignUpOrder =new ArrayList<>();
    private LinearLayoutManager layoutManager;
    private SignupOrderVpItemRvAdapter signupOrderVpItemRvAdapter;
    private int typeId;

    public SignUpOrderVpItemsFragment() {
        // Required empty public constructor
    }



    @Override
    protected View onSubViewLoaded(LayoutInflater layoutInflater, ViewGroup viewGroup) {
        view = layoutInflater.inflate(R.layout.fragment_signuporder_vp_item_success, null);
        initView();
        return view;
    }

    @Override
    public void initImmersionBar() {

    }

    /**
     * Rebuilds all four lists from dataBeans, clearing them first so a second response does not
     * duplicate rows. Every order goes into allSignUpOrder, and the status then copies it into one
     * filtered list. For example, statuses paid, unpaid, paid give 3 in all, 2 in learn, 1 in
     * unpaid and 0 in refund; any other status shows only in the full list.
     */
    private void initOrderData() {
        allSignUpOrder.clear();
        learnSignUpOrder.clear();
        unpaidSignUpOrder.clear();
        refundSignUpOrder.clear();
        if (dataBeans!=null){
            for (int i = 0; i < dataBeans.size(); i++) {
                SignUpOrderBean signUpOrderBean = new SignUpOrderBean();
                signUpOrderBean.setImageUrl(dataBeans.get(i).getDeal_original_data().getImage());
                // The class name is taken from the first package entry of the deal's original
                // data.
                signUpOrderBean.setClassName(dataBeans.get(i).getDeal_original_data().getPackageX().get(0).getPackage_name());
                signUpOrderBean.setMechanisName(dataBeans.get(i).getDeal_original_data().getTitle());
                signUpOrderBean.setOrderCost(dataBeans.get(i).getFee());
                signUpOrderBean.setOrderType(dataBeans.get(i).getStatus());
                signUpOrderBean.setOrderCode(dataBeans.get(i).getId());
                signUpOrderBean.setSignUpData(dataBeans.get(i).getSign_up_time());
                signUpOrderBean.setPaymentData(dataBeans.get(i).getPay_time());
                signUpOrderBean.setStudentName(dataBeans.get(i).getName());
                signUpOrderBean.setStudentPhoneNum(dataBeans.get(i).getMobile());
                signUpOrderBean.setShopId(dataBeans.get(i).getShop_id());
                allSignUpOrder.add(signUpOrderBean);
            }
        }
        for (SignUpOrderBean signUpOrderBean : allSignUpOrder) {
            // Status "paid" is what fills the learn list, which tab 2 shows.
            if (signUpOrderBean.getOrderType().equals("paid")){
                learnSignUpOrder.add(signUpOrderBean);
            }
        }

        for (SignUpOrderBean signUpOrderBean : allSignUpOrder) {
            if (signUpOrderBean.getOrderType().equals("unpaid")){
                unpaidSignUpOrder.add(signUpOrderBean);
            }
        }

        for (SignUpOrderBean signUpOrderBean : allSignUpOrder) {
            if (signUpOrderBean.getOrderType().equals("apply_refund")){
                refundSignUpOrder.add(signUpOrderBean);
            }
        }
    }

    private void initView() {
        Bundle bundle = getArguments();
        // typeId picks which list this page shows: 0 all orders, 1 unpaid, 2 paid, 3 refund
        // requests.
        typeId = bundle.getInt("typeID");
        Log.e(TAG, "typeID ===> "+typeId );
        vpItemRv = view.findViewById(R.id.signuporder_vp_item_rv);
        // Starts empty, so a call to initOrderData before the response arrives yields empty lists.
        dataBeans = new ArrayList<>();
        // Asks for the first page of up to ten orders of every status; the split by tab happens
        // locally in initOrderData.
        String parse = "limit=10&page=1&status=all";
        ouOrderList("https://api.learnapp.example/v1/client/order/list?", parse);
        // The request runs on another thread, so the adapter is built here over lists that are
        // still empty and is filled when the post arrives.
        initRecyclerView();
    }

    private void initRecyclerView() {
        layoutManager = new LinearLayoutManager(getContext());
        layoutManager.setOrientation(RecyclerView.VERTICAL);

        // The adapter shows whichever list it is handed here, so later in-place refills of that
        // list appear in this tab.
        switch (typeId){
            case 0:
                signupOrderVpItemRvAdapter = new SignupOrderVpItemRvAdapter(getContext(), allSignUpOrder);
                break;
            case 1:
                signupOrderVpItemRvAdapter = new SignupOrderVpItemRvAdapter(getContext(), unpaidSignUpOrder);
                break;
            case 2:
                signupOrderVpItemRvAdapter = new SignupOrderVpItemRvAdapter(getContext(), learnSignUpOrder);
                break;
            case 3:
                signupOrderVpItemRvAdapter = new SignupOrderVpItemRvAdapter(getContext(), refundSignUpOrder);
                break;


        }
        vpItemRv.setLayoutManager(layoutManager);
        vpItemRv.setAdapter(signupOrderVpItemRvAdapter);
    }

    /**
     * Runs the GET on NetworkRequestUtils.threadPoolExecutor. Gson parses the body into
     * SignUpOrderJsonBean only when "code" equals 1; any other code leaves everything unchanged.
     * I/O and JSON errors are only printed, and the lists keep their previous contents.
     */
    private void ouOrderList(String url, String parse) {
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                try {
                    String responseDataString = NetworkRequestUtils.addHeaderget(url,"",parse);
                    JSONObject jsonObject = new JSONObject(responseDataString);
                    Gson gson = new Gson();
                    if (jsonObject.getInt("code")==1){
                        SignUpOrderJsonBean signUpOrderJsonBean = gson.fromJson(responseDataString,SignUpOrderJsonBean.class);
                        dataBeans = signUpOrderJsonBean.getData().getData();
                        // The lists are refilled and shown on the main thread, where the list reads them.
                        vpItemRv.post(new Runnable() {
                            @Override
                            public void run() {
                                initOrderData();
                                signupOrderVpItemRvAdapter.notifyDataSetChanged();
                            }
                        });
                     }
                } catch (IOException e) {
                    e.printStackTrace();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        };

        NetworkRequestUtils.threadPoolExecutor.execute(runnable);
    }

}
