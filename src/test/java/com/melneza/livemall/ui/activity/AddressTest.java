package com.melneza.livemall.ui.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.Switch;
import android.widget.TextView;

import com.google.gson.Gson;
import com.melneza.livemall.R;
import com.melneza.livemall.entity.UserAddressList;
import com.melneza.testing.BackendRule;
import com.melneza.testing.SignedIn;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static com.melneza.livemall.ui.activity.ChatScreens.settle;
import static com.melneza.livemall.ui.activity.ChatScreens.shows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The address list, adding one with the region pickers, editing, deleting and the default.
 */
@RunWith(RobolectricTestRunner.class)
public class AddressTest {

    private static final String API = "api.service.example";
    private static final String ADDRESS = "/v1/user/address";
    private static final String REGIONS = "/v1/public/region_list";
    private static final String HOME = "{\"_id\":7,\"name\":\"林\",\"mobile\":\"13800000000\",\"province\":\"浙江\","
            + "\"province_id\":11,\"city\":\"杭州\",\"city_id\":1101,\"area\":\"西湖区\",\"area_id\":110101,"
            + "\"address\":\"文三路 1 号\",\"is_default\":1}";
    private static final String WORK = "{\"_id\":8,\"name\":\"王\",\"mobile\":\"13900000000\",\"province\":\"上海\","
            + "\"province_id\":31,\"city\":\"上海\",\"city_id\":3101,\"area\":\"浦东\",\"area_id\":310115,"
            + "\"address\":\"世纪大道 2 号\",\"is_default\":0}";

    @Rule
    public BackendRule rule = new BackendRule();

    @Before
    public void signIn() {
        SignedIn.as("{\"user_id\":\"u5\",\"yid\":\"y5\",\"accid\":\"acc5\",\"token\":\"t5\",\"nick_name\":\"Lin\"}");
    }

    private void serveRegions(String... regions) {
        rule.ok("GET", API, REGIONS, "{\"region_list\":[" + String.join(",", regions) + "]}");
    }

    private static String region(int id, String name) {
        return "{\"_id\":" + id + ",\"name\":\"" + name + "\"}";
    }

    private static int rows(RecyclerView list) {
        return list.getAdapter() == null ? 0 : list.getAdapter().getItemCount();
    }

    private Activity openList() {
        rule.ok("GET", API, ADDRESS, "{\"address_list\":[" + HOME + "," + WORK + "]}");
        Activity activity = Robolectric.buildActivity(SendeeAddressListActivity.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.recyclerView);
        settle(() -> rows(list) == 2 && list.getChildCount() == 2);
        return activity;
    }

    @Test
    public void theListShowsTheUsersAddresses() {
        Activity activity = openList();

        assertTrue(shows(activity.getWindow().getDecorView(), "浙江杭州西湖区文三路 1 号"));
        assertTrue(shows(activity.getWindow().getDecorView(), "13900000000"));
        assertTrue(shows(activity.getWindow().getDecorView(), "已设为默认"));
    }

    private static void tapRegion(RecyclerView regions, int position) {
        regions.getChildAt(position).findViewById(R.id.tv_container).performClick();
    }

