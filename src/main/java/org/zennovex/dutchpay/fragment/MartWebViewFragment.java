/*
 * Embeds a WebView that runs product searches on several mobile shopping sites. Each logo image's
 * click handler passes a site base address and search path to loadURL, which appends the
 * URL-encoded text from the search field, loads the page and hides the soft keyboard. A
 * WebChromeClient drives the progress bar from the page-load progress.
 */
package org.zennovex.dutchpay.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.EditText;
import android.widget.ProgressBar;

import androidx.fragment.app.Fragment;

import java.net.URLEncoder;

import org.zennovex.dutchpay.R;

public class MartWebViewFragment extends Fragment {

	private WebView mWebView;

	private EditText mEditTextSearchWord;

	private ProgressBar mProgressBar;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
		Bundle savedInstanceState) {

		// Inflate the layout for this fragment
		View rootView = inflater.inflate(R.layout.fragment_mart_webview, container, false);

		mWebView = rootView.findViewById(R.id.webView1);
		mEditTextSearchWord = rootView.findViewById(R.id.editText_search_word);
		mProgressBar = rootView.findViewById(R.id.progressBar);

		// Installing a plain WebViewClient keeps link navigation inside this WebView rather than
		// handing it to an external browser.
		mWebView.setWebViewClient(new WebViewClient());
		mWebView.setWebChromeClient(new WebChromeClient() {
			@Override
			public void onProgressChanged(WebView view, int progress) {
				// Progress reaches 100 when the page finishes, which hides the bar; any lower
				// value re-shows it and updates the level, so each new load makes it visible
				// again.
				if (progress == 100) {
					mProgressBar.setVisibility(View.GONE);
				} else {
					if (mProgressBar.getVisibility() == View.GONE) {
						mProgressBar.setVisibility(View.VISIBLE);
					}
					mProgressBar.setProgress(progress);
				}
				super.onProgressChanged(view, progress);
			}
		});

		WebSettings webSettings = mWebView.getSettings();
		webSettings.setJavaScriptEnabled(true);

		// Each logo handler differs only in the base address and query path; the search word is
		// added later in loadURL.
		rootView.findViewById(R.id.imageView_emart).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				loadURL("http://m.emart.ssg.com/", "search.ssg?_mpop=new&searchMode=item&page=1&query=");
			}
		});

		rootView.findViewById(R.id.imageView_lottemart).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				loadURL("http://m.lottemart.com/", "mobile/search/prodSearch.do?searchTerm=");
			}
		});

		rootView.findViewById(R.id.imageView_homeplus).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				loadURL("http://m.homeplus.co.kr/", "search/result.do?comm_query=");
			}
		});

		rootView.findViewById(R.id.imageView_naver).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				loadURL("http://m.shopping.naver.com/", "search/all_search.nhn?query=");

			}
		});

		rootView.findViewById(R.id.imageView_daum).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Here the search term ends up after a '#' fragment, which browsers do not send to
				// the server, so the page's own script must read it.
				loadURL("http://m.shopping.daum.net/", "#!/search/");

			}
		});

		return rootView;
	}

	private void loadURL(String mainURL, String param) {
		// The single-argument URLEncoder.encode form-encodes with the platform default charset, so
		// "a b" becomes "a+b" and non-ASCII text is percent-escaped.
		String url = mainURL + param + URLEncoder.encode(mEditTextSearchWord.getText().toString());
		mWebView.loadUrl(url);

		// Hides the keyboard left open by the search field so the loaded page is not covered.
		InputMethodManager inputManager = (InputMethodManager) this.getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
		inputManager.hideSoftInputFromWindow(mEditTextSearchWord.getWindowToken(), 0);
	}

}
