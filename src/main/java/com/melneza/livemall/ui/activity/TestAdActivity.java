/*
 * Test screen with three text fields stored in the preference file "file_test_livemall". onCreate
 * fills them from storage, using defaults "1", "4" and empty. onDestroy writes them back. The
 * button asks RewardVideoManager to show a reward video.
 */
package com.melneza.livemall.ui.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.melneza.baseutils.PreferenceUtils;
import com.melneza.baseutils.ToastUtils;
import com.melneza.livemall.R;
import com.melneza.livemall.rewardad.RewardVideoManager;

public class TestAdActivity extends AppCompatActivity {

    private EditText tempEdit;
    private EditText sourceTempEdit;
    private EditText channelEdit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_test_ad);

        tempEdit = findViewById(R.id.et_temp);
        sourceTempEdit = findViewById(R.id.et_source_temp);
        channelEdit = findViewById(R.id.et_ad_channel);

        findViewById(R.id.btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startAdVideo();
            }
        });

        // Defaults apply only when nothing has been stored yet under a key.
        tempEdit.setText(PreferenceUtils.getString("file_test_livemall","key_test_ad_temp","1"));
        sourceTempEdit.setText(PreferenceUtils.getString("file_test_livemall","key_test_ad_source","4"));
        channelEdit.setText(PreferenceUtils.getString("file_test_livemall","key_test_ad_channel",""));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Trimmed text is stored, and blank fields are stored as the same defaults that onCreate
        // uses.
        PreferenceUtils.putString("file_test_livemall","key_test_ad_temp",TextUtils.isEmpty(tempEdit.getText().toString().trim()) ? "1":tempEdit.getText().toString().trim());
        PreferenceUtils.putString("file_test_livemall","key_test_ad_source",TextUtils.isEmpty(sourceTempEdit.getText().toString().trim()) ? "4":sourceTempEdit.getText().toString().trim());
        PreferenceUtils.putString("file_test_livemall","key_test_ad_channel",TextUtils.isEmpty(channelEdit.getText().toString().trim()) ? "":channelEdit.getText().toString().trim());

        ToastUtils.showShort("");
    }

    public void startAdVideo(){

        // The call takes none of the field values, and any exception it throws is caught and
        // ignored, so a failure leaves the screen unchanged.
        try {
            RewardVideoManager.getInstance().showRewardVideo(this,2100,null);
        }catch (Exception e){

        }
    }
}
