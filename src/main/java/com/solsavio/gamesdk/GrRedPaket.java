/*
 * Fetches a role's red-packet activity state from the server and shows the matching UI.
 * getGrRedPacket proceeds only when the SDK's red-packet switch is 1 and dataType is 2 or 3. It
 * sets GrConnectSDK's flag before sending the request, so later calls skip the fetch while the
 * flag stays set. The callback parses the JSON reply and posts to the main thread to show the
 * guide dialog and the red-packet notice; failures and a ret other than "1" are only logged.
 */
package com.solsavio.gamesdk;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.solsavio.gamesdk.dialog.GrNewRedPacketGuideDialog;
import com.solsavio.gamesdk.rpfloatview.GrRPFloatView;
import com.solsavio.sdk.bean.GrUserExtraData;
import com.solsavio.sdk.common.GrConnectSDK;
import com.solsavio.sdk.common.GrSDK;
import com.solsavio.sdk.interfaces.HttpCallBack;
import com.solsavio.sdk.service.SystemService;
import com.solsavio.sdk.utils.HandlerUtil;

import org.json.JSONObject;

public class GrRedPaket {

    private static GrRedPaket instance = null;

    private GrRedPaket() {
    }

    /**
     * Returns one shared instance, created on the first call.
     */
    public static GrRedPaket newInstance() {
        if (instance == null) {
            instance = new GrRedPaket();
        }
        return instance;
    }


    //服务器获取角色红包状态
    public void getGrRedPacket(Context context, GrUserExtraData grUserExtraData) {
        if (GrSDK.getInstance().getGrRedPacket() == 1) {
            Log.d("zs_hb", "getGrRedPacket");
            if ((grUserExtraData.getDataType() == 2 || grUserExtraData.getDataType() == 3) && !GrConnectSDK.getInstance().isGetRedPaket()) {
                // The flag is set before the request goes out, so a failed request still blocks
                // further fetches from here while the flag stays set.
                GrConnectSDK.getInstance().setGetRedPaket(true);
                Log.d("zs_hb", "getRedPaket");
                SystemService.getInstance().getRedPaket(grUserExtraData, new HttpCallBack() {
                    @Override
                    public void onFailure(int tag_code, String msg) {
                        Log.d("zs_hb", "getRedPaket onFailure");
                    }

                    @Override
                    public void onResponse(int tag_code, Object data) {
                        // Responses carrying any other request code are ignored.
                        if (tag_code == SystemService.WHAT_RED_PACKET) {
                            try {
                                // data is read as a JSON string; a bad cast, malformed JSON or a
                                // missing key falls into the catch below, and nothing is shown.
                                JSONObject object = new JSONObject((String) data);
                                // Expected shape: ret "1" with data.activity holding the four
                                // string fields read below.
                                if (object.getString("ret").equals("1")) {
                                    JSONObject dataJson = object.getJSONObject("data");
                                    JSONObject activityJson = dataJson.getJSONObject("activity");
                                    // The values are held in final locals so the Runnable can read
                                    // them later on the main thread.
                                    final String red_page_status = activityJson.getString("red_page_status");
                                    final String gift_can_take_status = activityJson.getString("gift_can_take_status");
                                    final String red_paket_guide_bg = activityJson.getString("red_paket_guide_bg");
                                    final String red_paket_guide_bt = activityJson.getString("red_paket_guide_bt");

                                    HandlerUtil.runOnMainThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            if (red_page_status.equals("1")) {//红包引导浮层开关，1为开启，其他参数为关闭
                                                // The context is cast to Activity for the dialog,
                                                // which takes its background and button values
                                                // straight from the response.
                                                GrNewRedPacketGuideDialog grNewRedPacketGuideDialog = new GrNewRedPacketGuideDialog((Activity) context, red_paket_guide_bg, red_paket_guide_bt);
                                                grNewRedPacketGuideDialog.show();
                                            }
                                            // The two status flags are checked independently, so
                                            // the dialog and the notice can both appear.
                                            if (gift_can_take_status.equals("1")) {//礼包可领取状态，1为可领取，显示红包提示
                                                GrRPFloatView.getInstance().startRedPacketNotice();
                                            }
                                        }
                                    });
                                } else {
                                    Log.d("zs_hb", "ret != 1");
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                                Log.d("lisi", "getRedPaket JSONException");
                            }
                        }
                    }
                });

            }
        }

    }

}
