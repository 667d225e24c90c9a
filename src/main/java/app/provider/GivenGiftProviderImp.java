/*
 * Queries the pay server for gifted orders and confirms that they were delivered. getQryGivenGift
 * is gated by the given_gift online config and a one-time flag. A successful reply is turned into
 * orderNo/prodId/quantity maps, registered with GivenGiftOrders and passed to the callback.
 * upSendGivenGiftResult removes delivered orders from GivenGiftOrders and reports their IDs back.
 * Both requests pick their host through getBaseUrl and send the same dbtId and deviceId identity
 * fields.
 */
package app.provider;

import core.AppHelper;
import core.MetaConfig;

import utils.IdUtil;
import utils.LogUtil;
import utils.NumberUtil;

import android.text.TextUtils;

import com.common.common.AppType;
import com.common.common.OnlineConfigUtil;
import com.common.common.givengift.bean.GivenGift;
import com.common.common.givengift.bean.GivenGiftData;
import com.common.common.givengift.bean.PayQryGivenGiftOut;
import com.common.common.givengift.bean.UpGivenGiftResult;
import com.common.common.givengift.net.NetCallback;
import com.common.route.givengift.GivenGiftProvider;
import com.common.route.givengift.callback.GetGivenGiftCallback;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import http.RequestHelper;
import model.BaseOut;
import pay.GivenGiftOrders;

public class GivenGiftProviderImp implements GivenGiftProvider {
    private static final String upSendPath = "/PayServer/givenGift/upSendGivenGiftResult";
    private static final String givenGiftKey = "given_gift";
    private static final String qryPath = "/PayServer/givenGift/qryGivenGift";
    private String tag = "GivenGiftProviderImp";
    /**
     * Becomes true only after a successful query that had a callback; later queries then answer
     * with an empty list. A failure leaves it false, so a later call queries again.
     */
    private boolean queryGivenGift = false;

    private String getBaseUrl() {
        // The online config value is parsed with the meta config enableRemoveNewOrder, default 0,
        // as fallback; only a result of 1 selects the first host.
        int remove = NumberUtil.parseInt(OnlineConfigUtil.getOnlineConfigParams("enable_remove_new_order"), MetaConfig.getInt("enableRemoveNewOrder", 0));
        if (remove == 1)
            return "https://server-a.example:8640";
        else
            return "https://server-b.example:8609";
    }

    @Override
    public void getQryGivenGift(GetGivenGiftCallback getGivenGiftCallback) {
        boolean haveGivenGift = NumberUtil.parseInt(OnlineConfigUtil.getOnlineConfigParams(givenGiftKey), 0) == 1;
        LogUtil.debug(tag, "getQryGivenGift: haveGivenGift = " + haveGivenGift + ", queryGivenGift = " + queryGivenGift);
        // When the feature is off or a query already succeeded, a caller with a callback still
        // gets an answer: an empty list.
        if (queryGivenGift || !haveGivenGift) {
            if (getGivenGiftCallback != null)
                getGivenGiftCallback.onGivenGiftCallback(new ArrayList());
            return;
        }
        Map<String, Object> params = new HashMap<>();
        // SDK app types identify themselves by Android ID, all other types by the dbt ID.
        if (AppType.SDK.equals(AppHelper.getAppType())) {
            String androidId = IdUtil.getAndroidId(AppHelper.getContext());
            params.put("dbtId", androidId);
        } else {
            params.put("dbtId", AppHelper.getDbtId());
        }
        params.put("deviceId", AppHelper.getDeviceId(false));

        Type type = new TypeToken<PayQryGivenGiftOut>() {
        }.getType();
        RequestHelper.request(params, getBaseUrl() + qryPath, 1, type, new NetCallback<PayQryGivenGiftOut>() {

            @Override
            public void onSuccess(PayQryGivenGiftOut payQryGivenGiftOut) {
                LogUtil.debug(tag, "getQryGivenGift---onSuccess---code:" + payQryGivenGiftOut.getCode() + ",msg:" + payQryGivenGiftOut.getMsg());
                List<Map<String, String>> result = new ArrayList<>();

                GivenGiftData data = payQryGivenGiftOut.getData();
                if (data != null && data.getGiftList() != null) {
                    for (GivenGift givenGift : data.getGiftList()) {
                        Map<String, String> map = new HashMap<>();
                        map.put("orderNo", givenGift.getId());
                        map.put("prodId", givenGift.getProdId());
                        // Concatenation turns the product count into text because every map value
                        // is a String, so 3 becomes "3".
                        map.put("quantity", "" + givenGift.getProdNum());
                        result.add(map);
                    }
                }
                // Orders are registered even when there is no callback to hand them to.
                GivenGiftOrders.addGivenGiftOrderNos(result);

                if (getGivenGiftCallback != null) {
                    queryGivenGift = true;
                    LogUtil.debug(tag, "getQryGivenGift result = " + result);
                    getGivenGiftCallback.onGivenGiftCallback(result);
                }
            }

            @Override
            public void onFailed(String code, String errorMsg) {
                LogUtil.debug(tag, "getQryGivenGift---onFailed---code:" + code + ",errorMsg:" + errorMsg);
                if (null != getGivenGiftCallback) {
                    // A failed query answers with an empty list and does not set queryGivenGift.
                    getGivenGiftCallback.onGivenGiftCallback(new ArrayList());
                }
            }
        });
    }

    @Override
    public void upSendGivenGiftResult(String orderNO) {
        LogUtil.debug(tag, "upSendGivenGiftResult: orderNO:" + orderNO);
        if (TextUtils.isEmpty(orderNO)) {
            LogUtil.warn(tag, "upSendGivenGiftResult: empty orderNo !");
            return;
        }
        // The whole input, commas included, goes to GivenGiftOrders before the request is sent, so
        // local filtering does not wait for the server reply.
        GivenGiftOrders.filterOrderNoFromGivenGift(orderNO);

        Map<String, Object> params = new HashMap<>();
        if (AppType.SDK.equals(AppHelper.getAppType())) {
            String androidId = IdUtil.getAndroidId(AppHelper.getContext());
            params.put("dbtId", androidId);
        } else {
            params.put("dbtId", AppHelper.getDbtId());
        }
        params.put("deviceId", AppHelper.getDeviceId(false));
        List<UpGivenGiftResult> upSendGiftResList = new ArrayList<>();
        // Each comma-separated ID becomes one entry, so "A1,B2" yields two UpGivenGiftResult
        // items. Nothing is trimmed, so "A1, B2" keeps the space in the second ID.
        String[] split = orderNO.split(",");
        for (String item : split) {
            UpGivenGiftResult upGivenGiftResult = new UpGivenGiftResult();
            upGivenGiftResult.setId(item);
            upSendGiftResList.add(upGivenGiftResult);
        }
        params.put("upSendGiftResList", upSendGiftResList);
        Type type = new TypeToken<BaseOut>() {
        }.getType();

        RequestHelper.request(params, getBaseUrl() + upSendPath, 1, type, new NetCallback<BaseOut>() {

            @Override
            public void onSuccess(BaseOut baseOut) {

                // The reply is only logged; neither success nor failure changes any local state.
                LogUtil.debug(tag, "upSendGivenGiftResult---onSuccess---code:" + baseOut.getCode() + ",msg:" + baseOut.getMsg());
            }

            @Override
            public void onFailed(String code, String errorMsg) {
                LogUtil.debug(tag, "upSendGivenGiftResult---onFailed---code:" + code + ",errorMsg:" + errorMsg);

            }
        });
    }
}
