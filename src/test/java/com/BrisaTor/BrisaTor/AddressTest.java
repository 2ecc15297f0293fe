/*
 * Address-book job tests that sign in a new user and drive AddressActivity and AddAddressActivity,
 * checking results on screen and, for the delete, through the address/list call. Adding turns the
 * picker's wheels with turn, which taps a row below the centre and waits for the scroll to settle,
 * then reads the joined province, city and district. A city with no districts leaves the last part
 * empty. Editing starts from an address saved over HTTP and ends with a delete, on a list kept
 * alive by an ActivityController so that pausing and resuming it shows the change.
 */
package com.BrisaTor.BrisaTor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.ListView;

import com.BrisaTor.BrisaTor.ui.activity.AddAddressActivity;
import com.BrisaTor.BrisaTor.ui.activity.AddressActivity;
import com.BrisaTor.BrisaTor.ui.view.WheelView;
import com.BrisaTor.BrisaTor.utils.perfs.AppSP;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

/** The address book: add with the province/city/district picker, list, edit, delete. */
public class AddressTest extends JobTest {

    /**
     * Rows arrive only after the list call's reply, so this waits until the adapter holds exactly
     * count rows before returning the list.
     */
    private static ListView listed(AddressActivity list, int count) {
        ListView view = list.findViewById(R.id.address_list);
        waitForRows("the addresses", view, count);
        return view;
    }

    @Test
    public void addAnAddressChosenOnThePicker() {
        signedInUser();
        AddressActivity list = start(AddressActivity.class);
        click(list, R.id.address_add_address);
        AddAddressActivity add = next(list, AddAddressActivity.class);
        // The picker's data loads when the screen opens; its completion toast marks when the
        // wheels can be used.
        waitFor("the open cities", () -> "开放城市加载完成!".equals(ShadowToast.getTextOfLatestToast()));
        type(add, R.id.add_address_contact, "王芳");
        click(add, R.id.add_address_save);
        // A contact alone is not enough: with phone, detail and region empty, saving is refused on
        // the device.
        assertEquals("地址信息不能为空", ShadowToast.getTextOfLatestToast());

        type(add, R.id.add_address_phone, "13900001111");
        type(add, R.id.add_address_detail, "文三路1号");
        click(add, R.id.add_address_pcd);
        View picker = add.findViewById(android.R.id.content);
        List<WheelView> wheels = wheels(picker);
        // Turning the province wheel two rows loads that province's cities, after which the city
        // wheel holds a single row.
        turn(wheels.get(0), 2);
        waitFor("the province's cities", () -> wheels.get(1).getItemsCount() == 1);
        turn(wheels.get(2), 1);
        tap(picker, "确定");
        // On the form the picked parts are joined with " - ", while the list row shows them run
        // together before the detail.
        assertEquals("浙江省 - 杭州市 - 上城区", text(add, R.id.add_address_pcd));
        click(add, R.id.add_address_save);
        confirm("地址新增成功");
        assertTrue(add.isFinishing());

        String shown = screen(listed(start(AddressActivity.class), 1));
        assertTrue(shown, shown.contains("王芳\n13900001111") && shown.contains("浙江省杭州市上城区文三路1号"));

        // a city without districts
        AddAddressActivity second = start(AddAddressActivity.class);
        waitFor("the open cities", () -> "开放城市加载完成!".equals(ShadowToast.getTextOfLatestToast()));
        type(second, R.id.add_address_contact, "王芳");
        type(second, R.id.add_address_phone, "13900001111");
        type(second, R.id.add_address_detail, "东城路2号");
        click(second, R.id.add_address_pcd);
        View picker2 = second.findViewById(android.R.id.content);
        // Only the city wheel is turned, two rows; that city has no districts, so the text ends in
        // " - " with nothing after it.
        turn(wheels(picker2).get(1), 2);
        tap(picker2, "确定");
        assertEquals("广东省 - 东莞市 - ", text(second, R.id.add_address_pcd));
        click(second, R.id.add_address_save);
        confirm("地址新增成功");
        assertTrue(screen(listed(start(AddressActivity.class), 2)).contains("广东省东莞市东城路2号"));
    }

    @Test
    public void editThenDeleteAnAddress() throws Exception {
        signedInUser();
        // Saved directly over HTTP with an empty district, so the list opens with one address
        // already in it.
        post("address/save", "userId", "" + AppSP.userId.getValue(), "token", AppSP.token.getValue(), "contacts", "李雷",
                "phone", "13900002222", "province", "广东省", "city", "东莞市", "district", "", "details", "科技园1栋", "isDefault", "1");
        ListView rows = listed(start(AddressActivity.class), 1);
        // Tapping a row opens the add screen in edit mode, with the region filled from the saved
        // address.
        rows.performItemClick(rows.getChildAt(0), 0, 0);
        AddAddressActivity edit = next((AddressActivity) rows.getContext(), AddAddressActivity.class);
        assertEquals("编辑地址", text(edit, R.id.add_address_title));
        assertEquals("广东省 - 东莞市 - ", text(edit, R.id.add_address_pcd));
        type(edit, R.id.add_address_detail, "科技园2栋");
        click(edit, R.id.add_address_update);
        confirm("地址修改成功");

        // Built here rather than with start so the controller stays at hand for the pause and
        // resume after the delete.
        ActivityController<AddressActivity> list = Robolectric.buildActivity(AddressActivity.class).setup();
        rows = listed(list.get(), 1);
        assertTrue(screen(rows).contains("广东省东莞市科技园2栋"));
        rows.performItemClick(rows.getChildAt(0), 0, 0);
        AddAddressActivity delete = next(list.get(), AddAddressActivity.class);
        click(delete, R.id.add_address_delete);
        // Deleting asks first and then reports success; both dialogs are confirmed in turn.
        confirm("无法找回");
        confirm("地址删除成功");
        // The server's own list is checked as well as the screen.
        assertEquals(0, post("address/list", "userId", "" + AppSP.userId.getValue(), "token", AppSP.token.getValue())
                .getJSONArray("data").length());
        list.pause().resume(); // back on the list: the deleted address is gone from it
        listed(list.get(), 0);
    }
}
