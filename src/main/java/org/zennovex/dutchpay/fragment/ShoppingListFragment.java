/*
 * Shows a shopping list with a running total, a total of checked items and the remaining budget,
 * keeping the items in Realm and the budget in shared preferences. On the first view creation the
 * budget comes from preferences and the items from a Realm query. Later recreations of the same
 * instance keep the list already in memory. The adapter receives mOnShoppingDataChangedListener:
 * its sumShoppingListItem refreshes every summary view from mItemList and mBudget, and its
 * reInsertShoppingListItem runs UpdateDataPageTask to write both back. Tapping a total opens a
 * split-the-bill dialog, and tapping the budget opens an input dialog.
 */
package org.zennovex.dutchpay.fragment;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.graphics.Paint;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.ListFragment;

import io.realm.Realm;
import io.realm.RealmResults;

import java.text.DecimalFormatSymbols;
import java.util.ArrayList;

import org.zennovex.dutchpay.R;
import org.zennovex.dutchpay.adapter.ShoppingListAdapter;
import org.zennovex.dutchpay.model.ShoppingItem;
import org.zennovex.dutchpay.util.AndroUtils;
import org.zennovex.dutchpay.view.DuchPayView;
import org.zennovex.dutchpay.view.ShoppingItemInputView;

/**
 * Tapping a row toggles it between checked and unchecked. The adapter is attached in
 * onActivityCreated, once the ListFragment's list view exists.
 */
public class ShoppingListFragment extends ListFragment {
    /**
     * Detached copies of the stored items, with items added through the input view placed at index
     * 0. It stays null until the first onCreateView, and that null is what marks a new list.
     */
    private ArrayList<ShoppingItem> mItemList;
    private ShoppingListAdapter mAdapter;

    private ShoppingItemInputView mInputView;
    private ListView mLisView;
    /**
     * Budget in whole units. A value of 0 means no budget, which hides both balance rows and shows
     * a prompt instead of a number.
     */
    private int mBudget;
    /**
     * Totals of price × qty over all items and over the items whose check is 1.
     * sumShoppingListItem recomputes both from scratch.
     */
    private int mSum;
    private int mCheckedSum;

    /**
     * mLayoutBalance shows the budget minus the full sum, and mLayoutBalance2 shows the budget
     * minus the checked sum.
     */
    private ViewGroup mLayoutBalance, mLayoutBalance2;
    private TextView mTextViewBudget;
    private TextView mTextViewSum;
    private TextView mTextViewBalance, mTextViewBalance2;
    private TextView mTextViewCheckedSum;
    private ViewGroup mLayoutCheckedSum;


    private Button mButtonShowSummary;
    private Button mButtonShowInputView;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        View rootView = inflater.inflate(R.layout.fragment_shoppinglist, container, false);

        // A null list means this instance has never built its view, so the budget and items are
        // loaded. When the view is recreated for the same instance, the list in memory is kept and
        // not reloaded.
        final boolean isNewList = mItemList == null;
        if (isNewList) {
            mItemList = new ArrayList<>();

            mBudget = AndroUtils.getSharedPreference(getActivity(), "budget", 0);

        }

        mAdapter = new ShoppingListAdapter(getActivity(), R.layout.row_shopping_list, mItemList, mOnShoppingDataChangedListener);
        ViewGroup layoutInput = rootView.findViewById(R.id.layout_input);
        ViewGroup layoutSummery = rootView.findViewById(R.id.layout_summary);

        mInputView = new ShoppingItemInputView(layoutInput, null);

        mTextViewBudget = rootView.findViewById(R.id.textView_budget);
        mTextViewSum = rootView.findViewById(R.id.textView_sum);

        mLayoutCheckedSum = rootView.findViewById(R.id.layout_checked_sum);
        mTextViewCheckedSum = rootView.findViewById(R.id.textView_checked_sum);

        mLayoutBalance = rootView.findViewById(R.id.layout_balance);
        mTextViewBalance = rootView.findViewById(R.id.textView_balance);
        mLayoutBalance2 = rootView.findViewById(R.id.layout_balance2);
        mTextViewBalance2 = rootView.findViewById(R.id.textView_balance2);

        mButtonShowSummary = rootView.findViewById(R.id.button_show_summary);
        mButtonShowInputView = rootView.findViewById(R.id.button_show_input_view);

