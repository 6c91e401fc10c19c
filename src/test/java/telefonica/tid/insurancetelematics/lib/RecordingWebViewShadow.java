package telefonica.tid.insurancetelematics.lib;

import android.os.Looper;
import android.webkit.WebView;

import java.util.ArrayList;
import java.util.List;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowWebView;

/**
 * Keeps every address a WebView was told to load, so a test sees each JavaScript call to the map.
 * Like the platform's WebView, it refuses calls from other threads than the UI thread.
 */
@Implements(WebView.class)
public class RecordingWebViewShadow extends ShadowWebView {

	/**
	 * One list per WebView, in load order, including "javascript:" addresses.
	 */
	private final List<String> loaded = new ArrayList<String>();

	@Implementation
	@Override
	protected void loadUrl(String url) {
		// Checked before recording, so a call from another thread is neither recorded nor passed
		// on.
		if (Looper.myLooper() != Looper.getMainLooper())
			throw new IllegalStateException("WebView called off the UI thread");
		loaded.add(url);
		super.loadUrl(url);
	}

	public static List<String> loaded(WebView view) {
		// Works only in tests that configure this shadow; otherwise the cast fails.
		return ((RecordingWebViewShadow) Shadow.extract(view)).loaded;
	}
}
