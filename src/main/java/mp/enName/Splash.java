/*
 * Shows the splash layout over the screen that started it and finishes itself 2000 ms later
 * through a main-thread Handler.
 */
package mp.enName;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;

// 시작 화면 : 2초 뒤에 스스로 닫힘
public class Splash extends Activity {
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.splash);
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				finish();
			}
		}, 2000);
	}
}
