/*
 * Tracks the province, city and area tabs of a three-level location picker shown in a dialog. It
 * keeps the chosen name, id and a set-flag for each level, plus the index of the highlighted tab.
 * Tapping a tab runs onClick, which checks the flags, moves the highlight through chooseDestIndex
 * and calls the matching listener method. The constructor needs a dialog that already holds the
 * views, and the listener must be registered before a tap passes the guards. The set and clean
 * methods fill or reset levels from the top down.
 */
package com.melneza.livemall.entity;

import android.app.Dialog;
import android.graphics.Color;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.melneza.livemall.BoxMallApplication;
import com.melneza.livemall.R;

public class LiteMallCityListIndex implements View.OnClickListener {
    /**
     * Each callback runs only after the tab has switched and Index already holds that tab's
     * number.
     */
    public interface onIndexClickListener {
        void onProvinceIndex();

        void onCityIndex();

        void onAreaIndex();
    }

    /**
     * onClick calls this directly once its guards pass, so register it through
     * setOnIndexClickListener before the user can tap.
     */
    onIndexClickListener mOnIndexClickListener;

    private Dialog mDialog;
    TextView province_tv, city_tv, area_tv;
    private String Province, city, area;
    /**
     * Index is 0 for the province tab, 1 for city and 2 for area. An int starts at 0, so a first
     * tap on the province tab returns early.
     */
    private int Index;

    /**
     * These flags gate the tabs: the city tab needs ifProvinceSet, and the area tab needs both
     * ifProvinceSet and ifCitySet.
     */
    boolean ifProvinceSet = false;
    boolean ifCitySet = false;
    boolean ifAreaSet = false;

    /**
     * Ids go back to 0 whenever their level is reset.
     */
    int mProvinceId, mCityId, mAreaId;

    View line1, line2, line3;

    /**
     * initView looks up the views at once, so the dialog's content view must already be set.
     */
    public LiteMallCityListIndex(Dialog dialog) {
        this.mDialog = dialog;
        initView();
    }

    /**
     * Only the dialog and the three labels are cleared. Run findFiViewAgain before any method that
     * touches the labels again.
     */
    public void destroy() {
        mDialog = null;
        province_tv = null;
        city_tv = null;
        area_tv = null;
    }

    public void initChoosen() {
        chooseDestIndex(0);
    }

    /**
     * Resets all three levels to their placeholder labels, empty names, false flags and zero ids.
     * Index and the highlight stay as they were.
     */
    public void Purge() {
        province_tv.setText("省份");
        city_tv.setText("城市");
        area_tv.setText("县区");
        Province = "";
        city = "";
        area = "";
        setIfProvinceSet(false);
        mProvinceId = 0;

        setIfCitySet(false);
        mCityId = 0;

        ifAreaSet = false;
        mAreaId = 0;
    }

    /**
     * Keeps the province and resets the two lower levels, so the area tab stays blocked until a
     * city is set again.
     */
    public void cleanCityAndArea() {
        city_tv.setText("城市");
        area_tv.setText("县区");
        city = "";
        area = "";

        setIfCitySet(false);
        mCityId = 0;
        ifAreaSet = false;
        mAreaId = 0;
    }

    public void cleanArea() {
        area_tv.setText("县区");
        area = "";

        ifAreaSet = false;
        mAreaId = 0;
    }

    /**
     * Performs the same lookup as initView but on the given dialog. mDialog is not replaced.
     */
    public void findFiViewAgain(Dialog activity) {
        province_tv = (TextView) activity.findViewById(R.id.province_tv);
        city_tv = (TextView) activity.findViewById(R.id.city_tv);
        area_tv = (TextView) activity.findViewById(R.id.area_tv);
        line1 = activity.findViewById(R.id.line1);
        line2 = activity.findViewById(R.id.line2);
        line3 = activity.findViewById(R.id.line3);
        province_tv.setOnClickListener(this);
        city_tv.setOnClickListener(this);
        area_tv.setOnClickListener(this);
    }

    public void initView() {
        province_tv = (TextView) mDialog.findViewById(R.id.province_tv);
        city_tv = (TextView) mDialog.findViewById(R.id.city_tv);
        area_tv = (TextView) mDialog.findViewById(R.id.area_tv);
        line1 = mDialog.findViewById(R.id.line1);
        line2 = mDialog.findViewById(R.id.line2);
        line3 = mDialog.findViewById(R.id.line3);
        province_tv.setOnClickListener(this);
        city_tv.setOnClickListener(this);
        area_tv.setOnClickListener(this);
    }

