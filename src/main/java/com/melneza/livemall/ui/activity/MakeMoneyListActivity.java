/*
 * Shows a titled screen that hosts a single MakeMoneyListFragment inside the fl_container frame.
 * onCreate sets the layout, wires the back button and title, then reportPageEnter looks up the
 * container before isDestroyedApi17 attaches the fragment with show_title set to false.
 */
package com.melneza.livemall.ui.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.melneza.livemall.R;
import com.melneza.livemall.base.BaseActivity;
import com.melneza.livemall.ui.fragment.MakeMoneyListFragment;
import com.lannevel.baseframe.present.BasePresent;

public class MakeMoneyListActivity extends BaseActivity {

    private FrameLayout container;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_make_money_list);

        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        ((TextView)findViewById(R.id.title)).setText("推广收益排行榜");
        reportPageEnter();
        reportPageLeave();
        isDestroyedApi17();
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
    protected BasePresent createPresent() {
        return null;
    }

    @Override
    public String getPageId() {
        return "p_make_money_list";
    }
    protected void reportPageEnter(){
        container = (FrameLayout) findViewById(R.id.fl_container);
    }

    protected void reportPageLeave(){
    }

    protected void isDestroyedApi17(){
        // After the activity is recreated, the fragment manager restores the earlier fragment into
        // fl_container, so adding again here would stack a second copy.
        if (getSupportFragmentManager().findFragmentById(R.id.fl_container) != null) {
            return;
        }
        MakeMoneyListFragment fragment = new MakeMoneyListFragment();
        Bundle bundle = new Bundle();
        // The activity sets its own title text, so the fragment is passed show_title as false.
        bundle.putBoolean("show_title",false);
        fragment.setArguments(bundle);
        getSupportFragmentManager().beginTransaction().add(R.id.fl_container,fragment).commit();
    }

}
