/*
 * Handles the result of a QQ login request. On success, the JSON reply is bound to a QQLogin
 * object and handed to the caller's Handler as message 4, and IBoxingTools.showProgressCancel is
 * called with a logging-in text. Error and cancel only show a toast and send nothing.
 */
package com.dalbero.fightgeek.qq;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;
import com.dalbero.fightgeek.common.FastJsonUtil;
import com.dalbero.fightgeek.common.tool.IBoxingTools;

import org.json.JSONObject;

public class BaseUiListener implements IUiListener {
    private Context context;
    private Handler handler;
    public BaseUiListener(Context context,Handler handler){
        this.context=context;
        this.handler=handler;
    }

    @Override
    public void onComplete(Object o) {
        // The SDK result is cast to JSONObject and turned back into a string, because FastJsonUtil
        // binds beans from JSON text.
        JSONObject jsonObject= (JSONObject) o;
        String json_str=jsonObject.toString();
        QQLogin qqLogin= FastJsonUtil.getBean(json_str,QQLogin.class);
        Bundle data=new Bundle();
        data.putParcelable("qqLogin",qqLogin);
        Message msg=new Message();
        // The Handler receives what 4 with the QQLogin parcelable stored under key qqLogin.
        msg.what=4;
        msg.setData(data);
        IBoxingTools.showProgressCancel(context,"qq登录中...");
        handler.sendMessage(msg);
    }

    @Override
    public void onError(UiError uiError) {
        IBoxingTools.showTextToast(context,"onError");
    }

    @Override
    public void onCancel() {
        IBoxingTools.showTextToast(context,"onCancel");
    }
}
