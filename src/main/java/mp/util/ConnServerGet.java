/*
 * Runs one HTTP GET on the AsyncTask worker thread, with a new client for each call and only the
 * first argument used.
 */
package mp.util;

import android.os.AsyncTask;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

// 서버 GET 요청 : 실패하면 null
public class ConnServerGet extends AsyncTask<String, Void, HttpResponse> {
	@Override
	protected HttpResponse doInBackground(String... url) {
		try {
			// An empty argument list also ends in the catch below and gives null.
			return new DefaultHttpClient().execute(new HttpGet(url[0]));
		} catch (Exception e) {
			return null;
		}
	}
}
