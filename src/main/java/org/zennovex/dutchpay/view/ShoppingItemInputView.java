/*
 * Binds an item entry form with name, price and a quantity seek bar mirrored into a text field;
 * setInfo fills it from an item or from defaults, getInfo reads the fields back into a new
 * ShoppingItem, and clearView resets them.
 */
package org.zennovex.dutchpay.view;

import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.SeekBar;

import org.zennovex.dutchpay.R;
import org.zennovex.dutchpay.model.ShoppingItem;

public class ShoppingItemInputView {

	private EditText mEditTextName;
	private EditText mEditTextPrice;
	private SeekBar mSeekBarQty;
	private EditText mEditTextQty;

	public ShoppingItemInputView(ViewGroup root, ShoppingItem shoppingItem) {

		mEditTextName = root.findViewById(R.id.editText_name);
		mEditTextPrice = root.findViewById(R.id.editText_price);
		mSeekBarQty = root.findViewById(R.id.seekBar_qty);
		mEditTextQty = root.findViewById(R.id.editText_qty);

		mSeekBarQty.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
			public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
				mEditTextQty.setText(String.format("%,d", seekBar.getProgress()));
			}

			public void onStartTrackingTouch(SeekBar seekBar) {
			}

			public void onStopTrackingTouch(SeekBar seekBar) {
			}
		});

		setInfo(shoppingItem);
	}

	public void setInfo(ShoppingItem shoppingItem) {

		// Defaults are written first so that a null item, or a zero price, leaves an empty price
		// and a quantity of 1.
		mEditTextPrice.setText("");
		mSeekBarQty.setProgress(1);
		mEditTextQty.setText("1");

		if (shoppingItem != null) {

			mEditTextName.setText(shoppingItem.getName());
			if (shoppingItem.getPrice() != 0) {
				mEditTextPrice.setText(String.format("%d", shoppingItem.getPrice()));
			}
			// The seek bar listener then writes the same quantity into the text field; if it is
			// already 1 the listener does not fire, but the text was set to 1 above.
			mSeekBarQty.setProgress(shoppingItem.getQty());
		}
	}

	public ShoppingItem getInfo() {

		String nameStr = mEditTextName.getText().toString();
		String priceStr = mEditTextPrice.getText().toString().replace(",", "");
		String qtyStr = mEditTextQty.getText().toString().replace(",", "");

		int price = priceStr.equals("") ? 0 : Integer.parseInt(priceStr);
		int qty = qtyStr.equals("") ? 0 : Integer.parseInt(qtyStr);

		// An empty price or quantity is read as 0, and check and position are always 0 here.
		return new ShoppingItem(nameStr, price, qty, 0, 0);
	}

	public void clearView() {
		mSeekBarQty.setProgress(1);
		mEditTextQty.setText("1");
		mEditTextName.setText("");
		mEditTextPrice.setText("");
	}
}
