/*
 * Second registration step: it takes a phone number handed in through setPhone and asks for a
 * password and an SMS code. The 60-second countdown on the code button starts as soon as the view
 * is built. Tapping the button again requests a new code (reply 11) and restarts the countdown on
 * success. Register calls sign_up with the stored phone and any third-party binding that
 * LoginFragment saved to preferences. Replies are routed through one Handler; code 0 is the
 * sign_up reply.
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
import com.dalbero.fightgeek.bean.UserModel;
import com.dalbero.fightgeek.common.Constants;
import com.dalbero.fightgeek.common.FastJsonUtil;
import com.dalbero.fightgeek.common.bean.HttpReturnValue;
import com.dalbero.fightgeek.common.http.HttpUtil;
import com.dalbero.fightgeek.common.tool.IBoxingSharedpreferences;
import com.dalbero.fightgeek.common.tool.IBoxingTools;
import com.dalbero.fightgeek.common.tool.ShowCountDownTimer;

/**
 *
 *         类的介绍：用户注册
 **/

public class RegisterFragment extends Fragment implements View.OnClickListener {

    public MyLoginRegisterActivity parent;
    public View register_view;
    private EditText phone_number;
    private EditText password;
    private TextView sure_register;
    private EditText vail_code;
    private TextView count_time;
    // 倒数计时
    private ShowCountDownTimer timer;

    /**
     * Must be set through setPhone before the code button or register button is used. A null value
     * throws at isEmpty, and sign_up sends this field, not the text box.
     */
    private String phone;

    /**
     * Reply codes: 0 sign_up, 11 resend of the SMS code, HttpUtil.FAILURE network failure.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    //注册
                    UserModel signUpModel = FastJsonUtil.getBean(msg.obj.toString(), UserModel.class);
                    switch (signUpModel.getCode()) {
                        case 0:
                            // -1 means no third-party binding is stored; LoginFragment writes -1
                            // after a phone login and 0, 1 or 2 for WeChat, Weibo or QQ.
                            int third_party_type = IBoxingSharedpreferences.getInstance().getIntValue("user_login_type", -1);

                            // Only a plain registration replaces Constants.loginMsg; in the
                            // third-party flow it already holds the code 1 reply from
                            // LoginFragment.
                            if (third_party_type == -1) {
                                // 普通方式注册
                                // 保存 Constants.loginMsg
                                Constants.loginMsg = signUpModel;
                            }
                            // 注册成功
                            parent.chooseRegisterNext();
                            IBoxingTools.showTextToast(parent, signUpModel.getMessage());
                            break;
                        default:
                            IBoxingTools.showTextToast(parent, signUpModel.getMessage());
                            break;
                    }
                    break;

                case 11:
                    // 获取验证码
                    HttpReturnValue vailCodeValue = FastJsonUtil.getBean(msg.obj.toString(), HttpReturnValue.class);
                    switch (vailCodeValue.getCode()) {
                        case 0:
                            IBoxingTools.showTextToast(parent, "已将验证短信发送到手机");
                            // The countdown restarts only when the server accepted the resend.
                            timer.start();
                            break;
                        default:
                            IBoxingTools.showTextToast(parent, vailCodeValue.getMessage());
                            break;
                    }
                    break;

                case HttpUtil.FAILURE:
                    IBoxingTools.showTextToast(parent, "网络问题,请求失败");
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
        register_view = inflater.inflate(R.layout.fragment_register, container, false);
        initView();
        return register_view;
    }

    private void initView() {
        phone_number = (EditText) register_view.findViewById(R.id.phone_number);
        // Shows the number passed in; editing this box does not change what is sent, since
        // requests use the phone field.
        phone_number.setText(phone);
        password = (EditText) register_view.findViewById(R.id.password);
        vail_code = (EditText) register_view.findViewById(R.id.vail_code);

        sure_register = (TextView) register_view.findViewById(R.id.sure_register);
        sure_register.setOnClickListener(this);

        count_time = (TextView) register_view.findViewById(R.id.count_time);
        // 验证码发送成功后，开始计时
        timer = new ShowCountDownTimer(60000, 1000, count_time, "获取验证码");
        // Started at once because the code was already requested before this view was shown;
        // onDestroyView cancels it.
        timer.start();
        count_time.setOnClickListener(this);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The countdown writes to the code button, so it ends with the view.
        timer.cancel();
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getPhone() {
        return phone;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.count_time:
                // 获取验证码
                phone = getPhone();

                // An empty number, such as one never filled in, stops here with an error toast.
                if (phone.isEmpty()) {
                    IBoxingTools.showTextToast(parent, "手机号码获取错误");
                    break;
                }

                // Only a number passing isTelTrue is sent; the reply comes back as code 11.
                if (IBoxingTools.isTelTrue(phone)) {
                    HttpUtil.getInstance().sign_up_mdsmssend(parent, phone, handler, 11);
                } else {
                    IBoxingTools.showTextToast(parent, "手机号码格式不正确，请确认后重新输入");
                }
                break;

            case R.id.sure_register:
                String password_str = password.getText().toString();
                // Both checks only reject empty strings; the format of the password and code is
                // left to the server.
                if (password_str.equals("")) {
                    IBoxingTools.showTextToast(parent, "密码不能为空");
                    break;
                }
                String vail_code_str = vail_code.getText().toString();
                if (vail_code_str.equals("")) {
                    IBoxingTools.showTextToast(parent, "验证码不能为空");
                    break;
                }

                // Defaults of -1 and empty strings apply when no login has stored a binding yet,
                // which sign_up receives as a plain registration.
                int third_party_type = IBoxingSharedpreferences.getInstance().getIntValue("user_login_type", -1);
                String third_party_openid = IBoxingSharedpreferences.getInstance().getStringValue("user_bind_id", "");
                String third_party_nickname = IBoxingSharedpreferences.getInstance().getStringValue("user_bind_name", "");
                String third_party_avatar = IBoxingSharedpreferences.getInstance().getStringValue("user_bind_avatar", "");

                // The reply comes back on the handler as code 0.
                HttpUtil.getInstance().sign_up(parent, phone, password_str, vail_code_str, third_party_openid,
                        third_party_nickname, third_party_avatar, third_party_type, handler, 0);
                break;
        }
    }

}
