/*
 * Shows a chooser dialog for an order's payment method and runs the chosen method from order
 * request to launch. Tapping the WeChat, Alipay or upmp row sets isPaying, shows a progress dialog
 * and asks GrPayService for an order, with this dialog as the HttpCallBack. onResponse and
 * onFailure route the request tag to a result method, which records the order in the local
 * DatabaseAdapter with state 0 and then opens a QR-code dialog, a web pay dialog, the WeChat app
 * or a GrControlAllPay call. Results from GrControlAllPay come back through the WeakHandler, which
 * maps message codes to a result broadcast by UiMessageUtils and closes the dialog.
 */
package com.solsavio.gamesdk.dialog;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solsavio.gamesdk.GrPlatform;
import com.solsavio.gamesdk.alipay.GrResultChecker;
import com.solsavio.gamesdk.base.GRR;
import com.solsavio.gamesdk.bean.AlipayOrderResult;
import com.solsavio.gamesdk.bean.RechargeWebJavaBean;
import com.solsavio.gamesdk.control.GrControlAllPay;
import com.solsavio.gamesdk.service.GrPayService;
import com.solsavio.sdk.SkinUtils;
import com.solsavio.sdk.base.GrR;
import com.solsavio.sdk.base.WeakHandler;
import com.solsavio.sdk.bean.GrBaseInfo;
import com.solsavio.sdk.bean.GrPayParams;
import com.solsavio.sdk.bean.GrUserExtraData;
import com.solsavio.sdk.bean.GrUserPayParams;
import com.solsavio.sdk.common.GrSDK;
import com.solsavio.sdk.dialog.GrSmallDialog;
import com.solsavio.sdk.interfaces.HttpCallBack;
import com.solsavio.sdk.utils.AppUtils;
import com.solsavio.sdk.utils.DatabaseAdapter;
import com.solsavio.sdk.utils.DialogHelper;
import com.solsavio.sdk.utils.GrRUtil;
import com.solsavio.sdk.utils.LogUtil;
import com.solsavio.sdk.utils.SPUtil;
import com.solsavio.sdk.utils.ToastUtils;
import com.solsavio.sdk.utils.UiMessageUtils;
import com.solsavio.sdk.utils.Util;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import org.json.JSONException;
import org.json.JSONObject;

public class GrPayDialog extends GrSmallDialog implements HttpCallBack {

    /**
     * Holds the most recently constructed dialog; it is set in the constructor and never cleared
     * here.
     */
    private static GrPayDialog instance;

    private TextView phoneText, titleText, gameMoney, gameName, roleName;
    private TextView versionText;
    private TextView wechatDiscountText, alipayDiscountText;

    private ImageView closeBtn, backBtn;
    private ImageView titleIv;

    private RelativeLayout layoutWeicaht, layoutAlipay, layoutUpmp;

    private GrControlAllPay payControl;

    private Activity activity;

    // 支付时是否弹出二维码
    private int needQrCode = 0;

    private GrPayParams params;

    private DatabaseAdapter adapter;

    /**
     * Reads the WeChat app ID from the manifest meta-data and registers it with the WeChat API
     * before any request is sent through api. It also publishes this dialog as the static
     * instance.
     */
    public GrPayDialog(Activity activity, GrPayParams gpp) {
        super(activity);
        wxAppID = Util.getStringFromMateData(activity, "SOLSAVIO_WX_APP_ID");
        api = WXAPIFactory.createWXAPI(activity, wxAppID, false);
        api.registerApp(wxAppID);
        this.activity = activity;
        instance = this;
        this.params = gpp;
        adapter = new DatabaseAdapter(GrSDK.getInstance().getApplication());
    }

    public GrPayDialog(Activity activity, GrPayParams gpp, GrUserExtraData extraData) {
        this(activity, gpp);
    }

    public static GrPayDialog getInstance() {
        return instance;
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Sizes the window with a 0.9 factor of the window size, and blocks the back key from
        // cancelling.
        onStart(SkinUtils.getWindowSize(), 0.9);
        setCancelable(false);
    }

    @Override
    public View bindLayout(LayoutInflater inflater, Bundle savedInstanceState) {
        return inflater.inflate(GRR.layout.solsavio_pay_frame_solsavio, null);
    }

