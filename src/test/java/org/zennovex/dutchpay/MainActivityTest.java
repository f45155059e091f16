/*
 * Robolectric checks on MainActivity itself: the tab strip and pager it sets up, the page they
 * start on, the ad banner's state, and that moving to another page takes the soft keyboard away.
 */
package org.zennovex.dutchpay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    private final App app = new App();

    @Test
    public void startsOnTheShoppingListWithFourTabsAndNoBanner() {
        ViewPager pager = app.activity.findViewById(R.id.pager);
        TabLayout tabs = app.activity.findViewById(R.id.tabs);

        // The pager opens on index 1, the shopping list, not on the first tab.
        assertEquals(1, pager.getCurrentItem());
        assertTrue(tabs.getTabAt(1).isSelected());
        assertEquals(4, tabs.getTabCount());
        String[] titles = {"각자내기", "장바구니", "단위가격", "가격비교"};
        for (int i = 0; i < titles.length; i++) {
            assertEquals(titles[i], tabs.getTabAt(i).getText());
            assertNotNull(app.page(i));
        }
        // The stub banner fails every load, so the banner view is expected to end up gone.
        assertEquals(View.GONE, app.activity.findViewById(R.id.adView).getVisibility());
    }

    @Test
    public void switchingPagesHidesTheKeyboard() {
        View name = app.page(1).findViewById(R.id.editText_name);
        // Robolectric tracks the activity's focused view apart from the view tree.
        shadowOf(app.activity).setCurrentFocus(name);
        InputMethodManager keyboard = (InputMethodManager) app.activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        // The keyboard is shown on the list page's name field first, so its hiding can only come
        // from the page change.
        keyboard.showSoftInput(name, 0);

        ((TabLayout) app.activity.findViewById(R.id.tabs)).getTabAt(0).select();
        // Runs the posted work so the page-change handling has happened before the checks.
        App.idle();
        assertEquals(0, ((ViewPager) app.activity.findViewById(R.id.pager)).getCurrentItem());
        assertFalse(shadowOf(keyboard).isSoftInputVisible());
    }
}
