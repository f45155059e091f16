/*
 * Runs a bill-splitting calculator on an existing layout: the total shown in the sum view plus an
 * extra amount minus a discount is divided by a person count, rounded to the checked unit of 100,
 * 1,000 or 10,000. One shared TextWatcher on the extra, discount and person fields recomputes the
 * result and rebuilds the share text on each edit, and the seek bar writes the person field so
 * moving it recomputes too. setBasePrice sets the total and resets the count to 2. Tapping the
 * result shares the last text through a chooser, or shows a dialog when nothing has been computed.
 */
package org.zennovex.dutchpay.view;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.SeekBar;
import android.widget.TextView;

import java.text.DecimalFormatSymbols;

import org.zennovex.dutchpay.R;

public class DuchPayView {

	private TextView mTextViewSum;
	private EditText mEditTextAddPrice;
	private EditText mEditTextSalePrice;
	private SeekBar mSeekBarPersons;
	private EditText mEditTextPersons;
	private RadioGroup mRadioGroup;
	private TextView mTextViewResult;

	/**
	 * Stored by setBasePrice, but the calculation re-reads the total from mTextViewSum rather than
	 * from this field.
	 */
	private int mBasePrice = 0;
	/**
	 * Empty until the first calculation with a non-zero person count; replaced, not appended to,
	 * on each later one.
	 */
	private StringBuffer mShearStringBuffer = new StringBuffer();
    private String mAppName;

	public DuchPayView(final Activity activity, ViewGroup root) {

        mAppName = activity.getString(R.string.app_name);

		mTextViewSum = root.findViewById(R.id.textView_sum);
		mEditTextAddPrice = root.findViewById(R.id.editText_add_price);
		mEditTextSalePrice = root.findViewById(R.id.editText_sale_price);
		mSeekBarPersons = root.findViewById(R.id.seekBar_persons);
		mEditTextPersons = root.findViewById(R.id.editText_persons);
		mRadioGroup = root.findViewById(R.id.radioGroup_round);
		mTextViewResult = root.findViewById(R.id.textView_result);

		mSeekBarPersons.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
			public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
				// Writing the count as grouped text fires the shared watcher, so moving the bar
				// recomputes the result.
				mEditTextPersons.setText(String.format("%,d", seekBar.getProgress()));
			}

			public void onStartTrackingTouch(SeekBar seekBar) {
			}

			public void onStopTrackingTouch(SeekBar seekBar) {
			}
		});

		mEditTextAddPrice.addTextChangedListener(textWatcher);
		mEditTextSalePrice.addTextChangedListener(textWatcher);
		mEditTextPersons.addTextChangedListener(textWatcher);

		mTextViewResult.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// Empty content means no calculation has succeeded yet, so a notice dialog is
				// shown instead of a share chooser.
				if (mShearStringBuffer.toString().equals("")) {

					AlertDialog.Builder builder = new AlertDialog.Builder(activity);
					builder.setTitle("얼림").setMessage("공유 할 내용이 없습니다.").setPositiveButton("확인", null);
					builder.create().show();
				} else {

					Intent shareIntent = new Intent();
					shareIntent.setAction(Intent.ACTION_SEND);
					shareIntent.putExtra(Intent.EXTRA_TEXT, mShearStringBuffer.toString());
					shareIntent.setType("text/plain");
					activity.startActivity(Intent.createChooser(shareIntent, activity.getText(R.string.share)));
				}

			}
		});

	}

	/**
	 * The sum view has no watcher, so the new total is only picked up when the person text is
	 * rewritten below.
	 */
	public void setBasePrice(int totalPrice) {

		this.mBasePrice = totalPrice;

		mTextViewSum.setText(String.format("%,d", mBasePrice));
		mSeekBarPersons.setProgress(2);
		// Set directly as well, because the listener does not fire if progress is already 2.
		mEditTextPersons.setText("2");
	}

	/**
	 * Instance field initializers run before the constructor body, so this is already set when it
	 * is attached to the three fields.
	 */
	private TextWatcher textWatcher = new TextWatcher() {

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {

			// The base price is re-read from the displayed sum with the locale's grouping
			// separators removed.
			String basePriceStr = mTextViewSum.getText().toString().replace(String.valueOf(DecimalFormatSymbols.getInstance().getGroupingSeparator()), "");
			String addPriceStr = mEditTextAddPrice.getText().toString();
			String salePriceStr = mEditTextSalePrice.getText().toString();

			int finalPrice = 0;
			int basePrice = 0;
			int addPrice = 0;
			int salePrice = 0;

			if (basePriceStr.length() != 0) {
				basePrice = Integer.valueOf(basePriceStr);
			}
			if (addPriceStr.length() != 0) {
				addPrice = Integer.valueOf(addPriceStr);
			}
			if (salePriceStr.length() != 0) {
				salePrice = Integer.valueOf(salePriceStr);
			}
			finalPrice = basePrice + addPrice - salePrice;

			// The seek bar writes the count with grouping commas, so they are stripped before
			// parsing.
			String personsStr = mEditTextPersons.getText().toString().replace(",", "");

			// An empty count or a count of 0, such as "00", is skipped to avoid dividing by zero. In
			// that case the last result and the share text are left unchanged.
			if (personsStr.length() != 0 && Integer.valueOf(personsStr) != 0) {

				int persons = Integer.valueOf(personsStr);

				int roundPrice = 100;
				// Without a matching checked button the unit stays 100.
				switch (mRadioGroup.getCheckedRadioButtonId()) {

					case R.id.radio_100:
						roundPrice = 100;
						break;
					case R.id.radio_1000:
						roundPrice = 1000;
						break;
					case R.id.radio_10000:
						roundPrice = 10000;
						break;
				}

				// The part that cannot be split evenly in rounding units is paid by one person
				int remain = finalPrice % (persons * roundPrice);
				finalPrice = finalPrice - remain;

				String result;
				// Example: total 10,500 among 2 people with unit 1,000 gives remain 10,500 % 2,000
				// = 500 and finalPrice 10,000, so one person pays 5,500 and the other 5,000.
				if (remain == 0) {
					result = "1인당 " + String.format("%,d", finalPrice / persons) + "원 씩";
				} else {
					result = "1명 " + String.format("%,d", remain + (finalPrice / persons)) + "원,\n그 외 "
							+ String.format("%,d", finalPrice / persons) + "원 씩";
				}
				mTextViewResult.setText(result);

				// A fresh buffer each time means a share carries only the latest breakdown.
				mShearStringBuffer = new StringBuffer();
				mShearStringBuffer.append("< " + mAppName + " > \n\n");
				mShearStringBuffer.append(" 합계금액 : " + String.format("%,d", basePrice) + "원\n");
				mShearStringBuffer.append(" 추가금액 : " + String.format("%,d", addPrice) + "원\n");
				mShearStringBuffer.append(" 할인금액 : " + String.format("%,d", salePrice) + "원\n");
				// finalPrice had remain taken off, so adding it back gives the full amount paid.
				mShearStringBuffer.append("*지불금액 : " + String.format("%,d", finalPrice + remain) + "원\n");
				mShearStringBuffer.append(" ----------------------------- \n");
				// Uses the raw count text and the same result line shown on screen.
				mShearStringBuffer.append(" 인원(" + personsStr + "명) : " + result + "\n\n");
                mShearStringBuffer.append(mAppName + ": https://play.google.com/store/apps/details?id=org.zennovex.dutchpay");
			}

		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {
		}

		@Override
		public void afterTextChanged(Editable s) {
		}
	};

}