    @Test
    public void addingAnAddressWithTheRegionPickersPostsIt() {
        serveRegions(region(11, "浙江"), region(31, "上海"));
        Activity activity = Robolectric.buildActivity(AddAddressActivity.class).setup().get();
        settle(() -> rule.backend.lastRequest(REGIONS) != null);
        ((EditText) activity.findViewById(R.id.sendee_name)).setText("林");
        ((EditText) activity.findViewById(R.id.sendee_tele)).setText("13800000000");

        activity.findViewById(R.id.choose_area).performClick();
        Dialog picker = ShadowDialog.getLatestDialog();
        RecyclerView regions = picker.findViewById(R.id.recyclerView);
        settle(() -> regions.getChildCount() == 2);
        serveRegions(region(1101, "杭州"), region(1102, "宁波"));
        tapRegion(regions, 0);
        TextView province = picker.findViewById(R.id.province_tv);
        settle(() -> "浙江".equals(province.getText().toString()) && regions.getChildCount() == 2);
        assertTrue(rule.backend.lastRequest(REGIONS).url.contains("region_id=11"));
        serveRegions(region(110101, "西湖区"));
        tapRegion(regions, 0);
        TextView city = picker.findViewById(R.id.city_tv);
        settle(() -> "杭州".equals(city.getText().toString()) && regions.getChildCount() == 1);
        tapRegion(regions, 0);
        picker.findViewById(R.id.city_list_confirm).performClick();
        TextView region = activity.findViewById(R.id.prefix_address_tv);
        settle(() -> "浙江杭州西湖区".equals(region.getText().toString()));

        ((EditText) activity.findViewById(R.id.sendee_address)).setText("文三路 1 号");
        ((Switch) activity.findViewById(R.id.checkbox)).performClick();
        rule.ok("POST", API, ADDRESS, "null");
        waitOutTheDoubleTapGuard();
        activity.findViewById(R.id.save_tv).performClick();
        settle(activity::isFinishing);

        String body = rule.backend.lastRequest(ADDRESS).body;
        assertTrue(body, body.contains("\"province_id\":\"11\"") && body.contains("\"city_id\":\"1101\"")
                && body.contains("\"area_id\":\"110101\"") && body.contains("\"area\":\"西湖区\"")
                && body.contains("\"mobile\":\"13800000000\"") && body.contains("\"address\":\"文三路 1 号\"")
                && body.contains("\"is_default\":1"));
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
    }

    @Test
    public void anEmptyNameOrPhoneShowsItsHintAndSendsNothing() {
        serveRegions(region(11, "浙江"));
        Activity activity = Robolectric.buildActivity(AddAddressActivity.class).setup().get();
        settle(() -> rule.backend.lastRequest(REGIONS) != null);

        waitOutTheDoubleTapGuard();
        activity.findViewById(R.id.save_tv).performClick();
        assertEquals("用户名不为空", ShadowToast.getTextOfLatestToast());

        ((EditText) activity.findViewById(R.id.sendee_name)).setText("林");
        waitOutTheDoubleTapGuard();
        activity.findViewById(R.id.save_tv).performClick();
        assertEquals("电话号不为空", ShadowToast.getTextOfLatestToast());

        settle(() -> true);
        for (com.melneza.stub.backend.BackendStub.Request request : rule.backend.requests()) {
            assertTrue(request.toString(), !("POST".equals(request.method) && request.url.contains(ADDRESS)));
        }
    }

    /** A second tap on save within 800 ms is taken for a double tap and ignored. */
    private static void waitOutTheDoubleTapGuard() {
        try {
            Thread.sleep(850);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
    }

    @Test
    public void editingPutsTheChangedAddress() {
        serveRegions(region(110101, "西湖区"));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AddAddressActivity.class)
                .putExtra("address", new Gson().fromJson(HOME, UserAddressList.UserAddress.class));
        Activity activity = Robolectric.buildActivity(AddAddressActivity.class, intent).setup().get();
        assertEquals("林", ((EditText) activity.findViewById(R.id.sendee_name)).getText().toString());
        ((EditText) activity.findViewById(R.id.sendee_name)).setText("林小姐");
        Switch defaultSwitch = activity.findViewById(R.id.checkbox);
        assertTrue(defaultSwitch.isChecked());
        defaultSwitch.performClick();

        rule.ok("PUT", API, ADDRESS, "null");
        waitOutTheDoubleTapGuard();
        activity.findViewById(R.id.save_tv).performClick();
        settle(activity::isFinishing);

        String body = rule.backend.lastRequest(ADDRESS).body;
        assertEquals("PUT", rule.backend.lastRequest(ADDRESS).method);
        assertTrue(body, body.contains("\"address_id\":\"7\"") && body.contains("\"name\":\"林小姐\"")
                && body.contains("\"area_id\":\"110101\"") && body.contains("\"is_default\":0"));
    }

    @Test
    public void editingKeepsTheSavedRegionWhenThePickerIsLeftHalfChosen() {
        serveRegions(region(110101, "西湖区"));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AddAddressActivity.class)
                .putExtra("address", new Gson().fromJson(HOME, UserAddressList.UserAddress.class));
        Activity activity = Robolectric.buildActivity(AddAddressActivity.class, intent).setup().get();
        settle(() -> rule.backend.lastRequest(REGIONS) != null);

