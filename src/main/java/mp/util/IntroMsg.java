/*
 * Counts launches and keeps a hide-for-today choice in private preferences, copying both into
 * static fields that other code reads; initIntroViewYN belongs once per launch, since each call
 * adds one.
 */
package mp.util;

import android.content.Context;
import android.content.SharedPreferences;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

// 초기 메세지 : 실행 횟수와 '오늘 그만 보기' 여부
public class IntroMsg {
	public static int executeCount = 0;
	public static String viewYn = "Y";
	private SharedPreferences pref;

	public IntroMsg(Context context) {
		pref = context.getSharedPreferences("IntroMsg", Context.MODE_PRIVATE);
	}

	public void initIntroViewYN() {
		executeCount = pref.getInt("executeCount", 0) + 1;
		pref.edit().putInt("executeCount", executeCount).commit();
		// A day stored earlier no longer matches today's yyyyMMdd string, so the intro shows again
		// the next day.
		viewYn = today().equals(pref.getString("noViewDate", "")) ? "N" : "Y";
	}

	public void setViewYn_N() {
		pref.edit().putString("noViewDate", today()).commit();
		viewYn = "N";
	}

	public void setViewYn_Y() {
		pref.edit().remove("noViewDate").commit();
		viewYn = "Y";
	}

	private static String today() {
		return new SimpleDateFormat("yyyyMMdd", Locale.US).format(new Date());
	}
}
