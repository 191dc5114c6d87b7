/*
 * Hosts one WebView page that lists English names, and connects it to native code, ads and
 * analytics. onCreate asks the server which banner and which full-screen ad network to use,
 * waiting up to two seconds per request. It then picks the banner by locale and that answer,
 * preloads the AdMob interstitial and a medium-rectangle ad, and loads the bundled HTML page. The
 * page calls back through AndroidBridge for sharing, market links, clipboard copies, intro notices
 * and turning HTML into a delimited string. Back opens a quit dialog holding the preloaded medium
 * ad; confirming shows the chosen full-screen ad, whose close or failure ends the activity, while
 * play time from onCreate to onDestroy is reported through WCSLogEventAPI.
 */
package mp.enName;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.ContextThemeWrapper;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.LinearLayout;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.naver.wcs.WCSLogEventAPI;

import java.util.List;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import mp.util.ConnServerGet;
import mp.util.IConstants;
import mp.util.IntroMsg;
import mp.util.MyUtil;

import net.daum.adam.publisher.AdInterstitial;
import net.daum.adam.publisher.impl.AdError;
import net.htmlparser.jericho.Element;
import net.htmlparser.jericho.Source;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.util.EntityUtils;

public class EnName extends Activity {

	/**
	 * Banner network name, kept as "ADFIT" unless the server reply replaces it in onCreate; in a
	 * Korean locale only the exact value "ADFIT" selects the AdFit banner, and any other string
	 * selects AdMob.
	 */
	private String AD_TYPE = "ADFIT";
	/**
	 * Full-screen network name, replaced the same way; loadFullAd compares it with "ADFIT" to
	 * choose which interstitial runs on quit.
	 */
	private String AD_TYPE_FULL = "ADFIT";
	// ***************** Banner AdView ******************
	AdView admobBanner; // AdMob Banner
	private LinearLayout adWrapper = null;
	/**
	 * Number of AdFit banners received; while it is 0 an AdFit failure swaps in the AdMob banner,
	 * and after the first success later failures are ignored.
	 */
	private int adfitViewCnt = 0;
	private net.daum.adam.publisher.AdView adfitBanner = null; // DaumAd Banner
	// ***************** FULL AD ****************
	AdInterstitial adfitFull = null; // DaumAd Full
	// ***************** Middle AD ****************
	private InterstitialAd admobFull; // AdMob FULL
	/**
	 * Medium-rectangle ad placed inside the quit dialog; replaced by a newly loaded view after
	 * each Back press, so the next dialog shows a different view.
	 */
	private AdView admobMid;
	/**
	 * One request reused for every medium-rectangle load; initAdmobExitMid must build it before
	 * initMidAdView first runs.
	 */
	private AdRequest admobMidReq;

	private WebView webView;
	/**
	 * Filled by htmlParser and returned to the page; every call starts a new buffer here.
	 */
	StringBuffer sb = null;

