package com.melneza.livemall.ui.custom;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.melneza.livemall.R;

/**
 * Picks the new type of the selected members: 1 administrator, 0 ordinary member. The preselected
 * type is marked; tapping an option reports it (the caller closes the dialog).
 */
public class MemberTypeDialog extends Dialog {

    private final TextView adminView;
    private final TextView ordinaryView;
    private MemberTypeListener listener;

    public interface MemberTypeListener {
        void onTypeSelected(int selectedType);
    }

    public MemberTypeDialog(Context context) {
        super(context);
        setContentView(R.layout.dialog_member_type);
        adminView = (TextView) findViewById(R.id.team_manager);
        ordinaryView = (TextView) findViewById(R.id.team_normal);
        adminView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                select(1);
            }
        });
        ordinaryView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                select(0);
            }
        });
    }

    private void select(int type) {
        setSelectedType(type);
        if (listener != null) {
            listener.onTypeSelected(type);
        }
    }

    public void setListener(MemberTypeListener listener) {
        this.listener = listener;
    }

    public void setSelectedType(int type) {
        adminView.setSelected(type == 1);
        ordinaryView.setSelected(type != 1);
    }
}
