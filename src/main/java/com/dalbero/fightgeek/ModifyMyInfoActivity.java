/*
 * Edits one field of the logged-in user's profile, held in Constants.loginMsg. The caller picks
 * the field with the "flag" extra and, for text fields, with the "contentFlag" extra. onCreate
 * reads flag, and initViews shows the matching panel: the text box, the gender radio group or the
 * goal check boxes. On submit, onClick copies the current profile values into fields, replaces the
 * one being edited, and sends them all through HttpUtil. The handler then reads the JSON reply,
 * and on code 0 it writes the edited value back into the shared model, sets result 1 and finishes,
 * so the fields set in onClick must keep their values until the reply arrives.
 */
package com.dalbero.fightgeek;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dalbero.fightgeek.bean.UserModel;
import com.dalbero.fightgeek.common.Constants;
import com.dalbero.fightgeek.common.FastJsonUtil;
import com.dalbero.fightgeek.common.ShowdoBaseActivity;
import com.dalbero.fightgeek.common.bean.HttpReturnValue;
import com.dalbero.fightgeek.common.http.HttpUtil;
import com.dalbero.fightgeek.common.tool.IBoxingTools;

import java.util.ArrayList;
import java.util.List;

/**
 * 编辑类型 flag：
 * 0 文本内容（由 contentFlag 区分：0 昵称，1 年龄，2 身高，3 体重）
 * 1 性别
 * 2 目标
 */
public class ModifyMyInfoActivity extends ShowdoBaseActivity implements View.OnClickListener {

    /**
     * Read once in onCreate from the "flag" extra, with 0 as the default. initViews, onClick and
     * the handler all branch on it, so it chooses the panel, the check before sending and the
     * write-back.
     */
    private int flag = 0;   //编辑内容，对应选项
    private TextView modify_cancel;
    private TextView modify_submit;

    private RelativeLayout content_rel;
    private EditText content_et;
    private ImageView content_cancel;
    /**
     * Read from the intent only when flag is 0; for other flags it stays 0 and no code reads it.
     */
    private int contentFlag = 0;   //文本编辑时对应的字段：0昵称 1年龄 2身高 3体重

    private RadioGroup nan_nv_radio;
    private RadioButton nan_button,nv_button;

    private LinearLayout target_lin;
    private CheckBox target_1,target_2,target_3,target_4,target_5,target_6,target_7;

    private Context context;
    /**
     * This is the same object as Constants.loginMsg, so the handler's setters change the profile
     * the rest of the app sees.
     */
    UserModel model = Constants.loginMsg;

