/*
 * Lets the user edit a group introduction of at most 220 characters and returns it to the caller.
 * The starting text arrives in the group_introduce extra, and the confirm button returns the
 * trimmed text under the same key with RESULT_OK. onCreate must call isDestroyedApi17 first,
 * because it finds every view. reportPageEnter then fills in the starting text, and
 * reportPageLeave wires the buttons and the length watcher, which keeps a live count and cuts
 * input back to the limit.
 */
package com.melneza.livemall.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.melneza.livemall.R;
import com.melneza.livemall.base.BaseActivity;
import com.lannevel.baseframe.present.BasePresent;

public class EtGroupIntroduceActivity extends BaseActivity {
    private TextView titleView;
    private TextView confirmButton;
    private EditText inputEdit;
    private TextView countView;
    private ImageView backButton;
    /**
     * The limit enforced by the watcher; the count labels write the same 220 out by hand.
     */
    private int maxLength = 220;
    /**
     * Set in onTextChanged and read in afterTextChanged to measure the length after the edit.
     */
    private CharSequence lastText;
    private int selectionStart;
    private int selectionEnd;
    private String introduce;
    private final String introduceKey = "group_introduce";

    @Override
    protected BasePresent createPresent() {
        return null;
    }

    @Override
    protected int getContentViewXmlId() {
        return 0;
    }

    @Override
    protected void initViews() {

    }

    @Override
    protected void setListener() {

    }

    @Override
    public String getPageId() {
        return "p_group_introduce";
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_group_introduce);
        isDestroyedApi17();
        reportPageEnter();
        reportPageLeave();
    }

    private void reportPageEnter() {
        introduce = getIntent().getStringExtra(introduceKey);
        // A missing or empty extra leaves the field blank and the counter showing its layout
        // default.
        if (introduce == null || introduce.length() == 0){
            return;
        }
        inputEdit.setText(introduce);
        countView.setText(introduce.length() + "/220");
    }

    private void reportPageLeave() {
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        confirmButton.setOnClickListener(new View.OnClickListener() {//提交群介绍
            @Override
            public void onClick(View v) {
                // Trimmed, so leading and trailing spaces are dropped and an all-blank field
                // returns an empty string.
                String newIntroduce = inputEdit.getText().toString().trim();
                Intent intent = new Intent();
                intent.putExtra(introduceKey ,newIntroduce);
                setResult(Activity.RESULT_OK, intent);
                finish();
            }
        });
        inputEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                lastText = s;
            }

            @Override
            public void afterTextChanged(Editable s) {
                countView.setText(s.length() + "/220");
                //收集需要一会我们要选择的字符的位置
                selectionStart = inputEdit.getSelectionStart();
                selectionEnd = inputEdit.getSelectionEnd();
                //为0时，光标在开头；为s.length()时，光标在结尾
                if (lastText.length() > maxLength) {
                    // For example, pasting 10 characters onto the end of 215 makes 225, so excess
                    // is 5; with the cursor at 225 the range 220 to 225 is deleted, which keeps
                    // the first 5 pasted characters.
                    int excess = lastText.length() - maxLength;
                    s.delete(selectionStart - excess, selectionEnd);
                    // setText fires this watcher again, but the length is now 220, so nothing more
                    // is cut and the counter reads 220/220; the cursor is then placed at the
                    // limit.
                    inputEdit.setText(s);
                    inputEdit.setSelection(maxLength);
                }
            }
        });
    }

    private void isDestroyedApi17() {
        backButton = findViewById(R.id.back);
        titleView = findViewById(R.id.title);
        confirmButton = findViewById(R.id.tv_titlebar_right);
        inputEdit = findViewById(R.id.et_group_introduce);
        countView = findViewById(R.id.show_input_count);
        titleView.setText(getResources().getString(R.string.edit_group_introduce));
        confirmButton.setVisibility(View.VISIBLE);
        confirmButton.setText(getResources().getString(R.string.finish));
        confirmButton.setTextColor(getResources().getColor(R.color.color_F75658));
    }
}
