/*
 * Lets the user type an order number, sends it to the search endpoint, and shows the answer in one
 * of four stacked areas: the starting tip, a found result, an other-result message and a network
 * error panel. onCreate inflates the layout, then bindViews looks up every view before
 * bindListeners attaches handlers, since the handlers read those fields. Each query hides the tip,
 * and the request callback chooses which remaining area to show from the response status or the
 * kind of failure.
 */
package com.melneza.livemall.ui.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.melneza.baseutils.StringUtils;
import com.melneza.baseutils.ToastUtils;
import com.melneza.livemall.R;
import com.melneza.livemall.api.LiveMallApi;
import com.melneza.livemall.base.BaseActivity;
import com.melneza.livemall.entity.QueryOrderBean;
import com.melneza.retrofithttp.ApiClient;
import com.melneza.retrofithttp.net.NetDataCallback;
import com.lannevel.baseframe.present.BasePresent;

/*
 * 订单查询界面
 */
public class OrderQueryActivity extends BaseActivity {
    private TextView queryButton, resultText, otherResultText;
    private LinearLayout otherResultLayout, errorLayout3;
    private RelativeLayout tipLayout, resultLayout;
    private ImageView backButton;
    private EditText orderIdInput;
    /**
     * Holds the last submitted, trimmed order number; the input box is cleared on submit, so this
     * field keeps the only copy.
     */
    private String orderId;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_query);
        bindViews();
        bindListeners();
    }

    private void bindViews() {
        tipLayout = findViewById(R.id.order_tip);
        backButton = findViewById(R.id.back);
        otherResultLayout = findViewById(R.id.show_other_result);
        resultLayout = findViewById(R.id.order_result);
        errorLayout3 = findViewById(R.id.error_layout);
        orderIdInput = findViewById(R.id.et_input_order_id);
        queryButton = findViewById(R.id.look_for_order);
        resultText = findViewById(R.id.tv_show_look_up_result);
        otherResultText = findViewById(R.id.tv_other_order_result);
    }

    private void bindListeners() {
        queryButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Trimming first means input made only of spaces counts as empty and shows the
                // toast instead of sending a request.
                orderId = orderIdInput.getText().toString().trim();
                if (StringUtils.isEmpty(orderId)) {
                    ToastUtils.showShort("您的订单号为空");
                } else {
                    // The box is cleared and the keyboard hidden before the request is queued, so
                    // the screen is ready for the result while the call runs.
                    orderIdInput.setText("");
                    setKeyboardVisible(false);
                    LiveMallApi api = ApiClient.getInstance().create(LiveMallApi.class);
                    api.searchOrder(orderId).enqueue(new NetDataCallback() {
                        @Override
                        protected void success(Object data) {
                            showQueryResult((QueryOrderBean) data);
                        }

                        protected void showQueryResult(QueryOrderBean o) {
                            tipLayout.setVisibility(View.GONE);
                            if (o != null) {
                                // Status 0 shows the found-order layout with the description;
                                // status 1 shows the description in the other-result layout
                                // instead. Any other status, or a null body, only hides the tip
                                // and leaves whatever the previous query displayed.
                                if (o.getStatus() == 0) {
                                    resultLayout.setVisibility(View.VISIBLE);
                                    otherResultLayout.setVisibility(View.GONE);
                                    errorLayout3.setVisibility(View.GONE);
                                    resultText.setText(o.getDesc());
                                } else if (o.getStatus() == 1) {
                                    errorLayout3.setVisibility(View.GONE);
                                    resultLayout.setVisibility(View.GONE);
                                    otherResultLayout.setVisibility(View.VISIBLE);
                                    otherResultText.setText(o.getDesc());
                                }
                            }

                        }

                        @Override
                        protected void error(String msg, boolean isNetError) {
                            // A failure that arrives after the activity is gone returns here
                            // without touching any views.
                            if (!activityAlive) {
                                return;
                            }
                            // Network failures show the error panel with no text; other failures
                            // put the server's message in the other-result layout. Both paths
                            // leave exactly one of the four areas visible.
                            if (isNetError) {
                                tipLayout.setVisibility(View.GONE);
                                resultLayout.setVisibility(View.GONE);
                                otherResultLayout.setVisibility(View.GONE);
                                errorLayout3.setVisibility(View.VISIBLE);
                            } else {
                                resultLayout.setVisibility(View.GONE);
                                otherResultLayout.setVisibility(View.VISIBLE);
                                otherResultText.setText(msg);
                                tipLayout.setVisibility(View.GONE);
                                errorLayout3.setVisibility(View.GONE);
                            }
                        }
                    });
                }
            }
        });
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View backResultButton) {
                // The keyboard is hidden before finishing so it does not stay open over the
                // previous screen.
                setKeyboardVisible(false);
                finish();
            }
        });
    }

    @Override
    protected int getContentViewXmlId() {
        return 0;
    }

    @Override
    protected BasePresent createPresent() {
        return null;
    }

    @Override
    protected void initViews() {

    }

    @Override
    public String getPageId() {
        return null;
    }
    @Override
    protected void setListener() {

    }
}