    /**
     * Sets ifProvinceSet, which unlocks the city tab. Lower levels are not cleared here, so call
     * cleanCityAndArea if they no longer apply.
     */
    public void setProvinceText(String tv, int id) {
        province_tv.setText(tv);
        setProvince(tv);
        setIfProvinceSet(true);
        mProvinceId = id;
    }

    public void setCityText(String tv, int id) {
        city_tv.setText(tv);
        setCity(tv);
        setIfCitySet(true);
        mCityId = id;
    }

    /**
     * No tab is gated by the area, so no flag changes here.
     */
    public void setAreaText(String tv, int id) {
        area_tv.setText(tv);
        setArea(tv);
        mAreaId = id;
    }

    /**
     * For 0, 1 or 2, exactly one label takes the accent color and shows its underline while the
     * other two take the plain color and hide theirs. Any other value only updates Index.
     */
    public void chooseDestIndex(int index) {
        setIndex(index);
        switch (index) {
            case 0:
                province_tv.setTextColor(Color.parseColor("#F94E48"));
                line1.setVisibility(View.VISIBLE);
                city_tv.setTextColor(Color.parseColor("#14192D"));
                line2.setVisibility(View.GONE);

                area_tv.setTextColor(Color.parseColor("#14192D"));
                line3.setVisibility(View.GONE);
                break;
            case 1:
                province_tv.setTextColor(Color.parseColor("#14192D"));
                line1.setVisibility(View.GONE);
                city_tv.setTextColor(Color.parseColor("#F94E48"));
                line2.setVisibility(View.VISIBLE);

                area_tv.setTextColor(Color.parseColor("#14192D"));
                line3.setVisibility(View.GONE);
                break;
            case 2:
                province_tv.setTextColor(Color.parseColor("#14192D"));
                line1.setVisibility(View.GONE);
                city_tv.setTextColor(Color.parseColor("#14192D"));
                line2.setVisibility(View.GONE);

                area_tv.setTextColor(Color.parseColor("#F94E48"));
                line3.setVisibility(View.VISIBLE);
                break;
        }
    }

    @Override
    public void onClick(View v) {//点击变色，线出现
        switch (v.getId()) {
            case R.id.province_tv:
                // A tap on the tab that is already active does nothing, so the callback never
                // fires twice for the same tab.
                if (getIndex() == 0) return;

                chooseDestIndex(0);
                setIndex(0);
                mOnIndexClickListener.onProvinceIndex();
                break;
            case R.id.city_tv:

                if (getIndex() == 1) return;

                // With a province chosen and Index 0, a city tap sets Index to 1, highlights the
                // city tab and calls onCityIndex. Without a province, a toast asks for a province
                // first and Index stays unchanged.
                if (ifProvinceSet) {
                    setIndex(1);
                    chooseDestIndex(Index);

                    mOnIndexClickListener.onCityIndex();
                } else {
                    Toast.makeText(BoxMallApplication.getHostContext(), "请先选择省份", Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.area_tv:
                if (getIndex() == 2) return;

                // Both upper levels must be chosen; otherwise a toast asks for a province and a
                // city first.
                if (ifProvinceSet && ifCitySet) {
                    setIndex(2);
                    chooseDestIndex(Index);

                    mOnIndexClickListener.onAreaIndex();
                } else {
                    Toast.makeText(BoxMallApplication.getHostContext(), "请先选择省份和城市", Toast.LENGTH_SHORT).show();
                }
                break;
        }
    }

    public String getProvince() {
        return Province;
    }

    public void setProvince(String province) {
        Province = province;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getArea() {
        return area;
    }

    public void setArea(String area) {
        this.area = area;
    }

    public int getIndex() {
        return Index;
    }

    public void setIndex(int index) {
        Index = index;
    }

    public boolean isIfProvinceSet() {
        return ifProvinceSet;
    }

    public void setIfProvinceSet(boolean ifProvinceSet) {
        this.ifProvinceSet = ifProvinceSet;
    }

    public boolean isIfCitySet() {
        return ifCitySet;
    }

    public void setIfCitySet(boolean ifCitySet) {
        this.ifCitySet = ifCitySet;
    }

    public int getmProvinceId() {
        return mProvinceId;
    }

    public void setmProvinceId(int mProvinceId) {
        this.mProvinceId = mProvinceId;
    }

    public int getmCityId() {
        return mCityId;
    }

    public void setmCityId(int mCityId) {
        this.mCityId = mCityId;
    }

    public int getmAreaId() {
        return mAreaId;
    }

    public void setmAreaId(int mAreaId) {
        this.mAreaId = mAreaId;
    }

    public void setOnIndexClickListener(onIndexClickListener listener) {
        mOnIndexClickListener = listener;
    }
}