    @Override
    public void initView(View view) {
        titleText = (TextView) view.findViewById(GrR.id.gr_dialog_title_bar);
        titleIv = (ImageView) view.findViewById(GrR.id.gr_dialog_title_bar_iv);
        closeBtn = (ImageView) view.findViewById(GrR.id.gr_dialog_title_bar_button_right);
        closeBtn.setOnClickListener(this);
        backBtn = (ImageView) view.findViewById(GrR.id.gr_dialog_title_bar_button_left);
        backBtn.setOnClickListener(this);

        layoutWeicaht = (RelativeLayout) view.findViewById(GRR.id.solsavio_pay_solsavio_layout_wechat);
        layoutWeicaht.setOnClickListener(this);
        layoutAlipay = (RelativeLayout) view.findViewById(GRR.id.solsavio_pay_solsavio_layout_alipay);
        layoutAlipay.setOnClickListener(this);
        layoutUpmp = (RelativeLayout) view.findViewById(GRR.id.solsavio_pay_solsavio_layout_upmp);
        layoutUpmp.setOnClickListener(this);
        gameMoney = (TextView) view.findViewById(GRR.id.solsavio_pay_paymoney_solsavio);
        gameName = (TextView) view.findViewById(GRR.id.solsavio_pay_gamename_solsavio);
        roleName = (TextView) view.findViewById(GRR.id.solsavio_pay_rolename_solsavio);
        phoneText = (TextView) view.findViewById(GRR.id.solsavio_pay_solsavio_kf_phone);
        versionText = (TextView) view.findViewById(GRR.id.solsavio_pay_sdkversion);
        wechatDiscountText = (TextView) view.findViewById(GRR.id.solsavio_pay_solsavio_layout_wechat_discount);
        alipayDiscountText = (TextView) view.findViewById(GRR.id.solsavio_pay_solsavio_layout_alipay_discount);
    }

    @Override
    public void updata(View view) {

        backBtn.setVisibility(View.GONE);
        closeBtn.setVisibility(View.VISIBLE);
        String discount = params.getDiscount()+"";
        params.setUser_id(GrBaseInfo.getInstance().getSessionObj().getUid());
        params.setUser_name(GrBaseInfo.getInstance().getSessionObj().getUname());
        Log.i("GAO_RE","params : "+params);
        gameMoney.setText(params.getPaid_amount());

        // The discount labels are hidden only when the discount's string form is empty.
        if(discount.equals("")){
            wechatDiscountText.setVisibility(View.GONE);
            alipayDiscountText.setVisibility(View.GONE);
        }else {
            wechatDiscountText.setVisibility(View.VISIBLE);
            alipayDiscountText.setVisibility(View.VISIBLE);
            wechatDiscountText.setText(discount);
            alipayDiscountText.setText(discount);
        }

        versionText.setText("D"+ GrPlatform.newInstance().getVersion());
        roleName.setText(params.getRoleName());
        phoneText.setText("客服电话：" + SPUtil.getString("solsavio_kfaddress_phonenum"));
        // 游戏名字
        gameName.setText(AppUtils.getApplicationName(activity));

        //set title
        titleText.setText("支付中心");
        titleIv.setImageResource(GrRUtil.drawable("gr_pay_title"));
        setCanceledOnTouchOutside(false);

        // The controller posts its outcomes to the handler field, so they reach handleMessage.
        payControl = new GrControlAllPay(activity, handler);

        // A flag value of exactly 1 hides that payment row; any other value keeps it visible.
        if (params.getHideAlipay() == 1) {
            layoutAlipay.setVisibility(View.GONE);
        }
        if (params.getHideWx() == 1) {
            layoutWeicaht.setVisibility(View.GONE);
        }
        if (params.getHideUpmp() == 1) {
            layoutUpmp.setVisibility(View.GONE);
        }
    }

    /**
     * Busy flag that keeps a second tap from starting another order while a request is pending. It
     * is cleared by dismiss and on the failure paths that keep the dialog open.
     */
    private boolean isPaying;

