/*
 * Robolectric checks on the shopping list page: adding, checking, editing and deleting items, the
 * budget and the two balances worked from it, and the split dialog opened from the sum. Further
 * tests show the list and budget survive a rebuilt page view and an app restart through the stored
 * data. The helpers at the end type into the page and read its list rows, and every click goes
 * through App, which waits for the list's background saves before the checks run.
 */
package org.zennovex.dutchpay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static org.zennovex.dutchpay.App.click;
import static org.zennovex.dutchpay.App.dialog;
import static org.zennovex.dutchpay.App.press;
import static org.zennovex.dutchpay.App.text;
import static org.zennovex.dutchpay.App.type;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.zennovex.dutchpay.adapter.MainPagerAdapter;
import org.zennovex.dutchpay.view.DuchPayView;

import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
public class ShoppingListTest {

    /**
     * Not final: restart replaces both the app and its page with those of a new activity.
     */
    private App app = new App();
    private View page = app.page(1);

    @Test
    public void addsAnItemOnTopWithItsSumAndClearsTheInput() {
        add("우유", "1500", 3);
        add("빵", "2000", 1);

        assertEquals(2, rows());
        assertEquals("빵", text(row(0), R.id.textView_name));
        // Rows come newest first, so the first item added is now row 1; its sum is 1,500 × 3 =
        // 4,500, and the page total is 4,500 + 2,000 = 6,500.
        assertRow(row(1), "우유", "1,500", "3", "4,500");
        assertEquals("6,500", text(page, R.id.textView_sum));
        assertEquals("", text(page, R.id.editText_name));
        assertEquals("", text(page, R.id.editText_price));
        // After an add, the name and price fields empty and the quantity goes back to 1.
        assertEquals("1", text(page, R.id.editText_qty));
    }

    @Test
    public void tappingARowChecksItAndTappingAgainUnchecksIt() {
        add("우유", "1500", 3);
        add("빵", "2000", 1);

        tap(1);
        assertEquals(View.VISIBLE, row(1).findViewById(R.id.imageView_bar).getVisibility());
        assertEquals(View.GONE, row(0).findViewById(R.id.imageView_bar).getVisibility());
        assertEquals(View.VISIBLE, page.findViewById(R.id.layout_checked_sum).getVisibility());
        // Only the checked row counts here: 1,500 × 3 = 4,500, while the 2,000 item stays out.
        assertEquals("4,500", text(page, R.id.textView_checked_sum));

        tap(1);
        assertEquals(View.GONE, row(1).findViewById(R.id.imageView_bar).getVisibility());
        assertEquals(View.GONE, page.findViewById(R.id.layout_checked_sum).getVisibility());
    }

    @Test
    public void theEditDialogSavesOrDeletesTheItem() {
        add("우유", "1500", 3);

        click(row(0), R.id.imageView_edit);
        AlertDialog edit = dialog();
        assertEquals("우유", text(edit.getWindow().getDecorView(), R.id.editText_name));
        // The dialog shows the stored numbers without grouping, so the price reads 1500, not
        // 1,500.
        assertEquals("1500", text(edit.getWindow().getDecorView(), R.id.editText_price));
        assertEquals("3", text(edit.getWindow().getDecorView(), R.id.editText_qty));
        type(edit.getWindow().getDecorView(), R.id.editText_price, "2000");
        press(edit, AlertDialog.BUTTON_POSITIVE);
        // The new price goes through to the row's sum and the page total: 2,000 × 3 = 6,000.
        assertRow(row(0), "우유", "2,000", "3", "6,000");
        assertEquals("6,000", text(page, R.id.textView_sum));

        click(row(0), R.id.imageView_edit);
        // The neutral button deletes the item.
        press(dialog(), AlertDialog.BUTTON_NEUTRAL);
        assertEquals(0, rows());
        assertEquals("0", text(page, R.id.textView_sum));
    }

    @Test
    public void aBudgetShowsWhatIsLeftOfIt() {
        add("우유", "1500", 3);
        // Checks the first item while it is still row 0, before the second add pushes it down.
        tap(0);
        add("빵", "2000", 1);

        setBudget("10000");
        assertEquals("10,000", text(page, R.id.textView_budget));
        // The first balance is the budget less the whole list, 10,000 − 6,500 = 3,500; the second
        // is the budget less the checked items only, 10,000 − 4,500 = 5,500.
        assertBalance(R.id.layout_balance, R.id.textView_balance, "3,500", R.color.gray01);
        assertBalance(R.id.layout_balance2, R.id.textView_balance2, "5,500", R.color.gray01);
    }

