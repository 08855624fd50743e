package com.melneza.livemall.ui.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.lannevel.baseframe.present.BasePresent;
import com.melneza.livemall.R;
import com.melneza.livemall.base.BaseActivity;

import java.util.ArrayList;

/**
 * Edits the group's product categories, one per line (or separated by commas), starting from the
 * "good_types" list; "完成" returns the edited list under "good_types" with RESULT_OK.
 */
public class UpdateProductCategoryActivity extends BaseActivity {
    private static final String KEY_GOOD_TYPES = "good_types";
    private EditText typesEdit;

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
        setTitle("修改商品类目");
        setTitleRightBtnText("完成");
        typesEdit = (EditText) findViewById(R.id.et_text);
        typesEdit.setHint("每行一个类目");
        ArrayList<String> types = getIntent().getStringArrayListExtra(KEY_GOOD_TYPES);
        if (types != null) {
            typesEdit.setText(TextUtils.join("\n", types));
        }
    }

    @Override
    protected void titleRightBtnClick(View v) {
        ArrayList<String> types = new ArrayList<>();
        for (String type : typesEdit.getText().toString().split("[\\n,，]")) {
            if (!TextUtils.isEmpty(type.trim())) {
                types.add(type.trim());
            }
        }
        Intent data = new Intent();
        data.putStringArrayListExtra(KEY_GOOD_TYPES, types);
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
        return "p_update_product_category";
    }
}
