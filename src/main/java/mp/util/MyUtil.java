/*
 * Static helpers that build ACTION_VIEW intents for sharing and store pages without starting them,
 * copy text to the clipboard and show short toasts.
 */
package mp.util;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.ContextThemeWrapper;
import android.widget.Toast;

public class MyUtil {
	public static ContextThemeWrapper getAlerTheme(Context context) {
		// Dialogs built on this wrapper take the device's light dialog theme.
		return new ContextThemeWrapper(context, android.R.style.Theme_DeviceDefault_Light_Dialog);
	}

	public static Intent goFaceBookShare() {
		// The store link is percent-encoded so it stays one value of the sharer's u parameter.
		return view("https://www.facebook.com/sharer/sharer.php?u="
				+ Uri.encode("https://play.google.com/store/apps/details?id=" + IConstants.PACKAGE_NAME));
	}

	public static Intent goMarket() {
		return view("market://details?id=" + IConstants.PACKAGE_NAME);
	}

	public static Intent goDevMarket() {
		return view("market://search?q=pub:mp");
	}

	private static Intent view(String url) {
		return new Intent(Intent.ACTION_VIEW, Uri.parse(url));
	}

	public static void clipCopy(Context context, String text) {
		ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
		// The copied text doubles as the clip's label.
		clipboard.setPrimaryClip(ClipData.newPlainText(text, text));
	}

	public static void SHORT_TOAST(Context context, String text) {
		Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
	}
}