    @Override
    public void onClick(View view) {
        if (view == closeBtn) {
            // Dismisses the static instance, which is the last dialog constructed and not
            // necessarily this one, then reports result 11 with "pay cancel".
            if (instance != null) {
                instance.dismiss();
            }
            GrSDK.getInstance().onResult(11, "pay cancel");
        }

        if (view == layoutWeicaht) {
            if(isPaying) {
                return;
            }
            isPaying = true;
            needQrCode = 0;
            // QR mode needs both checks to say WeChat is missing: the package lookup sets 1, and
            // the WeChat API check resets it to 0 if it finds the app.
            if (!AppUtils.isAppInstalled(activity, "com.tencent.mm")) {
                needQrCode = 1;
            }

            if (api.isWXAppInstalled()) {
                needQrCode = 0;
            }
            if (params == null) {
                isPaying = false;
                LogUtil.i("toPay wechat params is null");
                return;
            }
            DialogHelper.showProgressDialog(activity, GRR.style.solsavio_LoginDialog, activity.getString(GRR.string.solsavio_is_loading));
            GrPayService.getInstance().weChatUploadWeb(params, needQrCode, this);
        }

        if (view == layoutAlipay) {
            if(isPaying) {
                return;
            }
            isPaying = true;
            if (params == null) {
                isPaying = false;
                LogUtil.i("toPay params is null");
                return;
            }
            needQrCode = 0;
            DialogHelper.showProgressDialog(activity, GRR.style.solsavio_LoginDialog, activity.getString(GRR.string.solsavio_is_loading));
            // With aliPayWay 0, the order string comes back on the plain-string path and is handed
            // to payControl.alipay. Any other value uses the web order, which asks for a QR code
            // when the Alipay package is not installed.
            if (params.getAliPayWay() == 0) {
                GrPayService.getInstance().aliPayUpload(params, this);
            } else {
                if (!AppUtils.isAppInstalled(activity, "com.eg.android.AlipayGphone")) {
                    needQrCode = 1;
                }
                GrPayService.getInstance().aliPayUploadWeb(params, needQrCode, this);

            }


        }

        if (view == layoutUpmp) {
            if(isPaying) {
                return;
            }
            isPaying = true;
            if (params == null) {
                isPaying = false;
                LogUtil.i("toPay params is null");
                return;
            }
            DialogHelper.showProgressDialog(activity, GRR.style.solsavio_LoginDialog, activity.getString(GRR.string.solsavio_is_loading));
            GrPayService.getInstance().upMpUpload(params, this);
        }
    }

    /**
     * Records the pending order, closes this dialog and shows the QR code. When the user confirms
     * completion, the result is routed through payCallback.
     */
    private void dialog(Activity activity, String tip, String qrcode) {
        GrUserPayParams params = new GrUserPayParams();
        params.setPayParams(this.params);
        params.setUid(this.params.getUser_id());
        params.setUser_name(this.params.getUser_name());
        params.setState(0);

        adapter.create(params);

        dismiss();
        GrInterceptDialog dialog = new GrInterceptDialog(activity, tip, qrcode, this.params.getPaid_amount(), new GrInterceptDialog.OnComleteListener() {

            @Override
            public void onComplete() {
                GrPayDialog.this.payCallback();
            }
        });
        dialog.show();
    }

    private String wxAppID;
    private IWXAPI api;


