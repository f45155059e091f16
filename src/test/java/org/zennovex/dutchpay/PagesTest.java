/*
 * Robolectric checks on the three pages other than the shopping list, driven through their views
 * as a user would. They cover splitting a bill among people with rounding and sharing, comparing
 * two unit prices with the discard button, and the search page's site links, keyboard hiding and
 * load progress bar. Each test starts a fresh MainActivity through App.
 */
package org.zennovex.dutchpay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static org.zennovex.dutchpay.App.click;
import static org.zennovex.dutchpay.App.text;
import static org.zennovex.dutchpay.App.type;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebView;
import android.widget.ProgressBar;
import android.widget.SeekBar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowInputMethodManager;

@RunWith(RobolectricTestRunner.class)
public class PagesTest {

    private final App app = new App();

    @Test
    public void dutchpaySplitsTheSumLessTheSale() {
        View page = app.page(0);
        type(page, R.id.editText_sum, "10000");
        type(page, R.id.editText_sale_price, "1000");
        assertEquals(View.VISIBLE, page.findViewById(R.id.button_result).getVisibility());
        // 10,000 less the 1,000 sale is 9,000, split between the starting two people: 4,500 each,
        // shown as a single per-person line.
        assertEquals("1인당 4,500원 씩", text(page, R.id.button_result));

        ((SeekBar) page.findViewById(R.id.seekBar_persons)).setProgress(4);
        // Progress 4 means four people: 9,000 / 4 = 2,250 cuts down to 2,200 at the 100 unit for
        // three of them, and the first pays the rest, 9,000 - 6,600 = 2,400.
        assertEquals("1명 2,400원,\n그 외 2,200원 씩", text(page, R.id.button_result));
    }

    @Test
    public void dutchpayRoundsToTheChosenUnitAndHidesWithoutPersons() {
        View page = app.page(0);
        type(page, R.id.editText_sum, "10000");
        type(page, R.id.editText_persons, "3");
        // With the starting 100 unit, 10,000 / 3 = 3,333 cuts to 3,300 for two people, leaving
        // 3,400 for one.
        assertEquals("1명 3,400원,\n그 외 3,300원 씩", text(page, R.id.button_result));
        click(page, R.id.radio_1000);
        // The count is typed again after each unit change, so the shown result is the one worked
        // out with the new unit.
        type(page, R.id.editText_persons, "3");
        assertEquals("1명 4,000원,\n그 외 3,000원 씩", text(page, R.id.button_result));
        type(page, R.id.editText_persons, "2");
        assertEquals("1인당 5,000원 씩", text(page, R.id.button_result));
        click(page, R.id.radio_10000);
        type(page, R.id.editText_persons, "2");
        // At the 10,000 unit, 10,000 / 2 = 5,000 cuts to 0, so one person pays all of it.
        assertEquals("1명 10,000원,\n그 외 0원 씩", text(page, R.id.button_result));

        type(page, R.id.editText_persons, "");
        assertEquals(View.GONE, page.findViewById(R.id.button_result).getVisibility());
        // Typing 2 first makes the change to 0 a real edit, so a zero count is checked on its own
        // rather than after an empty field.
        type(page, R.id.editText_persons, "2");
        type(page, R.id.editText_persons, "0");
        assertEquals(View.GONE, page.findViewById(R.id.button_result).getVisibility());
    }

    @Test
    public void dutchpaySharesItsResult() {
        View page = app.page(0);
        type(page, R.id.editText_sum, "10000");
        type(page, R.id.editText_sale_price, "1000");
        click(page, R.id.button_result);

        // The page starts a chooser, and the send intent travels inside it.
        Intent chooser = shadowOf(app.activity).getNextStartedActivity();
        assertEquals("공유하기", chooser.getCharSequenceExtra(Intent.EXTRA_TITLE).toString());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        String text = share.getStringExtra(Intent.EXTRA_TEXT);
        assertTrue(text, text.startsWith("< 더치페이 > \n\n 합계금액 : 10,000원\n 할인금액 : 1,000원\n*지불금액 : 9,000원\n"
                + " ----------------------------- \n 인원(2명) : 1인당 4,500원 씩\n\n"));
    }

    @Test
    public void unitPricesAreComparedSideBySideAndDiscarded() {
        View page = app.page(2);
        View side1 = page.findViewById(R.id.layout_unit_price1);
        View side2 = page.findViewById(R.id.layout_unit_price2);
        type(side1, R.id.editText_unit, "3");
        type(side1, R.id.editText_price, "10000");
        type(side2, R.id.editText_unit, "500");
        type(side2, R.id.editText_price, "1250");
        // 3 units for 10,000 is 3,333.33, and 500 units for 1,250 is 2.50: two decimals, with
        // thousands grouped.
        assertEquals("3,333.33", text(side1, R.id.editText_unitprice));
        assertEquals("2.50", text(side2, R.id.editText_unitprice));
        type(side1, R.id.editText_unit, ".");
        // A unit that does not parse as a number leaves the last computed price in place.
        assertEquals("3,333.33", text(side1, R.id.editText_unitprice));

        click(page, R.id.button_disscard);
        for (View side : new View[] {side1, side2}) {
            for (int id : new int[] {R.id.editText_unit, R.id.editText_price, R.id.editText_unitprice}) {
                assertEquals("", text(side, id));
            }
        }
    }

    @Test
    public void eachMartSearchesForTheWordAndHidesTheKeyboard() {
        View page = app.page(3);
        WebView web = page.findViewById(R.id.webView1);
        InputMethodManager keyboard = (InputMethodManager) app.activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        ShadowInputMethodManager shadowKeyboard = shadowOf(keyboard);
        type(page, R.id.editText_search_word, "라면 1+1");
        // The word as it must appear in each query: UTF-8 form encoding turns the space into + and
        // the + into %2B.
        String word = "%EB%9D%BC%EB%A9%B4+1%2B1";
        Object[][] marts = {
                {R.id.imageView_emart, "http://m.emart.ssg.com/search.ssg?_mpop=new&searchMode=item&page=1&query="},
                {R.id.imageView_lottemart, "http://m.lottemart.com/mobile/search/prodSearch.do?searchTerm="},
                {R.id.imageView_homeplus, "http://m.homeplus.co.kr/search/result.do?comm_query="},
                {R.id.imageView_naver, "http://m.shopping.naver.com/search/all_search.nhn?query="},
                {R.id.imageView_daum, "http://m.shopping.daum.net/#!/search/"},
        };
        for (Object[] mart : marts) {
            // The keyboard is shown again before each click, so each site's link proves on its own
            // that it hides it.
            keyboard.showSoftInput(page.findViewById(R.id.editText_search_word), 0);
            click(page, (Integer) mart[0]);
            assertEquals(mart[1] + word, shadowOf(web).getLastLoadedUrl());
            assertFalse(shadowKeyboard.isSoftInputVisible());
        }
    }

    @Test
    public void theProgressBarFollowsThePageAndHidesWhenLoaded() {
        View page = app.page(3);
        WebView web = page.findViewById(R.id.webView1);
        ProgressBar progress = page.findViewById(R.id.progressBar);

        // Calls the page's chrome client directly, as the web view would while loading.
        shadowOf(web).getWebChromeClient().onProgressChanged(web, 40);
        assertEquals(View.VISIBLE, progress.getVisibility());
        assertEquals(40, progress.getProgress());
        shadowOf(web).getWebChromeClient().onProgressChanged(web, 100);
        assertEquals(View.GONE, progress.getVisibility());
    }
}
