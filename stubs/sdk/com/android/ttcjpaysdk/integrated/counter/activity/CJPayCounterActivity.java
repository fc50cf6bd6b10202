// Stand-in for the CJPay SDK's cashier counter (com.android.ttcjpaysdk.integrated.counter.activity.CJPayCounterActivity):
// billing, plain. It hosts the project's counter views for the trade that TTCJPayUtils.execute() hands over (its pay
// types are the pay data's "paytype_items"). A payment never completes for real: on confirm the stand-in's trade query
// answers the trade unpaid ("FAIL"), or paid ("SUCCESS") only after a test's TTCJPayUtils.setPaidByTest(true), and the
// project's result page shows it. When the counter closes, the observer gets the result code (104, cancelled, unless
// a test set paid and the pages set another). Opened from an outer pay link, it shows the project's outer pay page
// instead; the stand-in creates no order for a link, so a link without a token is refused, and one whose version the
// page accepts is answered unpaid (a refused version is answered by the page's own dialog).
package com.android.ttcjpaysdk.integrated.counter.activity;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alralin.empay.R;
import com.android.ttcjpaysdk.base.CJPayActivityManager;
import com.android.ttcjpaysdk.base.CJPayCallBackCenter;
import com.android.ttcjpaysdk.base.HostInfo;
import com.android.ttcjpaysdk.base.json.CJPayJsonParser;
import com.android.ttcjpaysdk.integrated.counter.data.CounterResponseBean;
import com.android.ttcjpaysdk.integrated.counter.data.PaymentMethodInfo;
import com.android.ttcjpaysdk.integrated.counter.data.TradeQueryBean;
import com.android.ttcjpaysdk.ttcjpayapi.TTCJPayUtils;
import com.bytedance.sdk.empay.proguard.cashier.PaymentMethodUtils;
import com.bytedance.sdk.empay.proguard.counter.ConfirmMethodAdapter;
import com.bytedance.sdk.empay.proguard.counterui.CounterConfirmView;
import com.bytedance.sdk.empay.proguard.model.ShareData;
import com.bytedance.sdk.empay.proguard.outerpay.OuterPayRouter;
import com.bytedance.sdk.empay.proguard.page.BasePayPage;
import com.bytedance.sdk.empay.proguard.page.BrowserPayPage;
import com.bytedance.sdk.empay.proguard.page.PayResultPage;
import com.bytedance.sdk.empay.proguard.result2.PaymentResultPage;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class CJPayCounterActivity extends Activity {
    public static final String EXTRA_REQUEST_PARAMS = "request_params";

    private FrameLayout root;
    private CounterConfirmView confirmView;
    private ConfirmMethodAdapter adapter;
    private ArrayList<PaymentMethodInfo> methods = new ArrayList<>();
    private PaymentResultPage resultPage;
    private BasePayPage outerPage;
    private boolean outer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        CJPayActivityManager.add(this);
        root = new FrameLayout(this);
        setContentView(root);
        outer = getIntent().getBooleanExtra("param_checkout_counter_enter_from_dy_outer", false);
        if (outer) {
            showOuterPay();
        } else {
            showCounter();
        }
    }

    @SuppressWarnings("unchecked")
    private Map<String, String> requestParams() {
        Serializable params = getIntent().getSerializableExtra(EXTRA_REQUEST_PARAMS);
        return params instanceof Map ? (Map<String, String>) params : new HashMap<>();
    }

    private void showCounter() {
        Map<String, String> params = requestParams();
        HostInfo hostInfo = new HostInfo();
        hostInfo.appId = params.get("app_id");
        hostInfo.merchantId = params.get("merchant_id");
        hostInfo.setOrderInfo(params);
        hostInfo.setActivityContext(this);
        ShareData.INSTANCE.setHostInfo(hostInfo);
        CounterResponseBean bean = createTrade(params);
        ShareData.INSTANCE.setCounterResponseBean(bean);
        ShareData.INSTANCE.setTradeConfirmResponse(null);

        View view = getLayoutInflater().inflate(R.layout.cj_pay_view_integrated_confirm_normal, root, false);
        root.removeAllViews();
        root.addView(view);
        confirmView = new CounterConfirmView(view);
        confirmView.bindListeners();
        confirmView.showData(bean);
        confirmView.setOnConfirmListener(this::confirm);
        adapter = new ConfirmMethodAdapter(this, 0, 0);
        adapter.setConfirmListener(new ConfirmMethodAdapter.ConfirmMethodListener() {
            @Override
            public void onSelect(PaymentMethodInfo info) {
                select(info);
            }

            @Override
            public void onDetail(PaymentMethodInfo info) {
                select(info);
            }

            @Override
            public void onChanged(PaymentMethodInfo info) {
                select(info);
            }
        });
        RecyclerView list = confirmView.getPaymentListView();
        list.setLayoutManager(new LinearLayoutManager(this));
        list.setAdapter(adapter);
        refreshPayMethods();
    }

    /** The counter's trade, as the gateway's trade_create would answer for these request params. */
    private static CounterResponseBean createTrade(Map<String, String> params) {
        JSONObject response = new JSONObject();
        try {
            JSONObject data = new JSONObject();
            JSONArray items = new JSONArray(params.containsKey("paytype_items") ? params.get("paytype_items") : "[]");
            JSONArray ptcodes = new JSONArray();
            for (int i = 0; i < items.length(); i++) {
                ptcodes.put(items.getJSONObject(i).optString("ptcode"));
            }
            String amount = params.get("total_amount");
            data.put("trade_info", new JSONObject().put("trade_no", params.get("trade_no"))
                    .put("trade_name", params.get("trade_name")).put("amount", TextUtils.isEmpty(amount) ? 0 : Long.parseLong(amount)));
            data.put("merchant_info", new JSONObject().put("app_id", params.get("app_id")).put("merchant_id", params.get("merchant_id")));
            data.put("paytype_items", items);
            data.put("cashdesk_show_conf", new JSONObject().put("remain_time_s", 3));
            data.put("sorted_ptcodes", ptcodes);
            response.put("data", data);
        } catch (Exception ignored) {
            // a malformed pay data gives a counter without pay types
        }
        CounterResponseBean bean = CJPayJsonParser.fromJson(response, CounterResponseBean.class);
        return bean == null ? new CounterResponseBean() : bean;
    }

    private void select(PaymentMethodInfo info) {
        for (PaymentMethodInfo method : methods) {
            method.isChecked = method == info;
        }
        ShareData.INSTANCE.setSelectCardInfo(info);
        adapter.setMethods(methods);
        confirmView.setConfirmEnabled(true);
    }

    private void confirm() {
        PaymentMethodInfo selected = ShareData.INSTANCE.getSelectCardInfo();
        if (selected == null) {
            return;
        }
        FrameLayout container = new FrameLayout(this);
        root.removeAllViews();
        root.addView(container);
        resultPage = new PaymentResultPage(container, R.layout.cj_pay_view_integrated_result_layout);
        resultPage.setTextListener(text -> finish());
        resultPage.onPayClick();
        resultPage.showLoading();
        root.post(() -> showTradeState(queryTrade(selected)));
    }

    /** The stand-in's trade query: billing never completes, so the trade is unpaid unless a test set it paid. */
    private static TradeQueryBean queryTrade(PaymentMethodInfo method) {
        TradeQueryBean bean = new TradeQueryBean();
        CounterResponseBean.TradeInfo trade = ShareData.INSTANCE.getCounterResponseBean().data.trade_info;
        bean.data.trade_info.trade_no = trade.trade_no;
        bean.data.trade_info.amount = trade.amount;
        bean.data.trade_info.ptcode = method.paymentType;
        bean.data.trade_info.trade_status = TTCJPayUtils.isPaidByTest() ? "SUCCESS" : "FAIL";
        return bean;
    }

    /** The project's result pages draw status 1 (succeed) from onError and status 4 (failed) from onSuccess. */
    private void showTradeState(TradeQueryBean bean) {
        resultPage.setTradeQueryBean(bean);
        resultPage.hideLoading();
        if ("SUCCESS".equals(bean.data.trade_info.trade_status)) {
            resultPage.onError();
        } else {
            resultPage.onSuccess();
        }
    }

    private void showOuterPay() {
        View view = getLayoutInflater().inflate(R.layout.cj_pay_view_outer_pay_layout, root, false);
        root.addView(view);
        Serializable type = getIntent().getSerializableExtra("param_dy_outer_type");
        outerPage = type == OuterPayRouter.PayType.TYPE_THIRD_APP ? new PayResultPage(view, this) : new BrowserPayPage(view, this);
        outerPage.init();
        outerPage.show();
        if (TextUtils.isEmpty(outerPage.getToken())) {
            outerPage.handleResult(false, "-1", "");
        } else if (outerPage.getDypayVersion().compareTo("3") <= 0) {
            // BasePayPage.checkVersion let the page through (it compares strings); a refused one waits for its dialog
            outerPage.sendPayResult(1, "");
            finish();
        }
    }

    public void finishCounter() {
        finish();
    }

    public void exitCounter() {
        finish();
    }

    public void restartPay() {
        showCounter();
    }

    public void refreshPayMethods() {
        CounterResponseBean bean = ShareData.INSTANCE.getCounterResponseBean();
        String defaultPay = bean.data.paytype_items.isEmpty() ? "" : bean.data.paytype_items.get(0).ptcode;
        methods = PaymentMethodUtils.Companion.buildPaymentMethods(this, bean.data.paytype_items, bean.data.sorted_ptcodes, defaultPay);
        PaymentMethodInfo checked = null;
        for (PaymentMethodInfo method : methods) {
            if (method.isChecked && checked == null) {
                checked = method;
            }
        }
        ShareData.INSTANCE.setSelectCardInfo(checked);
        adapter.setMethods(methods);
        confirmView.updateConfirmButton(false);
        confirmView.setConfirmEnabled(checked != null);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        CJPayActivityManager.remove(this);
        if (!outer) {
            CJPayCallBackCenter.getInstance().notifyPayResult();
        }
    }
}
