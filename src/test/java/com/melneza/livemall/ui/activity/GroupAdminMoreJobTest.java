package com.melneza.livemall.ui.activity;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v4.app.DialogFragment;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;

import com.melneza.livemall.R;
import com.melneza.stub.backend.BackendStub;
import com.melneza.testing.BackendRule;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;

import static com.melneza.livemall.CoreTestViews.row;
import static com.melneza.livemall.CoreTestViews.settle;
import static com.melneza.livemall.CoreTestViews.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Group photo (pick and crop), channels, members by tag and removal, leaving the group.
 */
@RunWith(RobolectricTestRunner.class)
public class GroupAdminMoreJobTest {
    private static final String API = "api.service.example";

    @Rule
    public BackendRule rule = new BackendRule();

    /** The gallery's side of a picked picture: a content Uri whose DATA column is the file. */
    public static class Gallery extends ContentProvider {
        static String path;

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            MatrixCursor cursor = new MatrixCursor(new String[]{MediaStore.Images.Media.DATA});
            cursor.addRow(new Object[]{path});
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            return "image/png";
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    /** The latest request to exactly this path (lists such as ".../channel_list" share its start), or null. */
    private BackendStub.Request sent(String path) {
        java.util.List<BackendStub.Request> all = rule.backend.requests();
        for (int i = all.size() - 1; i >= 0; i--) {
            if (all.get(i).path.endsWith(path) && !"GET".equals(all.get(i).method)) {
                return all.get(i);
            }
        }
        return null;
    }

