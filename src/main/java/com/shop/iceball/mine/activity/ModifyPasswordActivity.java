/*
 * Collects an old password and a new one typed twice, and on a tap of the white right-hand title
 * button checks that both new entries match. On a mismatch it shows a toast; on a match it fills
 * params with the three values under the keys o_pas, n_pas and a_pas. The activity also registers
 * itself with the application object when its views are built.
 */
package com.shop.iceball.mine.activity;

import android.graphics.Color;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.shop.iceball.R;
import com.shop.iceball.app.MyAppliction;
import com.shop.iceball.base.BaseActivity;

import java.util.HashMap;

/**
 * ModifyPasswordActivity 修改密码页面
 */
public class ModifyPasswordActivity extends BaseActivity {
    private EditText oldPassword;
    private EditText newPassword;
    private EditText confirmPassword;
    /**
     * Replaced with a new map on each tap, so values from an earlier attempt never carry over;
     * after a mismatch it stays empty.
     */
    private HashMap<String, String> params;

    @Override
    protected void initViews() {
        setContentView(R.layout.activity_modify_password);
        MyAppliction.getInstance().addActivity(this);
        oldPassword = (EditText) findViewById(R.id.old_password);
        newPassword = (EditText) findViewById(R.id.new_password);
        confirmPassword = (EditText) findViewById(R.id.confirmation_password);
    }
    @Override
    protected void initData() {

    }

    @Override
    protected void setTextTitles(TextView title_left, TextView title_text, TextView title_right) {
        super.setTextTitles(title_left, title_text, title_right);
        title_left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        title_text.setText("修改密码");
        title_right.setTextColor(Color.WHITE);
        title_right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                params = new HashMap<String, String>();
                String oldPsd = oldPassword.getText().toString();
                String newPsd = newPassword.getText().toString();
                String confirmPsd = confirmPassword.getText().toString();
                // Only the two new entries are compared, by exact string equality; two empty
                // fields count as matching.
                if (!newPsd.equals(confirmPsd)) {
                    Toast.makeText(ModifyPasswordActivity.this.getApplicationContext(), "输入密码不一致，请重新输入!", Toast.LENGTH_SHORT).show();
                } else {
                    params.put("o_pas", oldPsd);
                    params.put("n_pas", newPsd);
                    params.put("a_pas", confirmPsd);
                }
            }
        });
    }
}
