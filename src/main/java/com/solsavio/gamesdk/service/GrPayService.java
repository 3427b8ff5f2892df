/*
 * Builds and posts the payment-order requests that the SDK sends to "/pay/sdk/index.php" under the
 * configured domain. Each public upload method fills a fresh map with a "do" action naming the
 * payment channel. It merges in the order fields from getPayBaseMap and the device fields from
 * getBaseMap, then hands the map to XUtilsManager with the caller's HttpCallBack. The two web
 * methods also send a QR-code flag and parse the reply into RechargeWebJavaBean; the union-pay
 * method parses into AlipayOrderResult. The class is a lazily created singleton, and its upload
 * methods are synchronized on that one instance, so only one of them runs at a time.
 */
package com.solsavio.gamesdk.service;

import android.text.TextUtils;

import com.solsavio.gamesdk.bean.AlipayOrderResult;
import com.solsavio.gamesdk.bean.RechargeWebJavaBean;
import com.solsavio.sdk.UserApi;
import com.solsavio.sdk.bean.GrBaseInfo;
import com.solsavio.sdk.bean.GrPayParams;
import com.solsavio.sdk.bean.PhoneModel;
import com.solsavio.sdk.common.GrSDK;
import com.solsavio.sdk.imp.XUtilsManager;
import com.solsavio.sdk.interfaces.HttpCallBack;
import com.solsavio.sdk.service.BaseService;
import com.solsavio.sdk.utils.MD5Util;
import com.solsavio.sdk.utils.Util;

import java.util.HashMap;
import java.util.Map;

public class GrPayService extends BaseService {

    private GrPayService() {
    }

    /**
     * Single shared instance, created on the first getInstance call; the private constructor
     * forces callers through getInstance.
     */
    private static GrPayService instance;

    public static GrPayService getInstance() {
        if (instance == null)
            instance = new GrPayService();
        return instance;
    }

    /**
     * 支付宝充值上传
     */
    public synchronized void aliPayUpload(GrPayParams payParams, HttpCallBack httpCallBack) {
        Map<String, Object> params = new HashMap<>();
        params.put("do", "alipay");
        params.putAll(getPayBaseMap(payParams));
        // getPayBaseMap and getBaseMap use disjoint keys, so this putAll order does not change the
        // result today; a key added to both would take the getBaseMap value, because that map is
        // merged last.
        params.putAll(getBaseMap());
        // Uses the postHttp overload without a result class, unlike the other three uploads, which
        // pass a bean type for the response.
        XUtilsManager.getInstance().postHttp(30, GrSDK.getInstance().getDomain() + "/pay/sdk/index.php", params, httpCallBack);
    }

    /**
     * 银联充值上传
     */
    public synchronized void upMpUpload(GrPayParams payParams, HttpCallBack httpCallBack) {
        Map<String, Object> params = new HashMap<>();
        params.put("do", "unionpay");
        params.putAll(getPayBaseMap(payParams));
        params.putAll(getBaseMap());
        XUtilsManager.getInstance().postHttp(29, GrSDK.getInstance().getDomain() + "/pay/sdk/index.php", params, AlipayOrderResult.class, httpCallBack);
    }

    /**
     * 支付宝web充值上传
     */
    public synchronized void aliPayUploadWeb(GrPayParams payParams, int QRCode, HttpCallBack httpCallBack) {
        Map<String, Object> params = new HashMap<>();
        params.put("do", "sdk_heepay_alipay");
        params.put("login_flag", "0");
        // need_qrcode carries the caller's int unchanged, and login_flag is always "0" for both
        // web channels.
        params.put("need_qrcode", QRCode);
        params.putAll(getPayBaseMap(payParams));
        params.putAll(getBaseMap());
        XUtilsManager.getInstance().postHttp(25, GrSDK.getInstance().getDomain() + "/pay/sdk/index.php", params, RechargeWebJavaBean.class, httpCallBack);
    }