    @Test
    public void aBalanceAtZeroOrBelowIsRedAndAnEmptyBudgetIsNone() {
        add("우유", "1500", 3);
        tap(0);
        add("빵", "2000", 1);

        setBudget("4500");
        assertBalance(R.id.layout_balance, R.id.textView_balance, "-2,000", R.color.red01);
        // 4,500 − 6,500 = −2,000 and 4,500 − 4,500 = 0; a balance of exactly zero is red just as a
        // negative one is.
        assertBalance(R.id.layout_balance2, R.id.textView_balance2, "0", R.color.red01);

        setBudget("");
        assertEquals("예산이 있으신가요?", text(page, R.id.textView_budget));
        assertEquals(View.GONE, page.findViewById(R.id.layout_balance).getVisibility());
        assertEquals(View.GONE, page.findViewById(R.id.layout_balance2).getVisibility());
    }

    @Test
    public void discardingAllEmptiesTheListAndTheBudgetForGood() {
        setBudget("10000");
        add("우유", "1500", 3);

        click(page, R.id.imageView_disscard);
        press(dialog(), AlertDialog.BUTTON_POSITIVE);
        assertEquals(0, rows());
        assertEquals("0", text(page, R.id.textView_sum));
        assertEquals("예산이 있으신가요?", text(page, R.id.textView_budget));

        // The restart reloads from the stored file, so this proves the discard was saved, budget
        // included.
        restart();
        assertEquals(0, rows());
        assertEquals("예산이 있으신가요?", text(page, R.id.textView_budget));
    }

    @Test
    public void tappingTheSumSplitsItAndSharesTheResult() {
        add("우유", "1500", 3);
        click(page, R.id.button_show_summary);

        click(page, R.id.textView_sum);
        View split = dialog().getWindow().getDecorView();
        assertEquals("4,500", text(split, R.id.textView_sum));
        assertEquals("2", text(split, R.id.editText_persons));
        // 4,500 between the starting two people: 2,250 cuts to 2,200 at the 100 unit, and one pays
        // 2,300.
        assertEquals("1명 2,300원,\n그 외 2,200원 씩", text(split, R.id.textView_result));

        type(split, R.id.editText_add_price, "500");
        // The added 500 makes 5,000, which splits evenly.
        assertEquals("1인당 2,500원 씩", text(split, R.id.textView_result));

        click(split, R.id.textView_result);
        String shared = app.shared().getStringExtra(Intent.EXTRA_TEXT);
        // The shared text lists the added amount beside the sum and sale, and the amount to pay
        // includes it.
        assertTrue(shared, shared.contains(" 합계금액 : 4,500원\n 추가금액 : 500원\n 할인금액 : 0원\n*지불금액 : 5,000원\n"));
        assertTrue(shared, shared.contains(" 인원(2명) : 1인당 2,500원 씩"));
    }

    @Test
    public void theSplitFollowsSaleHeadCountAndRoundingAndIgnoresZeroPersons() {
        add("우유", "10000", 1);
        click(page, R.id.textView_sum);
        View split = dialog().getWindow().getDecorView();

        ((SeekBar) split.findViewById(R.id.seekBar_persons)).setProgress(3);
        // Progress 3 is three people: 10,000 / 3 = 3,333 cuts to 3,300, leaving 3,400 for one.
        assertEquals("1명 3,400원,\n그 외 3,300원 씩", text(split, R.id.textView_result));
        click(split, R.id.radio_1000);
        type(split, R.id.editText_sale_price, "1000");
        // At the 1,000 unit with 1,000 off, 9,000 / 3 = 3,000 splits evenly.
        assertEquals("1인당 3,000원 씩", text(split, R.id.textView_result));
        click(split, R.id.radio_10000);
        type(split, R.id.editText_persons, "2");
        // At the 10,000 unit, 9,000 / 2 = 4,500 cuts to 0, so one person pays all 9,000.
        assertEquals("1명 9,000원,\n그 외 0원 씩", text(split, R.id.textView_result));

        type(split, R.id.editText_persons, "0");
        // Unlike the first page, which hides its result, a zero count here, typed as 0 or 00,
        // leaves the last result shown.
        assertEquals("1명 9,000원,\n그 외 0원 씩", text(split, R.id.textView_result));
        type(split, R.id.editText_persons, "00");
        assertEquals("1명 9,000원,\n그 외 0원 씩", text(split, R.id.textView_result));
    }

    @Test
    public void aNewTotalSplitsAgainAtTheSameHeadCount() {
        ViewGroup group = (ViewGroup) app.activity.getLayoutInflater().inflate(R.layout.sub_view_dutchpay, null);
        DuchPayView split = new DuchPayView(app.activity, group);
        split.setBasePrice(4500);
        // The second base price alone must recompute the split at the view's current count of two:
        // 10,000 / 2 = 5,000.
        split.setBasePrice(10000);
        assertEquals("1인당 5,000원 씩", text(group, R.id.textView_result));
    }

