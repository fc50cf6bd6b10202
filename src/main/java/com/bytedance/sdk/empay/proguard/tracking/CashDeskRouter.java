/*
 * Sends wallet flows to H5 pages when the degrade configuration calls for it. The flows are the
 * online and offline cash desks, the card list, balance withdraw and balance recharge. Each
 * degrade check asks H5DegradeConfig for a DegradeResultBean under a key for that flow and returns
 * only its isNeedDegrade flag, which callers use to choose the matching start or open method. The
 * start and open methods take the context, ids and order or risk data from HostInfo and build a
 * URL on a base from BridgeJsonBuilder. They pass it in an H5ParamBuilder to the ICJPayH5Service
 * found through CJPayServiceManager, and most of them then report the downgrade through
 * sendDowngradeEvent.
 */
package com.bytedance.sdk.empay.proguard.tracking;

import android.content.Context;
import android.util.Base64;

import com.android.ttcjpaysdk.base.EventTracker;
import com.android.ttcjpaysdk.base.HostInfo;
import com.android.ttcjpaysdk.base.service.CJPayServiceManager;
import com.android.ttcjpaysdk.base.service.ICJPayH5Service;
import com.android.ttcjpaysdk.base.service.bean.H5ParamBuilder;
import com.android.ttcjpaysdk.base.settings.bean.DegradeResultBean;
import com.bytedance.sdk.empay.proguard.result.BridgeJsonBuilder;
import com.bytedance.sdk.empay.proguard.h52.H5DegradeConfig;

import java.util.Map;

import org.json.JSONObject;

/*
* 1、单例
* 2、提供提现、充值、收银台等H5调起方法
* 3、降级配置的使用
* */
public class CashDeskRouter {

    /**
     * Created when the class loads, so getInstance needs no locking and always returns this one
     * object; the private constructor keeps it the only instance.
     */
    private static CashDeskRouter instance = new CashDeskRouter();

    private CashDeskRouter() {
    }

    public static CashDeskRouter getInstance() {
        return instance;
    }

    //cashdesk
    public boolean isCashierNeedDegrade(String appId, String merchantId) {
        // The decision is keyed by app id, merchant id and the pay-use-H5 key; the bean also
        // carries resolved app and merchant ids, which this check discards.
        DegradeResultBean resultBean = H5DegradeConfig.INSTANCE.resolveDegradeResult(appId, merchantId, H5DegradeConfig.INSTANCE.getPayUseH5Key());
        return resultBean.isNeedDegrade;
    }

    //cashdeskoffline
    public boolean isCashierOfflineNeedDegrade(String appId, String merchantId) {
        // Same lookup as isCashierNeedDegrade, only under the bdpay-use-H5 key.
        DegradeResultBean resultBean = H5DegradeConfig.INSTANCE.resolveDegradeResult(appId, merchantId, H5DegradeConfig.INSTANCE.getBdpayUseH5Key());
        return resultBean.isNeedDegrade;
    }

    public void startCashDesk(HostInfo hostInfo) {
        // A null host info ends the call before any page opens or any event is sent.
        if (hostInfo == null) {
            return;
        }
        Context context = hostInfo.getContext();
        Map<String, String> orderInfo = hostInfo.getOrderInfo();
        Map<String, String> riskInfo = hostInfo.getRiskInfo();
        String appId = hostInfo.appId;
        String merchantId = hostInfo.merchantId;
        // A missing order map also returns early, so neither the page nor the downgrade event
        // happens.
        if (orderInfo == null) {
            return;
        }
        JSONObject orderInfoJson = new JSONObject(orderInfo);
        JSONObject riskInfoJson = null;
        try {
            // Risk info is optional: a null map stays null, and a failed conversion also leaves it
            // null, so the builder gets null risk info instead of the call failing.
            riskInfoJson = riskInfo == null ? null : new JSONObject(riskInfo);
        } catch (Exception e) {
            // 风控信息无法转换时不传
        }


        // If no H5 service is registered the page is skipped without notice, but the downgrade
        // event below is still sent.
        ICJPayH5Service service = (ICJPayH5Service) CJPayServiceManager.getInstance().getIService(ICJPayH5Service.class);
        if (service != null) {
            H5ParamBuilder h5ParamBuilder = new H5ParamBuilder();
            // The online desk uses the server base URL, while the offline, withdraw and recharge
            // pages use the H5 base URL; screen type 0 and scene "0" are fixed values.
            h5ParamBuilder.setContext(context)
                    .setUrl(BridgeJsonBuilder.getServerBaseUrl() + "/cashdesk/bytepay")
                    .setOrderInfo(orderInfoJson)
                    .setRiskInfo(riskInfoJson)
                    .setScreenType(0)
                    .setCashDeskScene("0")
                    .setHostInfo(HostInfo.toJson(hostInfo));
            service.startH5CashDesk(h5ParamBuilder);
        }
        sendDowngradeEvent("wallet_cashier_downgrade_h5", appId, merchantId);
    }

