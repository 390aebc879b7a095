/*
 * Lets the user pick WeChat friends or moments and sends the text extra as a plain-text WeChat
 * message, after noting the share context in Constants. onCreate reads the text and registers the
 * app with the WeChat API. The chosen button calls shareToWx, which finishes the screen once the
 * request is handed to WeChat; cancel closes it without writing anything.
 */
package com.dalbero.fightgeek;

import android.os.Bundle;
import android.view.View;

import com.dalbero.fightgeek.common.Constants;
import com.dalbero.fightgeek.common.ShowdoBaseActivity;
import com.dalbero.fightgeek.common.tool.IBoxingTools;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.tencent.mm.sdk.modelmsg.WXTextObject;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

/**
 * 分享: sends the course name (extra "text") to WeChat friends or moments. What is shared is left in
 * Constants (item_id, album, share_type, wxchat_flag), where WXEntryActivity reads it when it
 * reports WeChat's answer to the server.
 */
public class ShareActivity extends ShowdoBaseActivity implements View.OnClickListener {
    /**
     * Must be the id WXEntryActivity uses, since that activity receives the share reply.
     */
    private static final String WX_APP_ID = "YOUR_WECHAT_APP_ID";
    /**
     * Created and registered in onCreate; shareToWx relies on that having run.
     */
    private IWXAPI api;
    private String text;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_share);
        // Null when the caller sets no text extra; it is sent as is.
        text = getIntent().getStringExtra("text");
        api = WXAPIFactory.createWXAPI(this, WX_APP_ID, false);
        // Registration has to come before sendReq, so it happens once, when the screen opens.
        api.registerApp(WX_APP_ID);
        findViewById(R.id.share_wx_friend).setOnClickListener(this);
        findViewById(R.id.share_wx_moments).setOnClickListener(this);
        findViewById(R.id.share_cancel).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.share_wx_friend:
                shareToWx(0);
                break;
            case R.id.share_wx_moments:
                shareToWx(1);
                break;
            case R.id.share_cancel:
                finish();
                break;
        }
    }

    /**
     * @param flag 0 微信好友, 1 朋友圈
     */
    private void shareToWx(int flag) {
        // Only CoursePlayActivity passes item_id and album; the VR screen shares with the defaults.
        Constants.item_id = getIntent().getExtras().getString("item_id", "");
        Constants.album = getIntent().getIntExtra("album", 0);
        // share_type and wxchat_flag are set before the install check, so they change even when no
        // message is sent.
        Constants.share_type = 1;
        Constants.wxchat_flag = flag;
        if (!api.isWXAppInstalled()) {
            IBoxingTools.showTextToast(this, "您还未安装微信客户端");
            return;
        }

        // Text-only message: the object and the description carry the same text.
        WXTextObject textObject = new WXTextObject();
        textObject.text = text;
        WXMediaMessage message = new WXMediaMessage();
        message.mediaObject = textObject;
        message.description = text;
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.message = message;
        // Any flag other than 0 goes to the timeline: 0 gives WXSceneSession, 1 gives
        // WXSceneTimeline.
        req.scene = flag == 0 ? SendMessageToWX.Req.WXSceneSession : SendMessageToWX.Req.WXSceneTimeline;
        api.sendReq(req);
        // sendReq only hands the request over, so the screen can finish without waiting for
        // WeChat.
        finish();
    }
}
