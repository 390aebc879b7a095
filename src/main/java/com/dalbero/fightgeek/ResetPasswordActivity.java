/*
 * Lets a user reset a password using their phone number, a new password and an SMS code. Tapping
 * count_time validates the phone and requests a code. Tapping sure_register validates all fields
 * and submits them. Both replies come back through handler, with what 11 for the code request and
 * 0 for the reset. A code reply of 0 starts the countdown; a reset reply of 0 closes the screen.
 */
package com.dalbero.fightgeek;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.dalbero.fightgeek.common.FastJsonUtil;
import com.dalbero.fightgeek.common.ShowdoBaseActivity;
import com.dalbero.fightgeek.common.bean.HttpReturnValue;
import com.dalbero.fightgeek.common.http.HttpUtil;
import com.dalbero.fightgeek.common.tool.IBoxingTools;
import com.dalbero.fightgeek.common.tool.ShowCountDownTimer;

/*****
 * 重置密码页面
 */
public class ResetPasswordActivity extends ShowdoBaseActivity implements View.OnClickListener {
    private Context context;
    private EditText phone_number;
    private EditText password;
    private EditText vail_code;
    private TextView sure_register;
    private TextView count_time;
    private ShowCountDownTimer timer;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reset_pass);
        context = this;
        initView();
    }


    /**
     * 组件初始化
     */
    private void initView() {
        phone_number = (EditText) findViewById(R.id.phone_number);
        password = (EditText) findViewById(R.id.password);
        vail_code = (EditText) findViewById(R.id.vail_code);
        sure_register = (TextView) findViewById(R.id.sure_register);
        sure_register.setOnClickListener(this);
        count_time = (TextView) findViewById(R.id.count_time);
        // Runs 60000 ms in 1000 ms ticks on count_time, which is 60 ticks, with the label text
        // passed last.
        timer = new ShowCountDownTimer(60000, 1000, count_time, "获取验证码");
        count_time.setOnClickListener(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The countdown writes to the code button, so it ends with the screen.
        timer.cancel();
    }

    /**
     * msg.obj holds the reply text, parsed as JSON into HttpReturnValue. msg.what tells which
     * request answered, matching the value passed to HttpUtil in onClick.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    HttpReturnValue value = FastJsonUtil.getBean(msg.obj.toString(), HttpReturnValue.class);
                    // The server message is shown whatever the code; only code 0 also closes the
                    // screen.
                    IBoxingTools.showTextToast(context, value.getMessage());
                    switch (value.getCode()) {
                        case 0:
                            finish();
                            break;
                        default:
                            break;
                    }
                    break;
                case 11:
                    HttpReturnValue vailCodeValue = FastJsonUtil.getBean(msg.obj.toString(), HttpReturnValue.class);
                    switch (vailCodeValue.getCode()) {
                        case 0:
                            IBoxingTools.showTextToast(context, "已将验证短信发送到手机");
                            // The countdown starts only after the server confirms the SMS, not
                            // when the button is tapped.
                            timer.start();
                            break;
                        default:
                            IBoxingTools.showTextToast(context, vailCodeValue.getMessage());
                            break;
                    }
                    break;
            }
        }
    };

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.count_time://验证码获取
                String phone = phone_number.getText().toString();
                // Empty input is rejected before the format check in isTelTrue is reached.
                if (phone.isEmpty()) {
                    IBoxingTools.showTextToast(this, "手机号码获取错误");
                    break;
                }
                if (!IBoxingTools.isTelTrue(phone)) {
                    IBoxingTools.showTextToast(this, "手机号码格式不正确，请确认后重新输入");
                    break;
                }
                // 11 is the what value the reply arrives with in handler.
                HttpUtil.getInstance().get_password_mdsmssend(this, phone, handler, 11);
                break;
            case R.id.sure_register://重置密码
                String phone_str = phone_number.getText().toString();
                String password_str = password.getText().toString();
                if (phone_str.equals("")) {
                    IBoxingTools.showTextToast(this, "手机号码不能为空");
                    break;
                }
                // This path checks only that the length is 11, not the isTelTrue format check used
                // when asking for a code; for example, a 10-digit number stops here.
                if (phone_str.length() != 11) {
                    IBoxingTools.showTextToast(this, "手机号码必须为11位");
                    break;
                }
                if (password_str.equals("")) {
                    IBoxingTools.showTextToast(this, "密码不能为空");
                    break;
                }
                String vail_code_str = vail_code.getText().toString();
                if (vail_code_str.equals("")) {
                    IBoxingTools.showTextToast(this, "验证码不能为空");
                    break;
                }
                // 0 routes the reply to the reset case in handler, which closes the screen on
                // success.
                HttpUtil.getInstance().find_back_password(context, phone_str, password_str, vail_code_str, handler, 0);
                break;
        }
    }
}
