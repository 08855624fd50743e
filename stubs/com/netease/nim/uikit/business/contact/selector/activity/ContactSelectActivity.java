/* Stand-in for the NetEase IM UI kit (not served by any registry), written from the calls in this tree. */
package com.netease.nim.uikit.business.contact.selector.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Picks contacts (or teams). The stand-in keeps no contact list: the user types the account or
 * team id(s), separated by commas (only the first unless multi), and OK returns RESULT_OK with them
 * as a String ArrayList under "RESULT_DATA".
 */
public class ContactSelectActivity extends Activity {
    public static final String EXTRA_DATA = "EXTRA_DATA";
    public static final String RESULT_DATA = "RESULT_DATA";

    public enum ContactSelectType {
        BUDDY, TEAM_MEMBER, TEAM
    }

    public static class Option implements Serializable {
        public ContactSelectType type = ContactSelectType.BUDDY;
        public String title = "联系人选择器";
        public boolean multi = true;
        public int maxSelectNum = 2000;
    }

    private Option option;
    private EditText input;

    public static void startActivityForResult(Context context, Option option, int requestCode) {
        Intent intent = new Intent(context, ContactSelectActivity.class);
        intent.putExtra(EXTRA_DATA, option);
        if (context instanceof Activity) {
            ((Activity) context).startActivityForResult(intent, requestCode);
        } else {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        option = (Option) getIntent().getSerializableExtra(EXTRA_DATA);
        if (option == null) {
            option = new Option();
        }
        setTitle(option.title);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        input = new EditText(this);
        input.setHint(option.type == ContactSelectType.TEAM ? "群号" : "账号");
        root.addView(input);
        Button ok = new Button(this);
        ok.setText(android.R.string.ok);
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finishWithSelection();
            }
        });
        root.addView(ok);
        setContentView(root);
    }

    private void finishWithSelection() {
        ArrayList<String> selected = new ArrayList<>();
        int max = option.multi ? option.maxSelectNum : 1;
        for (String id : input.getText().toString().split(",")) {
            if (!TextUtils.isEmpty(id.trim()) && selected.size() < max) {
                selected.add(id.trim());
            }
        }
        Intent data = new Intent();
        data.putStringArrayListExtra(RESULT_DATA, selected);
        setResult(selected.isEmpty() ? RESULT_CANCELED : RESULT_OK, data);
        finish();
    }
}
