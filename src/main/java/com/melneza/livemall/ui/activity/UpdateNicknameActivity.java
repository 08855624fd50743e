package com.melneza.livemall.ui.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.lannevel.baseframe.present.BasePresent;
import com.melneza.baseutils.ToastUtils;
import com.melneza.livemall.R;
import com.melneza.livemall.base.BaseActivity;

/**
 * Edits the group's name: starts with "original_name"; "完成" returns the trimmed name under
 * "nickname" with RESULT_OK. An empty name is refused.
 */
public class UpdateNicknameActivity extends BaseActivity {
    private EditText nameEdit;

    @Override
    protected int getContentViewXmlId() {
        return R.layout.activity_edit_text_entry;
    }

    @Override
    protected boolean showNoContentView() {
        return false;
    }

    @Override
    protected void initViews() {
        setTitle("修改群名称");
        setTitleRightBtnText("完成");
        nameEdit = (EditText) findViewById(R.id.et_text);
        nameEdit.setHint("请输入群名称");
        String original = getIntent().getStringExtra("original_name");
        if (original != null) {
            nameEdit.setText(original);
        }
    }

    @Override
    protected void titleRightBtnClick(View v) {
        String name = nameEdit.getText().toString().trim();
        if (TextUtils.isEmpty(name)) {
            ToastUtils.showShort("群名称不能为空");
            return;
        }
        Intent data = new Intent();
        data.putExtra("nickname", name);
        setResult(RESULT_OK, data);
        finish();
    }

    @Override
    protected void setListener() {
    }

    @Override
    protected BasePresent createPresent() {
        return null;
    }

    @Override
    public String getPageId() {
        return "p_update_group_name";
    }
}
