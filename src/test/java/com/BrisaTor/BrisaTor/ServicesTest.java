/*
 * Drives the service screens as a signed-in or signed-out user. Each test opens a screen and waits
 * for its details grid to fill, then checks the texts shown. It clicks through and checks the
 * screen that opens next. The two ordering tests end on CreateOrderActivity and compare its
 * content and price; the signed-out test expects LoginActivity instead.
 */
package com.BrisaTor.BrisaTor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.GridView;

import com.BrisaTor.BrisaTor.ui.activity.CreateOrderActivity;
import com.BrisaTor.BrisaTor.ui.activity.DetailServActivity;
import com.BrisaTor.BrisaTor.ui.activity.LoginActivity;
import com.BrisaTor.BrisaTor.ui.activity.MainActivity;
import com.BrisaTor.BrisaTor.ui.activity.SecondServActivity;
import com.BrisaTor.BrisaTor.ui.activity.SecondServDetailActivity;

import org.junit.Test;

/** Browsing the services: the home tiles, a service's details, a detail's description, and on to an order. */
public class ServicesTest extends JobTest {

    /**
     * Both SecondServActivity and DetailServActivity hold their rows in second_serv_list. This
     * waits for count rows before returning, so the tests can then click children by index.
     */
    private static GridView loaded(android.app.Activity a, int count) {
        GridView grid = a.findViewById(R.id.second_serv_list);
        waitForRows("the details", grid, count);
        return grid;
    }

    @Test
    public void homeTileListsDetailsAndADetailIsOrderedAtItsPrice() {
        signedInUser();
        MainActivity main = start(MainActivity.class);
        click(main, R.id.home_serv_clean);
        SecondServActivity serv = next(main, SecondServActivity.class);
        GridView grid = loaded(serv, 3);
        String details = screen(grid);
        assertTrue(details, details.contains("日常保洁") && details.contains("深度保洁") && details.contains("擦玻璃"));

        // Position 0 is the first detail, 日常保洁. Its detail screen shows 50.0/小时, but the order
        // opens at a different price.
        grid.performItemClick(grid.getChildAt(0), 0, 0);
        SecondServDetailActivity detail = next(serv, SecondServDetailActivity.class);
        assertTrue(text(detail, R.id.second_serv_detail_price).startsWith("50.0/小时"));
        click(detail, R.id.second_serv_detail_go_order);
        CreateOrderActivity order = next(detail, CreateOrderActivity.class);
        assertEquals("日常保洁", text(order, R.id.create_order_content));
        assertEquals("40.0 / 小时", text(order, R.id.create_order_price)); // the discount price
    }

    @Test
    public void serviceItemsShowTheChosenOneAndOrderIt() {
        signedInUser();
        // Opens service 3's items directly, with the id passed as the string extra servId rather
        // than reached through a home tile.
        DetailServActivity serv = start(new Intent(app(), DetailServActivity.class).putExtra("servId", "3"), DetailServActivity.class);
        GridView grid = loaded(serv, 2);
        assertTrue(text(serv, R.id.second_serv_price).startsWith("120.0/次"));
        // Builds item 0's view, then passes it back as the view to reuse for position 1. This
        // catches an adapter that leaves the first item's bitmap background on a recycled view.
        View recycled = grid.getAdapter().getView(1, grid.getAdapter().getView(0, null, grid), grid);
        assertFalse(recycled.getBackground() instanceof BitmapDrawable); // only the first item is set off
        // Choosing the second item replaces the price line with that item's text. Its order is
        // then expected at 80.0 / 次, not the 120.0/次 shown first.
        grid.performItemClick(grid.getChildAt(1), 1, 1);
        assertTrue(text(serv, R.id.second_serv_price).contains("家电上门检修"));

        click(serv, R.id.second_serv_go_order);
        CreateOrderActivity order = next(serv, CreateOrderActivity.class);
        assertEquals("家电维修", text(order, R.id.create_order_content));
        assertEquals("80.0 / 次", text(order, R.id.create_order_price));
    }

    @Test
    public void orderingSignedOutAsksToLogIn() {
        // No signedInUser here, so the order button meets a signed-out user.
        DetailServActivity serv = start(new Intent(app(), DetailServActivity.class).putExtra("servId", "3"), DetailServActivity.class);
        loaded(serv, 2);
        click(serv, R.id.second_serv_go_order);
        next(serv, LoginActivity.class);
        // The item screen finishes itself as it hands over to the login screen.
        assertTrue(serv.isFinishing());
    }
}
