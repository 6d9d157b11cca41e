/*
 * Edits one text value and hands it back to the caller: initData fills the field from the "text"
 * extra, and the Save button returns the edited string under "fix_text" and then closes.
 */
package com.shop.iceball.mine.activity;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.shop.iceball.R;
import com.shop.iceball.base.BaseActivity;

/**
 * ModificationActivity 修改页面
 */
public class ModificationActivity extends BaseActivity {
    private String text;
    private EditText editText;
    /**
     * Taken from the "position" extra, default 0; it is sent back as the result code so the caller
     * can tell which item was edited.
     */
    private int position;

    @Override
    protected void initViews() {
        setContentView(R.layout.activity_modification);
        editText = (EditText) findViewById(R.id.modification_et);
    }
    @Override
    protected void initData() {
        position = getIntent().getIntExtra("position", 0);
        text=getIntent().getStringExtra("text");
        editText.setText(text);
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
        title_text.setText("编辑");
        title_right.setText("保存");
        title_right.setTextColor(0xff333333);
        title_right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String fix = editText.getText().toString();
                Intent intent=new Intent();
                intent.putExtra("fix_text",fix);
                // The back arrow finishes without calling setResult, so only Save delivers the
                // edited text.
                setResult(position,intent);
                finish();
            }
        });
    }
}