    /**
     * The no-argument Handler binds to the thread that creates the activity, so replies are
     * handled on the main thread. msg.obj must hold the reply text. Its message is always shown as
     * a toast, and only code 0 applies the edit and closes the screen. Any other code leaves the
     * screen open so the user can submit again.
     */
    private Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            HttpReturnValue httpReturnValue = FastJsonUtil.getBean(msg.obj.toString(),HttpReturnValue.class);
            IBoxingTools.showTextToast(ModifyMyInfoActivity.this,httpReturnValue.getMessage());
            switch (httpReturnValue.getCode()){
                case 0:
                    // The write-back uses the values onClick left in nickname, age, height, weight
                    // and gender_int. For flag 2 nothing is stored in the model, but the screen
                    // still closes.
                    switch (flag) {
                        case 0:
                            switch (contentFlag){
                                case 0:
                                    model.setNickname(nickname);
                                    break;
                                case 1:
                                    model.setAge(age);
                                    break;
                                case 2:
                                    model.setHeight(height);
                                    break;
                                case 3:
                                    model.setWeight(weight);
                                    break;
                                default:
                                    break;
                            }
                            break;
                        case 1:
                            // The model keeps gender as a string, so a gender_int of 2 is stored
                            // as "2".
                            model.setGender(String.valueOf(gender_int));
                            break;
                        default:
                            break;
                    }
                    setResult(1);
                    finish();
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_modify_my_info);
        // Defaults to 0, the text editor, when the caller passes no flag.
        flag = getIntent().getIntExtra("flag",0);
        context = this;
        initViews();
    }

    private void initViews() {
        modify_cancel = (TextView) findViewById(R.id.modify_cancel);
        modify_submit = (TextView) findViewById(R.id.modify_submit);
        modify_cancel.setOnClickListener(this);
        modify_submit.setOnClickListener(this);

        content_rel = (RelativeLayout) findViewById(R.id.content_rel);
        content_et = (EditText) findViewById(R.id.content_et);
        content_cancel = (ImageView) findViewById(R.id.content_cancel);

        nan_nv_radio = (RadioGroup) findViewById(R.id.nan_nv_radio);
        nan_button = (RadioButton) findViewById(R.id.nan_button);
        nv_button = (RadioButton) findViewById(R.id.nv_button);

        target_lin = (LinearLayout) findViewById(R.id.target_lin);
        target_1 = (CheckBox) findViewById(R.id.target_1);
        target_2 = (CheckBox) findViewById(R.id.target_2);
        target_3 = (CheckBox) findViewById(R.id.target_3);
        target_4 = (CheckBox) findViewById(R.id.target_4);
        target_5 = (CheckBox) findViewById(R.id.target_5);
        target_6 = (CheckBox) findViewById(R.id.target_6);
        target_7 = (CheckBox) findViewById(R.id.target_7);

        // Only the panel for the chosen flag is made visible. An unknown flag shows no panel, and
        // submit then sends the profile values unchanged.
        switch (flag){
            case 0:
                contentFlag = getIntent().getIntExtra("contentFlag",0);
                content_rel.setVisibility(View.VISIBLE);
                break;
            case 1:
                nan_nv_radio.setVisibility(View.VISIBLE);
                break;
            case 2:
                target_lin.setVisibility(View.VISIBLE);
                break;
            default:
                break;
        }
    }

    /**
     * Filled from the model again on each submit, and read by the handler once the reply arrives.
     */
    String auth_token = "";
    String nickname = "";
    String age = "";
    String height = "";
    String weight = "";
    String  gender = "";
    int  gender_int  = 0;
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.modify_cancel:
                finish();
                break;
            case R.id.modify_submit:
                // Every field is reloaded from the model first, so the request carries the stored
                // profile with only the edited field replaced.
                auth_token = model.getAuth_token();
                nickname = model.getNickname();
                age = model.getAge();
                height = model.getHeight();
                weight = model.getWeight();
                gender = model.getGender();
                // gender_int keeps its previous value when the stored gender is null or empty; any
                // other value must parse as an integer.
                if(gender!=null && !"".equals(gender)){
                    gender_int = Integer.parseInt(gender);
                }
                // purpose stays null unless flag is 2, so other edits send no goal list.
                String[] purpose = null;
                List<String> myList = new ArrayList<String>();
                switch (flag) {
                    case 0:
                        String content = content_et.getText().toString();
                        // An empty box ends the click quietly, with no toast and no request.
                        if(content == null || "".equals(content)){
                            return;
                        }
                        switch (contentFlag){
                            case 0:
                                // An unchanged value only shows a toast; nothing is sent.
                                if(!content.equals(nickname)){
                                    nickname = content;
                                }else{
                                    IBoxingTools.showTextToast(context,getString(R.string.can_not_submit));
                                    return;
                                }
                                break;
                            case 1:
                                if(!content.equals(age)){
                                    age =content;
                                } else{
                                    IBoxingTools.showTextToast(context,getString(R.string.can_not_submit));
                                    return;
                                }
                                break;
                            case 2:
                                if(!content.equals(height)){
                                    height =content;
                                } else{
                                    IBoxingTools.showTextToast(context,getString(R.string.can_not_submit));
                                    return;
                                }
                                break;
                            case 3:
                                if(!content.equals(weight)){
                                    weight =content;
                                } else{
                                    IBoxingTools.showTextToast(context,getString(R.string.can_not_submit));
                                    return;
                                }
                                break;
                            default:
                                break;
                        }
                        break;
                    case 1:
                        // Any state other than the first button being checked counts as 2,
                        // including no selection. For example, with "1" stored and the first
                        // button checked, gender_int is 1 and "1".equals("1") holds, so the user
                        // gets a toast and no request is sent.
                        if(nan_button.isChecked()){
                            gender_int = 1;
                        }else{
                            gender_int = 2;
                        }
                        if(String.valueOf(gender_int).equals(gender)){
                            IBoxingTools.showTextToast(context,getString(R.string.can_not_submit));
                            return;
                        }
                        break;
                    case 2:
                        // Checked boxes are added in their fixed order, 1 to 7, using their shown
                        // labels as the values. If none is checked the array is empty, not null.
                        if(target_1.isChecked()){
                            myList.add(target_1.getText().toString());
                        }
                        if(target_2.isChecked()){
                            myList.add(target_2.getText().toString());
                        }
                        if(target_3.isChecked()){
                            myList.add(target_3.getText().toString());
                        }
                        if(target_4.isChecked()){
                            myList.add(target_4.getText().toString());
                        }
                        if(target_5.isChecked()){
                            myList.add(target_5.getText().toString());
                        }
                        if(target_6.isChecked()){
                            myList.add(target_6.getText().toString());
                        }
                        if(target_7.isChecked()){
                            myList.add(target_7.getText().toString());
                        }
                        purpose = myList.toArray(new String[myList.size()]);
                        break;
                    default:
                        break;
                }
                // The reply goes to the handler. The token comes from the model, and every other
                // value is the stored one except the field edited above.
                HttpUtil.getInstance().modify_person_info(this, auth_token,age, height, weight, gender_int, nickname, purpose,handler,0);
                break;
        }
    }
}
