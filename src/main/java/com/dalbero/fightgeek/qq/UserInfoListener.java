/*
 * Turns a QQ user-info reply into a message for the caller's Handler. The JSON is bound to
 * QQUserInfo, and its nickname and avatar address are sent as message 5. A null reply, an error or
 * a cancel sends nothing.
 */
package com.dalbero.fightgeek.qq;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;
import com.dalbero.fightgeek.common.FastJsonUtil;

import org.json.JSONObject;

public class UserInfoListener implements IUiListener {
    private Handler handler;
    public UserInfoListener(Handler handler){
        this.handler=handler;
    }

    @Override
    public void onComplete(Object o) {
        if(o==null){
            return;
        }
        JSONObject jsonObject= (JSONObject) o;
        String json_str=jsonObject.toString();
        QQUserInfo userInfo= FastJsonUtil.getBean(json_str,QQUserInfo.class);
        Bundle data=new Bundle();
        // Message 5 carries only these two strings, with the figureurl value stored under key
        // avatar.
        data.putString("nick_name",userInfo.getNickname());
        data.putString("avatar",userInfo.getFigureurl());
        Message msg=new Message();
        msg.what=5;
        msg.setData(data);
        handler.sendMessage(msg);
    }

    @Override
    public void onError(UiError uiError) {

    }

    @Override
    public void onCancel() {

    }
}
