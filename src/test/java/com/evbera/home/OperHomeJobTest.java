/*
 * Checks the operator's home tab against the server: shop title, message dot and three banners,
 * then the intent each button starts. The first scan button goes through a camera permission
 * request. The test answers it by granting `CAMERA` and passing the result to the permission
 * library's request fragment. After that, each scan button starts its screen with a "type" extra.
 */
package com.evbera.home;

import static com.evbera.AppTestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Fragment;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.evbera.R;
import com.evbera.activity.CaptureActivity;
import com.evbera.activity.MainActivity;
import com.evbera.activity.MessageActivity;
import com.evbera.activity.OrderBillActivity;
import com.evbera.activity.SignRecordActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Operator home tab: banners, shop name, message dot, scan buttons behind the camera permission, links. */
@RunWith(RobolectricTestRunner.class)
public class OperHomeJobTest {

    @Rule
    public final StandIn server = new StandIn();

    /**
     * Clicks the button and pops the next started intent; each call consumes one queued intent, so
     * calls must follow the order of starts.
     */
    private Intent started(MainActivity main, int button) {
        click(main, button);
        return shadowOf(main).getNextStartedActivity();
    }

    @Test
    public void showsHomePageAndOpensScannerAndLists() throws Exception {
        loginAs(OPERATOR, "3001", "2", OPERATOR_MP);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        settle();
        assertEquals("天天买菜(中关村店)", text(main, R.id.common_center_title));
        assertEquals(View.VISIBLE, main.findViewById(R.id.message_home_dot).getVisibility());
        assertEquals(3, ((ViewPager) main.findViewById(R.id.bannerPager)).getAdapter().getCount());

        // Without `CAMERA` the first scan button starts the system permission request, not the
        // scanner.
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, started(main, R.id.make_task_1).getAction());
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        // Only fragments of `XXPermissions`' `RequestFragment` type get the result; other
        // fragments in the platform manager are skipped.
        for (Fragment f : main.getFragmentManager().getFragments()) {
            if (f instanceof com.hjq.permissions.XXPermissions.RequestFragment) {
                f.onRequestPermissionsResult(0x5e11, new String[]{Manifest.permission.CAMERA},
                        new int[]{PackageManager.PERMISSION_GRANTED});
            }
        }
        // Once the grant is delivered, the held-back scan starts `CaptureActivity` with type "1".
        Intent scan = shadowOf(main).getNextStartedActivity();
        assertEquals(CaptureActivity.class.getName(), scan.getComponent().getClassName());
        assertEquals("1", scan.getStringExtra("type"));
        // `CAMERA` is held from here on, so buttons 3 and 2 start their intents directly, with
        // types "3" and "2".
        assertEquals("3", started(main, R.id.make_task_3).getStringExtra("type"));
        assertEquals("2", started(main, R.id.make_task_2).getStringExtra("type"));

        // The unsigned-tasks button opens `OrderBillActivity` with type "2".
        Intent orders = started(main, R.id.my_tasks_unsignin);
        assertEquals(OrderBillActivity.class.getName(), orders.getComponent().getClassName());
        assertEquals("2", orders.getStringExtra("type"));
        assertEquals(SignRecordActivity.class.getName(), started(main, R.id.my_tasks_signout).getComponent().getClassName());
        assertEquals(MessageActivity.class.getName(), started(main, R.id.message_home_btn).getComponent().getClassName());
    }
}
