/*
 * Exercises two history screens over the server rule's data. BalanceBillActivity lists one bloc's
 * entries under three tabs and opens an entry's detail, and each tab runs its own query.
 * BillActivity shows the transaction log, with a filter panel, pull-to-refresh, and paging driven
 * by its scroll callbacks. The last two tests enlarge the server data with addCopies so that a
 * second page exists. They then check that tab switches and repeated scrolls end with every page
 * present exactly once.
 */
package com.evbera.activity;

import static com.evbera.AppTestSupport.*;
import static org.junit.Assert.assertEquals;

import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

import com.evbera.R;
import com.malinskiy.superrecyclerview.SuperRecyclerView;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Balance history of one bloc (from my account) in three tabs and one entry; the transaction log with filters, refresh and paging. */
@RunWith(RobolectricTestRunner.class)
public class BalanceHistoryJobTest {

    @Rule
    public final StandIn server = new StandIn();

    @Before
    public void setUp() throws Exception {
        loginAs(CUSTOMER, "", "1", CUSTOMER_MP);
    }

    @Test
    public void balanceTabsAndOneEntry() throws Exception {
        MyAccountActivity account = fromMineTab(R.id.layout_account, MyAccountActivity.class);
        // Position 0 of the account list is the first bloc, and its detail button opens that
        // bloc's balance history.
        row((RecyclerView) account.findViewById(R.id.account_list_listview), 0).findViewById(R.id.account_detail).performClick();
        BalanceBillActivity a = next(account, BalanceBillActivity.class);
        RecyclerView list = ((SuperRecyclerView) a.findViewById(R.id.calationview1)).getRecyclerView();
        // The all tab holds three entries and tabs 2 and 3 hold two and one; the return to tab 1
        // is asserted without settle(), so tab 1 shows rows it already holds.
        assertEquals(3, list.getAdapter().getItemCount());
        click(a, R.id.menu_2);
        settle();
        assertEquals(2, list.getAdapter().getItemCount());
        click(a, R.id.menu_3);
        settle();
        assertEquals(1, list.getAdapter().getItemCount());
        click(a, R.id.menu_1);
        assertEquals(3, list.getAdapter().getItemCount());

        // A RecyclerView creates row views only after measure and layout; the 3000-pixel height
        // leaves room for every row, so findViewByPosition(0) finds a view.
        list.measure(0, 0);
        list.layout(0, 0, 1000, 3000);
        list.getLayoutManager().findViewByPosition(0).performClick();
        BalanceDetailActivity d = next(a, BalanceDetailActivity.class);
        // Entry 0 of the all tab opens its detail, which shows the entry's amount, the balance
        // after it and its kind.
        assertEquals("+48.40", text(d, R.id.tv_amount));
        assertEquals("128.50", text(d, R.id.tv_balance));
        assertEquals("充值", text(d, R.id.tv_name));
    }

    @Test
    public void transactionLogFiltersRefreshesAndPages() {
        BillActivity b = Robolectric.buildActivity(BillActivity.class).setup().get();
        settle();
        ListView list = b.findViewById(R.id.accountBookListView);
        assertEquals(5, b.billOn.size());
        // The top bar opens the filter panel, and the reward item narrows the log to a single
        // entry.
        click(b, R.id.accountBookLinearLayoutTop);
        click(b, R.id.accountBookLinearLayoutReward);
        settle();
        assertEquals(1, b.billOn.size());
        assertEquals("签到奖励", b.billOn.get(0).getTransTitle());
        // Down, move and up at y 0, 600 and 600 make a long pull while the reward filter is set;
        // the refresh keeps that filter, so the count stays at one.
        for (int[] e : new int[][]{{MotionEvent.ACTION_DOWN, 0}, {MotionEvent.ACTION_MOVE, 600}, {MotionEvent.ACTION_UP, 600}}) {
            list.onTouchEvent(MotionEvent.obtain(0, 0, e[0], 10, e[1], 0)); // a pull down, under the reward filter
        }
        // Adapter item 0 is the refresh header; its text switches to the refreshing label before
        // settle() and back to the idle label after it.
        assertEquals("正在刷新...", ((TextView) list.getAdapter().getView(0, null, list)).getText().toString());
        settle();
        assertEquals(1, b.billOn.size());
        assertEquals("下拉刷新", ((TextView) list.getAdapter().getView(0, null, list)).getText().toString());
        click(b, R.id.accountBookLinearLayoutAlll);
        settle();
        assertEquals(5, b.billOn.size());
        // Reports the list scrolled to its end (first item 0, 6 visible out of 6), followed by a
        // touch-scroll state change, the pair that paging reacts to; the log has only five
        // entries, so the count stays five.
        b.onMyScroll(list, 0, 6, 6, 0);
        b.onMyScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL, 0);
        settle();
        assertEquals(5, b.billOn.size());
    }

    @Test
    public void eachTabKeepsItsOwnRepliesAndAllItsPages() throws Exception {
        // Eleven more copies of bloc 501's type "1" entries make 14 in all, so the first load
        // fills a page of 10 and leaves a second page of 4.
        server.addCopies("balanceDetail", r -> r.get("merBlocId").getAsString().equals("501")
                && r.get("transType").getAsString().equals("1"), 11); // bloc 501: 14 in all, 13 top-ups, 1 payment
        BalanceBillActivity a = Robolectric.buildActivity(BalanceBillActivity.class,
                new android.content.Intent().putExtra("merBlocId", "501")).setup().get();
        settle();
        SuperRecyclerView list = a.findViewById(R.id.calationview1);
        assertEquals(10, list.getAdapter().getItemCount());
        click(a, R.id.menu_3);
        settle();
        assertEquals(1, list.getAdapter().getItemCount());
        click(a, R.id.menu_1);
        // The tab switches without settle(), so the page-2 reply arrives while the payments tab is
        // shown; that tab must keep its one entry, and tab 1 must then hold all 14 (10 + 4).
        scrollToEnd(list); // page 2 of all entries, still on its way when the payments tab is chosen
        click(a, R.id.menu_3);
        settle();
        assertEquals(1, list.getAdapter().getItemCount());
        click(a, R.id.menu_1);
        assertEquals(14, list.getAdapter().getItemCount());
    }

    @Test
    public void aSecondScrollWaitsForThePageOnItsWay() throws Exception {
        // Ten copies of the customer's log entries give 15 in all, which makes two pages of 10 and
        // 5.
        server.addCopies("transLogs", r -> r.get("userId").getAsString().equals(CUSTOMER), 10); // 15 in all
        BillActivity b = Robolectric.buildActivity(BillActivity.class).setup().get();
        settle();
        ListView list = b.findViewById(R.id.accountBookListView);
        assertEquals(10, b.billOn.size());
        b.onMyScroll(list, 0, 11, 11, 0);
        // The second touch-scroll change comes while page 2 is still pending; ending at 15 means
        // page 2 was added once and not twice.
        b.onMyScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL, 0);
        b.onMyScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL, 0);
        settle();
        assertEquals(15, b.billOn.size());
    }
}
