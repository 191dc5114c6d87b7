/*
 * Holds app-wide constants read as static fields: the package id that store links use, the app
 * server's host and port without a scheme, and ad unit keys.
 */
package mp.util;

public interface IConstants {
	String APP_NAME = "영문 이름";
	String PACKAGE_NAME = "mp.enName";
	// 앱 서버 (host:port) : stubs/Server.java
	String WAS_URL = "localhost:8080";
	// Google의 테스트 광고 단위, AdFit은 자리 표시용
	String ADMOB_BANNER_KEY = "ca-app-pub-3940256099942544/6300978111";
	String ADMOB_MID_KEY = "ca-app-pub-3940256099942544/6300978111";
	String ADMOB_FULL_KEY = "ca-app-pub-3940256099942544/1033173712";
	String ADFIT_BANNER_KEY = "ADFIT_BANNER_KEY";
	String ADFIT_FULL_KEY = "ADFIT_FULL_KEY";
}
