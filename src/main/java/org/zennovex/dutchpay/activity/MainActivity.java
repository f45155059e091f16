/*
 * Hosts a tabbed ViewPager whose pages come from MainPagerAdapter and a banner ad view. onCreate
 * links the tabs to the pager, opens on the second page, hides the soft keyboard whenever a page
 * is selected, and starts the ad load. The ad view stays hidden until a load succeeds. The resume,
 * pause and destroy overrides pass the activity's lifecycle on to the ad view.
 */
package org.zennovex.dutchpay.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.kakao.adfit.ads.AdListener;
import com.kakao.adfit.ads.ba.BannerAdView;

import org.zennovex.dutchpay.R;
import org.zennovex.dutchpay.adapter.MainPagerAdapter;

public class MainActivity extends AppCompatActivity {

    private ViewPager mViewPager;
    private TabLayout mViewPagerTab;
    private MainPagerAdapter mViewPagerAdapter;

    private BannerAdView mAdView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        mViewPagerTab = findViewById(R.id.tabs);
        mViewPager = findViewById(R.id.pager);

        mViewPagerAdapter = new MainPagerAdapter(getSupportFragmentManager());
        mViewPager.setAdapter(mViewPagerAdapter);
        mViewPagerTab.setupWithViewPager(mViewPager);
        // With four pages, a limit of 3 keeps every other page alive beside the current one, so
        // their fragments are not torn down while swiping.
        mViewPager.setOffscreenPageLimit(3);

        // Index 1 is the shopping-list page in MainPagerAdapter's order.
        mViewPager.setCurrentItem(1);
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // hide the soft keyboard when switching pages
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                // getCurrentFocus returns null when nothing in the window has focus, and then
                // there is no window token to hide the keyboard from.
                View focus = getCurrentFocus();
                if (focus != null) {
                    imm.hideSoftInputFromWindow(focus.getWindowToken(), 0);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        initAdam();
    }

    private void initAdam() {
        mAdView = findViewById(R.id.adView);

        // Hidden before loading so no empty ad space shows; onAdLoaded reveals it and onAdFailed
        // keeps it hidden.
        mAdView.setVisibility(View.GONE);

        mAdView.setClientId("YOUR_ADFIT_CLIENT_ID");

        mAdView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                mAdView.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAdFailed(int i) {
                mAdView.setVisibility(View.GONE);
            }

            @Override
            public void onAdClicked() {

            }
        });

        mAdView.loadAd();
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Returns early if initAdam has not assigned the ad view yet.
        if (mAdView == null) {
            return;
        }

        mAdView.resume();
    }

    @Override
    protected void onPause() {
        super.onPause();

        if (mAdView == null) {
            return;
        }

        mAdView.pause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        if (mAdView == null) {
            return;
        }

        mAdView.destroy();
    }
}
