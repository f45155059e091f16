/*
 * Computes a unit price live: whenever the quantity or price field changes and both are non-empty,
 * price divided by unit is written to the third field with two decimals and grouping; clear
 * empties all three.
 */
package org.zennovex.dutchpay.view;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.ViewGroup;
import android.widget.EditText;

import org.zennovex.dutchpay.R;

public class UnitPriceView {

	private EditText mEditTextUnit;
	private EditText mEditTextPrice;
	private EditText mEditTextUnitPrice;

	public UnitPriceView(ViewGroup root) {
		mEditTextUnit = root.findViewById(R.id.editText_unit);
		mEditTextPrice = root.findViewById(R.id.editText_price);
		mEditTextUnitPrice = root.findViewById(R.id.editText_unitprice);

		mEditTextUnit.addTextChangedListener(textWatcher);
		mEditTextPrice.addTextChangedListener(textWatcher);

	}

	TextWatcher textWatcher = new TextWatcher() {

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {

			String unitStr = mEditTextUnit.getText().toString();
			String priceStr = mEditTextPrice.getText().toString();

			if (unitStr.length() != 0 && priceStr.length() != 0) {
				try {
					double unit = Double.valueOf(unitStr);
					double price = Double.valueOf(priceStr);

					// Example: price 3,000 over unit 250 shows 12.00; a unit of 0 does not throw
					// with doubles but gives infinity or NaN.
					double result = price / unit;
					mEditTextUnitPrice.setText(String.format("%,.02f", result));
				} catch (NumberFormatException e) {
					// A field that holds only "." or "-" is not a number yet; the result is left as is.
				}
			}

		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {
		}

		@Override
		public void afterTextChanged(Editable s) {
		}
	};

	public void clear() {
		// The result is cleared first; the two input edits then fire the watcher, which skips the
		// update because a field is empty.
		mEditTextUnitPrice.setText("");
		mEditTextUnit.setText("");
		mEditTextPrice.setText("");
	}
}
