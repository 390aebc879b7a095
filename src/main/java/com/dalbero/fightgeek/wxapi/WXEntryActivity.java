/*
 * Receives WeChat callbacks for login and sharing. onCreate builds the API object and passes the
 * launching intent to it, which dispatches to onReq or onResp. For a login response, the auth code
 * is left in Constants for other code to read. For a share response, the outcome is reported to
 * the backend through fg_share_result, together with the token, share type, album and item taken
 * from Constants. Cancel and error responses close the activity and show a toast, and a successful
 * login or share also closes it.
 */
package com.dalbero.fightgeek.wxapi;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.dalbero.fightgeek.R;
import com.dalbero.fightgeek.common.Constants;
import com.dalbero.fightgeek.common.IBoxingApplication;
import com.dalbero.fightgeek.common.ShowdoBaseActivity;
import com.dalbero.fightgeek.common.bean.HttpReturnValue;
import com.dalbero.fightgeek.common.tool.IBoxingTools;
import com.dalbero.fightgeek.data.service.IBoxingService;

import java.util.HashMap;
import java.util.Map;

import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * @ClassName: WXEntryActivity
 * @Description:微信开发平台
 */

public class WXEntryActivity extends ShowdoBaseActivity implements IWXAPIEventHandler {
    private Context context;
    private IWXAPI api;
    private IBoxingService iBoxingService;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wx_entry);
        // iBoxingService and context are assigned before handleIntent, because the callbacks it
        // dispatches use both.
        iBoxingService = IBoxingApplication.getInstance().getRetrofit().create(IBoxingService.class);
        context=this;
        api= WXAPIFactory.createWXAPI(context, "YOUR_WECHAT_APP_ID", false);
        api.handleIntent(getIntent(), this);
    }

    @Override
    public void onReq(BaseReq baseReq) {
        System.out.print(baseReq.toString());
    }

    @Override
    public void onResp(BaseResp baseResp) {
        // The report parameters are filled for every response, but they are only sent for share
        // responses.
        Map<String, Object> map = new HashMap<String, Object>();
        {
            if (Constants.loginMsg != null) {
                map.put("auth_token", Constants.loginMsg.getAuth_token());
            }
            map.put("type", Constants.share_type);
            map.put("album", Constants.album);
            map.put("item_id", Constants.item_id);
            //sns_id  1为朋友  2为朋友圈
            if (
                    Constants.wxchat_flag==0) {
                map.put("sns_id", 1);
            } else {
                map.put("sns_id", 2);
            }
            switch (baseResp.errCode) {
                // On success, a login response stores its code and sets wx_flag so that code
                // reading Constants can pick up the login, while a share response records result 1
                // and shows a toast.
                case BaseResp.ErrCode.ERR_OK:
                    if (baseResp instanceof SendAuth.Resp) {
                        String code = ((SendAuth.Resp) baseResp).code;
                        Constants.wx_flag = true;
                        Constants.wx_code = code;
                        finish();
                    } else if (baseResp instanceof SendMessageToWX.Resp) {
                        finish();
                        IBoxingTools.showTextToast(context, "分享成功");
                        //result_id 1 成功   2 失败    3取消
                        map.put("result_id", 1);
                    }
                    break;
                // A cancelled share records result 3, and a cancelled login just closes with the
                // toast.
                case BaseResp.ErrCode.ERR_USER_CANCEL:
                    if (baseResp instanceof SendMessageToWX.Resp) {
                        map.put("result_id", 3);
                    }
                    finish();

                    IBoxingTools.showTextToast(context, "取消");
                    break;
                // Any other error code counts as a failure: a share records result 2, and every
                // response type gets a long toast.
                default:
                     if (baseResp instanceof SendMessageToWX.Resp) {
                        map.put("result_id", 2);
                    }
                    finish();
                    Toast.makeText(context, "错误", Toast.LENGTH_LONG).show();
                    break;
            }
            // Only share responses are reported. The request runs on an IO thread and the reply is
            // handled on the main thread, where a non-null reply's message is only logged and
            // errors are ignored.
            if(baseResp instanceof SendMessageToWX.Resp) {
                iBoxingService.fg_share_result(map)
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribeOn(Schedulers.io())
                        .subscribe(new Observer<HttpReturnValue>() {
                            @Override
                            public void onCompleted() {

                            }

                            @Override
                            public void onError(Throwable e) {

                            }

                            @Override
                            public void onNext(HttpReturnValue httpReturnValue) {
                                if (httpReturnValue != null) {
                                    Log.i("WXeNTRYaCTIVITY", httpReturnValue.getMessage());
                                }
                            }
                        });
            }
        }

    }
}