        activity.findViewById(R.id.choose_area).performClick();
        Dialog picker = ShadowDialog.getLatestDialog();
        serveRegions(region(11, "浙江"), region(31, "上海"));
        picker.findViewById(R.id.province_tv).performClick();
        RecyclerView regions = picker.findViewById(R.id.recyclerView);
        settle(() -> regions.getChildCount() == 2);
        picker.cancel();
        settle(() -> !picker.isShowing());
        assertEquals("浙江杭州西湖区", ((TextView) activity.findViewById(R.id.prefix_address_tv)).getText().toString());

        rule.ok("PUT", API, ADDRESS, "null");
        waitOutTheDoubleTapGuard();
        activity.findViewById(R.id.save_tv).performClick();
        settle(activity::isFinishing);

        String body = rule.backend.lastRequest(ADDRESS).body;
        assertTrue(body, body.contains("\"province_id\":\"11\"") && body.contains("\"city_id\":\"1101\"")
                && body.contains("\"area_id\":\"110101\"") && body.contains("\"area\":\"西湖区\""));
    }

    @Test
    public void deletingAsksThenDeletesAndUpdatesTheList() {
        Activity activity = openList();
        RecyclerView list = activity.findViewById(R.id.recyclerView);

        rule.ok("DELETE", API, ADDRESS, "null");
        list.getChildAt(1).findViewById(R.id.litemall_delete_address_iv).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_right).performClick();
        settle(() -> rows(list) == 1);

        assertEquals("DELETE", rule.backend.lastRequest(ADDRESS).method);
        assertTrue(rule.backend.lastRequest(ADDRESS).url.contains("address_id=8"));
    }

    @Test
    public void settingTheDefaultPostsItAndReloadsTheList() {
        Activity activity = openList();
        RecyclerView list = activity.findViewById(R.id.recyclerView);
        rule.backend.clearRequests();

        rule.ok("PATCH", API, "/v1/user/default_address", "null");
        rule.ok("GET", API, ADDRESS, "{\"address_list\":[" + HOME.replace("\"is_default\":1", "\"is_default\":0") + ","
                + WORK.replace("\"is_default\":0", "\"is_default\":1") + "]}");
        list.getChildAt(1).findViewById(R.id.litemall_default_address).performClick();
        settle(() -> rule.backend.lastRequest("GET " + ADDRESS) != null || rule.backend.requests().size() >= 2);
        settle(() -> ((TextView) list.getChildAt(1).findViewById(R.id.litemall_default_address)).getText().toString().equals("已设为默认"));

        assertTrue(rule.backend.lastRequest("/v1/user/default_address").body.contains("\"address_id\":8"));
        assertEquals("设为默认", ((TextView) list.getChildAt(0).findViewById(R.id.litemall_default_address)).getText().toString());
    }

    @Test
    public void backAfterAReloadStillReturnsThePreselectedAddress() {
        rule.ok("GET", API, ADDRESS, "{\"address_list\":[" + HOME + "," + WORK + "]}");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SendeeAddressListActivity.class).putExtra("id", 8);
        Activity activity = Robolectric.buildActivity(SendeeAddressListActivity.class, intent).setup().get();
        RecyclerView list = activity.findViewById(R.id.recyclerView);
        settle(() -> rows(list) == 2 && list.getChildCount() == 2);

        rule.ok("PATCH", API, "/v1/user/default_address", "null");
        rule.ok("GET", API, ADDRESS, "{\"address_list\":[" + HOME.replace("\"is_default\":1", "\"is_default\":0") + ","
                + WORK.replace("\"is_default\":0", "\"is_default\":1") + "]}");
        list.getChildAt(1).findViewById(R.id.litemall_default_address).performClick();
        settle(() -> ((TextView) list.getChildAt(1).findViewById(R.id.litemall_default_address)).getText().toString().equals("已设为默认"));
        activity.onBackPressed();

        UserAddressList.UserAddress result = (UserAddressList.UserAddress) shadowOf(activity).getResultIntent().getSerializableExtra("address");
        assertEquals(8, result.get_id());
        assertEquals("王", result.getName());
    }
}
