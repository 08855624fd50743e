/*
 * Lets the user create a new delivery address or edit one passed in through the "address" intent
 * extra, then posts it as JSON to the add or update endpoint. A bottom dialog walks the user
 * through three region levels (province, city, area). Each item tap fetches the next level's list
 * and refills one shared list in place. The picker's progress lives in cityIndex, which survives
 * between openings of the dialog. A snapshot taken when the dialog opens lets closing or an
 * incomplete pick restore the last full selection. regionText carries the confirmed region name
 * back to the form and gates saving a new address.
 */
package com.melneza.livemall.ui.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import okhttp3.RequestBody;
import okhttp3.MediaType;

import com.melneza.baseutils.LogUtils;
import com.melneza.baseutils.NetworkUtils;
import com.melneza.baseutils.StringUtils;
import com.melneza.baseutils.UiUtils;
import com.melneza.livemall.BoxMallApplication;
import com.melneza.livemall.R;
import com.melneza.livemall.account.UserAccount;
import com.melneza.livemall.adapter.RegionAdapter;
import com.melneza.livemall.base.BaseActivity;
import com.melneza.livemall.entity.LiteMallCityListIndex;
import com.melneza.livemall.entity.RegionList;
import com.melneza.livemall.entity.UserAddressList;
import com.melneza.livemall.api.LiveMallApi;
import com.melneza.retrofithttp.ApiClient;
import com.melneza.retrofithttp.net.NetDataCallback;
import com.lannevel.baseframe.present.BasePresent;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class AddAddressActivity extends BaseActivity {

    private View backView;
    private TextView titleView;
    private EditText nameEdit;
    private EditText phoneEdit;
    private Switch defaultSwitch;
    private RelativeLayout areaLayout;
    private TextView prefixAddressView;
    private EditText addressEdit;
    private TextView saveView;
    /**
     * Copied from the switch on each save tap; addAddress reads this field, while editAddress
     * receives the value as a parameter instead.
     */
    private boolean isDefault;
    /**
     * Province, city and area names joined with no separator. It is filled from the edited address
     * at start or by the picker's confirm button, but only when all three names are non-empty. A
     * new address cannot be saved while it is empty.
     */
    private String regionText;
    /**
     * Non-null only when the screen was opened with an address to edit; null means add mode
     * throughout the class.
     */
    UserAddressList.UserAddress editingAddress;
    /**
     * The same instance is handed to the picker's RegionAdapter, so fetchRegions refills it with
     * clear/addAll instead of reassigning it. The dialog's dismiss listener empties it.
     */
    private ArrayList<RegionList.LiteMallLoacationData> regionList = new ArrayList<>();
    /**
     * Created on the first picker opening and reused on later ones. It stays null on save when the
     * user never opened the picker, and editAddress's success path sets it back to null.
     */
    LiteMallCityListIndex cityIndex;

    @Override
    protected int getContentViewXmlId() {
        // The layout is set directly with setContentView in onCreate rather than through this id.
        return 0;
    }

    @Override
    public String getPageId() {
        return "p_add_address_activity";
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.litemall_add_address_activity);
        // Must run before bindViews, which reads editingAddress to choose the title and prefill
        // the form.
        loadIntentAddress();
        bindViews();
        // Preloads regionList before any dialog exists. When editing, it loads the children of the
        // saved city, i.e. its areas, so the first picker opening can highlight the saved area.
        // When adding, parent id 0 loads the top level. No adapter or index is passed, so the
        // result only fills the list.
        loadCityRegions(editingAddress != null ? editingAddress.getCity_id() : 0);
    }

    private void loadIntentAddress() {
        Intent intent = getIntent();
        if (intent != null) {
            // If the extra is absent, this yields null and the screen stays in add mode.
            editingAddress = (UserAddressList.UserAddress) intent.getSerializableExtra("address");
        }
    }

    private void loadCityRegions(int parentId) {
        fetchRegions(parentId,null,null,"",false);
    }

    @Override
    protected BasePresent createPresent() {
        return null;
    }

    /**
     * Loads the children of parentId into regionList. The other arguments are optional:
     * regionAdapter is refreshed if given, and the passed cityIndex drives level handling.
     * currentCityName is non-empty only when an item was tapped, and it records that item at the
     * current level. chooseIndex re-highlights the id already stored for the current level.
     */
    private void fetchRegions(int parentId, RegionAdapter regionAdapter,
                              LiteMallCityListIndex cityIndex, String currentCityName, boolean chooseIndex) {
        ApiClient.getInstance().create(LiveMallApi.class)
                .getRegionList(parentId)
                .enqueue(new NetDataCallback() {
                    @Override
                    protected void success(Object data) {
                        handleRegions((RegionList) data);
                    }

                    protected void handleRegions(RegionList regionList) {
                        // A null payload leaves the list and the picker state untouched.
                        if (regionList == null) {
                            return;
                        }

                        List<RegionList.LiteMallLoacationData> regionTmpsList = regionList.getRegion_list();
                        // An empty list means parentId has no children. Only at level 2 is the
                        // tapped name stored, as the area.
                        if (regionTmpsList.size() == 0) {
                            //执行到终点了这里是区
                            if (cityIndex != null && cityIndex.getIndex() == 2) {
                                cityIndex.setAreaText(currentCityName, parentId);
                            }
                        } else {
                            // The cityIndex parameter shadows the field here, so plain cityIndex
                            // is the argument and the field is reached through
                            // AddAddressActivity.this. The two are the same object whenever the
                            // picker passes it in.
                            AddAddressActivity.this.regionList.clear();
                            AddAddressActivity.this.regionList.addAll(regionTmpsList);
                            if (regionAdapter != null) {
                                regionAdapter.notifyDataSetChanged();
                            }
                            if (cityIndex != null) {
                                int index = cityIndex.getIndex();
                                if (index == 0) {
                                    // Runs before the text updates below, so it highlights the id
                                    // that was stored for this level earlier (e.g. on reopening a
                                    // saved pick), not the item just tapped.
                                    if (chooseIndex) {
                                        selectRegionById(regionAdapter,AddAddressActivity.this.cityIndex.getmProvinceId());
                                    }
                                } else if (index == 1) {
                                    if (chooseIndex) {
                                        selectRegionById(regionAdapter,AddAddressActivity.this.cityIndex.getmCityId());
                                    }
                                } else if (index == 2) {
                                    if (chooseIndex) {
                                        selectRegionById(regionAdapter,AddAddressActivity.this.cityIndex.getmAreaId());
                                    }
                                }
                            }

                            // Example: at level 0 the user taps province id 5 named "X".
                            // fetchRegions(5, ..., "X", false) returns that province's cities.
                            // setProvinceText("X", 5) records the pick, index becomes 1, and
                            // chooseDestIndex(1) moves the picker to the city level.
                            if (cityIndex != null && StringUtils.isNotEmpty(currentCityName)) {
                                int index = cityIndex.getIndex();
                                if (index == 0) {
                                    cityIndex.setProvinceText(currentCityName, parentId);
                                } else if (index == 1) {
                                    cityIndex.setCityText(currentCityName, parentId);
                                } else if (index == 2) {
                                    cityIndex.setAreaText(currentCityName,parentId);
                                }
                                // move on to the next level, the area level is the last one
                                if (index < 2) {
                                    index++;
                                }
                                cityIndex.chooseDestIndex(index);
                            }
                        }
                    }
                });

    }

    @Override
    protected void initViews() {

    }

    private void bindViews() {
        titleView = findViewById(R.id.title);
        saveView = findViewById(R.id.save_tv);
        nameEdit = findViewById(R.id.sendee_name);
        phoneEdit = findViewById(R.id.sendee_tele);
        addressEdit = findViewById(R.id.sendee_address);
        areaLayout = findViewById(R.id.choose_area);
        defaultSwitch = findViewById(R.id.checkbox);
        prefixAddressView = findViewById(R.id.prefix_address_tv);

        areaLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The picker fetches region lists over the network, so it is not opened while
                // offline.
                if (NetworkUtils.isNetworkAvailable(AddAddressActivity.this)) {
                     showCityPicker();
                } else {
                    Toast.makeText(BoxMallApplication.getHostContext(), "网络连接异常,无法获取所在地区列表", Toast.LENGTH_SHORT).show();
                }
            }
        });

        saveView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(!NetworkUtils.isNetworkAvailable(getApplicationContext())){
                    Toast.makeText(BoxMallApplication.getHostContext(), "当前网络不可用", Toast.LENGTH_SHORT).show();
                    return;
                }
                // Drops rapid repeated taps so one save does not send duplicate requests.
                if (UiUtils.isFastClick()) {
                    return;
                }
                String name = nameEdit.getText().toString();
                String tele = phoneEdit.getText().toString();
                String address = addressEdit.getText().toString();
                // Stored in the field because addAddress reads isDefault from it rather than from
                // a parameter.
                isDefault = defaultSwitch.isChecked();

                if (StringUtils.isEmpty(name)) {
                    Toast.makeText(BoxMallApplication.getHostContext(), "用户名不为空", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (StringUtils.isEmpty(tele)) {
                    Toast.makeText(BoxMallApplication.getHostContext(), "电话号不为空", Toast.LENGTH_SHORT).show();
                    return;
                }

                // Edit mode skips the region and detail checks done for new addresses; editAddress
                // checks the detail text itself before sending.
                if (editingAddress != null) {
                    // A null cityIndex means the picker was never opened, so the ids and names of
                    // the address being edited are sent unchanged.
                    if (cityIndex == null){
                        editAddress(address, editingAddress.getProvince_id(),editingAddress.getCity_id(),editingAddress.getArea_id(),
                                editingAddress.getProvince(),editingAddress.getCity(),editingAddress.getArea(),isDefault,tele,name,
                                editingAddress.getProvince(),editingAddress.getCity(),editingAddress.getArea());
                    }
                    else {
                        editAddress(address, cityIndex.getmProvinceId(),cityIndex.getmCityId(),cityIndex.getmAreaId(),
                                cityIndex.getProvince(),cityIndex.getCity(),cityIndex.getArea(),isDefault,tele,name,
                                cityIndex.getProvince(),cityIndex.getCity(),cityIndex.getArea());
                    }
                } else {

                    // regionText is only set by a confirm with all three levels chosen, so this
                    // blocks saving a partial region.
                    if (cityIndex == null || StringUtils.isEmpty(regionText)) {
                        Toast.makeText(BoxMallApplication.getHostContext(), "请选择所在地区", Toast.LENGTH_SHORT).show();
                        return;
                    }

                    if (StringUtils.isEmpty(address)) {
                        Toast.makeText(BoxMallApplication.getHostContext(), "详细地址不为空", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    addAddress(address,cityIndex.getmProvinceId(),cityIndex.getmCityId(),cityIndex.getmAreaId(),tele,name,
                            cityIndex.getProvince(),cityIndex.getCity(),cityIndex.getArea());
                }

            }
        });
        backView = findViewById(R.id.mail_home_back);
        backView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        // Edit mode also prefills every field from the passed address so an unchanged save resends
        // the same values.
        titleView.setText(editingAddress == null ? "添加收货地址" : "编辑地址");
        if (editingAddress != null) {
            nameEdit.setText(editingAddress.getName());
            phoneEdit.setText(editingAddress.getMobile());
            addressEdit.setText(editingAddress.getAddress());
            // Only is_default == 1 turns the switch on; any other value leaves it off.
            boolean isDefault = editingAddress.getIs_default() == 1 ? true : false;
            defaultSwitch.setChecked(isDefault);
            regionText = editingAddress.getProvince() + editingAddress.getCity() + editingAddress.getArea();
            prefixAddressView.setText(regionText);
        }
    }

    /**
     * Builds a fresh bottom-anchored dialog on every call, reusing cityIndex and regionList across
     * calls. Tapping a level tab or an item triggers fetchRegions. Confirm copies a complete pick
     * into regionText. Closing or dismissing restores the snapshot taken here when the new pick is
     * incomplete.
     */
    private void showCityPicker() {
        // Snapshot of the full selection shown when the dialog opened; area id 0 means there was
        // none to restore.
        final UserAddressList.UserAddress selectAddress = new UserAddressList.UserAddress();
        final Dialog dialog = new Dialog(this, R.style.BaseDialog);
        dialog.setContentView(R.layout.litemall_add_address_city_list);
        dialog.setCanceledOnTouchOutside(true);

        final RegionAdapter adapter = new RegionAdapter(this, regionList);
        RecyclerView recyclerView = dialog.findViewById(R.id.recyclerView);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        LinearLayoutManager manager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(manager);
        recyclerView.setAdapter(adapter);
        // On the first opening nothing is fetched here; the list comes from the preload started in
        // onCreate.
        if (cityIndex == null) {
            cityIndex = new LiteMallCityListIndex(dialog);
            if (editingAddress != null) {
                cityIndex.setProvinceText(editingAddress.getProvince(),editingAddress.getProvince_id());
                cityIndex.setCityText(editingAddress.getCity(),editingAddress.getCity_id());
                cityIndex.setAreaText(editingAddress.getArea(),editingAddress.getArea_id());
                cityIndex.chooseDestIndex(2);
                // Works only if the onCreate preload of the saved city's areas has already filled
                // regionList.
                selectRegionById(adapter,editingAddress.getArea_id());

                selectAddress.setProvince(editingAddress.getProvince());
                selectAddress.setProvince_id(editingAddress.getProvince_id());
                selectAddress.setCity(editingAddress.getCity());
                selectAddress.setCity_id(editingAddress.getCity_id());
                selectAddress.setArea_id(editingAddress.getArea_id());
                selectAddress.setArea(editingAddress.getArea());
            } else {
                // Add mode starts at the province level with nothing chosen.
                cityIndex.initChoosen();
            }
        } else {
            // Each call creates a new Dialog, so the existing index is given the new one.
            cityIndex.findFiViewAgain(dialog);
            // A non-zero area id means a complete pick exists, so the picker reopens at the area
            // level with it restored.
            if (cityIndex.getmAreaId() != 0) {

                cityIndex.chooseDestIndex(2);
                cityIndex.setProvinceText(cityIndex.getProvince(),cityIndex.getmProvinceId());
                cityIndex.setCityText(cityIndex.getCity(),cityIndex.getmCityId());
                cityIndex.setAreaText(cityIndex.getArea(),cityIndex.getmAreaId());

                selectAddress.setProvince(cityIndex.getProvince());
                selectAddress.setProvince_id(cityIndex.getmProvinceId());
                selectAddress.setCity_id(cityIndex.getmCityId());
                selectAddress.setCity(cityIndex.getCity());
                selectAddress.setArea_id(cityIndex.getmAreaId());
                selectAddress.setArea(cityIndex.getArea());

                selectRegionById(adapter, cityIndex.getmAreaId());
                // The dismiss listener emptied regionList, so the areas are fetched again.
                // chooseIndex true re-highlights the stored area once they arrive.
                fetchRegions(cityIndex.getmCityId(), adapter, cityIndex,"",true);
            } else {
                // An incomplete earlier pick is discarded and the picker restarts from the top
                // level.
                cityIndex.initChoosen();
                adapter.setSelectedPosition(-1);
                fetchRegions(0, adapter, cityIndex,"",false);
            }
        }

        adapter.setListener(new RegionAdapter.OnRegionClickListener() {
            @Override
            public void onClick(int position, RegionList.LiteMallLoacationData itemData, TextView textView) {
                // The pre-tap level decides whether this tap descends or finishes the pick.
                int index = cityIndex.getIndex();
                int currentId = itemData.get_id();
                String currentCityName = itemData.getName();

                // At levels 0 and 1 a tap fetches the tapped item's children. handleRegions then
                // records the item and advances the level, but only if that list is non-empty. At
                // level 2 the area is set at once with no request.
                if (cityIndex.getIndex() != 2) {
                    adapter.setSelectedPosition(-1);
                    fetchRegions(currentId, adapter,cityIndex,currentCityName,false);
                } else {
                    cityIndex.setAreaText(itemData.getName(),itemData.get_id());
                    adapter.setSelectedPosition(position);
                }
            }
        });

        TextView cityInfoConfirm = (TextView) dialog.findViewById(R.id.city_list_confirm);
        cityInfoConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // An incomplete pick leaves regionText unchanged; the dialog still closes and the
                // dismiss listener may restore the snapshot.
                if (StringUtils.isNotEmpty(cityIndex.getProvince()) && StringUtils.isNotEmpty(cityIndex.getCity())
                        && StringUtils.isNotEmpty(cityIndex.getArea())) {
                    regionText = cityIndex.getProvince() + cityIndex.getCity() + cityIndex.getArea();
                }
                dialog.dismiss();
            }
        });

        cityIndex.setOnIndexClickListener(new LiteMallCityListIndex.onIndexClickListener() {
            @Override
            public void onProvinceIndex() {

                // Going back to the province level clears city and area so no lower-level choice
                // outlives a province change.
                if (AddAddressActivity.this.cityIndex != null) {
                    AddAddressActivity.this.cityIndex.cleanCityAndArea();
                }
                // Re-highlights the stored province only if one was chosen.
                fetchRegions(0,adapter, cityIndex,"", cityIndex.getmProvinceId() != 0);

            }

            @Override
            public void onCityIndex() {
                if (AddAddressActivity.this.cityIndex != null) {
                    AddAddressActivity.this.cityIndex.cleanArea();
                }
                // With no city chosen yet, the old highlight is cleared before the city list
                // loads.
                if (cityIndex.getmCityId() == 0){
                    adapter.setSelectedPosition(-1);
                }
                fetchRegions(cityIndex.getmProvinceId(), adapter, cityIndex,"", cityIndex.getmCityId() != 0);

            }

            @Override
            public void onAreaIndex() {
                adapter.setSelectedPosition(-1);
                // The area list reloads with no highlight, since choosing an area is what this
                // level does.
                fetchRegions(cityIndex.getmCityId(), adapter, cityIndex,"",false);
            }
        });

        ImageView closeIcon = (ImageView) dialog.findViewById(R.id.close_icon);
        closeIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // restore the selection that was shown when the picker opened
                if (selectAddress.getArea_id() != 0) {
                    // Restores only when the dialog opened with a complete pick, undoing any
                    // partial navigation made since.
                    AddAddressActivity.this.cityIndex.setProvinceText(selectAddress.getProvince(),selectAddress.getProvince_id());
                    AddAddressActivity.this.cityIndex.setCityText(selectAddress.getCity(),selectAddress.getCity_id());
                    AddAddressActivity.this.cityIndex.setAreaText(selectAddress.getArea(),selectAddress.getArea_id());
                }
                dialog.dismiss();
            }
        });

        final Window window = dialog.getWindow();
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        window.setGravity(Gravity.BOTTOM);
        window.setWindowAnimations(R.style.AnimBottom);
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                // Covers every way the dialog closes: a complete pick made in this session (area
                // id non-zero) is kept. Otherwise the snapshot from opening is put back.
                if (cityIndex != null && cityIndex.getmAreaId() == 0 && selectAddress.getArea_id() != 0) {
                    cityIndex.setProvinceText(selectAddress.getProvince(),selectAddress.getProvince_id());
                    cityIndex.setCityText(selectAddress.getCity(),selectAddress.getCity_id());
                    cityIndex.setAreaText(selectAddress.getArea(),selectAddress.getArea_id());
                }
                if (prefixAddressView != null) {
                    // The prefix view shows regionText, which only the confirm button or the
                    // initial edit prefill change.
                    prefixAddressView.setText(regionText);
                }
                // Emptied so the next opening starts from a fresh fetch rather than the stale
                // level.
                regionList.clear();
            }
        });
        dialog.show();
    }

    /**
     * Highlights the row whose id equals the given id, despite the parameter's name.
     */
    private void selectRegionById(RegionAdapter adapter, int parentId) {
        // Falls back to row 0 when no row matches, e.g. for id 0 or an empty list.
        int selectPosition = 0;
        for (int i = 0; i < regionList.size(); i++) {
            if (regionList.get(i).get_id() == parentId) {
                selectPosition = i;
                break;
            }
        }
        adapter.setSelectedPosition(selectPosition);
    }

    private void addAddress(String addressDetail,int provinceId,int cityId,int areaId,String mobile,String name,
                            String provinceName,String cityName,String areaName) {

        JSONObject responseJson = new JSONObject();
        // If any put throws, the catch ignores it and the request is still sent with the keys
        // added so far.
        try {
            // Ids are sent as strings while is_default is sent as the number 1 or 0.
            responseJson.put("province_id", "" + provinceId);
            responseJson.put("city_id", "" + cityId);
            responseJson.put("area_id", "" + areaId);
            responseJson.put("mobile", mobile);
            responseJson.put("address", addressDetail);
            responseJson.put("name", name);
            responseJson.put("province", provinceName);
            responseJson.put("city", cityName);
            responseJson.put("area", areaName);
            responseJson.put("is_default", isDefault ? 1 : 0);
            responseJson.put("user_id", UserAccount.getInstance().getUserId());

        } catch (Exception e) {

        }

        RequestBody body = RequestBody.create
                (MediaType.parse("application/json;charset=utf-8"), responseJson.toString());
        LogUtils.logDebug("dev--body-->" + body);
        ApiClient.getInstance().create(LiveMallApi.class)
                .addUserAddress(body)
                .enqueue(new NetDataCallback() {
                    @Override
                    protected void success(Object data) {
                        Toast.makeText(BoxMallApplication.getHostContext(), "添加地址成功 ", Toast.LENGTH_SHORT).show();
                        // RESULT_OK tells the caller that an address was added before this screen
                        // closes.
                        setResult(Activity.RESULT_OK);
                        finish();
                    }

                    @Override
                    public void onFailure(retrofit2.Call call, Throwable t) {
                        super.onFailure(call, t);
                        // The toast follows the base callback's own failure handling; the screen
                        // stays open so the user can retry.
                        Toast.makeText(BoxMallApplication.getHostContext(), "添加地址时发生异常,请稍后重试", Toast.LENGTH_SHORT).show();
                    }
                });

    }


    /**
     * Only provinceName, cityName and areaName are written to the request as region names.
     */
    private void editAddress(String addressDetail,int provinceId,int cityId,int areaId,String province, String city, String area, boolean isDefault,String mobile,String name,
                             String provinceName,String cityName,String areaName) {
        // The detail check lives here for edit mode, so both edit call paths get it.
        if (StringUtils.isEmpty(addressDetail)) {
            Toast.makeText(BoxMallApplication.getHostContext(), "详细地址不为空", Toast.LENGTH_SHORT).show();
            return;
        }

        JSONObject responseJson = new JSONObject();
        try {
            responseJson.put("address", addressDetail);
            responseJson.put("province_id", "" + provinceId);
            responseJson.put("city_id", "" + cityId);
            responseJson.put("area_id", "" + areaId);
            // Identifies which stored address the server should update.
            responseJson.put("address_id", "" + editingAddress.get_id());
            responseJson.put("mobile", mobile);
            responseJson.put("name", name);
            responseJson.put("province", provinceName);
            responseJson.put("city", cityName);
            responseJson.put("area", areaName);
            responseJson.put("is_default", isDefault ? 1 : 0);
            responseJson.put("user_id", UserAccount.getInstance().getUserId());

        } catch (Exception e) {

        }

        RequestBody body = RequestBody.create
                (MediaType.parse("application/json;charset=utf-8"), responseJson.toString());
        LogUtils.logDebug("dev--body-->" + body);
        ApiClient.getInstance().create(LiveMallApi.class)
                .updateUserAddress(body)
                .enqueue(new NetDataCallback() {
                    @Override
                    protected void success(Object data) {
                        Toast.makeText(BoxMallApplication.getHostContext(), "编辑地址成功 ", Toast.LENGTH_SHORT).show();
                        setResult(Activity.RESULT_OK);
                        finish();
                        // Drops the picker state along with the finishing screen.
                        if (cityIndex != null) {
                            cityIndex.destroy();
                            cityIndex = null;
                        }
                    }

                    @Override
                    public void onFailure(retrofit2.Call call, Throwable t) {
                        super.onFailure(call, t);
                        Toast.makeText(BoxMallApplication.getHostContext(), "编辑地址时发生异常,请稍后重试", Toast.LENGTH_SHORT).show();
                    }
                });
    }


    @Override
    protected void setListener() {

    }

}
