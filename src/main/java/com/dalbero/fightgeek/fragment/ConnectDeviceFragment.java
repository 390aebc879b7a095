/*
 * Shows a body diagram made of image views whose taps either show a toast or, for the right hand,
 * start or stop the Bluetooth LE connection held by the parent fragment. onCreateView finds the
 * views, attaches their listeners and only then reads the parent IBoxingFragment and its
 * MainActivity. This order works because the listeners read parent and context only when tapped.
 * The right-hand image also reflects connection state through the public showGolves and
 * hideGolves, which swap its drawable. Its tap stores an auto-connect preference under
 * Constants.AUTO_CONNECT.
 */
package com.dalbero.fightgeek.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.dalbero.fightgeek.MainActivity;
import com.dalbero.fightgeek.R;
import com.dalbero.fightgeek.common.Constants;
import com.dalbero.fightgeek.common.tool.IBoxingSharedpreferences;
import com.dalbero.fightgeek.common.tool.IBoxingTools;

/**
 * 连接设备的fragment
 */
public class ConnectDeviceFragment extends Fragment{
    /**
     * Owning fragment; supplies the connection state and the scan and disconnect calls used by the
     * right-hand listener.
     */
    private IBoxingFragment parent;
    private MainActivity activity;
    private Context context;
    ImageView head;
    ImageView body;
    ImageView left_hand;
    ImageView right_hand;
    ImageView left_ancon;
    ImageView right_ancon;
    ImageView right_golves;
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
       View connectDeviceView = inflater.inflate(R.layout.connect_device,container,false);
        initView(connectDeviceView);
        initClick();
        // The parent fragment must be an IBoxingFragment. Otherwise this cast throws
        // ClassCastException.
        parent = (IBoxingFragment) this.getParentFragment();
        activity = parent.getParent();
        // The activity doubles as the Context for toasts and for the scan's progress indicator.
        context = activity;
        return connectDeviceView;
    }

    /**
     * 初始化控件
     */
    private void initView(View connectDeviceView) {
        head = (ImageView)connectDeviceView.findViewById(R.id.head);
        body = (ImageView)connectDeviceView.findViewById(R.id.body);
        left_hand = (ImageView)connectDeviceView.findViewById(R.id.left_hand);
        right_hand = (ImageView)connectDeviceView.findViewById(R.id.right_hand);
        left_ancon = (ImageView)connectDeviceView.findViewById(R.id.left_ancon);
        right_ancon = (ImageView)connectDeviceView.findViewById(R.id.right_ancon);
        right_golves = (ImageView)connectDeviceView.findViewById(R.id.right_golves);
    }

    /**
     * 显示拳套
     */
    public void showGolves(){
        // Unlike hideGolves there is no null check, so this may only be called after onCreateView
        // has found the views.
        right_hand.setImageResource(R.drawable.right_gloves);
    }

    /**
     * 关闭拳套
     */
    public void hideGolves(){
        // right_hand is still null before onCreateView, so a call at that point does nothing.
        if(right_hand !=null){
            right_hand.setImageResource(R.drawable.circle_big);

        }
    }

    /**
     * 初始化点击事件
     */
    private void initClick() {
        head.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                IBoxingTools.showTextToast(context,"点击了头部");

            }
        });
        body.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                IBoxingTools.showTextToast(context,"点击了身体");
            }
        });
        left_hand.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                IBoxingTools.showTextToast(context,"点击了左手");

            }
        });
        right_hand.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // 1 is stored after the user disconnects by hand and 0 after the user asks for a
                // scan, so code reading AUTO_CONNECT can tell which was chosen last.
                if(parent.isconnect){
                    parent.disconnectmBLE();
                    IBoxingSharedpreferences.getInstance().saveInt(Constants.AUTO_CONNECT,1);

                }else{
                    IBoxingTools.showProgress(context,"扫描中...");
                    parent.scanLeDevice(true);
                    IBoxingSharedpreferences.getInstance().saveInt(Constants.AUTO_CONNECT,0);

                }

            }
        });
        left_ancon.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                IBoxingTools.showTextToast(context,"点击了左肘");

            }
        });
        right_ancon.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                IBoxingTools.showTextToast(context,"点击了右肘");

            }
        });
    }
}