    //提现&提现管理
    public boolean isWithdrawNeedDegrade(String appId, String merchantId) {
        // Withdraw and withdraw management share the balance-withdraw key, the same key that
        // startWithdrawH5 resolves.
        DegradeResultBean resultBean = H5DegradeConfig.INSTANCE.resolveDegradeResult(appId, merchantId, H5DegradeConfig.INSTANCE.getBalanceWithdrawUseH5Key());
        return resultBean.isNeedDegrade;
    }

    //balance
    public boolean isBalanceRechargeNeedDegrade(String appId, String merchantId) {
        DegradeResultBean resultBean = H5DegradeConfig.INSTANCE.resolveDegradeResult(appId, merchantId, H5DegradeConfig.INSTANCE.getBalanceRechargeUseH5Key());
        return resultBean.isNeedDegrade;
    }

    //thirdparty
    public boolean isThirdPartyNeedDegrade(String appId, String merchantId) {
        // Third-party checks reuse the card-list key, the same key that openUserCards resolves, so
        // both answer from one configuration entry.
        DegradeResultBean resultBean = H5DegradeConfig.INSTANCE.resolveDegradeResult(appId, merchantId, H5DegradeConfig.INSTANCE.getCardListUseH5Key());
        return resultBean.isNeedDegrade;
    }

    public void startOfflineCashDesk(HostInfo hostInfo, Map<String, String> orderInfo) {
        // Order info comes from the parameter here, not from hostInfo; no risk info is passed and
        // no downgrade event is sent on this path.
        if (orderInfo == null || hostInfo == null) {
            return;
        }

        JSONObject orderInfoJson = new JSONObject(orderInfo);
        ICJPayH5Service service = (ICJPayH5Service) CJPayServiceManager.getInstance().getIService(ICJPayH5Service.class);
        if (service != null) {
            H5ParamBuilder h5ParamBuilder = new H5ParamBuilder();
            h5ParamBuilder.setContext(hostInfo.getContext())
                    .setUrl(BridgeJsonBuilder.getH5BaseUrl() + "/cashdesk_offline")
                    .setOrderInfo(orderInfoJson)
                    .setScreenType(0)
                    .setCashDeskScene("0")
                    .setHostInfo(HostInfo.toJson(hostInfo));
            service.startH5CashDesk(h5ParamBuilder);
        }
    }

    public void openUserCards(HostInfo hostInfo) {
        if (hostInfo == null) {
            return;
        }
        // The bean is used only for its app and merchant ids, which go into the query string; its
        // degrade flag is not checked, so the card list opens whenever the service exists.
        DegradeResultBean resultBean = H5DegradeConfig.INSTANCE.resolveDegradeResult(hostInfo.appId, hostInfo.merchantId, H5DegradeConfig.INSTANCE.getCardListUseH5Key());
        StringBuilder url = new StringBuilder(BridgeJsonBuilder.getServerBaseUrl())
                .append("/usercenter/cards?app_id=")
                .append(resultBean.appId)
                .append("&merchant_id=")
                .append(resultBean.merchantId)
                .append("&tp_aid=")
                .append(HostInfo.aid);
        ICJPayH5Service service = (ICJPayH5Service) CJPayServiceManager.getInstance().getIService(ICJPayH5Service.class);
        if (service != null) {
            H5ParamBuilder h5ParamBuilder = new H5ParamBuilder();
            //设置参数
            h5ParamBuilder.setContext(hostInfo.getContext())
                    .setUrl(url.toString())
                    .setHostInfo(HostInfo.toJson(hostInfo));
            service.startH5(h5ParamBuilder);
        }
    }

