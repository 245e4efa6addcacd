package com.selrilin.moyou.ui;

import static com.selrilin.moyou.TestServer.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.ContactsContract;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.selrilin.moyou.R;
import com.selrilin.moyou.TestServer;
import com.selrilin.moyou.entity.ContactsEntity;
import com.selrilin.moyou.utils.PreferencesUtil;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** J6-J11: friends and groups of the contacts tab, friend requests, search by number, the phone book. */
@RunWith(RobolectricTestRunner.class)
public class ContactsTest {

    /**
     * Static because JUnit makes a new instance for every test, so the counter keeps running and
     * every test registers three fresh phone numbers.
     */
    private static int phones = 0;
    private String me, friend, other;

    private static String phone() {
        // The fourth number gives "13740000004". %04d only pads, so past 9999 the number grows to
        // twelve digits.
        return "1374000" + String.format("%04d", ++phones);
    }

    @Before
    public void signIn() throws Exception {
        TestServer.start();
        me = TestServer.register(phone(), "secret123", "我自己");
        friend = TestServer.register(phone(), "secret123", "老王");
        other = TestServer.register(phone(), "secret123", "小李");
        // The screens take the signed-in user from this preference, so tests act as `me` unless
        // they overwrite it.
        PreferencesUtil.putString(RuntimeEnvironment.getApplication(), "user_id", me);
    }

    private static void befriend(String a, String b) throws Exception {
        // `a` asks `b`, and `b` approves with type "1". After that, friendsOf lists each of them
        // for the other.
        TestServer.call("joinContact", "id", a, "uid", b, "contents", "");
        TestServer.call("approveContact", "id", b, "uid", a, "type", "1");
    }