    @Test
    public void theSumAndBudgetAreReadBackInALocaleThatGroupsWithDots() {
        Locale locale = Locale.getDefault();
        // The German locale groups thousands with dots; the checks below show that 10.000 survives
        // reopening and confirming the budget dialog, and that the shown sum still splits as
        // 4,500.
        Locale.setDefault(Locale.GERMANY);
        try {
            add("우유", "1500", 3);
            setBudget("10000");
            click(page, R.id.textView_budget);
            press(dialog(), AlertDialog.BUTTON_POSITIVE);
            assertEquals("10.000", text(page, R.id.textView_budget));

            click(page, R.id.textView_sum);
            assertEquals("1명 2.300원,\n그 외 2.200원 씩", text(dialog().getWindow().getDecorView(), R.id.textView_result));
        } finally {
            // Restores the default so the changed locale does not carry into other tests in the
            // same run.
            Locale.setDefault(locale);
        }
    }

    @Test
    public void theSummaryAndInputPanelsSwitch() {
        click(page, R.id.button_show_summary);
        assertEquals(View.VISIBLE, page.findViewById(R.id.layout_summary).getVisibility());
        assertEquals(View.GONE, page.findViewById(R.id.layout_input).getVisibility());
        // The button for the panel already shown is disabled.
        assertFalse(page.findViewById(R.id.button_show_summary).isEnabled());

        click(page, R.id.button_show_input_view);
        assertEquals(View.GONE, page.findViewById(R.id.layout_summary).getVisibility());
        assertEquals(View.VISIBLE, page.findViewById(R.id.layout_input).getVisibility());
        assertFalse(page.findViewById(R.id.button_show_input_view).isEnabled());
    }

    @Test
    public void theListAndBudgetAreKeptAcrossARestart() {
        setBudget("10000");
        add("우유", "1500", 3);
        add("빵", "2000", 1);
        add("계란", "5000", 1);
        click(row(0), R.id.imageView_edit);
        // Deletes the newest item, row 0, before the restart.
        press(dialog(), AlertDialog.BUTTON_NEUTRAL);

        restart();
        // The two remaining items come back in the same newest-first order, and the budget with
        // them.
        assertEquals(2, rows());
        assertEquals("빵", text(row(0), R.id.textView_name));
        assertRow(row(1), "우유", "1,500", "3", "4,500");
        assertEquals("10,000", text(page, R.id.textView_budget));
    }

    @Test
    public void aRecreatedPageShowsEachItemOnce() {
        add("우유", "1500", 3);
        Fragment fragment = ((MainPagerAdapter) ((ViewPager) app.activity.findViewById(R.id.pager)).getAdapter()).getItem(1);
        app.activity.getSupportFragmentManager().beginTransaction().detach(fragment).commitNow();
        // Detaching and attaching rebuilds the fragment's view while the fragment object lives on;
        // the list must not then hold each item twice.
        app.activity.getSupportFragmentManager().beginTransaction().attach(fragment).commitNow();

        // The page view is a new one after the rebuild, so it is fetched again.
        page = app.page(1);
        assertEquals(1, rows());
        assertEquals("4,500", text(page, R.id.textView_sum));
    }

    private void add(String name, String price, int qty) {
        type(page, R.id.editText_name, name);
        type(page, R.id.editText_price, price);
        ((SeekBar) page.findViewById(R.id.seekBar_qty)).setProgress(qty);
        click(page, R.id.button_add);
    }

    private void setBudget(String budget) {
        // The summary panel is shown before the budget text is tapped.
        click(page, R.id.button_show_summary);
        click(page, R.id.textView_budget);
        AlertDialog dialog = dialog();
        ((TextView) shadowOf(dialog).getView()).setText(budget);
        press(dialog, AlertDialog.BUTTON_POSITIVE);
    }

    /** Ends the app and starts it again on the same files. */
    private void restart() {
        app.controller.pause().stop().destroy();
        // Runs Application.onCreate again, which calls Realm.init and so reloads the store from
        // its file.
        RuntimeEnvironment.getApplication().onCreate();
        app = new App();
        page = app.page(1);
    }

    private ListView list() {
        return page.findViewById(android.R.id.list);
    }

    private int rows() {
        return list().getCount();
    }

    private View row(int position) {
        return list().getChildAt(position);
    }

    private void tap(int position) {
        // Passes the position as the row id too, then waits as App does after clicks.
        list().performItemClick(row(position), position, position);
        App.idle();
    }

    private static void assertRow(View row, String name, String price, String qty, String sum) {
        assertEquals(name, text(row, R.id.textView_name));
        assertEquals(price, text(row, R.id.textView_price));
        assertEquals(qty, text(row, R.id.textView_qty));
        assertEquals(sum, text(row, R.id.textView_sum));
    }

    private void assertBalance(int layout, int balance, String text, int color) {
        assertEquals(View.VISIBLE, page.findViewById(layout).getVisibility());
        assertEquals(text, text(page, balance));
        // Compares against the resolved color, since the text view reports a color value, not a
        // resource id.
        assertEquals(page.getResources().getColor(color), ((TextView) page.findViewById(balance)).getCurrentTextColor());
    }
}
