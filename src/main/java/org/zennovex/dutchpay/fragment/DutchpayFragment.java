/*
 * Computes a per-person split of a bill and lets the user share it as plain text. Any edit to the
 * sum, discount or person-count field runs the shared TextWatcher, which recomputes the split,
 * shows it on the result button and rebuilds the share text in mShearStringBuffer. The seek bar
 * only writes into the person-count field, so its changes reach the calculation through that same
 * watcher. Tapping the result button later sends whatever text the last successful calculation
 * left in the buffer.
 */
package org.zennovex.dutchpay.fragment;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.SeekBar;

import androidx.fragment.app.Fragment;

import org.zennovex.dutchpay.R;

/**
 * 더치페이 사용자 단, UI 부분
 */
public class DutchpayFragment extends Fragment {

	private EditText mEditTextSum;

	private EditText mEditTextSalePrice;

	private SeekBar mSeekBarPersons;

	private EditText mEditTextPersons;

	private RadioGroup mRadioGroup;

	private Button mButtonResult;

	/**
	 * Stays empty until the first calculation with a non-zero person count, which is how the
	 * result button's click handler tells whether there is anything to share.
	 */
	private StringBuffer mShearStringBuffer = new StringBuffer();


	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
		Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.fragment_dutchpay, container, false);

		mEditTextSum = rootView.findViewById(R.id.editText_sum);
		mEditTextSalePrice = rootView.findViewById(R.id.editText_sale_price);
		mSeekBarPersons = rootView.findViewById(R.id.seekBar_persons);
		mEditTextPersons = rootView.findViewById(R.id.editText_persons);
		mRadioGroup = rootView.findViewById(R.id.radioGroup_round);

		mButtonResult = rootView.findViewById(R.id.button_result);

		mSeekBarPersons.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {
			}

			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {
			}

			@Override
			public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
				// The count is written with grouping separators (e.g. 1200 becomes "1,200"), so
				// the watcher strips commas before parsing; writing the field here also triggers
				// the watcher.
				mEditTextPersons.setText(String.format("%,d", seekBar.getProgress()));
			}
		});

		rootView.findViewById(R.id.button_result).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				// An empty buffer means no split has been computed yet, so an alert is shown
				// instead of opening the share chooser.
				if(mShearStringBuffer.toString().equals("")) {

					AlertDialog dig_share = new AlertDialog.Builder(getActivity())
						.setTitle("얼림")
						.setMessage("공유 할 내용이 없습니다.")
						.setPositiveButton("확인", null)
						.create();
					dig_share.show();

				} else {

					Intent i = new Intent();
					i.setAction(Intent.ACTION_SEND);
					i.putExtra(Intent.EXTRA_TEXT, mShearStringBuffer.toString());
					i.setType("text/plain");
					startActivity(Intent.createChooser(i, getResources().getText(R.string.share)));

				}
			}
		});

		// Runs before the watchers are attached, so the default count of 2 fills the person field
		// without triggering a calculation or showing the result button.
		mSeekBarPersons.setProgress(2);
		mEditTextSum.addTextChangedListener(textWatcher);
		mEditTextSalePrice.addTextChangedListener(textWatcher);
		mEditTextPersons.addTextChangedListener(textWatcher);

		// Hidden until a first valid calculation; the watcher makes it visible.
		mButtonResult.setVisibility(View.GONE);
		return rootView;
	}


	private TextWatcher textWatcher = new TextWatcher() {

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
			String sum = mEditTextSum.getText().toString();
			String salePrice = mEditTextSalePrice.getText().toString();
			// Commas come from the seek bar's formatted text; removing them lets Integer.valueOf
			// parse a value such as "1,200".
			String persons = mEditTextPersons.getText().toString().replace(",", "");

			// Empty fields count as zero, so the sum or discount may be left blank.
			int sumValue = sum.length() != 0 ? Integer.valueOf(sum) : 0;
			int salePriceValue = salePrice.length() != 0 ? Integer.valueOf(salePrice) : 0;

			int total = sumValue - salePriceValue;
			// A blank or zero person count skips the division entirely and hides the result
			// instead.
			if (persons.length() != 0 && Integer.valueOf(persons) != 0) {
				int realPersons = Integer.valueOf(persons);
				String resultS = "";
				int selectedRadioId = mRadioGroup.getCheckedRadioButtonId();
				// The default unit of 100 also applies when no radio button is checked.
				int round = 100; // 절사
				if (selectedRadioId == R.id.radio_100) {
					round = 100;
				} else if (selectedRadioId == R.id.radio_1000) {
					round = 1000;
				} else if (selectedRadioId == R.id.radio_10000) {
					round = 10000;
				}

				// The remainder is what cannot be split evenly in whole rounding units and is
				// charged to one person. Example: total 25000, 3 persons, unit 100: 25000 % 300 =
				// 100, divideTotal = 24900, each pays 8300 and one pays 8400, summing back to
				// 25000.
				int different = total % (realPersons * round);
				int divideTotal = total - different;

				if (different == 0) {
					resultS = "1인당 " + String.format("%,d", (divideTotal / realPersons)) + "원 씩";
				} else {
					// Only one person carries the remainder; everyone else pays the evenly rounded
					// share.
					resultS = "1명 " + String.format("%,d", (different + divideTotal / realPersons)) + "원,\n그 외 " + String.format("%,d", divideTotal / realPersons) + "원 씩";
				}
				if(mButtonResult.getVisibility() == View.GONE) {
					mButtonResult.setVisibility(View.VISIBLE);
				}
				mButtonResult.setText(resultS);

				// 쉐어링 스트링 셋팅
				mShearStringBuffer = new StringBuffer();
				// The buffer is replaced, not appended to, so each recompute leaves only the
				// latest summary for sharing.
				mShearStringBuffer.append("< " + getText(R.string.app_name) + " > \n\n");
				mShearStringBuffer.append(" 합계금액 : " + String.format("%,d", sumValue) + "원" + "\n");
				mShearStringBuffer.append(" 할인금액 : " + String.format("%,d", salePriceValue) + "원" + "\n");
				mShearStringBuffer.append("*지불금액 : " + String.format("%,d", total) + "원" + "\n");
				mShearStringBuffer.append(" ----------------------------- " + "\n");
				// Uses the comma-stripped count string, so the shared text shows the person count
				// without separators.
				mShearStringBuffer.append(" 인원("+persons+"명) : " + resultS + "\n\n");
				mShearStringBuffer.append(getText(R.string.app_name) + ": https://play.google.com/store/apps/details?id=org.zennovex.dutchpay");

			} else {
				mButtonResult.setVisibility(View.GONE);
			}
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
		}

		@Override
		public void afterTextChanged(Editable s) {
		}
	};


}
