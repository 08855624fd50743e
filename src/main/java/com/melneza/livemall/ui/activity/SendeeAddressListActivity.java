/*
 * Shows the user's shipping addresses from the server in a list and hands one back to the calling
 * screen as an "address" extra. onCreate reads an optional "id" extra into selectedId, binds the
 * views and starts loadAddresses, whose callback refills the shared addresses list that the
 * adapter reads and picks selectedAddress. Row actions either return that row at once, call the
 * server to set a default or delete (then reload or trim the local list), or open the add/edit
 * screen, whose RESULT_OK triggers a reload. Leaving through either back path runs saveResult,
 * which returns selectedAddress or a placeholder whose id is -1.
 */
package com.melneza.livemall.ui.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import com.melneza.baseutils.LogUtils;
import com.melneza.baseutils.NetworkUtils;
import com.melneza.livemall.BoxMallApplication;
import com.melneza.livemall.R;
import com.melneza.livemall.api.LiveMallApi;
import com.melneza.livemall.base.BaseActivity;
import com.melneza.livemall.entity.UserAddressList;
import com.melneza.livemall.share.DialogHelper;
import com.melneza.retrofithttp.ApiClient;
import com.melneza.retrofithttp.net.NetDataCallback;
import com.lannevel.baseframe.present.BasePresent;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

import retrofit2.Call;

public class SendeeAddressListActivity extends BaseActivity implements View.OnClickListener {

    private  View loadingView;
    private LinearLayout emptyLayout;
    /**
     * Request code used for both adding and editing, so onActivityResult reloads the list after
     * either one.
     */
    public static final int ADD_ADDRESS=100;
    private RecyclerView recyclerView;
    /**
     * The adapter reads the outer addresses list directly, so it needs no data of its own;
     * bindViews attaches it to the RecyclerView.
     */
    private  AddressAdapter adapter = new AddressAdapter();
    /**
     * Shared by the adapter and every network callback; it is cleared and refilled in place rather
     * than replaced, so the adapter always sees the same list object.
     */
    private ArrayList<UserAddressList.UserAddress> addresses = new ArrayList<>();
    /**
     * -1 means the caller passed no address id; it decides how the selection is picked on load and
     * which row shows the in-use mark.
     */
    private int selectedId=-1;
    /**
     * The address handed back on back-navigation. It is picked again each time the list reloads.
     */
    private  UserAddressList.UserAddress selectedAddress;

    @Override
    protected int getContentViewXmlId() {
        // Returns 0 because onCreate sets the layout itself with an explicit setContentView call.
        return 0;
    }

