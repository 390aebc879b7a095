/*
 * Collects the second registration step (gender, age, height, weight and two goal choices) and
 * submits it as a profile update. On success it writes the same values into the shared login
 * record and hands control back to the host activity. onCreate keeps the host activity,
 * onCreateView inflates the layout, and initView wires the text fields, the two radio groups and
 * the click listener. A submit click sends the request with this fragment's handler, and
 * handleMessage reads the reply, so the text fields are read twice: once to send and again when
 * the reply arrives. The gender lives in nan_or_nv, which chooseNanOrNv sets and both onClick and
 * the reply handler read.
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
import android.widget.RadioGroup;
import android.widget.TextView;

import com.dalbero.fightgeek.MyLoginRegisterActivity;
import com.dalbero.fightgeek.R;
import com.dalbero.fightgeek.common.Constants;
import com.dalbero.fightgeek.common.FastJsonUtil;
import com.dalbero.fightgeek.common.bean.HttpReturnValue;
import com.dalbero.fightgeek.common.http.HttpUtil;
import com.dalbero.fightgeek.common.tool.IBoxingTools;

//注册第二步
public class RegisterNextFragment extends Fragment implements View.OnClickListener {

    private View register_next;
    /**
     * Host activity taken in onCreate; the cast requires the fragment to be attached to a
     * MyLoginRegisterActivity, and it serves as the context for toasts and the request and as the
     * target of loginSuccess.
     */
    private MyLoginRegisterActivity parent;
    private TextView register_nv, register_nan;
    /**
     * 0 for register_nan and 1 for register_nv; only chooseNanOrNv changes it after construction.
     */
    private int nan_or_nv = 0;//默认为男
    private EditText height_cm, age, weight_kg;
    private RadioGroup rg1, rg2;
    /**
     * Two goal strings: index 0 is set from rg1 and index 1 from rg2, and both slots are sent
     * together on submit.
     */
    private String[] purpose = new String[2];

    private TextView submit;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Taken before any view exists, so onClick and the handler can use parent without calling
        // getActivity again.
        parent = (MyLoginRegisterActivity) getActivity();
    }

    /**
     * 当被调用时，fragment创建自己的视图层次结构
     *
     * @param inflater
     * @param container
     * @param savedInstanceState
     */
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the container adds the returned view itself.
        register_next = inflater.inflate(R.layout.register_next,container,false);
        initView();
        return register_next;
    }

    private void initView() {
        register_nv = (TextView) register_next.findViewById(R.id.register_nv);
        register_nan = (TextView) register_next.findViewById(R.id.register_nan);
        height_cm = (EditText) register_next.findViewById(R.id.height_cm);
        age = (EditText) register_next.findViewById(R.id.age);
        weight_kg = (EditText) register_next.findViewById(R.id.weight_kg);
        // These seeds equal what the target_1 and target_4 buttons store below, so the array holds
        // two values even if the user never touches a group.
        purpose[0] = getActivity().getResources().getString(R.string.target_7);
        purpose[1] = getActivity().getResources().getString(R.string.target_4);
        submit = (TextView) register_next.findViewById(R.id.submit);
        rg1 = (RadioGroup) register_next.findViewById(R.id.rg1);
        rg2 = (RadioGroup) register_next.findViewById(R.id.rg2);
        rg1.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener(){
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int checkedId) {
                // The stored resource number differs from the button id; for example target_2
                // stores target_1 and target_3 stores target_8. Any other id keeps the previous
                // value.
                switch (checkedId){
                    case R.id.target_1:
                        purpose[0] = getActivity().getResources().getString(R.string.target_7);
                        break;
                    case R.id.target_2:
                        purpose[0] = getActivity().getResources().getString(R.string.target_1);
                        break;
                    case R.id.target_3:
                        purpose[0] = getActivity().getResources().getString(R.string.target_8);
                        break;
                    default:break;
                }
            }
        });
        rg2.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener(){
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int checkedId) {
                // Same scheme for the second slot: target_5 stores target_9 and target_6 stores
                // target_10.
                switch (checkedId){
                    case R.id.target_4:
                        purpose[1] = getActivity().getResources().getString(R.string.target_4);
                        break;
                    case R.id.target_5:
                        purpose[1] = getActivity().getResources().getString(R.string.target_9);
                        break;
                    case R.id.target_6:
                        purpose[1] = getActivity().getResources().getString(R.string.target_10);
                        break;
                    default:break;
                }
            }
        });
        // The fragment handles all three clicks itself and tells them apart by view id in onClick.
        register_nv.setOnClickListener(this);
        register_nan.setOnClickListener(this);
        submit.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.register_nv:
                chooseNanOrNv(1);
                break;
            case R.id.register_nan:
                chooseNanOrNv(0);
                break;
            case R.id.submit:
                //提交
                String height = height_cm.getText().toString();
                String age_str = age.getText().toString();
                String weight = weight_kg.getText().toString();
                // Only empty text is rejected; input that is only whitespace passes this check.
                if (height.equals("") || age_str.equals("") || weight.equals("")){
                    IBoxingTools.showTextToast(parent, "年龄，身高、体重不能为空");
                }else{
                    // The reply arrives in handler with what 0. Constants.loginMsg must be
                    // non-null here, because its token is read before the request. The gender is
                    // sent as it is stored: 1 男, 2 女.
                    HttpUtil.getInstance().modify_person_info(parent, Constants.loginMsg.getAuth_token(), age_str, height, weight, nan_or_nv + 1, "", purpose, handler, 0);
                }
                break;
            default:break;
        }
    }

    /**
     * Handler() binds to the Looper of the thread that creates the fragment, and handleMessage
     * runs on that thread.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            HttpReturnValue hrv;
            switch (msg.what) {
                // what 0 matches the last argument passed to modify_person_info in onClick.
                case 0://修改个人信息
                    // When the parser returns null, nothing is saved and no toast is shown.
                    hrv = FastJsonUtil.getBean(msg.obj.toString(), HttpReturnValue.class);
                    if (hrv != null){
                        // Only code 0 counts as success; any other code skips to the message toast
                        // below.
                        switch (hrv.getCode()) {
                            case 0:
                                if (Constants.loginMsg != null){
                                    // Written as the strings "1" and "2" here, although it was
                                    // sent as an int.
                                    if (nan_or_nv == 0){
                                        Constants.loginMsg.setGender("1");
                                    }else{
                                        Constants.loginMsg.setGender("2");
                                    }
                                    // The fields are read again instead of being kept from submit
                                    // time, so text edited while the request was pending is what
                                    // gets saved locally.
                                    String height = height_cm.getText().toString();
                                    String age_str = age.getText().toString();
                                    String weight = weight_kg.getText().toString();
                                    Constants.loginMsg.setHeight(height);
                                    Constants.loginMsg.setWeight(weight);
                                    Constants.loginMsg.setAge(age_str);
                                }
                                // Called even when loginMsg is null, so moving on does not depend
                                // on the local copy being updated.
                                parent.loginSuccess();//注册成功 进入主界面
                                break;
                        }
                        // The server message is toasted on success and on failure; on success this
                        // happens after loginSuccess.
                        if (hrv.getMessage() != null && !"".equals(hrv.getMessage())){
                            IBoxingTools.showTextToast(parent,hrv.getMessage());
                        }
                    }
                    break;
                default:break;
            }
        }
    };
    /**
     * Stores the choice and swaps the two backgrounds so exactly one button shows a focus
     * drawable; for example i = 1 gives register_nv register_next_left_focus and register_nan the
     * plain right drawable.
     */
    private void chooseNanOrNv(int i){
        nan_or_nv = i;
        if (nan_or_nv == 0){//男
            register_nv.setBackgroundResource(R.drawable.register_next_left);
            register_nan.setBackgroundResource(R.drawable.register_next_right_focus);
        }else{
            register_nv.setBackgroundResource(R.drawable.register_next_left_focus);
            register_nan.setBackgroundResource(R.drawable.register_next_right);
        }
    }
}
