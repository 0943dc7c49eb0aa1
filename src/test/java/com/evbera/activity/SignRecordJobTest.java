/*
 * Tests the operator's record screen, which shows sign-ins and prizes in two tabs for the month in
 * its title. pickers collects every NumberPicker in a view tree, and pickMonth sets the first two
 * as year and month, confirms and settles. The tests check that a month chosen on one tab holds on
 * the other, that a name search filters both tabs, and that a page arriving late for one tab stays
 * out of the other. They also check that a refusal naming no month still lets the next load run.
 */
package com.evbera.activity;

import static com.evbera.AppTestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.evbera.R;
import com.malinskiy.superrecyclerview.SuperRecyclerView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/** Operator's sign-in and prize records: two tabs, the month picker, search by name. */
@RunWith(RobolectricTestRunner.class)
public class SignRecordJobTest {

    @Rule
    public final StandIn server = new StandIn();

    /**
     * The walk is depth-first, so pickers come in layout order, which pickMonth relies on for year
     * before month. A NumberPicker's own children are not searched.
     */
    private static void pickers(View v, List<NumberPicker> out) {
        if (v instanceof NumberPicker) {
            out.add((NumberPicker) v);
        } else if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                pickers(((ViewGroup) v).getChildAt(i), out);
            }
        }
    }

    /** Picks c's year and month in the title's date dialog and waits for the reload. */
    private static void pickMonth(SignRecordActivity records, Calendar c) {
        click(records, R.id.allTitle);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        List<NumberPicker> ym = new ArrayList<>();
        pickers(dialog.getWindow().getDecorView(), ym);
        ym.get(0).setValue(c.get(Calendar.YEAR));
        // Calendar months run 0 to 11 while the picker takes 1 to 12, so March (2) is set as 3.
        ym.get(1).setValue(c.get(Calendar.MONTH) + 1);
        // setValue does not notify the change listener, so the listener is called directly, with 0
        // as the old value and the new month.
        shadowOf(ym.get(1)).getOnValueChangeListener().onValueChange(ym.get(1), 0, c.get(Calendar.MONTH) + 1);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // settle lets the reload for the new month finish before the caller reads the list.
        settle();
    }

    @Test
    public void tabsMonthPickerAndSearch() throws Exception {
        loginAs(OPERATOR, "3001", "2", OPERATOR_MP);
        SignRecordActivity records = Robolectric.buildActivity(SignRecordActivity.class).setup().get();
        settle();
        SuperRecyclerView list = records.findViewById(R.id.recyclerViewbank);
        Calendar c = Calendar.getInstance();
        assertEquals(new SimpleDateFormat("yyyy-MM").format(c.getTime()), text(records, R.id.allTitle));
        // The sign-in tab opens on the current month with three records.
        assertEquals(3, list.getAdapter().getItemCount());

        click(records, R.id.tv_prize);
        settle();
        // No prizes exist for the current month.
        assertEquals(0, list.getAdapter().getItemCount());

        c.add(Calendar.MONTH, -1);
        pickMonth(records, c);
        assertEquals(new SimpleDateFormat("yyyy-MM").format(c.getTime()), text(records, R.id.allTitle));
        // The previous month holds one prize record.
        assertEquals(1, list.getAdapter().getItemCount());
        assertEquals("张三", ((TextView) row(list.getRecyclerView(), 0).findViewById(R.id.view_name)).getText().toString());

        click(records, R.id.tv_sign);
        settle();
        assertEquals(3, list.getAdapter().getItemCount()); // reloaded for the month picked on the other tab
        assertTrue(((TextView) row(list.getRecyclerView(), 0).findViewById(R.id.view_time)).getText().toString()
                .contains(new SimpleDateFormat("yyyy-MM").format(c.getTime())));
        EditText search = records.findViewById(R.id.mEt_search);
        search.setText("王");
        // IME_ACTION_SEARCH runs the screen's search as the keyboard's search key would.
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        settle();
        // A name matching no one empties the list; one that matches brings back all three.
        assertEquals(0, list.getAdapter().getItemCount());
        search.setText("张");
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        settle();
        assertEquals(3, list.getAdapter().getItemCount());
        click(records, R.id.tv_prize);
        settle();
        // The prize tab, after the search, shows its one record of that month.
        assertEquals(1, list.getAdapter().getItemCount());
    }

    @Test
    public void tabsKeepTheirOwnRepliesAndAllTheirPages() throws Exception {
        String month = new SimpleDateFormat("yyyy-MM").format(Calendar.getInstance().getTime());
        server.addCopies("signIns", r -> r.get("cmpsId").getAsString().equals("3001") && r.get("type").getAsString().equals("1")
                && r.get("signInTime").getAsString().startsWith(month), 8); // 11 this month, no prizes
        loginAs(OPERATOR, "3001", "2", OPERATOR_MP);
        SignRecordActivity records = Robolectric.buildActivity(SignRecordActivity.class).setup().get();
        settle();
        SuperRecyclerView list = records.findViewById(R.id.recyclerViewbank);
        // A page holds ten rows, so the first load stops at 10 of the 11.
        assertEquals(10, list.getAdapter().getItemCount());
        click(records, R.id.tv_prize);
        settle();
        click(records, R.id.tv_sign);
        scrollToEnd(list); // page 2 of the sign-ins, still on its way when the prize tab is chosen
        click(records, R.id.tv_prize);
        settle();
        // After settle the late sign-in page must not appear in the prize list, which stays empty.
        assertEquals(0, list.getAdapter().getItemCount());
        click(records, R.id.tv_sign);
        // Back on the sign-in tab, the kept page gives 10 + 1 = 11 without another settle.
        assertEquals(11, list.getAdapter().getItemCount());
        Calendar c = Calendar.getInstance();
        c.add(Calendar.MONTH, -1);
        pickMonth(records, c); // a new month starts again at its first page
        // The previous month holds three sign-ins, loaded in place of the eleven rather than added
        // to them.
        assertEquals(3, list.getAdapter().getItemCount());
    }

    @Test
    public void aRefusalWithoutAMonthLeavesTheNextLoadAMonth() {
        loginAs(CUSTOMER, "", "1", CUSTOMER_MP); // not an operator: refused, and the reply names no month
        SignRecordActivity records = Robolectric.buildActivity(SignRecordActivity.class).setup().get();
        settle();
        EditText search = records.findViewById(R.id.mEt_search);
        search.setText("张");
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        settle();
        // The search after the refusal must run through to an empty list without throwing.
        assertEquals(0, ((SuperRecyclerView) records.findViewById(R.id.recyclerViewbank)).getAdapter().getItemCount());
    }
}
