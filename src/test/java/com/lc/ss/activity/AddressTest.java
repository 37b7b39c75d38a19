/*
 * Robolectric tests for the address screens: the address list, the add and edit form, and the map
 * place picker, running against the fake server in server.state and with hand-built AMap objects
 * in place of live location and search. The list is read through its adapter with row(). The form
 * reaches the picker through openPicker(), which must run before choose(), because choose hands
 * the picker's result back to the form using the intent that openPicker saved in pickerIntent. The
 * server caps address edits per user and month, and tests set that counter through the EDITS key.
 * Static hooks on three activities are reset before each test.
 */
package com.lc.ss.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.ListView;

import com.amap.api.location.AMapLocation;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.help.Tip;
import com.amap.api.services.poisearch.PoiResult;
import com.amap.api.services.poisearch.PoiSearch;
import com.lc.ss.AppTestCase;
import com.lc.ss.BaseApplication;
import com.lc.ss.R;
import com.module.pull.PullToRefreshListView;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.util.ArrayList;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;

import static shopserver.State.find;
import static shopserver.State.where;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class AddressTest extends AppTestCase {

    /**
     * Intent that launched the picker. Set in openPicker and used by choose to deliver the
     * picker's result back to the form.
     */
    private Intent pickerIntent;

    /** The server counts a user's address edits per month. */
    private static final String EDITS = "1@" + new SimpleDateFormat("yyyy-MM").format(new Date());

    /**
     * Each of these static fields can hold a reference that lasts past one test, so each is
     * cleared before the next test builds its activities.
     */
    @Before
    public void clearHooks() {
        AddressActivity.refreshAddressListener = null;
        SureOrderActivity.confirmAddress = null;
        ConfirmExchangeActivity.confirmExchange = null;
    }

    /**
     * The type extra chooses the list's mode. "1" is used here for managing addresses, while the
     * order and exchange screens open it with "2" and "3". settle runs before returning because
     * every caller reads the loaded rows right away.
     */
    private AddressActivity addresses(String type) {
        AddressActivity a = Robolectric.buildActivity(AddressActivity.class, new Intent().putExtra("type", type)).setup().get();
        settle();
        return a;
    }

    /** Row i of the address list, bound as the list binds it. */
    private static View row(Activity a, int i) {
        ListView list = a.findViewById(R.id.address_listview);
        // Passing a null convertView builds a fresh row from the adapter's current data on each
        // call, so a row read after a change shows the new state, and clicks on it reach the
        // adapter's listeners.
        return list.getAdapter().getView(i, null, list);
    }



    /**
     * Adds a second, non-default address for user 1 after the seeded default one, so it appears as
     * row 1. addresstype "0" is the non-default value, as the default test shows.
     */
    private void secondAddress() throws Exception {
        server.state.addresses.add(new JSONObject().put("id", "2").put("uid", "1").put("username", "小华").put("mobile", "13700137000")
                .put("province", "北京市").put("city", "北京市").put("county", "朝阳区").put("address", "建国路1号").put("addresstype", "0"));
    }

    private void fill(AddAddressActivity form, String name, String tel, String detail) {
        ((EditText) form.findViewById(R.id.add_address_name)).setText(name);
        ((EditText) form.findViewById(R.id.add_address_tel)).setText(tel);
        // A null detail leaves the detail field as it is, for example the text the picker filled
        // in.
        if (detail != null) {
            ((EditText) form.findViewById(R.id.add_address_xiangxi)).setText(detail);
        }
    }

    /**
     * Location fix as AMap would report it. Its province, city and district become the form's
     * region text, and its POI name becomes the picker's first entry.
     */
    private static AMapLocation fix() {
        AMapLocation fix = new AMapLocation("lbs");
        fix.setProvince("黑龙江省");
        fix.setCity("哈尔滨市");
        fix.setDistrict("南岗区");
        fix.setPoiName("学府路");
        fix.setLatitude(45.70);
        fix.setLongitude(126.60);
        return fix;
    }

    private static PoiItem poi(String title, String snippet) {
        // Every test POI shares the same coordinates and region, so only the title and snippet
        // differ between results.
        PoiItem p = new PoiItem("", new LatLonPoint(45.71, 126.61), title, snippet);
        p.setProvinceName("黑龙江省");
        p.setCityName("哈尔滨市");
        p.setAdName("南岗区");
        return p;
    }

    /**
     * Builds a query with the keyword and city limit the picker is expected to issue, so a result
     * built on it can be matched or ignored by the picker.
     */
    private static PoiSearch.Query query(String keyword, boolean cityLimit) {
        PoiSearch.Query q = new PoiSearch.Query(keyword, "", "");
        q.setPageSize(10);
        q.setPageNum(0);
        q.setCityLimit(cityLimit);
        return q;
    }

    private static PoiResult found(PoiSearch.Query q, PoiItem... pois) {
        // Wraps the POIs as one AMap search result page for the given query.
        return PoiResult.createPagedResult(q, null, null, null, 10, 1, new ArrayList<>(Arrays.asList(pois)));
    }

    private static String place(ListView places, int i) {
        // Name text of entry i in the picker list, bound fresh through the adapter.
        return text(places.getAdapter().getView(i, null, places), R.id.location_choose_name);
    }

    private static ListView places(LocationChooseActivity pick) {
        // The picker's list sits inside a pull-to-refresh wrapper, so the inner ListView is
        // fetched from it.
        return ((PullToRefreshListView) pick.findViewById(R.id.location_listView_layout)).getRefreshableView();
    }

    /** AMap has no server here: the form gets its fix and the picker its nearby places as AMap would hand them over. */
    private LocationChooseActivity openPicker(AddAddressActivity form) {
        // The form must have a fix before the locate button is clicked, since the picker intent is
        // built from it.
        form.onLocationChanged(fix());
        form.findViewById(R.id.add_address_dingwei).performClick();
        ShadowActivity.IntentForResult open = shadowOf(form).getNextStartedActivityForResult();
        assertEquals(LocationChooseActivity.class.getName(), open.intent.getComponent().getClassName());
        // The form expects the picker's answer under request code 1001.
        assertEquals(1001, open.requestCode);
        pickerIntent = open.intent;
        LocationChooseActivity pick = Robolectric.buildActivity(LocationChooseActivity.class, pickerIntent).setup().get();
        pick.onCameraChangeFinish(new CameraPosition(new LatLng(45.71, 126.61), 12, 0, 0));
        // After this the list holds two entries: the fix's own place at index 0 and this POI at
        // index 1.
        pick.onPoiSearched(found(query("", false), poi("哈尔滨工业大学", "西大直街92号")), AMapException.CODE_AMAP_SUCCESS);
        return pick;
    }

    private void choose(AddAddressActivity form, LocationChooseActivity pick, int i) {
        ListView places = places(pick);
        // Clicking an entry finishes the picker with a result. The result is then delivered to the
        // form by hand, because Robolectric does not route it between separately built activities.
        places.performItemClick(places.getAdapter().getView(i, null, places), i, i);
        assertTrue(pick.isFinishing());
        shadowOf(form).receiveResult(pickerIntent, shadowOf(pick).getResultCode(), shadowOf(pick).getResultIntent());
    }



    @Test
    public void theListShowsEachAddressTheDefaultBadgeAndTheMonthlyCount() throws Exception {
        login("1");
        secondAddress();
        // The list shows the count stored under EDITS, here 3, in its add-button text.
        server.state.addrEdits.put(EDITS, 3);
        AddressActivity list = addresses("1");
        assertEquals("地址管理", text(list, R.id.title_bar_text));
        assertTrue(text(list, R.id.address_add_tv).endsWith("本月您已经修改或新增3次"));
        View first = row(list, 0), second = row(list, 1);
        assertEquals("小明", text(first, R.id.item_address_name));
        assertEquals("收货地址：黑龙江省哈尔滨市南岗区学府路2号", text(first, R.id.item_address_info));
        assertEquals(View.VISIBLE, first.findViewById(R.id.item_address_default).getVisibility());
        assertEquals("默认地址", text(first, R.id.item_address_dian_tv));
        assertEquals(View.GONE, second.findViewById(R.id.item_address_default).getVisibility());
        assertEquals("设为默认地址", text(second, R.id.item_address_dian_tv));

        // In management mode a tapped row does not close the list, unlike the order and exchange
        // modes.
        second.findViewById(R.id.item_address_layout).performClick();
        assertFalse(list.isFinishing());

        // User 2 has no addresses, so the list hides itself and shows the empty-data image.
        login("2");
        AddressActivity empty = addresses("1");
        assertEquals(View.VISIBLE, empty.findViewById(R.id.no_data_img).getVisibility());
        assertEquals(View.GONE, empty.findViewById(R.id.address_listview).getVisibility());
    }

    @Test
    public void settingADefaultMovesTheFlagAndCountsAsAnEdit() throws Exception {
        login("1");
        secondAddress();
        AddressActivity list = addresses("1");
        // Tapping the second row's default button moves the flag on the server: id 1 goes to "0"
        // and id 2 to "1". Both rows then swap their labels, and the monthly count goes from none
        // to 1.
        row(list, 1).findViewById(R.id.item_address_moren).performClick();
        settle();
        assertEquals("设置成功", lastToast());
        assertEquals("0", find(server.state.addresses, "id", "1").getString("addresstype"));
        assertEquals("1", find(server.state.addresses, "id", "2").getString("addresstype"));
        assertEquals("默认地址", text(row(list, 1), R.id.item_address_dian_tv));
        assertEquals("设为默认地址", text(row(list, 0), R.id.item_address_dian_tv));
        assertTrue(text(list, R.id.address_add_tv).endsWith("本月您已经修改或新增1次"));

        // At 10 edits the server refuses, reports the limit, and the default stays on id 2.
        server.state.addrEdits.put(EDITS, 10);
        row(list, 0).findViewById(R.id.item_address_moren).performClick();
        settle();
        assertEquals("本月已经修改或添加10次", lastToast());
        assertEquals("1", find(server.state.addresses, "id", "2").getString("addresstype"));
    }

    @Test
    public void addingAnAddressWithAPickedPlaceSavesItAndReloadsTheList() throws Exception {
        login("1");
        AddressActivity list = addresses("1");
        list.findViewById(R.id.address_add).performClick();
        AddAddressActivity form = Robolectric.buildActivity(AddAddressActivity.class, shadowOf(list).getNextStartedActivity()).setup().get();
        assertEquals("新增地址", text(form, R.id.title_bar_text));
        // Index 1 is the searched POI. Picking it fills the region with province, city and
        // district, and fills the detail with the snippet followed by the title.
        choose(form, openPicker(form), 1);
        assertEquals("黑龙江省哈尔滨市南岗区", text(form, R.id.add_address));
        // A null detail keeps the picker's text so the append below extends it, giving the
        // expected detail value.
        fill(form, "王五", "13600136000", null);
        ((EditText) form.findViewById(R.id.add_address_xiangxi)).append("3单元");
        // After this toggle is clicked the saved address has addresstype "0", so the existing
        // default stays in place.
        form.findViewById(R.id.add_address_moren_layout).performClick();
        form.findViewById(R.id.add_address_baocun).performClick();
        settle();

        assertEquals("添加成功", lastToast());
        assertTrue(form.isFinishing());
        JSONObject added = server.state.addresses.get(1);
        assertEquals("王五", added.getString("username"));
        assertEquals("南岗区", added.getString("county"));
        assertEquals("西大直街92号哈尔滨工业大学3单元", added.getString("address"));
        assertEquals("0", added.getString("addresstype"));
        // The list reloads after the save, and the new address appears as row 1.
        assertEquals("收货地址：黑龙江省哈尔滨市南岗区西大直街92号哈尔滨工业大学3单元", text(row(list, 1), R.id.item_address_info));
    }

    @Test
    public void editingAnAddressSavesItAndDeletingRemovesIt() throws Exception {
        login("1");
        AddressActivity list = addresses("1");
        row(list, 0).findViewById(R.id.item_address_edit).performClick();
        AddAddressActivity form = Robolectric.buildActivity(AddAddressActivity.class, shadowOf(list).getNextStartedActivity()).setup().get();
        // Opened from a row's edit button, the form is in edit mode and is prefilled from that
        // address.
        assertEquals("修改地址", text(form, R.id.title_bar_text));
        assertEquals("保存", text(form, R.id.right_text));
        assertEquals("小明", text(form, R.id.add_address_name));
        assertEquals("黑龙江省哈尔滨市南岗区", text(form, R.id.add_address));
        ((EditText) form.findViewById(R.id.add_address_name)).setText("小明明");
        // The title bar's save action submits the same way as the form button. Fields left
        // untouched, such as the detail, keep their stored values.
        form.findViewById(R.id.right_layout).performClick();
        settle();
        assertEquals("修改成功", lastToast());
        assertTrue(form.isFinishing());
        assertEquals("小明明", server.state.addresses.get(0).getString("username"));
        assertEquals("学府路2号", server.state.addresses.get(0).getString("address"));
        assertEquals("小明明", text(row(list, 0), R.id.item_address_name));

        row(list, 0).findViewById(R.id.item_address_edit).performClick();
        AddAddressActivity again = Robolectric.buildActivity(AddAddressActivity.class, shadowOf(list).getNextStartedActivity()).setup().get();
        // Deleting user 1's only address finishes the form and reloads the list into its empty
        // state.
        again.findViewById(R.id.add_address_delete).performClick();
        settle();
        assertEquals("删除成功", lastToast());
        assertTrue(again.isFinishing());
        assertTrue(where(server.state.addresses, "uid", "1").isEmpty());
        assertEquals(View.VISIBLE, list.findViewById(R.id.no_data_img).getVisibility());
    }

    @Test
    public void thePickerKeepsTheOriginalPlaceFirstSearchesTipsAndIgnoresStaleResults() throws Exception {
        login("1");
        // The other form-only tests set the same value before building the form.
        BaseApplication.ADDR = "1";
        AddAddressActivity form = Robolectric.buildActivity(AddAddressActivity.class).setup().get();
        LocationChooseActivity pick = openPicker(form);
        ListView places = places(pick);
        // Two entries: the fix's place at index 0, then the searched POI.
        assertEquals(2, places.getAdapter().getCount());
        assertEquals("学府路", place(places, 0));

        ((EditText) pick.findViewById(R.id.location_choose_search_actv)).setText("哈工");
        // settle lets the typed text reach the tip request before the tips are handed over.
        settle();
        Tip tip = new Tip();
        tip.setName("哈工大二校区");
        // Tips arrive in a popup list, and choosing a tip dismisses it.
        pick.onGetInputtips(new ArrayList<>(Arrays.asList(tip)), AMapException.CODE_AMAP_SUCCESS);
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        ListView tips = popup.getContentView().findViewById(R.id.location_listView_layout_lv);
        assertEquals(1, tips.getAdapter().getCount());
        tips.performItemClick(tips.getAdapter().getView(0, null, tips), 0, 0);
        assertFalse(popup.isShowing());

        // A result for the earlier, empty query leaves the list unchanged, so the picker ignores
        // results for searches other than its latest one.
        pick.onPoiSearched(found(query("", false), poi("旧结果", "")), AMapException.CODE_AMAP_SUCCESS);
        assertEquals(2, places.getAdapter().getCount());
        // A result for the chosen tip with the city limit on is accepted. Its two POIs are added
        // after the fix's place, which stays first, for three entries in total.
        pick.onPoiSearched(found(query("哈工大二校区", true), poi("哈工大二校区", "黄河路73号"), poi("哈工大二校区西门", "黄河路")), AMapException.CODE_AMAP_SUCCESS);
        assertEquals(3, places.getAdapter().getCount());
        assertEquals("学府路", place(places, 0));

        // Choosing the fix's place fills the detail with the district followed by the POI name.
        choose(form, pick, 0);
        assertEquals("黑龙江省哈尔滨市南岗区", text(form, R.id.add_address));
        assertEquals("南岗区学府路", text(form, R.id.add_address_xiangxi));
    }

    @Test
    public void theFormChecksItsFieldsInOrder() throws Exception {
        login("1");
        BaseApplication.ADDR = "1";
        AddAddressActivity form = Robolectric.buildActivity(AddAddressActivity.class).setup().get();
        // Each row gives name, phone, detail and the expected message. The rows follow the form's
        // check order, so each one fails at exactly one step: empty name, a one-character name
        // under the minimum of 2, an underscore, empty phone, 10 digits, a leading 12, and finally
        // no place picked yet.
        String[][] cases = {
                {"", "13600136000", "x", "请输入收货人姓名"},
                {"王", "13600136000", "x", "请输入2-15个字符的姓名"},
                {"王_五", "13600136000", "x", "不能输入非法字符！"},
                {"王五", "", "x", "请输入联系电话"},
                {"王五", "1360013600", "x", "请输入正确格式的联系电话"},
                {"王五", "12600136000", "x", "请输入正确格式的联系电话"},
                {"王五", "13600136000", "x", "请先定位地址"},
        };
        for (String[] c : cases) {
            fill(form, c[0], c[1], c[2]);
            form.findViewById(R.id.add_address_baocun).performClick();
            // The name and phone are part of the failure message, so a failing row can be
            // identified.
            assertEquals(c[0] + "/" + c[1], c[3], lastToast());
        }
        choose(form, openPicker(form), 1);
        fill(form, "王五", "13600136000", "");
        form.findViewById(R.id.add_address_baocun).performClick();
        assertEquals("请输入详细地址", lastToast());
        // 61 copies of one character, one over the 60-character limit on the detail.
        fill(form, "王五", "13600136000", new String(new char[61]).replace('\0', '号'));
        form.findViewById(R.id.add_address_baocun).performClick();
        assertEquals("详细地址不能超过60字", lastToast());
        // Still only the seeded address, so no refused submit reached the server.
        assertEquals(1, server.state.addresses.size());

        // Every local check passes now, so the only refusal comes from the server's monthly limit
        // of 10, and the form stays open.
        server.state.addrEdits.put(EDITS, 10);
        fill(form, "王五", "13600136000", "1号");
        form.findViewById(R.id.right_layout).performClick();
        settle();
        assertEquals("本月已经修改或添加10次", lastToast());
        assertEquals(1, server.state.addresses.size());
        assertFalse(form.isFinishing());
    }

    @Test
    public void aTappedAddressGoesBackToTheOrderOrTheExchange() throws Exception {
        login("1");
        secondAddress();
        // The exchange screen shows the user's default address when it loads.
        ConfirmExchangeActivity exchange = Robolectric.buildActivity(ConfirmExchangeActivity.class, new Intent().putExtra("gid", "1")).setup().get();
        settle();
        assertEquals("收货地址：黑龙江省哈尔滨市南岗区学府路2号", text(exchange, R.id.tv_address));
        exchange.findViewById(R.id.change_address_layout).performClick();
        Intent open = shadowOf(exchange).getNextStartedActivity();
        // The exchange screen opens the list in mode "3". Tapping a row there finishes the list
        // and copies that address into the exchange screen.
        assertEquals("3", open.getStringExtra("type"));
        AddressActivity pickForExchange = Robolectric.buildActivity(AddressActivity.class, open).setup().get();
        settle();
        row(pickForExchange, 1).findViewById(R.id.item_address_layout).performClick();
        assertTrue(pickForExchange.isFinishing());
        assertEquals("收货人：小华", text(exchange, R.id.tv_address_name));
        assertEquals("13700137000", text(exchange, R.id.tv_address_phone));
        assertEquals("收货地址：北京市北京市朝阳区建国路1号", text(exchange, R.id.tv_address));

        // Order confirmation with a goods id, spec, quantity, price and stock id. It opens the
        // list in mode "2" and receives the tapped address the same way.
        SureOrderActivity order = Robolectric.buildActivity(SureOrderActivity.class, new Intent().putExtra("types", "1").putExtra("gid", "1")
                .putExtra("attr", "规格:5斤").putExtra("num", "1").putExtra("price", "29.9").putExtra("stockid", "101")
                .putExtra("seckillgood_id", "")).setup().get();
        settle();
        order.findViewById(R.id.sure_order_address_layout).performClick();
        open = shadowOf(order).getNextStartedActivity();
        assertEquals("2", open.getStringExtra("type"));
        AddressActivity pickForOrder = Robolectric.buildActivity(AddressActivity.class, open).setup().get();
        settle();
        row(pickForOrder, 1).findViewById(R.id.item_address_layout).performClick();
        assertTrue(pickForOrder.isFinishing());
        assertEquals("收货人：小华", text(order, R.id.sure_order_name));
        assertEquals("收货地址：北京市北京市朝阳区建国路1号", text(order, R.id.sure_order_address));
    }

    @Test
    public void aMobileNumberStartingWith19IsSaved() throws Exception {
        login("1");
        BaseApplication.ADDR = "1";
        AddAddressActivity form = Robolectric.buildActivity(AddAddressActivity.class).setup().get();
        choose(form, openPicker(form), 1);
        // A number starting with 19 passes the phone check, while one starting with 12 fails it in
        // theFormChecksItsFieldsInOrder.
        fill(form, "王五", "19912345678", "1号");
        form.findViewById(R.id.add_address_baocun).performClick();
        settle();
        assertEquals("添加成功", lastToast());
        // The new address follows the seeded one at index 0.
        assertEquals("19912345678", server.state.addresses.get(1).getString("mobile"));
    }
}
