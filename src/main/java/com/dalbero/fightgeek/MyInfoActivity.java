/*
 * Shows the logged-in user's profile from Constants.loginMsg and opens an editor for one field at
 * a time. initView finds each row and value view, registers this activity as the click listener
 * for every row, and fills in the values. A row click starts ModifyMyInfoActivity with extras that
 * choose which field to edit. When that activity returns with result code 1 for request 20, the
 * values are read again from Constants.loginMsg.
 */
package com.dalbero.fightgeek;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.dalbero.fightgeek.bean.UserModel;
import com.dalbero.fightgeek.common.Constants;
import com.dalbero.fightgeek.common.ShowdoBaseActivity;
import com.dalbero.fightgeek.common.ui.RoundImageViewByXfermode;

/**
 * 我的资料-》本地传参数
 */
public class MyInfoActivity extends ShowdoBaseActivity implements View.OnClickListener {

    /**
     * Filled by ImageLoader from the user's avatar address each time setText runs.
     */
    private RoundImageViewByXfermode wo_avatar;
    private RelativeLayout wo_avatar_rel_rel;
    private RelativeLayout nickname_rel;
    private RelativeLayout sex_rel;
    private RelativeLayout age_rel;
    private RelativeLayout height_rel;
    private RelativeLayout weight_rel;
    private RelativeLayout target_rel;


    private TextView nickname;
    private TextView sex;
    private TextView age;
    private TextView height;
    private TextView weight;
    private TextView target;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_info);
        initView();
    }

    private void initView() {
        wo_avatar_rel_rel = (RelativeLayout) findViewById(R.id.wo_avatar_rel_rel);
        nickname_rel = (RelativeLayout) findViewById(R.id.nickname_rel);
        sex_rel = (RelativeLayout) findViewById(R.id.sex_rel);
        age_rel = (RelativeLayout) findViewById(R.id.age_rel);
        height_rel = (RelativeLayout) findViewById(R.id.height_rel);
        weight_rel = (RelativeLayout) findViewById(R.id.weight_rel);
        target_rel = (RelativeLayout) findViewById(R.id.target_rel);
        // The avatar row gets this listener too, but onClick starts nothing for it.
        wo_avatar_rel_rel.setOnClickListener(this);
        nickname_rel.setOnClickListener(this);
        sex_rel.setOnClickListener(this);
        age_rel.setOnClickListener(this);
        height_rel.setOnClickListener(this);
        weight_rel.setOnClickListener(this);
        target_rel.setOnClickListener(this);

        // The value views are looked up after the rows; setText needs them, so it is called last.
        wo_avatar = (RoundImageViewByXfermode) findViewById(R.id.wo_avatar);
        nickname = (TextView) findViewById(R.id.nickname);
        sex = (TextView) findViewById(R.id.sex);
        age = (TextView) findViewById(R.id.age);
        height = (TextView) findViewById(R.id.height);
        weight = (TextView) findViewById(R.id.weight);
        target = (TextView) findViewById(R.id.target);
        setText();
    }

    private void setText() {
        // Reads the shared login model on every call, so changes saved by the editor show up when
        // this runs again.
        UserModel userMsg = Constants.loginMsg;
        ImageLoader.getInstance()
                .displayImage(userMsg.getAvatar(), wo_avatar);
        nickname.setText(userMsg.getNickname());
        // Gender code "1" shows "男" and "2" shows "女"; any other value, including null, leaves the
        // field blank.
        if (userMsg.getGender() != null && userMsg.getGender().equals("1")) {
            sex.setText("男");
        } else if (userMsg.getGender() != null && userMsg.getGender().equals("2")) {
            sex.setText("女");
        } else {
            sex.setText("");
        }
        age.setText(userMsg.getAge());
        height.setText(userMsg.getHeight());
        weight.setText(userMsg.getWeight());
    }

    @Override
    public void onClick(View view) {
        // One intent serves every row; only the extras set below differ.
        Intent intent = new Intent(this, ModifyMyInfoActivity.class);
        switch (view.getId()) {
            // flag picks the kind of editor and, for flag 0, contentFlag picks the field: 0
            // nickname, 1 age, 2 height, 3 weight.
            case R.id.nickname_rel:
                intent.putExtra("flag", 0);
                intent.putExtra("contentFlag", 0);
                break;
            // The sex and target rows pass only flag (1 and 2 respectively) and no contentFlag.
            case R.id.sex_rel:
                intent.putExtra("flag", 1);
                break;
            case R.id.age_rel:
                intent.putExtra("flag", 0);
                intent.putExtra("contentFlag", 1);
                break;
            case R.id.height_rel:
                intent.putExtra("flag", 0);
                intent.putExtra("contentFlag", 2);
                break;
            case R.id.weight_rel:
                intent.putExtra("flag", 0);
                intent.putExtra("contentFlag", 3);
                break;
            case R.id.target_rel:
                intent.putExtra("flag", 2);
                break;
        }
        // The avatar row matches no case, so its intent has no extras and is never started.
        if (view.getId() != R.id.wo_avatar_rel_rel) {
            // Request code 20 is the one onActivityResult checks for.
            startActivityForResult(intent, 20);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        switch (requestCode) {
            case 20:
                switch (resultCode) {
                    // Only result code 1 reloads the values; any other result leaves the screen as
                    // it was.
                    case 1:
                        setText();
                        break;
                }
                break;
        }
    }
}