    public void startWithdrawH5(HostInfo hostInfo) {
        if (hostInfo == null) {
            return;
        }
        DegradeResultBean resultBean = H5DegradeConfig.INSTANCE.resolveDegradeResult(hostInfo.appId, hostInfo.merchantId, H5DegradeConfig.INSTANCE.getBalanceWithdrawUseH5Key());
        StringBuilder sb = new StringBuilder(BridgeJsonBuilder.getH5BaseUrl());
        // risk_info holds the host risk map plus business_id 25, turned into JSON and
        // Base64-encoded with NO_WRAP so no line breaks enter the URL. For example, a map {a=1}
        // gains business_id=25 before it is encoded.
        sb.append("/cashdesk_withdraw?risk_info=");
        try {
            Map<String, String> riskMap = hostInfo.getRiskInfo();
            // The put writes into the map returned by getRiskInfo. If that map is null or rejects
            // the put, the exception lands in the catch, risk_info stays empty, and the page still
            // opens.
            riskMap.put("business_id", "25");
            sb.append(Base64.encodeToString(new JSONObject(riskMap).toString().getBytes(), Base64.NO_WRAP));
        } catch (Exception e) {
            sb.append("");
        }
        // The ids appended here come from the degrade result, while the event below uses the ids
        // from hostInfo.
        sb.append("&payment_type=balancewithdraw")
                .append("&app_id=")
                .append(resultBean.appId)
                .append("&product_code=withdraw")
                .append("&merchant_id=")
                .append(resultBean.merchantId)
                .append("&is_downgrade=true");

        ICJPayH5Service service = (ICJPayH5Service) CJPayServiceManager.getInstance().getIService(ICJPayH5Service.class);
        if (service != null) {
            H5ParamBuilder h5ParamBuilder = new H5ParamBuilder();
            //设置参数
            h5ParamBuilder.setContext(hostInfo.getContext())
                    .setUrl(sb.toString())
                    .setHostInfo(HostInfo.toJson(hostInfo));
            service.startH5(h5ParamBuilder);
        }
        // Sent even when no H5 service was found.
        sendDowngradeEvent("wallet_tixian_downgrade_h5", hostInfo.appId, hostInfo.merchantId);

    }


    public void startBalanceRechargeH5(HostInfo hostInfo) {
        if (hostInfo == null) {
            return;
        }
        DegradeResultBean resultBean = H5DegradeConfig.INSTANCE.resolveDegradeResult(hostInfo.appId, hostInfo.merchantId, H5DegradeConfig.INSTANCE.getBalanceRechargeUseH5Key());
        StringBuilder sb = new StringBuilder(BridgeJsonBuilder.getH5BaseUrl());
        // Same risk_info encoding as startWithdrawH5, but with business_id 31 and a path under
        // /cashdesk.
        sb.append("/cashdesk/balance_recharge?risk_info=");
        try {
            Map<String, String> riskMap = hostInfo.getRiskInfo();
            riskMap.put("business_id", "31");
            sb.append(Base64.encodeToString(new JSONObject(riskMap).toString().getBytes(), Base64.NO_WRAP));
        } catch (Exception e) {
            sb.append("");
        }
        // tag=cash_recharge takes the place of the payment_type and product_code parameters used
        // by the withdraw URL.
        sb.append("&app_id=")
                .append(resultBean.appId)
                .append("&tag=cash_recharge")
                .append("&merchant_id=")
                .append(resultBean.merchantId)
                .append("&is_downgrade=true");

        ICJPayH5Service service = (ICJPayH5Service) CJPayServiceManager.getInstance().getIService(ICJPayH5Service.class);
        if (service != null) {
            H5ParamBuilder h5ParamBuilder = new H5ParamBuilder();
            //设置参数
            h5ParamBuilder.setContext(hostInfo.getContext())
                    .setUrl(sb.toString())
                    .setHostInfo(HostInfo.toJson(hostInfo));
            service.startH5(h5ParamBuilder);
        }
        sendDowngradeEvent("wallet_change_cashie_downgrade_h5", hostInfo.appId, hostInfo.merchantId);
    }

    public void sendDowngradeEvent(String event, String appId, String merchantId) {
        // The common params take merchant id first and app id second, the reverse of this method's
        // argument order; onEvent receives them as a one-element array.
        JSONObject commonParams = BridgeJsonBuilder.buildCommonParams(merchantId, appId);
        EventTracker.getInstance().onEvent(event, new JSONObject[]{commonParams});
    }

}