    /**
     * Turns controller message codes into one result code. For example, -975 becomes -152, and
     * -978 falls to the default branch and becomes 11. -980 only hides the progress dialog and
     * keeps this dialog open; every other code also broadcasts the result and dismisses.
     */
    private WeakHandler handler = new WeakHandler(new Handler.Callback() {

        @Override
        public boolean handleMessage(Message msg) {
            int result;
            switch (msg.what) {
                case -980:
                    DialogHelper.hideProgressDialog();
                    return false;
                case -979:
                    result = -979;
                    break;
                case -975:
                    result = -152;
                    break;
                case -973:
                    String payResult = (String) msg.obj;
                    try {
                        // Takes the text between the "resultStatus={" marker and "};memo=". For
                        // "resultStatus={9000};memo={}", the start index is 0 + 14 and the end
                        // index is 18, which yields "9000". If either marker is missing, substring
                        // throws, and the catch sets the result to 1.
                        String resultStatus = payResult.substring(payResult.indexOf("resultStatus=") + "resultStatus={".length(), payResult.indexOf("};memo="));
                        GrResultChecker resultChecker = new GrResultChecker(payResult);
                        int retVal = resultChecker.checkSign();
                        // Gives -979 only when checkSign does not return 1 and the status is
                        // "9000". Every other combination gives 11.
                        if (retVal != 1 && resultStatus.equals("9000")) {
                            result = -979;
                        } else {
                            result = 11;
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        result = 1;
                    }
                    break;
                default:
                    result = 11;
                    break;
            }
            DialogHelper.hideProgressDialog();
            UiMessageUtils.getInstance().send(result);
            dismiss();
            return false;
        }
    });

    private void payCallback() {
        // Drops a repeated tap on the completion button so -290 is sent once per quick tap.
        if (Util.isFastDoubleClick()) {
            return;
        }

        UiMessageUtils.getInstance().send(-290);

    }


    @Override
    public void dismiss() {
        // Resets the busy flag on every close, including closes started by the handler or the
        // result methods.
        isPaying = false;
        super.dismiss();
    }


    /**
     * 独立支付宝支付结果处理
     */
    public void aliPayResult(RechargeWebJavaBean bean) {
        DialogHelper.hideProgressDialog();
        if (bean == null) {
            ToastUtils.toastShow("提交数据失败，请重新下单");
            isPaying = false;
            return;
        }

        GrUserPayParams params = new GrUserPayParams();
        params.setPayParams(this.params);
        params.setUid(this.params.getUser_id());
        params.setUser_name(this.params.getUser_name());
        params.setState(0);
        adapter.create(params);

        // 扫码支付
        if (needQrCode == 1) {
            if (bean.getQrcode() != null) {
                this.dialog(activity, "请使用支付宝扫描二维码以完成支付", bean.getQrcode());
                isPaying = false;
                return;
            }
        }

        // The web pay dialog opens only when msg and orderid are present, pay_url is non-empty and
        // ret is 1. A nonzero ret other than 1 shows the server message and keeps this dialog
        // open.
        if (bean.getMsg() != null && bean.getOrderid() != null && !TextUtils.isEmpty(bean.getPay_url()) && bean.getRet() != 0) {
            if (bean.getRet() == 1) {
                // 此处的 referer_url 为 null
                new GrWebReDialog(getActivity(), bean.getPay_url(), this.params.getOrderID(), null, "alipay").show();
                this.dismiss();
            } else {
                ToastUtils.toastShow("" + bean.getMsg());
                isPaying = false;
            }
        } else {
            ToastUtils.toastShow("提交数据失败，请重新下单");
            this.dismiss();
            LogUtil.i("alipay params null , return");
        }
    }

    /**
     * 支付宝支付结果 回调
     */
    private void aliPayUploadResult(String result) {
        DialogHelper.hideProgressDialog();
        GrUserPayParams params = new GrUserPayParams();
        params.setPayParams(this.params);
        params.setUid(this.params.getUser_id());
        params.setUser_name(this.params.getUser_name());
        params.setState(0);
        adapter.create(params);
        isPaying = false;
        // Null or "-1" posts -978, which the handler turns into result 11 and a dismiss.
        if (result == null || result.equals("-1")) {
            handler.sendEmptyMessage(-978);
            return;
        }
        String orderString = null;
        int ret = -100;
        String msg = null;
        // ret stays -100 when the body is not a JSON object or fails to parse, so the toast branch
        // below is taken.
        if (result.startsWith("{")) {
            try {
                JSONObject jsonObj = new JSONObject(result);
                ret = jsonObj.optInt("ret");
                msg = jsonObj.optString("msg");
                orderString = jsonObj.optString("orderString");
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        if (ret != 1) {
            ToastUtils.toastShow("" + msg);
        } else {
            payControl.alipay(orderString);
        }
    }

    /**
     * 下单结果回调
     */
    private void aliPayOrderResult(AlipayOrderResult orderResultBean) {
        DialogHelper.hideProgressDialog();
        if (orderResultBean == null || orderResultBean.getMsg() == null || orderResultBean.getOrderid() == null) {
            this.dismiss();
            ToastUtils.toastShow("提交数据失败，请重新下单");
        } else {
            if (orderResultBean.getRet() != 1) {
                ToastUtils.toastShow("" + orderResultBean.getMsg());
                handler.sendEmptyMessage(-978);
                isPaying = false;
            } else {
                GrUserPayParams params = new GrUserPayParams();
                params.setPayParams(this.params);
                params.setUid(this.params.getUser_id());
                params.setUser_name(this.params.getUser_name());
                params.setState(0);
                adapter.create(params);
                payControl.upmpPay(this.params);
                this.dismiss();
            }
        }
    }

    /**
     * Handles the WeChat order (tag 24). A null bean closes the dialog, while a non-1 ret keeps it
     * open for another try.
     */
    private void weChatResult(RechargeWebJavaBean bean) {
        DialogHelper.hideProgressDialog();
        if (bean == null) {
            ToastUtils.toastShow("提交数据失败，请重新下单");
            this.dismiss();
            return;
        }

        if (bean.getRet() != 1) {
            ToastUtils.toastShow("" + bean.getMsg());
            isPaying = false;
            return;
        }

        GrUserPayParams params = new GrUserPayParams();
        params.setPayParams(this.params);
        params.setUid(this.params.getUser_id());
        params.setUser_name(this.params.getUser_name());
        params.setState(0);
        adapter.create(params);

        // As in the Alipay case, QR mode with no QR code in the response falls back to the pay URL
        // handling.
        if (needQrCode == 1) {
            if (bean.getQrcode() != null) {
                GrPayDialog.this.dialog(activity, "请使用微信扫描二维码以完成支付", bean.getQrcode());
                isPaying = false;
                return;
            }
        }

        // Requires msg, orderid and a non-empty pay_url. When they are missing, the dialog closes
        // without opening a payment.
        if (!(bean.getMsg() != null && bean.getOrderid() != null && !TextUtils.isEmpty(bean.getPay_url())) || !(bean.getRet() != 0)) {
            ToastUtils.toastShow("提交数据失败，请重新下单");
            GrPayDialog.this.dismiss();
            LogUtil.i("wx params null , return");
            return;
        }

        // pay_way selects the launch. "weixin_app" sends a native PayReq to WeChat, and
        // "weixin_h5" with a referer opens the web dialog with that referer and returns early.
        // null, any other value, and "weixin_h5" without a referer open the web dialog with no
        // referer. All paths close this dialog.
        if (bean.getPay_way() == null) {
            GrWebReDialog rd = new GrWebReDialog(getActivity(), bean.getPay_url(), GrPayDialog.this.params.getOrderID(), null, "wei");
            rd.show();
        } else if (bean.getPay_way().equals("weixin_h5")) {
            if (bean.getReferer_url() != null) {
                new GrWebReDialog(getActivity(), bean.getPay_url(), GrPayDialog.this.params.getOrderID(), bean.getReferer_url(), "wei").show();
                GrPayDialog.this.dismiss();
                return;
            } else {
                GrWebReDialog rd = new GrWebReDialog(getActivity(), bean.getPay_url(), GrPayDialog.this.params.getOrderID(), null, "wei");
                rd.show();
            }

        } else if (bean.getPay_way().equals("weixin_app")) {
            PayReq request = new PayReq();
            // Every field is copied from bean.getResult(), which must be non-null for this
            // pay_way.
            request.appId = bean.getResult().getAppId();
            request.partnerId = bean.getResult().getPartnerId();
            request.prepayId = bean.getResult().getPrepayId();
            request.nonceStr = bean.getResult().getNonceStr();
            request.timeStamp = bean.getResult().getTimeStamp();
            request.packageValue = bean.getResult().getPackageValue();
            request.sign = bean.getResult().getPaySign();
            request.extData = "app data"; // optional
            api.sendReq(request);
        } else {
            GrWebReDialog rd = new GrWebReDialog(getActivity(), bean.getPay_url(), GrPayDialog.this.params.getOrderID(), null, "wei");
            rd.show();
        }
        GrPayDialog.this.dismiss();
    }

    /**
     * 网络请求成功 操作
     * @param whatTag 请求 tag
     * @param obj 返回值
     */
    @Override
    public void onResponse(int whatTag, Object obj) {
        // Routes each request tag to its result method. Unknown tags are ignored, which leaves
        // isPaying set.
        switch (whatTag) {
            case 29:
                aliPayOrderResult((AlipayOrderResult) obj);
                break;
            case 30:
                aliPayUploadResult((String) obj);
                break;
            case 25:
                aliPayResult((RechargeWebJavaBean) obj);
                break;
            case 24:
                weChatResult((RechargeWebJavaBean) obj);
                break;
            default:
                break;
        }
    }

    /**
     * 网络请求 失败 回调
     * @param whatTag 请求 tag
     * @param obj 错误信息
     */
    @Override
    public void onFailure(int whatTag, String obj) {
        // Sends null into the same result methods, so each failure follows that method's
        // null-input path.
        switch (whatTag){
            case 29:
                aliPayOrderResult(null);
                break;
            case 30:
                aliPayUploadResult(null);
                break;
            case 25:
                aliPayResult(null);
                break;
            case 24:
                weChatResult(null);
                break;
            default:
                break;
        }
    }

}
