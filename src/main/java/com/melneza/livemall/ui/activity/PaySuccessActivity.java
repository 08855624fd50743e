/*
 * Shows the order-paid screen. It reads an optional price and source from the Intent, shows the
 * price or hides its view when the price is empty, and offers three exits: back only finishes, the
 * return button also opens AudienceActivity when no source was passed, and the check-order button
 * opens OrderActivity before finishing.
 */
package com.melneza.livemall.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.TextView;

import com.melneza.baseutils.StringUtils;
import com.melneza.livemall.R;
import com.melneza.livemall.base.BaseActivity;
import com.melneza.livemall.netease.activity.AudienceActivity;
import com.lannevel.baseframe.present.BasePresent;

/**
 * 支付成功页面
 */
public class PaySuccessActivity extends BaseActivity {
    /**
     * Price text shown as given; it is not parsed or formatted.
     */
    String price;
    /**
     * Caller-supplied origin; when it is empty or missing, the return button opens
     * AudienceActivity before closing.
     */
    String fromSource;
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_for_pay_success);
        price = getIntent().getStringExtra("price");
        fromSource = getIntent().getStringExtra("from");
        ((TextView)findViewById(R.id.title)).setText("订单支付成功");
        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               PaySuccessActivity.this.finish();
            }
        });

        TextView priceTv = findViewById(R.id.price_tv);
        TextView returnToMain = findViewById(R.id.return_to_main);
        TextView checkOrder = findViewById(R.id.check_order);
        returnToMain.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (StringUtils.isEmpty(fromSource)) {
                    Intent intent = new Intent(PaySuccessActivity.this, AudienceActivity.class);
                    startActivity(intent);
                }
                PaySuccessActivity.this.finish();
            }
        });
        checkOrder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(PaySuccessActivity.this, OrderActivity.class);
                // Index 2 tells OrderActivity which order tab to open.
                intent.putExtra("index",2);
                startActivity(intent);
                PaySuccessActivity.this.finish();
            }
        });

        // An empty or missing price hides the view entirely rather than showing blank text.
        if (StringUtils.isEmpty(price)) {
            priceTv.setVisibility(View.GONE);
        } else {
            priceTv.setText(price + "");
        }
    }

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
        return null;
    }
}