        // Underlines the three values that open a dialog when tapped.
        mTextViewBudget.setPaintFlags(mTextViewBudget.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        mTextViewSum.setPaintFlags(mTextViewSum.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        mTextViewCheckedSum.setPaintFlags(mTextViewCheckedSum.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);

        // This call writes to every summary view looked up above, so it must come after those
        // lookups. For a new list it runs before the Realm load, so at this point it reflects an
        // empty list.
        mOnShoppingDataChangedListener.sumShoppingListItem();

        if (isNewList) {
            // Query results are managed objects tied to this Realm instance. copyFromRealm makes
            // detached copies, so the list stays usable after close() below.
            Realm loadRealm = Realm.getDefaultInstance();
            loadRealm.executeTransaction(new Realm.Transaction() {
                @Override
                public void execute(@NonNull Realm realm) {
                    RealmResults<ShoppingItem> results = realm.where(ShoppingItem.class).findAll();

                    mItemList.addAll(realm.copyFromRealm(results));
                    mAdapter.notifyDataSetChanged();
                }
            });
            loadRealm.close();
        }

        // Asks for confirmation before emptying the whole list, and cancelling leaves everything
        // as it is.
        rootView.findViewById(R.id.imageView_disscard).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new AlertDialog.Builder(getActivity()).setTitle("얼림").setMessage("등록하신 내역을 모두 삭제 하시겠습니까?")
                        .setNegativeButton("취소", null).setPositiveButton("확인",
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // The budget is reset first, because the clear's notify re-sums
                                // and saves it.
                                mBudget = 0;

                                mAdapter.clear();
                            }
                        }).create().show();
            }
        });

        mTextViewSum.setOnClickListener(mOnClickDutchpay);
        mTextViewCheckedSum.setOnClickListener(mOnClickDutchpay);

        mTextViewBudget.setOnClickListener(mOnClickInputBudget);

        rootView.findViewById(R.id.button_add).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // getInfo builds the item from the input fields. The item is saved first with
                // copyToRealmOrUpdate, which replaces a stored object with the same primary key,
                // and is then put at the top of the list.
                final ShoppingItem item = mInputView.getInfo();


                Realm addRealm = Realm.getDefaultInstance();
                addRealm.executeTransaction(new Realm.Transaction() {
                    @Override
                    public void execute(@NonNull Realm realm) {
                        realm.copyToRealmOrUpdate(item);
                    }
                });
                addRealm.close();
                mAdapter.insert(item, 0);
                mInputView.clearView();
            }

        });

        // The two buttons act as a tab pair: only the button for the hidden panel is enabled, so
        // the active tab can't be pressed again.
        mButtonShowSummary.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mButtonShowSummary.setEnabled(false);
                mButtonShowInputView.setEnabled(true);
                layoutInput.setVisibility(View.GONE);
                layoutSummery.setVisibility(View.VISIBLE);
            }
        });
        mButtonShowInputView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mButtonShowSummary.setEnabled(true);
                mButtonShowInputView.setEnabled(false);
                layoutInput.setVisibility(View.VISIBLE);
                layoutSummery.setVisibility(View.GONE);
            }
        });

        // Every view creation starts on the input panel.
        mButtonShowSummary.setEnabled(true);
        mButtonShowInputView.setEnabled(false);
        layoutInput.setVisibility(View.VISIBLE);
        layoutSummery.setVisibility(View.GONE);

        return rootView;
    }


    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();

    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // getListView needs the inflated view, which is why the adapter is attached here and not
        // in onCreateView.
        mLisView = getListView();
        mLisView.setAdapter(mAdapter);
    }

    @Override
    public void onListItemClick(@NonNull ListView l, @NonNull View v, int position, long id) {
        // Flips check between 0 and 1, and any value other than 0 becomes 0. notifyDataSetChanged
        // redraws the rows; this method does not call sumShoppingListItem itself.
        if (mItemList.get(position).getCheck() == 0)
            mItemList.get(position).setCheck(1);
        else
            mItemList.get(position).setCheck(0);

        mAdapter.notifyDataSetChanged();
    }


    /**
     * The tapped view's text was written by sumShoppingListItem with %,d. Both that format and
     * DecimalFormatSymbols.getInstance() use the default locale, so the separator stripped is the
     * one that was inserted.
     */
    private View.OnClickListener mOnClickDutchpay = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The displayed total is formatted with the locale's grouping separator, so it is
            // stripped before parsing, e.g. "12,500" becomes 12500.
            String str = ((TextView) v).getText().toString().replace(String.valueOf(DecimalFormatSymbols.getInstance().getGroupingSeparator()), "");

            ViewGroup group = (ViewGroup) getActivity().getLayoutInflater().inflate(R.layout.sub_view_dutchpay, null);
            DuchPayView duchPayView = new DuchPayView(getActivity(), group);
            // Integer.valueOf throws NumberFormatException if anything other than an optional sign
            // and digits remains after stripping.
            duchPayView.setBasePrice(Integer.valueOf(str));

            new AlertDialog.Builder(getActivity()).setTitle("각자내기").setPositiveButton("확인", null).setView(group).create().show();
        }
    };

    private View.OnClickListener mOnClickInputBudget = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Prefills the current budget grouped, e.g. 30000 appears as 30,000 where commas group
            // digits. A zero budget leaves the field empty so the hint shows.
            final EditText editText = (EditText) getActivity().getLayoutInflater().inflate(R.layout.sub_view_input_number, null);
            editText.setHint("예산을 입력해 주세요.");
            if (mBudget != 0)
                editText.setText(String.format("%,d", mBudget));

            new AlertDialog.Builder(getActivity()).setTitle("예산 입력").setNegativeButton("취소", null).setPositiveButton("확인",
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Separators are stripped the same way as for the totals. A blank
                            // field leaves mBudget at 0, meaning no budget, while non-numeric text
                            // makes Integer.valueOf throw.
                            String budget = editText.getText().toString().replace(String.valueOf(DecimalFormatSymbols.getInstance().getGroupingSeparator()), "");
                            mBudget = 0;

                            if (budget.length() != 0) {
                                mBudget = Integer.valueOf(budget);
                                mTextViewBudget.setText(String.format("%,d", mBudget));
                            }
                            // Re-sums so the balances and the budget label follow the new value.
                            // In this class the preference is written only by UpdateDataPageTask,
                            // so this step alone keeps the change in memory.
                            mOnShoppingDataChangedListener.sumShoppingListItem();
                        }
                    }
            ).setView(editText).create().show();

        }
    };

    /**
     * Callbacks handed to the adapter: one refreshes the summary views, and the other saves the
     * list and the budget.
     */
    public interface OnShoppingDataChangedListener {
        void sumShoppingListItem();

        void reInsertShoppingListItem();
    }

    OnShoppingDataChangedListener mOnShoppingDataChangedListener = new OnShoppingDataChangedListener() {
        @Override
        public void sumShoppingListItem() {
            // Totals restart from zero on each call, so the method can run any number of times.
            // The products are int, so a total past Integer.MAX_VALUE wraps around.
            mSum = mCheckedSum = 0;

            for (ShoppingItem item : mItemList) {
                mSum += item.getPrice() * item.getQty();
                if (item.getCheck() == 1)
                    mCheckedSum += item.getPrice() * item.getQty();
            }

            mTextViewSum.setText(String.format("%,d", mSum));
            mTextViewCheckedSum.setText(String.format("%,d", mCheckedSum));

            // Example: a budget of 50,000, a sum of 62,000 and a checked total of 20,000 give
            // balances of -12,000 in red and 30,000 in gray. A balance of exactly 0 is also red,
            // since only positive values are gray.
            mTextViewBalance.setText(String.format("%,d", mBudget - mSum));
            mTextViewBalance2.setText(String.format("%,d", mBudget - mCheckedSum));

            if (mBudget - mSum > 0)
                mTextViewBalance.setTextColor(getResources().getColor(R.color.gray01));//남은돈: gray01, 초과: red01
            else
                mTextViewBalance.setTextColor(getResources().getColor(R.color.red01));

            if (mBudget - mCheckedSum > 0)
                mTextViewBalance2.setTextColor(getResources().getColor(R.color.gray01));//남은돈: gray01, 초과: red01
            else
                mTextViewBalance2.setTextColor(getResources().getColor(R.color.red01));

            // With no budget, both balance rows are hidden even though their text was set above.
            if (mBudget == 0) {
                mTextViewBudget.setText("예산이 있으신가요?");
                mLayoutBalance.setVisibility(View.GONE);
                mLayoutBalance2.setVisibility(View.GONE);
            } else {
                mTextViewBudget.setText(String.format("%,d", mBudget));
                mLayoutBalance.setVisibility(View.VISIBLE);
                mLayoutBalance2.setVisibility(View.VISIBLE);
            }

            // The checked total row appears only when the checked items' price × qty adds up to
            // something other than zero.
            if (mCheckedSum == 0)
                mLayoutCheckedSum.setVisibility(View.GONE);
            else
                mLayoutCheckedSum.setVisibility(View.VISIBLE);
        }

        // Each call starts a new task, and AsyncTask.execute runs tasks one after another on its
        // default serial executor.
        @Override
        public void reInsertShoppingListItem() {
            (new UpdateDataPageTask()).execute();
        }
    };

    /**
     * Saves the budget to preferences and replaces the stored items with mItemList off the main
     * thread, behind a blocking progress dialog, so items no longer in the list are deleted.
     */
    private class UpdateDataPageTask extends AsyncTask<Void, Void, Void> {
        /**
         * Created in onPreExecute and dismissed in onPostExecute, both of which run on the main
         * thread.
         */
        ProgressDialog mProgressDialog;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            mProgressDialog = new ProgressDialog(getActivity());
            mProgressDialog.setMessage("loading..");
            mProgressDialog.show();
            // Not cancelable, so the user can't dismiss it while the write is in progress.
            mProgressDialog.setCancelable(false);

        }

        @Override
        protected Void doInBackground(Void... voids) {
            // The budget is saved outside and before the Realm transaction, so it stays stored
            // even if the transaction fails.
            AndroUtils.putSharedPreference(getActivity(), "budget", mBudget);

            // Realm instances are bound to their thread, so the worker thread gets its own
            // instance here, closed when the write is done.
            Realm saveRealm = Realm.getDefaultInstance();
            saveRealm.executeTransaction(new Realm.Transaction() {
                @Override
                public void execute(@NonNull Realm realm) {
                    // Deleting every ShoppingItem before copying the list back makes the store
                    // match mItemList exactly. Both steps are in one transaction, so they commit
                    // together.
                    realm.delete(ShoppingItem.class);
                    realm.copyToRealmOrUpdate(mItemList);
                }
            });
            saveRealm.close();

            return null;
        }


        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            if (mProgressDialog.isShowing())
                mProgressDialog.dismiss();
        }
    }
}
