/*
 * First registration step: the user enters a phone number, and Next asks the server to send an SMS
 * code to it. Only a reply code of 0 moves on, by passing the number to the parent's
 * chooseRegister; any other code shows the server's message. phone_str carries the number from the
 * click to the reply.
 */
package com.dalbero.fightgeek.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.dalbero.fightgeek.MyLoginRegisterActivity;
import com.dalbero.fightgeek.R;
import com.dalbero.fightgeek.common.bean.HttpReturnValue;
import com.dalbero.fightgeek.common.http.HttpParser;
import com.dalbero.fightgeek.common.http.HttpUtil;
import com.dalbero.fightgeek.common.tool.IBoxingTools;

/**
 *
 *         类的介绍：手机注册
 **/

public class RegisterFragment0 extends Fragment implements View.OnClickListener {

    public MyLoginRegisterActivity parent;
    public View register_view;
    private TextView next_step;
    private EditText phone_edit;

    /**
     * Holds the number from the latest tap and is read when the reply arrives; a second tap before
     * the reply overwrites it.
     */
    String phone_str = "";

    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    // 发送验证码
                    HttpReturnValue returnValue = HttpParser.getInstance().parseReturnValue(msg.obj.toString());

                    switch (returnValue.getCode()) {
                        case 0:

                            parent.chooseRegister(phone_str);

                            break;

                        default:
                            // 发送验证码失败，显示返回的信息
                            IBoxingTools.showTextToast(parent, returnValue.getMessage());
                            break;

                    }
                    break;
            }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        parent = (MyLoginRegisterActivity) getActivity();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        register_view = inflater.inflate(R.layout.fragment_register_0, container, false);
        initView();
        return register_view;
    }

    private void initView() {
        next_step = (TextView) register_view.findViewById(R.id.next_step);
        phone_edit = (EditText) register_view.findViewById(R.id.phone_edit);
        next_step.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.next_step:

                phone_str = phone_edit.getText().toString();

                // A number failing isMobileNO sends nothing and shows nothing.
                if (IBoxingTools.isMobileNO(phone_str)) {
                    // The reply returns on this handler as code 0.
                    HttpUtil.getInstance().sign_up_mdsmssend(parent, phone_str, handler, 0);
                }

                break;
        }
    }
}
