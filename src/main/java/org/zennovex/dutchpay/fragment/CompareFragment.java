/*
 * Shows a screen with two side-by-side unit-price entry panels, each wrapped in a UnitPriceView
 * built over its own sub-layout, plus a discard button that clears both panels together.
 */
package org.zennovex.dutchpay.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import org.zennovex.dutchpay.R;
import org.zennovex.dutchpay.view.UnitPriceView;

public class CompareFragment extends Fragment {

	private UnitPriceView unitPriceView1;
	private UnitPriceView unitPriceView2;

	@Override
	public View onCreateView(LayoutInflater inflate, ViewGroup container,
		Bundle savedInstanceState) {
		View rootView = inflate.inflate(R.layout.fragment_compare, container, false);

		// Each wrapper is given a different included sub-layout, so the two panels keep separate
		// state and clear independently.
		unitPriceView1 = new UnitPriceView(rootView.findViewById(R.id.layout_unit_price1));
		unitPriceView2 = new UnitPriceView(rootView.findViewById(R.id.layout_unit_price2));

		rootView.findViewById(R.id.button_disscard).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				unitPriceView1.clear();
				unitPriceView2.clear();
			}
		});

		return rootView;
	}
}