    /**
     * 微信web充值上传
     */
    public synchronized void weChatUploadWeb(GrPayParams payParams, int QRCode, HttpCallBack httpCallBack) {
        Map<String, Object> params = new HashMap<>();
        params.put("do", "wap_xw");
        params.put("login_flag", "0");
        params.put("need_qrcode", QRCode);
        params.putAll(getPayBaseMap(payParams));
        params.putAll(getBaseMap());
        XUtilsManager.getInstance().postHttp(24, GrSDK.getInstance().getDomain() + "/pay/sdk/index.php", params, RechargeWebJavaBean.class, httpCallBack);
    }

    /**
     * 初始化支付数据
     */
    protected Map<String, Object> getPayBaseMap(GrPayParams payParams) {
        // The same millisecond value is both sent as "time" and appended to the signed text, so
        // sign and time always agree within one request.
        long time = System.currentTimeMillis();
        String appId = GrBaseInfo.getInstance().getAppId();
        String defaultServerId = "1";
        // sign is the MD5 of the app id placed inside a fixed format, followed by the decimal
        // time; for example, a time of 123 appends "123" before hashing.
        String sign = MD5Util.getMD5String(String.format("<SIGN_SECRET_PREFIX>#%s#<SIGN_SECRET_SUFFIX>", appId) + time);
        // Falls back to server "1" when the game passes a null or empty server id; for example, ""
        // gives "1", while "s12" stays "s12".
        String serverId = !TextUtils.isEmpty(payParams.getServerId()) ? payParams.getServerId() : defaultServerId;
        Map<String, Object> params = new HashMap<>();
        params.put("appid", appId);
        params.put("sign", sign);
        params.put("time", time);
        params.put("serverid", serverId);
        params.put("os", "android");
        params.put("paymoney", payParams.getPrice());
        params.put("channelid", GrBaseInfo.getInstance().getChannelId());
        // The user name and uid come from the UserApi singleton at call time, not from payParams.
        params.put("username", UserApi.getInstance().getUserName());
        params.put("agentid", GrBaseInfo.getInstance().getAgentId());
        // The game's order id is sent twice, once as orderid and once as cp_order_id.
        params.put("orderid", payParams.getOrderID());
        params.put("placeid", GrBaseInfo.getInstance().getSiteId());
        params.put("uid", UserApi.getInstance().getUserId());
        params.put("role_name", payParams.getRoleName());
        params.put("role_id", payParams.getRoleId());
        params.put("role_level", payParams.getRoleLevel());
        params.put("role_create_time", payParams.getRoleCreateTime());
        params.put("role_sex", payParams.getRoleSex());
        params.put("fight", payParams.getPower());
        params.put("role_career", payParams.getProfession());
        params.put("remain_currency", payParams.getMoneyNum());
        params.put("vip_level", payParams.getVip());
        params.put("product_id", payParams.getProductId());
        params.put("cp_order_id", payParams.getOrderID());
        params.put("product_name", payParams.getProductName());
        params.put("product_desc", payParams.getProductDesc());
        return params;
    }

    @Override
    protected Map<String, Object> getBaseMap() {
        // Takes a device snapshot from the static PhoneModel fields as they are when called, adds
        // the oaid from Util, and tags every request with platform "GR".
        Map<String, Object> params = new HashMap<>();
        params.put("baseband", PhoneModel.baseband);
        params.put("device_id", PhoneModel.device_id);
        params.put("device_model", PhoneModel.device_model);
        params.put("device_brand", PhoneModel.device_brand);
        params.put("system_version", PhoneModel.system);
        params.put("oaid", Util.getMSADeviceParams());
        params.put("memory", PhoneModel.memory);
        params.put("cpu_count", PhoneModel.cpu_count);
        params.put("remain_memory", PhoneModel.remain_memory);
        params.put("cpu_name", PhoneModel.processor_model);
        params.put("cpu_max_frequency", PhoneModel.cpu_max_frequency);
        params.put("disk_size", PhoneModel.disk_size);
        params.put("remain_disk_size", PhoneModel.remain_disk_size);
        params.put("resolution", PhoneModel.screen_resolution);
        params.put("network", PhoneModel.network);
        params.put("app_version", PhoneModel.app_version);
        params.put("platform", "GR");
        return params;
    }
}