	// WCSLogEventAPI
	public Context wcsContext = null;
	/**
	 * Holds the System.nanoTime start stamp until onStageEnd overwrites it with the elapsed
	 * nanoseconds.
	 */
	public long playtime; // Application Playtime
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main);
		// WCS Analytics Started
		wcsContext = this;
		WCSLogEventAPI wcslog = WCSLogEventAPI.getInstance(wcsContext);
		wcslog.onTrackSite((Activity) wcsContext, IConstants.APP_NAME);
		// Starts the play-time clock that onDestroy stops through onStageEnd.
		onStageStart();
		// 초기 메세지
		IntroMsg introMsg = new IntroMsg(this.getApplicationContext());
		introMsg.initIntroViewYN();
		// AdType을 채크하기 위해서 ****************************//
		// 1. Banner loading
		try {
			// BANNER
			String url = "http://" + IConstants.WAS_URL + "/AD/"
					+ IConstants.PACKAGE_NAME + ".html";
			// Blocks the UI thread for up to 2 seconds waiting for the reply; a timeout or any
			// other exception is swallowed, so the default "ADFIT" stays.
			HttpResponse response = new ConnServerGet().execute(url).get(2, TimeUnit.SECONDS);
			HttpEntity entity = response.getEntity();
			String serverAD = EntityUtils.toString(entity);
			// html 태그가 없는 정상적인 경우 처리
			if (!serverAD.substring(0, 1).equals("<")) {
				AD_TYPE = serverAD;
			}
		} catch (Exception ex) {
		}
		// 1. FULL AD loading
		try {
			// FULL
			String url = "http://" + IConstants.WAS_URL + "/AD/"
					+ IConstants.PACKAGE_NAME + "_FULL.html";
			// Same request and the same two-second limit as the banner lookup, for the "_FULL"
			// page.
			HttpResponse response = new ConnServerGet().execute(url).get(2, TimeUnit.SECONDS);
			HttpEntity entity = response.getEntity();
			String serverAD = EntityUtils.toString(entity);
			// html 태그가 없는 정상적인 경우 처리
			if (!serverAD.substring(0, 1).equals("<")) {
				AD_TYPE_FULL = serverAD;
			}
		} catch (Exception ex) {
		}

		// Locale 확인 : 국내는 AdFit, 해외는 AdMob
		Locale locale = this.getResources().getConfiguration().locale;
		// Only a Korean locale can get the AdFit banner; every other language always uses AdMob,
		// whatever the server answered.
		if (locale.getLanguage().equals("ko")) {
			// Nation : Korea
			if (AD_TYPE.equals("ADFIT")) {
				// adWrapper has to be set before initAdfitBanner, because that banner's loaded
				// listener makes it visible.
				adWrapper = (LinearLayout) findViewById(R.id.adWrapper);
				initAdfitBanner(); // DaumAd Banner
			} else {
				initAdmobBanner();
			}
		} else {
			// Nation : Global
			initAdmobBanner();
		}
		// ********* About FULL VIEW **********
		initAdmobFull(); // 2. FULL AD init Loading
		// Preloads the medium ad and its shared request, so the first Back press already has a
		// view for the quit dialog.
		initAdmobExitMid();
		// 화면이 잠기지 않도록 설정
		this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		// Splash opens on top while this activity continues setting up beneath it.
		startActivity(new Intent(this, Splash.class));
		// WebView Setting
		webView = (WebView) findViewById(R.id.web_view);
		webView.getSettings().setSupportZoom(true);
		webView.getSettings().setBuiltInZoomControls(true);
		webView.setHorizontalScrollBarEnabled(false);
		webView.setVerticalScrollBarEnabled(false);
		// JavaScript is needed because the page drives the app through the "android" bridge and
		// the native dialogs below.
		webView.getSettings().setJavaScriptEnabled(true);
		webView.getSettings().setBuiltInZoomControls(false);
		webView.getSettings().setSupportZoom(false);
		// Routes the page's alert() and confirm() into themed native dialogs; returning true tells
		// the WebView the call is handled, and each JsResult must then be confirmed or cancelled
		// to let the page's script continue.
		webView.setWebChromeClient(new android.webkit.WebChromeClient() {
			public boolean onJsAlert(WebView view, String url, String message,
					final android.webkit.JsResult result) {
				// ********** AlertDialog Theme Setting **********//
				ContextThemeWrapper themedContext = MyUtil.getAlerTheme(EnName.this);
				AlertDialog.Builder dialog = new AlertDialog.Builder(themedContext);
				dialog.setTitle(R.string.notice).setMessage(message)
						.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int which) {
								result.confirm();
							}
						}).setCancelable(false).create().show();
				return true;
			};

			// 각국의 언어에 따른 confirm 표시 여부 결정 ('예', '아니요')
			public boolean onJsConfirm(WebView view, String url,
					String message, final android.webkit.JsResult result) {
				// ********** AlertDialog Theme Setting **********//
				ContextThemeWrapper themedContext = MyUtil.getAlerTheme(EnName.this);
				
				
				// OK confirms and No cancels; because the dialog is not cancelable it can close
				// only through one of these, so the JsResult is always settled.
				AlertDialog.Builder dialog = new AlertDialog.Builder(themedContext);
				dialog.setTitle(R.string.notice).setMessage(message)
				.setPositiveButton(android.R.string.ok,	new DialogInterface.OnClickListener() 	{
					public void onClick(DialogInterface dialog,	int which) {
						result.confirm();
					}
				})
				.setNegativeButton(android.R.string.no, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog,	int which) {
						result.cancel();
					}
				}).setCancelable(false).create().show();
				return true;
			};
		});
		WebSettings wSettings = webView.getSettings();
		wSettings.setPluginsEnabled(true); // flash plugin build-in
		// Exposes AndroidBridge's public methods to the page's script as the object "android"; it
		// is registered before loadUrl so the page can call it while loading.
		webView.addJavascriptInterface(new AndroidBridge(), "android");
		webView.loadUrl("file:///android_asset/pages/enName.html");
	}

	// 전면 광고 : ExitBack KeyDown Trigger-------------------------------//
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back always opens the quit dialog with the current medium ad, then loads a new view for
		// next time, since the current one now belongs to that dialog.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Default Ad
			Dialog adDialog = makeQuitAdDialog();
			adDialog.show();
			admobMid = initMidAdView();
		}
		return false;
	}

	// DaumAd Banner : Init loading-----------------------------------------//
	private void initAdfitBanner() {
		adfitBanner = (net.daum.adam.publisher.AdView) findViewById(R.id.adview);
		adfitBanner
				.setOnAdClickedListener(new net.daum.adam.publisher.AdView.OnAdClickedListener() {
					@Override
					public void OnAdClicked() {
					}
				});

		adfitBanner
				.setOnAdFailedListener(new net.daum.adam.publisher.AdView.OnAdFailedListener() {

					@Override
					public void OnAdFailed(AdError error, String msg) {
						// 한 번도 광고를 수신받지 못했을 경우:
						// 기본 광고(admob) 노출
						if (adfitViewCnt == 0) {
							if (adfitBanner != null) {
								adfitBanner.destroy();
								adfitBanner = null;
							}
							initAdmobBanner();
						}
					}
				});
		adfitBanner
				.setOnAdLoadedListener(new net.daum.adam.publisher.AdView.OnAdLoadedListener() {
					@Override
					public void OnAdLoaded() {
						// 기본 광고 노출 여부 판단을 위해:
						adfitViewCnt++;
						// The wrapper is shown only once an AdFit ad is actually in.
						adWrapper.setVisibility(View.VISIBLE);
					}
				});

		adfitBanner
				.setOnAdWillLoadListener(new net.daum.adam.publisher.AdView.OnAdWillLoadListener() {
					@Override
					public void OnAdWillLoad(String url) {
					}
				});
		// AdListener실패시 : AdMob으로 대체
		adfitBanner.setClientId(IConstants.ADFIT_BANNER_KEY);
		adfitBanner.setRequestInterval(12);

		adfitBanner
				.setAnimationType(net.daum.adam.publisher.AdView.AnimationType.FLIP_HORIZONTAL);
		adfitBanner.setVisibility(View.VISIBLE);
	}

	// DaumAd FULL : Init loading-----------------------------------------//
	public void initAdfitFull() {
		// AdFit 2. Full AD init Loading
		adfitFull = new AdInterstitial(this);
		adfitFull.setClientId(IConstants.ADFIT_FULL_KEY);
		adfitFull
				.setOnAdLoadedListener(new net.daum.adam.publisher.AdView.OnAdLoadedListener() {
					@Override
					public void OnAdLoaded() {
					}
				});
		adfitFull
				.setOnAdFailedListener(new net.daum.adam.publisher.AdView.OnAdFailedListener() {
					@Override
					public void OnAdFailed(AdError arg0, String arg1) {
						viewAdmobFull();
					}
				});

		adfitFull
				.setOnAdClosedListener(new net.daum.adam.publisher.AdView.OnAdClosedListener() {
					@Override
					public void OnAdClosed() {
						// Closing the AdFit full ad exits completely: the task moves to the
						// background, the activity finishes, then the process is killed.
						moveTaskToBack(true);
						finish();
						android.os.Process.killProcess(android.os.Process.myPid());
					}
				});
		
		adfitFull.loadAd();
	}
	
	//************************** LifeCycle Method Start ***************************//
	@Override
	public void onDestroy() {
		super.onDestroy();
		// Stops the play-time clock and reports it before the ad views are released.
		onStageEnd();
		if (adfitFull != null) {
			adfitFull = null;
		}
		if (admobBanner != null) {
			admobBanner.destroy();
		}
		if (adfitBanner != null) {
			adfitBanner.destroy();
		}
		// admobMid is always set in onCreate through initAdmobExitMid, and again after each Back
		// press.
		admobMid.destroy();
	}
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}
	//************************** LifeCycle Method End ****************************//
	//******************************* WCS Analytics Start **************************//
	public void onStageStart() {
		playtime = System.nanoTime();
	}

	public void onStageEnd() {
		playtime = System.nanoTime() - playtime;
		WCSLogEventAPI wcslog = WCSLogEventAPI.getInstance(wcsContext);
		// Divides elapsed nanoseconds by 1e9 to report seconds; for example, 90,000,000,000 ns
		// gives 90.0.
		wcslog.onTrackTiming((Activity) wcsContext, IConstants.PACKAGE_NAME, "Activity", "Playtime", playtime / 1000000000.0);
	}	
	//************************** WCS Analytics Stop ****************************//
	// 3. AdMob FULL Ad Loaded -----------------------------------------//
	public void initAdmobFull() {
		// Preloaded in onCreate whatever AD_TYPE_FULL says, because it is also the fallback when
		// the AdFit full ad fails.
		admobFull = new InterstitialAd(this);
		admobFull.setAdUnitId(IConstants.ADMOB_FULL_KEY);
		AdRequest adRequest = new AdRequest.Builder().build();
		admobFull.loadAd(adRequest);
		admobFull.setAdListener(new com.google.android.gms.ads.AdListener(){
			@Override
			public void onAdClosed(){
				// On close, a new ad is requested and the activity finishes.
				admobFull.loadAd(new AdRequest.Builder().build());
				finish();
			}
		});
	}

	// ********************* admob full 을 화면에 보여주는 부분**********************//
	// AD Full view : AdMob-----------------------------------------//
	public void viewAdmobFull() {
		// Posted to the UI thread because it can be reached from the AdFit failure callback as
		// well as from the dialog button.
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// Shown only when the preload has finished; otherwise the app exits at once, the
				// same way as after the AdFit full ad closes.
				if (admobFull.isLoaded()) {
					admobFull.show();
				} else {
					moveTaskToBack(true);
					finish();
					android.os.Process.killProcess(android.os.Process.myPid());
				}
			}
		});
	}
	
	// AdMob Banner : Init loading---------------------------------------//
	public void initAdmobBanner() {
		// Create an ad.
		admobBanner = new AdView(this);
		admobBanner.setAdUnitId(IConstants.ADMOB_BANNER_KEY);
		admobBanner.setAdSize(AdSize.SMART_BANNER);

		// Add the AdView to the view hierarchy.
		LinearLayout layout = (LinearLayout) findViewById(R.id.admob_banner_area);
		// The ad goes into admob_banner_area; the listener below shows that area when an ad loads
		// and removes it from layout with GONE on failure.
		layout.addView(admobBanner);
		// Create an ad request.
		AdRequest adRequest = new AdRequest.Builder().build();
		admobBanner.loadAd(adRequest);
		
		admobBanner.setAdListener(new com.google.android.gms.ads.AdListener(){
			@Override
			public void onAdLoaded(){
				LinearLayout layout = (LinearLayout) findViewById(R.id.admob_banner_area);
				layout.setVisibility(View.VISIBLE);
			}
			@Override
			public void onAdFailedToLoad(int errorCode){
				LinearLayout layout = (LinearLayout) findViewById(R.id.admob_banner_area);
				layout.setVisibility(View.GONE);
			}
		});
	}
	
	// Exit, Quit, Main Menu 중간 광고
	private void initAdmobExitMid() {
		admobMidReq = new AdRequest.Builder().build();
		admobMid = initMidAdView();
	}

	// Mid view Ad ---------------------------------------//
	// AD Full view : admob중간크기 광고
	public AdView initMidAdView() {
		AdView adView = new AdView(this);
		adView.setAdSize(AdSize.MEDIUM_RECTANGLE);
		adView.setAdUnitId(IConstants.ADMOB_MID_KEY);
		// Loads with the shared admobMidReq, so initAdmobExitMid must have run first.
		adView.loadAd(admobMidReq);
		return adView;
	}
	


	/**
	 * Builds the quit dialog with the current admobMid view as its body; "yes" starts the
	 * full-screen ad, "no" only closes it, and touches outside do not dismiss it.
	 */
	public Dialog makeQuitAdDialog() {
		// ********** AlertDialog Theme Setting **********//
		ContextThemeWrapper themedContext = MyUtil.getAlerTheme(this);
		AlertDialog.Builder builder = new AlertDialog.Builder(themedContext);
		// 표현부분
		builder.setTitle("프로그램 종료")
				.setPositiveButton("예", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// 전면광고일 때
						loadFullAd();
					}
				});
		// no 부분
		builder.setNegativeButton("아니요", null);
		AlertDialog dialog = builder.create();
		dialog.setView(admobMid);
		dialog.setCanceledOnTouchOutside(false);
		return dialog;
	}

	// 전면광고
	public void loadFullAd() {
		// Only the exact value "ADFIT" picks AdFit, which itself falls back to AdMob on failure;
		// any other value shows the AdMob interstitial directly.
		if(AD_TYPE_FULL.equals("ADFIT")){
			initAdfitFull();
		}else{
			viewAdmobFull();
		}
		
	}

	//**************************** JavaScript Method Start ****************************//
	// webView addJavascriptInterface 클래스
	private class AndroidBridge {
		// Facebook 공유로 넘어가는 부분 ---------------------------//
		public void shareFacebook() {
			Intent intent = MyUtil.goFaceBookShare();
			startActivity(intent);
		}

		// 리뷰/업데이트관련 마켓으로 넘어가는 부분 ---------------------------//
		public void appMarket() {
			Intent intent = MyUtil.goMarket();
			startActivity(intent);
		}

		// 개발자들 소개 마켓으로 넘어가는 부분 ---------------------------//
		public void devMarket() {
			Intent intent = MyUtil.goDevMarket();
			startActivity(intent);
		}

		// 영문이름 parsing html
		public StringBuffer htmlParser(String html) {
			// Collects every td whose class is cell_engname or cell_frequency, in document order:
			// a name cell adds its text, and a frequency cell adds "^", the markup of its first
			// child with "/static/" paths made absolute, then "@". For example, a name cell
			// "Aaron" followed by its frequency cell yields "Aaron^<child markup>@", so "@" ends a
			// record and "^" separates name from frequency.
			try {
				Source source = new Source(html);
				source.fullSequentialParse();
				sb = new StringBuffer();
				// TAG td FOR name
				List<Element> tagTD = source.getAllElements("td");

				for (int i = 0; i < tagTD.size(); i++) {
					Element element = tagTD.get(i);

					String elemClazz = element.getAttributeValue("class");
					if (elemClazz != null
							&& (elemClazz.equals("cell_engname") || elemClazz
									.equals("cell_frequency"))) {
						String str = "";
						if (!elemClazz.equals("cell_frequency")) {
							if (!str.equals("")) {
								str = "^" + str;
							}
							str += element.getContent().getTextExtractor()
									.toString();
						} else {
							str = "^" + str;
							str += element.getChildElements().get(0).toString()
									// 이미지 src 길이가 부족해서 Full path 를 사용해서
									// 접속함
									.replaceAll("/static/",
											"http://s.lab.naver.com/static/");
							str += "@";
						}
						sb.append(str);
					}
				}
			} catch (Exception e) {
				// After an exception the buffer built so far is returned; if the failure comes
				// before the new buffer is created, the previous call's buffer, or null on the
				// first call, is returned.
				e.printStackTrace();
			}
			return sb;
		}

		// 클립보드에 카피 --------------------//
		public void clipCopy(String engname) {
			// Copies the chosen name, then confirms it with a short toast that quotes the name.
			MyUtil.clipCopy(getApplicationContext(), engname);
			MyUtil.SHORT_TOAST(
					getApplicationContext(),
					"[ "
							+ engname
							+ " ] \n선택한 영문 이름이 클립 보드에 복사되었습니다.");

		}

		// APP_NAME Get --------------------//
		public String getAppName() {
			return IConstants.PACKAGE_NAME;
		}

		// WAS_URL Get --------------------//
		public String getWasUrl() {
			return IConstants.WAS_URL;
		}

		// Introduce View Count Get --------------------//
		public int getExeCount() {
			// Read from the static counts that initIntroViewYN prepared in onCreate.
			return IntroMsg.executeCount;
		}

		// Introduce View YN Get --------------------//
		public String getViewYn() {
			return IntroMsg.viewYn;
		}

		// Introduce View 처리 --------------------//
		public void introView(String note) {
			// Calls setViewYn_Y before the notice shows; "close" only sets the static flag to "N",
			// the share button calls setViewYn_N and opens sharing, and the review button opens
			// the market.
			IntroMsg introMsg = new IntroMsg(getApplicationContext());
			introMsg.setViewYn_Y();

			ContextThemeWrapper themedContext = MyUtil.getAlerTheme(EnName.this);
			new AlertDialog.Builder(themedContext).setTitle(R.string.notice)
					.setMessage(note)
					.setPositiveButton("닫기", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							IntroMsg.viewYn = "N";
						}
					})
					.setNeutralButton("페이스북 공유\n /오늘 그만 보기",
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog,
										int which) {
									IntroMsg introMsg = new IntroMsg(
											getApplicationContext());
									introMsg.setViewYn_N();

									Intent intent = MyUtil
											.goFaceBookShare();
									startActivity(intent);
								}
							})
					.setNegativeButton("리뷰/업데이트",
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog,
										int which) {
									Intent intent = MyUtil.goMarket();
									startActivity(intent);
								}
							}).setCancelable(false).create().show();
		}
	}
}