    private static JSONArray friendsOf(String id) throws Exception {
        return TestServer.call("contactList", "id", id, "type", "1").getJSONArray("ulist");
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    private static ListView contactsList(HomeActivity home) {
        // The friend list is found only after the contacts tab has been opened.
        home.findViewById(R.id.home_tab_contacts).performClick();
        return home.findViewById(R.id.contacts_listview);
    }

    private static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    @Test
    public void friendsShowDistanceRequestsOpenChatAndSwipeDeletes() throws Exception {
        befriend(friend, me);
        // Gives the friend a position. The row turns it into the "1.1公里" distance asserted below.
        TestServer.call("getNearList", "id", friend, "lat", "39.9142", "lng", "116.4074");
        // A pending request from `other` adds a header row to the friend list. That is why the
        // count below is 2: the header plus one friend.
        TestServer.call("joinContact", "id", other, "uid", me, "contents", "一起骑车");
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        ListView list = contactsList(home);
        waitFor(() -> list.getAdapter() != null && list.getCount() == 2);
        assertEquals(1, list.getHeaderViewsCount());
        // Child 0 is the request header, so child 1 is the friend. For the same reason, position 1
        // is used for the item click.
        View row = list.getChildAt(1);
        assertEquals("老王", text(row, R.id.contacts_item_name));
        assertEquals("1.1公里", text(row, R.id.contacts_item_distance));

        list.getChildAt(0).performClick();
        assertEquals(InviteActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        list.performItemClick(row, 1, 0);
        Intent chat = shadowOf(home).getNextStartedActivity();
        assertEquals(ChatActivity.class.getName(), chat.getComponent().getClassName());
        // The chat screen receives the user id with a "moyou" prefix.
        assertEquals("moyou" + friend, chat.getStringExtra("userId"));
        assertEquals("老王", chat.getStringExtra("nickName"));

        swipeDelete(list, row);
        waitFor(() -> list.getCount() == 1);
        assertEquals("删除成功", toast());
        // Deletion removes the friendship on both sides.
        assertEquals(0, friendsOf(me).length());
        assertEquals(0, friendsOf(friend).length());
    }

    /** Swipes the row open and taps its "删除". */
    private static void swipeDelete(ListView list, View row) {
        long now = SystemClock.uptimeMillis();
        float y = row.getTop() + row.getHeight() / 2f;
        // Each step is {action, x}. The finger goes down at x 300 and moves left to 250, then to
        // 20, and lifts there. A leftward drag is what opens the row's delete button.
        for (float[] step : new float[][] {{MotionEvent.ACTION_DOWN, 300}, {MotionEvent.ACTION_MOVE, 250},
                {MotionEvent.ACTION_MOVE, 20}, {MotionEvent.ACTION_UP, 20}}) {
            // Every event reuses `now` as both down time and event time, and uses the row's
            // vertical centre. Meta state is 0.
            list.dispatchTouchEvent(MotionEvent.obtain(now, now, (int) step[0], step[1], y, 0));
        }
        // This depends on the row layout: the delete button is the first child of the row's first
        // child. The next line checks its text, so a layout change fails here rather than tapping
        // the wrong view.
        View delete = ((ViewGroup) ((ViewGroup) row).getChildAt(0)).getChildAt(0);
        assertEquals("删除", ((TextView) delete).getText().toString());
        delete.performClick();
    }

    @Test
    public void twoRowsSwipedBeforeTheFirstReplyAreBothDeleted() throws Exception {
        befriend(friend, me);
        befriend(other, me);
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        ListView list = contactsList(home);
        waitFor(() -> list.getAdapter() != null && list.getCount() == 2);
        swipeDelete(list, list.getChildAt(0));
        // There is no wait between the two swipes, so the second delete goes out while the first
        // is still pending. The list still holds both rows, so child 1 is the second friend.
        swipeDelete(list, list.getChildAt(1));
        waitFor(() -> list.getCount() == 0);
        assertEquals(0, friendsOf(me).length());
    }

    @Test
    public void listsRequestedBeforeATabSwitchFillTheirOwnTabs() throws Exception {
        befriend(friend, me);
        TestServer.call("addEngineGroup", "id", me, "name", "周末骑行群");
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        ListView friends = contactsList(home);
        home.findViewById(R.id.contacts_group).performClick();
        home.findViewById(R.id.contacts_person).performClick();
        // The groups page is the second child of contacts_content. Its list exists once the group
        // tab has been shown.
        ListView groups = ((ViewGroup) home.findViewById(R.id.contacts_content)).getChildAt(1)
                .findViewById(R.id.contacts_listview);
        // The friends request was sent before the two tab switches. Both lists must end up filled,
        // each with its own data: one group and one friend.
        waitFor(() -> groups.getAdapter() != null && groups.getCount() == 1 && friends.getCount() == 1);
        assertEquals("老王", text(friends.getChildAt(0), R.id.contacts_item_name));
    }

    @Test
    public void deletingAFriendTheServerNoLongerHoldsKeepsTheRow() throws Exception {
        befriend(friend, me);
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        ListView list = contactsList(home);
        waitFor(() -> list.getAdapter() != null && list.getCount() == 1);
        // The server drops the friendship after the row is drawn. The delete below then gets the
        // server's refusal, and the row must stay.
        TestServer.call("approveContact", "id", friend, "uid", me, "type", "2");

        swipeDelete(list, list.getChildAt(0));
        waitFor(() -> "你们还不是好友".equals(toast()));
        assertEquals(1, list.getCount());
    }

    @Test
    public void myGroupsPageOpensGroupDetail() throws Exception {
        // addEngineGroup returns the new group's id. Only `me`'s group may be listed below;
        // `other`'s must not.
        String group = TestServer.call("addEngineGroup", "id", me, "name", "周末骑行群", "city", "北京").getString("id");
        TestServer.call("addEngineGroup", "id", other, "name", "别人的群");
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        contactsList(home);
        home.findViewById(R.id.contacts_group).performClick();
        ListView list = (ListView) ((ViewGroup) home.findViewById(R.id.contacts_content)).getChildAt(1)
                .findViewById(R.id.contacts_listview);
        waitFor(() -> list.getAdapter() != null && list.getCount() == 1);
        assertEquals("周末骑行群", text(list.getChildAt(0), R.id.contacts_item_group_name));
        // The creator counts as the group's one member.
        assertEquals("1成员", text(list.getChildAt(0), R.id.contacts_item_group_members));

        list.performItemClick(list.getChildAt(0), 0, 0);
        Intent detail = shadowOf(home).getNextStartedActivity();
        assertEquals(GroupDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(group, detail.getStringExtra("groupId"));
        assertTrue(detail.getBooleanExtra("belong", false));
    }

    @Test
    public void acceptedRequestIsAFriendOnBothSidesAndTheListReloads() throws Exception {
        TestServer.call("joinContact", "id", friend, "uid", me, "contents", "我是老王");
        TestServer.call("joinContact", "id", other, "uid", me, "contents", "");
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        ListView friends = contactsList(home);
        waitFor(() -> friends.getAdapter() != null && friends.getHeaderViewsCount() == 1);
        // getCount includes the header, so zero friends reads as 1 - 1.
        assertEquals(0, friends.getCount() - 1);
        TextView badge = home.findViewById(R.id.home_unread);
        // The badge on the home screen counts the two unanswered requests.
        waitFor(() -> "2".equals(badge.getText().toString()));

        InviteActivity invite = Robolectric.buildActivity(InviteActivity.class).setup().get();
        ListView list = invite.findViewById(R.id.invite_listview);
        waitFor(() -> list.getChildCount() == 2);
        View refuse = list.getChildAt(0);
        View accept = list.getChildAt(1);
        // The request from `other` was sent last yet shows as child 0, so the later request is
        // listed first.
        assertEquals("小李", text(refuse, R.id.invite_item_name));
        assertEquals("我是老王", text(accept, R.id.invite_item_msg));

        accept.findViewById(R.id.invite_item_accept).performClick();
        waitFor(() -> "已添加".equals(text(list.getChildAt(1), R.id.invite_item_accept)));
        assertEquals(View.GONE, list.getChildAt(1).findViewById(R.id.invite_item_refuse).getVisibility());
        list.getChildAt(0).findViewById(R.id.invite_item_refuse).performClick();
        waitFor(() -> "已拒绝".equals(text(list.getChildAt(0), R.id.invite_item_refuse)));
        assertEquals(1, friendsOf(me).length());
        assertEquals(me, friendsOf(friend).getJSONObject(0).getString("id"));
        assertEquals(2, TestServer.call("joinContactList", "id", me).getJSONArray("list").getJSONObject(0).getInt("acceptType"));

        // Once no request is pending, the header goes away and the reloaded list shows the new
        // friend.
        waitFor(() -> friends.getCount() == 1 && friends.getHeaderViewsCount() == 0);
        assertEquals("老王", text(friends.getChildAt(0), R.id.contacts_item_name));
        waitFor(() -> badge.getVisibility() == View.GONE);
    }

    @Test
    public void answeringARequestTheServerNoLongerHoldsLeavesTheRow() throws Exception {
        TestServer.call("joinContact", "id", friend, "uid", me, "contents", "");
        InviteActivity invite = Robolectric.buildActivity(InviteActivity.class).setup().get();
        ListView list = invite.findViewById(R.id.invite_listview);
        waitFor(() -> list.getChildCount() == 1);
        // The request is settled on the server before the tap, so accepting it gets the server's
        // message and the button keeps its label.
        TestServer.call("approveContact", "id", me, "uid", friend, "type", "0");

        list.getChildAt(0).findViewById(R.id.invite_item_accept).performClick();
        waitFor(() -> "没有该好友请求".equals(toast()));
        assertEquals("加为好友", text(list.getChildAt(0), R.id.invite_item_accept));
        assertEquals(0, friendsOf(me).length());
    }

    @Test
    public void requestSentFromAProfileReachesTheOtherAccount() throws Exception {
        PersonActivity person = Robolectric.buildActivity(PersonActivity.class,
                new Intent().putExtra("id", friend)).setup().get();
        // The add button appears only once the profile has loaded.
        waitFor(() -> person.findViewById(R.id.person_detail_add).getVisibility() == View.VISIBLE);
        person.findViewById(R.id.person_detail_add).performClick();
        Intent intent = shadowOf(person).getNextStartedActivity();
        assertEquals(AddRequestActivity.class.getName(), intent.getComponent().getClassName());

        AddRequestActivity add = Robolectric.buildActivity(AddRequestActivity.class, intent).setup().get();
        ((EditText) add.findViewById(R.id.add_request_content)).setText("周末一起跑山");
        add.findViewById(R.id.add_request_send).performClick();
        waitFor(add::isFinishing);
        assertEquals("请求已发送", toast());
        // The send screen finishes with result code 2 on success.
        assertEquals(2, shadowOf(add).getResultCode());

        // Signs in as the receiver to see the request arrive.
        PreferencesUtil.putString(RuntimeEnvironment.getApplication(), "user_id", friend);
        InviteActivity invite = Robolectric.buildActivity(InviteActivity.class).setup().get();
        ListView list = invite.findViewById(R.id.invite_listview);
        waitFor(() -> list.getChildCount() == 1);
        assertEquals("我自己", text(list.getChildAt(0), R.id.invite_item_name));
        assertEquals("周末一起跑山", text(list.getChildAt(0), R.id.invite_item_msg));
    }

    @Test
    public void requestToAFriendShowsTheServersMessage() throws Exception {
        befriend(friend, me);
        AddRequestActivity add = Robolectric.buildActivity(AddRequestActivity.class, new Intent()
                .putExtra("id", me).putExtra("uid", friend).putExtra("action", "joinContact")).setup().get();
        add.findViewById(R.id.add_request_send).performClick();
        waitFor(() -> "你们已经是好友了".equals(toast()));
        // The server refuses a request between existing friends, and the screen stays open.
        assertFalse(add.isFinishing());
    }

    private static void search(SearchActivity search, String query) {
        EditText edit = search.findViewById(R.id.search_content);
        edit.setText(query);
        // Acts like the keyboard's search key. Setting the text alone does not search.
        edit.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
    }

    @Test
    public void searchByNumberOpensRiderOrGroup() throws Exception {
        String motonum = TestServer.get().store().user(friend).getMotonum();
        JSONObject group = TestServer.call("addEngineGroup", "id", other, "name", "山地摩旅群");
        SearchActivity search = Robolectric.buildActivity(SearchActivity.class).setup().get();

        search(search, motonum);
        waitFor(() -> shadowOf(search).peekNextStartedActivity() != null);
        Intent rider = shadowOf(search).getNextStartedActivity();
        assertEquals(PersonActivity.class.getName(), rider.getComponent().getClassName());
        PersonActivity person = Robolectric.buildActivity(PersonActivity.class, rider).setup().get();
        waitFor(() -> person.user != null);
        assertEquals("老王", ((TextView) person.findViewById(R.id.common_title_tv)).getText().toString());

        search(search, group.getString("groupnum"));
        waitFor(() -> shadowOf(search).peekNextStartedActivity() != null);
        Intent detail = shadowOf(search).getNextStartedActivity();
        assertEquals(GroupDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("山地摩旅群", ((ContactsEntity) detail.getSerializableExtra("data")).getName());

        search(search, "999999");
        waitFor(() -> "查找不到对应信息!".equals(toast()));
        search(search, "123");
        // No wait here: the short query is rejected on the spot, before any request.
        assertEquals("请输入摩友号/群号", toast());
        // Earlier intents were taken with getNextStartedActivity. Null means neither "999999" nor
        // "123" started a screen.
        assertEquals(null, shadowOf(search).getNextStartedActivity());
    }

    /** The phone book of the host, as the contacts provider answers a phone-number query. */
    public static class PhoneBook extends ContentProvider {
        /**
         * Static because Robolectric creates the provider itself. Tests set the rows before
         * registering it. With no rows, the cursor is empty.
         */
        static String[][] rows = {};

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // The URI, selection and order are ignored. MatrixCursor.addRow throws unless each row
            // has as many values as the projection has columns, so each row here must match the
            // two columns the app asks for.
            MatrixCursor cursor = new MatrixCursor(projection);
            for (String[] row : rows) {
                cursor.addRow(row);
            }
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            return null;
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

    @Test
    public void phoneBookOffersUsersAddAndOthersAnSmsInvite() throws Exception {
        String friendPhone = TestServer.get().store().user(friend).getPhone();
        // The first entry is not a user and written with spaces; the second is the friend's
        // registered phone. The app is expected to show the first without spaces and list the user
        // first.
        PhoneBook.rows = new String[][] {{"王师傅", "139 0000 1111"}, {"老王", friendPhone}};
        Robolectric.setupContentProvider(PhoneBook.class, ContactsContract.AUTHORITY);
        // This number must appear in the SMS invite body.
        PreferencesUtil.putString(RuntimeEnvironment.getApplication(), "user_moto_num", "100001");
        SearchActivity search = Robolectric.buildActivity(SearchActivity.class).setup().get();
        search.findViewById(R.id.search_contacts).performClick();
        // Without READ_CONTACTS, the tap only asks for the permission and starts nothing.
        assertEquals("请允许获取通讯录", toast());
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_CONTACTS);
        search.findViewById(R.id.search_contacts).performClick();
        Intent intent = shadowOf(search).getNextStartedActivity();
        assertEquals(ContactsInviteActivity.class.getName(), intent.getComponent().getClassName());

        ContactsInviteActivity invite = Robolectric.buildActivity(ContactsInviteActivity.class, intent).setup().get();
        ListView list = invite.findViewById(R.id.invite_listview);
        waitFor(() -> list.getChildCount() == 2);
        assertEquals("老王", text(list.getChildAt(0), R.id.invite_item_name));
        assertEquals("13900001111", text(list.getChildAt(1), R.id.invite_no_item_phone));

        list.getChildAt(1).findViewById(R.id.invite_no_item_accept).performClick();
        Intent sms = shadowOf(invite).getNextStartedActivity();
        assertEquals("smsto:13900001111", sms.getDataString());
        assertTrue(sms.getStringExtra("sms_body").contains("100001"));

        list.getChildAt(0).findViewById(R.id.invite_item_accept).performClick();
        // After the request is sent, the user's row leaves, and only the SMS row remains.
        waitFor(() -> list.getAdapter().getCount() == 1);
        assertEquals("请求已发送", toast());
        JSONObject request = TestServer.call("joinContactList", "id", friend).getJSONArray("list").getJSONObject(0);
        assertEquals(me, request.getString("id"));
    }

    @Test
    public void friendIsDeletedFromTheProfilesMoreDialog() throws Exception {
        befriend(friend, me);
        PersonActivity person = Robolectric.buildActivity(PersonActivity.class,
                new Intent().putExtra("id", friend)).setup().get();
        waitFor(() -> person.user != null);
        person.findViewById(R.id.common_title_right_tv).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.person_more_delete).performClick();
        waitFor(() -> "删除成功".equals(toast()));
        assertEquals(0, friendsOf(me).length());
        // The "more" button is hidden once the person is no longer a friend.
        assertEquals(View.GONE, person.findViewById(R.id.common_title_right_tv).getVisibility());
    }
}