    @Override
    public String getPageId() {
        return "p_user_address_activity";
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.litemall_user_address_list_activity);
        // When the "id" extra is absent, getIntExtra falls back to -1, which keeps the
        // no-preselection meaning.
        if(getIntent() != null  ){
            selectedId = getIntent().getIntExtra("id", -1);
        }
        // bindViews must run before loadData, because the load callback calls setViewState, which
        // touches recyclerView, loadingView and emptyLayout.
        bindViews();
        loadData();
    }

    private void loadAddresses(){
        // The request is asynchronous; success receives the parsed body as an Object and casts it
        // to UserAddressList.
        ApiClient.getInstance().create(LiveMallApi.class).getUserAddressList().enqueue(new NetDataCallback(){

            @Override
            protected void success(Object object) {
                UserAddressList userAddressList = (UserAddressList) object;
                handleResponse(userAddressList);
            }

            // A null response returns early, leaving the previous list and view state as they
            // were.
            protected void handleResponse(UserAddressList userAddressList){
                if (userAddressList == null) {
                    return;
                }
                if(addresses != null){
                    addresses.clear();
                }
                List<UserAddressList.UserAddress> datas = userAddressList.getAddress_list();
                // Reset so a selection from an earlier load cannot survive a reload in which that
                // address is gone.
                selectedAddress = null;
                // An empty result switches to the empty layout, a non-empty one shows the list;
                // loadingView is hidden either way.
                if(datas.size()>0){
                    setViewState(true,false,false);
                }else {
                    setViewState(false,false,true);
                }


                // First pass applies only when no id was passed in: the address flagged as default
                // (is_default 1) becomes the selection, and if several are flagged, the last one
                // wins.
                for(int i = 0 ;i<datas.size();i++){
                    UserAddressList.UserAddress userAddress = datas.get(i);
                    if(userAddress.getIs_default()==1&&selectedId==-1){
                        selectedAddress = userAddress;
                    }
                }

                // Fallback pass matches the passed id. Example: selectedId 7 and a default with id
                // 3; the first pass skips everything because selectedId is not -1, and this pass
                // picks the row with id 7.
                if(selectedAddress==null){
                    for(int i = 0 ;i<datas.size();i++){
                        UserAddressList.UserAddress userAddress = datas.get(i);
                        if(userAddress.get_id()==selectedId){
                            selectedAddress = userAddress;
                        }
                    }
                }
                // The list is refilled only after the selection is chosen, then the adapter is
                // told to redraw every row.
                addresses.addAll(datas);
                adapter.notifyDataSetChanged();
            }
        });
    }
    private void loadData() {
        loadAddresses();
    }

    private void bindViews() {
        TextView addAddressButton = findViewById(R.id.add_new_address_tv);
        recyclerView = findViewById(R.id.recyclerView);
        LinearLayout backView = findViewById(R.id.mail_home_back);

        addAddressButton.setOnClickListener(this);
        backView.setOnClickListener(this);
        loadingView = findViewById(R.id.loading_view);
        emptyLayout = findViewById(R.id.address_empty_ll);


        // Vertical list with a custom divider drawable between rows and default add/remove
        // animations.
        recyclerView.setLayoutManager(new LinearLayoutManager(this,LinearLayoutManager.VERTICAL,false));
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        DividerItemDecoration divider = new DividerItemDecoration(this, DividerItemDecoration.VERTICAL);
        divider.setDrawable(getApplicationContext().getResources().getDrawable(R.drawable.litemall_address_item_divider));
        recyclerView.addItemDecoration(divider);
        recyclerView.setAdapter(adapter);


    }

    /**
     * Left empty; all views are bound in bindViews, called from onCreate.
     */
    @Override
    protected void initViews() {

    }

    @Override
    protected void setListener() {
    }

    /**
     * No presenter is used by this screen.
     */
    @Override
    protected BasePresent createPresent() {
        return null;
    }

    @Override
    public void onClick(View v) {
        // The back case is the last one in the switch, so it needs no break.
        switch (v.getId()) {
            case R.id.add_new_address_tv:
                // Opened without an "address" extra, which is what tells the add/edit screen to
                // create a new address.
                startActivityForResult(new Intent(SendeeAddressListActivity.this,AddAddressActivity.class),ADD_ADDRESS);
                break;
            case R.id.mail_home_back:
                // The result must be set before finish so the caller receives it.
                saveResult();
                finish();
        }
    }

    /**
     * Produces one of three results, always RESULT_OK: the placeholder with id -1 when the list is
     * empty, selectedAddress when the list contains it, or the placeholder otherwise. Example:
     * three addresses, selectedId 9 matching none and no default; selectedAddress stays null,
     * contains fails, and the caller gets id -1.
     */
    private void saveResult(){
        if(addresses.isEmpty()){
            //地址为空
            UserAddressList.UserAddress data = new UserAddressList.UserAddress();
            data.set_id(-1);
            setResult(RESULT_OK, new Intent().putExtra("address", data));
        }else{
            // contains compares with UserAddress.equals, and a null selectedAddress falls through
            // to the placeholder branch.
            if(addresses.contains(selectedAddress)){
                setResult(RESULT_OK, new Intent().putExtra("address", selectedAddress));
            }else {
                UserAddressList.UserAddress data = new UserAddressList.UserAddress();
                data.set_id(-1);
                setResult(RESULT_OK, new Intent().putExtra("address", data));
            }
        }
    }

    @Override
    public void onBackPressed() {
        // Runs before super so the result is in place before the back press finishes the activity.
        saveResult();
        super.onBackPressed();
    }

    /**
     * Every row uses one layout and one holder type; positions map directly to indexes in
     * addresses.
     */
    class AddressAdapter extends RecyclerView.Adapter{
        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return createItemView(parent,viewType);
        }

        @NonNull
        public AddressViewHolder createItemView(@NonNull ViewGroup parent, int viewType) {
            // attachToRoot is false because the RecyclerView adds the row view itself; the parent
            // is passed only for layout parameters.
            View view  = LayoutInflater.from(SendeeAddressListActivity.this).inflate(R.layout.litemall_address_item,parent,false);
            return  new AddressViewHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            bindItem((AddressViewHolder)holder,position);
        }

        public void bindItem(@NonNull AddressViewHolder holder,final int position){
            final UserAddressList.UserAddress address = addresses.get(position);
            if (address != null) {
                // The server marks the default address with is_default 1; any other value counts
                // as not default.
                boolean isDefault = (address.getIs_default()==1);
                String dAddress = address.getAddress();
                String name = address.getName();
                String mobile = address.getMobile();

                if (isDefault) {
                    holder.defaultText.setText("已设为默认");
                    holder.defaultText.setTextColor(Color.parseColor("#F23B50"));
                    Drawable drawable= getApplicationContext().getResources().getDrawable(R.drawable.litemall_address_default_icon);
                    // setCompoundDrawables draws with the bounds already set, so the bounds are
                    // taken from the drawable's minimum size first.
                    drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                    holder.defaultText.setCompoundDrawables(drawable, null, null, null);
                    // Disabled so the current default cannot be set as default again.
                    holder.defaultText.setEnabled(false);
                }  else {
                    holder.defaultText.setText("设为默认");
                    holder.defaultText.setTextColor(Color.parseColor("#A8A9AB"));
                    Drawable drawable= getApplicationContext().getResources().getDrawable(R.drawable.litemall_address_undefault_icon);
                    drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                    holder.defaultText.setCompoundDrawables(drawable, null, null, null);
                    holder.defaultText.setEnabled(true);
                }

                // The in-use mark follows selectedId, not selectedAddress, so with no id passed in
                // (-1) no row shows it, even the default.
                if(selectedId==-1){
                    holder.useIcon.setVisibility(View.GONE);
                    holder.unuseText.setVisibility(View.VISIBLE);
                }else {
                    if(selectedId==address.get_id()){
                        holder.useIcon.setVisibility(View.VISIBLE);
                        holder.unuseText.setVisibility(View.GONE);
                    }else {
                        holder.useIcon.setVisibility(View.GONE);
                        holder.unuseText.setVisibility(View.VISIBLE);
                    }
                }

                holder.nameText.setText(name);
                holder.mobileText.setText(mobile);
                // Province, city, area and the detail address are joined with no separator.
                holder.addressText.setText(address.getProvince()+address.getCity()+address.getArea()+ dAddress);

            }


            /**
             * 用户选择地址，返回所选地址并结束。
             */
            holder.itemLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Returns this row's address and finishes at once, so saveResult is not
                    // involved on this path.
                    setResult(RESULT_OK, new Intent().putExtra("address", address));
                    finish();
                }
            });

            /**
             * 设置默认地址。
             */
            holder.defaultText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Checked before the request so the user gets an immediate message instead of
                    // a failed call.
                    boolean netAvailable = NetworkUtils.isNetworkAvailable(getApplicationContext());
                    if(!netAvailable){
                        Toast.makeText(getApplicationContext(),"当前网络不可用",Toast.LENGTH_SHORT).show();
                        return;
                    }

                    if(address==null){
                        return;
                    }

                    // On success the list is reloaded from the server, which also recomputes the
                    // default labels and selection.
                    setDefaultAddress(address.get_id());
                }
            });

            /**
             * 点删除按钮，dialog提示确认删除。
             */
            holder.deleteIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    boolean netAvailable = NetworkUtils.isNetworkAvailable(getApplicationContext());
                    if(!netAvailable){
                        Toast.makeText(getApplicationContext(),"当前网络不可用",Toast.LENGTH_SHORT).show();
                        return;
                    }

                    // The id is read now, before the dialog opens, and deleteAddress removes the
                    // row with that id from the local list.
                    final int id = address.get_id();
                    // Only the right button deletes; the left button and dismissing the dialog do
                    // nothing.
                    DialogHelper.showTwoButtonDialog(SendeeAddressListActivity.this, "是否确定删除该地址", "删除后不可恢复",
                            "取消", "确定删除", 0,
                            new DialogInterface.OnDismissListener() {
                                @Override
                                public void onDismiss(DialogInterface dialog) {
                                }
                            }, new DialogHelper.DualButtonListener() {
                                @Override
                                public void onRightClick() {
                                    deleteAddress(id,position);
                                }

                                @Override
                                public void onLeftClick() {
                                }
                            });

                }
            });

            /**
             * 编辑按钮，启动AddAddressActivity.class,让用户编辑地址，结束返回到该列表。
             */
            holder.editText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Uses the same request code as adding, so a RESULT_OK from editing also
                    // reloads the list.
                    startActivityForResult(new Intent(SendeeAddressListActivity.this,AddAddressActivity.class).putExtra("address", address),ADD_ADDRESS);
                }
            });
        }
        @Override
        public int getItemCount() {
            return addresses==null?0:addresses.size();
        }

        /**
         * Looks up every child view once per inflated row so binding does not search the view tree
         * again.
         */
        class AddressViewHolder extends RecyclerView.ViewHolder{
            View itemLayout;
            TextView mobileText,nameText,addressText,unuseText,defaultText,editText;
            ImageView deleteIcon,useIcon;

            public AddressViewHolder(View itemView) {
                super(itemView);
                itemLayout = itemView.findViewById(R.id.layout);
                deleteIcon = itemView.findViewById(R.id.litemall_delete_address_iv);
                nameText = itemView.findViewById(R.id.litemall_address_item_name);
                mobileText = itemView.findViewById(R.id.litemall_address_item_tele);
                addressText = itemView.findViewById(R.id.litemall_address_item_address);
                defaultText = itemView.findViewById(R.id.litemall_default_address);
                editText = itemView.findViewById(R.id.litemall_address_item_edit);
                useIcon = itemView.findViewById(R.id.litemall_address_item_use);
                unuseText = itemView.findViewById(R.id.litemall_address_item_unuse);
            }
        }
    }

    /**
     * 删除地址。
     */
    private void deleteAddress(final int id, final int position){
        // The id is sent as a string in the delete request.
        ApiClient.getInstance().create(LiveMallApi.class).deleteUserAddress(String.valueOf(id)).enqueue(new NetDataCallback(){

            @Override
            protected void success(Object object) {
                Toast.makeText(BoxMallApplication.getHostContext(),"删除地址成功",Toast.LENGTH_SHORT).show();
                // The row is removed locally by its id, not by reloading from the server.
                for(int i = 0 ;i<addresses.size();i++){
                    if(addresses.get(i)!=null&&addresses.get(i).get_id()==id){
                        addresses.remove(i);
                        break;
                    }
                }
                // All rows are redrawn; when the last one is removed the screen switches to the
                // empty layout, otherwise the view state is left as it was.
                adapter.notifyDataSetChanged();
                if(addresses.size()==0){
                    setViewState(false,false,true);
                }
            }

            @Override
            public void onFailure(Call call, Throwable t) {
                // On failure only a message is shown; the local list stays unchanged.
                super.onFailure(call, t);
                Toast.makeText(BoxMallApplication.getHostContext(),"删除地址请求失败,请稍后尝试",Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * 设置默认地址。
     */
    private  void setDefaultAddress(int id){
        // Body sets this address id as the default; is_default 1 matches the flag that
        // loadAddresses looks for.
        JSONObject jsonObject = new JSONObject();
        try{
            jsonObject.put("address_id",id);
            jsonObject.put("is_default",1);
        }catch (Exception e){
        }
        // Sent as a raw JSON request body with a UTF-8 JSON media type.
        RequestBody rb = RequestBody.create(MediaType.parse("application/json;charset=utf-8")
                , jsonObject.toString());
        ApiClient.getInstance().create(LiveMallApi.class).setDefaultAddress(rb).enqueue(new NetDataCallback(){
            @Override
            protected void success(Object object) {
                // After success the list is reloaded so every row's default label reflects the
                // server state.
                Toast.makeText(BoxMallApplication.getHostContext(),"设置默认地址成功",Toast.LENGTH_SHORT).show();
                //刷新列表
                loadAddresses();
            }

            @Override
            public void onFailure(Call call, Throwable t) {
                // On failure the list is left as it was and only a message is shown.
                super.onFailure(call, t);
                Toast.makeText(BoxMallApplication.getHostContext(),"设置默认地址请求失败,请稍后尝试",Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the add/edit request code is handled, and only RESULT_OK reloads; a cancelled edit
        // leaves the list as it was.
        switch (requestCode){
            case ADD_ADDRESS:
                if (resultCode == RESULT_OK) {
                    //返回后，需要刷新列表
                    LogUtils.logDebug("--->onActivityResult3---添加地址成功，回到列表页 刷列表");
                    loadAddresses();
                }
                break;

        }
    }

    /**
     * Each flag shows or hides exactly one view, VISIBLE or GONE; every call here passes false for
     * showLoading, so loadingView is only ever hidden.
     */
    private void setViewState(boolean showList,boolean showLoading,boolean showEmpty){
        if(showList){
            recyclerView.setVisibility(View.VISIBLE);
        }else {
            recyclerView.setVisibility(View.GONE);
        }

        if(showLoading){
            loadingView.setVisibility(View.VISIBLE);
        }else {
            loadingView.setVisibility(View.GONE);
        }

        if(showEmpty){
            emptyLayout.setVisibility(View.VISIBLE);
        }else {
            emptyLayout.setVisibility(View.GONE);
        }
    }
}