    private GroupInfoActivity openGroupInfo(int memberType) {
        rule.ok("GET", API, "/v1/group/info", "{\"group_info\":{\"group_id\":\"g1\",\"name\":\"好物群\",\"avatar\":\"\","
                + "\"introduction\":\"\",\"member_count\":3,\"user_member_type\":" + memberType
                + ",\"goods_types\":[\"美妆\"]},\"member_list\":[]}");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), GroupInfoActivity.class).putExtra("groupId", "g1");
        GroupInfoActivity activity = Robolectric.buildActivity(GroupInfoActivity.class, intent).setup().get();
        BackendRule.await(() -> {
            settle();
            return text(activity, "好物群") != null;
        });
        return activity;
    }

    @Test
    public void groupPhotoPickedAndCroppedIsUploaded() throws Exception {
        File picture = new File(RuntimeEnvironment.getApplication().getCacheDir(), "picked.png");
        Bitmap bitmap = Bitmap.createBitmap(200, 160, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.RED);
        try (FileOutputStream out = new FileOutputStream(picture)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        Gallery.path = picture.getAbsolutePath();
        Robolectric.buildContentProvider(Gallery.class).create("gallery.test");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        rule.ok("PUT", API, "/v1/group/info", "{\"group_id\":\"g1\",\"avatar\":\"http://img.example/g1.jpg\"}");
        GroupInfoActivity activity = openGroupInfo(100);

        activity.findViewById(R.id.iv_group_avatar).performClick();
        settle();
        DialogFragment sheet = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("selectOrCameraPicFragment");
        sheet.getView().findViewById(R.id.tv_select_from_album).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        shadowOf(activity).receiveResult(pick.intent, Activity.RESULT_OK,
                new Intent().setData(Uri.parse("content://gallery.test/images/1")));
        settle();

        DialogFragment crop = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("CropDialogFragment");
        assertNotNull("the crop dialog opens", crop);
        crop.getView().findViewById(R.id.iv_sure).performClick();
        BackendRule.await(() -> rule.backend.lastRequest("/v1/group/info") != null
                && "PUT".equals(rule.backend.lastRequest("/v1/group/info").method));
        String body = rule.backend.lastRequest("/v1/group/info").body;
        assertTrue(body, body.contains("name=\"avatar_image_file\"") && body.contains("name=\"group_id\"") && body.contains("g1"));
    }

    private void serveChannels() {
        rule.ok("GET", API, "/v2/group/channel_list", "{\"channel_list\":[{\"channel_id\":7,\"from_channel_id\":15,"
                + "\"name\":\"旧频道\",\"default_channel\":0,\"can_edit\":1}]}");
        rule.ok("GET", API, "/v1/group/channel_attribution_list", "{\"attribution_list\":[{\"from_channel_id\":15,\"name\":\"小王\"}]}");
    }

    private ChannelManageActivity openChannels() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ChannelManageActivity.class).putExtra("group_id", "g1");
        ChannelManageActivity activity = Robolectric.buildActivity(ChannelManageActivity.class, intent).setup().get();
        BackendRule.await(() -> {
            settle();
            return text(activity, "旧频道") != null;
        });
        return activity;
    }

    /** Opens the next screen the list started, waiting for its owner list. */
    private CreateChannelActivity openStarted(Activity from) {
        Intent next = shadowOf(from).getNextStartedActivity();
        assertEquals(CreateChannelActivity.class.getName(), next.getComponent().getClassName());
        CreateChannelActivity activity = Robolectric.buildActivity(CreateChannelActivity.class, next).setup().get();
        BackendRule.await(() -> {
            settle();
            return text(activity, "小王") != null;
        });
        return activity;
    }

    @Test
    public void channelIsCreatedWithItsOwner() {
        serveChannels();
        rule.ok("POST", API, "/v1/group/channel", "{\"channel_id\":8}");
        ChannelManageActivity list = openChannels();
        text(list, "创建").performClick();
        CreateChannelActivity activity = openStarted(list);

        ((EditText) activity.findViewById(R.id.et_channel_name)).setText("新品频道");
        RecyclerView owners = (RecyclerView) activity.findViewById(R.id.rv_channel_owners);
        owners.getChildAt(0).findViewById(R.id.accheckbox).performClick();
        text(activity, "保存").performClick();
        BackendRule.await(() -> sent("/v1/group/channel") != null);
        BackendStub.Request request = sent("/v1/group/channel");
        assertEquals("POST", request.method);
        assertTrue(request.body, request.body.contains("\"name\":\"新品频道\"") && request.body.contains("\"group_id\":\"g1\"")
                && request.body.contains("\"from_channel_id\":15") && request.body.contains("\"default_channel\":3"));
        BackendRule.await(activity::isFinishing);
    }

    @Test
    public void channelIsCreatedWithoutAnOwnerWhenTheOwnerListFails() {
        serveChannels();
        rule.backend.put("GET", API, "/v1/group/channel_attribution_list", "{\"code\":0,\"msg\":\"稍后再试\"}");
        rule.ok("POST", API, "/v1/group/channel", "{\"channel_id\":8}");
        ChannelManageActivity list = openChannels();
        text(list, "创建").performClick();
        Intent next = shadowOf(list).getNextStartedActivity();
        CreateChannelActivity activity = Robolectric.buildActivity(CreateChannelActivity.class, next).setup().get();
        BackendRule.await(() -> rule.backend.lastRequest("/v1/group/channel_attribution_list") != null);
        settle();

        ((EditText) activity.findViewById(R.id.et_channel_name)).setText("新品频道");
        text(activity, "保存").performClick();
        BackendRule.await(() -> sent("/v1/group/channel") != null);
        String body = sent("/v1/group/channel").body;
        assertTrue(body, body.contains("\"name\":\"新品频道\"") && body.contains("\"group_id\":\"g1\""));
    }

    @Test
    public void channelIsRenamed() {
        serveChannels();
        rule.ok("PUT", API, "/v1/group/channel", "{\"channel_id\":7}");
        ChannelManageActivity list = openChannels();
        row(list, "旧频道").performClick();
        CreateChannelActivity activity = openStarted(list);
        EditText name = (EditText) activity.findViewById(R.id.et_channel_name);
        assertEquals("旧频道", name.getText().toString());

        name.setText("新频道");
        text(activity, "更改").performClick();
        BackendRule.await(() -> sent("/v1/group/channel") != null);
        BackendStub.Request request = sent("/v1/group/channel");
        assertEquals("PUT", request.method);
        assertTrue(request.body, request.body.contains("\"name\":\"新频道\"") && request.body.contains("\"channel_id\":7"));
        BackendRule.await(activity::isFinishing);
    }

    @Test
    public void channelIsDeletedAfterConfirming() {
        serveChannels();
        rule.ok("DELETE", API, "/v1/group/channel", "null");
        ChannelManageActivity list = openChannels();
        row(list, "旧频道").performClick();
        CreateChannelActivity activity = openStarted(list);

        activity.findViewById(R.id.tv_delete).performClick();
        settle();
        assertNull(sent("/v1/group/channel"));
        ShadowDialogs.click(RuntimeEnvironment.getApplication().getString(android.R.string.ok));
        BackendRule.await(() -> sent("/v1/group/channel") != null);
        BackendStub.Request request = sent("/v1/group/channel");
        assertEquals("DELETE", request.method);
        assertTrue(request.url, request.url.contains("channel_id=7"));
        BackendRule.await(activity::isFinishing);
    }

    private GroupMemberActivity openMembers() {
        rule.ok("GET", API, "/v1/group/member_type_list", "{\"member_type_list\":[{\"member_type\":100,"
                + "\"member_type_desc\":\"全部成员\"},{\"member_type\":50,\"member_type_desc\":\"管理员\"}]}");
        rule.ok("GET", API, "/v1/group/member_list", "{\"has_next\":false,\"last_id\":\"-1\",\"member_list\":["
                + "{\"user_id\":\"u1\",\"nick_name\":\"小明\"},{\"user_id\":\"u2\",\"nick_name\":\"小红\"}]}");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), GroupMemberActivity.class)
                .putExtra("group_id", "g1").putExtra("group_manager", true).putExtra("user_type", 100);
        GroupMemberActivity activity = Robolectric.buildActivity(GroupMemberActivity.class, intent).setup().get();
        BackendRule.await(() -> {
            settle();
            return text(activity, "小红") != null;
        });
        return activity;
    }

    @Test
    public void membersAreListedByTag() {
        GroupMemberActivity activity = openMembers();
        assertTrue(rule.backend.lastRequest("/v1/group/member_list").url.contains("member_type=100"));
        assertNotNull(text(activity, "小明"));

        rule.ok("GET", API, "/v1/group/member_list", "{\"has_next\":false,\"last_id\":\"-1\",\"member_list\":["
                + "{\"user_id\":\"u3\",\"nick_name\":\"管理员甲\"}]}");
        ((android.view.View) text(activity, "管理员").getParent()).findViewById(R.id.group_tag).performClick();
        BackendRule.await(() -> {
            settle();
            return text(activity, "管理员甲") != null;
        });
        assertTrue(rule.backend.lastRequest("/v1/group/member_list").url.contains("member_type=50"));
        assertNull(text(activity, "小明"));
    }

    @Test
    public void managerRemovesAMemberAfterConfirming() {
        rule.ok("DELETE", "backend.example", "/v1/group/member", "null");
        GroupMemberActivity activity = openMembers();

        row(activity, "小红").findViewById(R.id.member_avatar).performLongClick();
        settle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull(text(dialog.getWindow().getDecorView(), "确定要将 小红 踢出群？"));
        ShadowDialogs.click(RuntimeEnvironment.getApplication().getString(android.R.string.ok));
        BackendRule.await(() -> sent("/v1/group/member") != null);
        BackendStub.Request request = sent("/v1/group/member");
        assertEquals("DELETE", request.method);
        assertTrue(request.url, request.url.contains("group_id=g1") && request.url.contains("kick_user_id=u2"));
        BackendRule.await(() -> {
            settle();
            return text(activity, "小红") == null;
        });
        assertNotNull(text(activity, "小明"));
    }

    @Test
    public void leavingTheGroupAsksThenPosts() {
        rule.ok("DELETE", API, "/v1/group/member", "null");
        GroupInfoActivity activity = openGroupInfo(0);

        activity.findViewById(R.id.exit_group).performClick();
        settle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertNull(sent("/v1/group/member"));
        assertFalse(activity.isFinishing());

        dialog.findViewById(R.id.ensure_exit_group).performClick();
        BackendRule.await(() -> sent("/v1/group/member") != null);
        BackendStub.Request request = sent("/v1/group/member");
        assertEquals("DELETE", request.method);
        assertTrue(request.url, request.url.contains("group_id=g1"));
        BackendRule.await(activity::isFinishing);
    }
}
