package com.evlevan.namesongsmaker.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.evlevan.namesongsmaker.Exit_Activity;
import com.evlevan.namesongsmaker.R;
import com.google.android.gms.ads.formats.MediaView;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.jsoup.Connection;
import org.jsoup.Jsoup;
import org.jsoup.nodes.Element;

import unnamed.AdEventListener;
import unnamed.AdLoadRequest;
import unnamed.AppGridAdapter;
import unnamed.AppItem;
import unnamed.AppUtils;
import unnamed.JsonFetcher;
import unnamed.NativeAdBase;
import unnamed.NativeAdContent;
import unnamed.NativeAdLoader;
import unnamed.VideoControl;

public class StartPage extends Activity{

	public LinearLayout nativeAdContainer;
	public ImageView startButton, creationButton, rateButton;
	public ArrayList<AppItem> appList= new ArrayList<>();
	public static ArrayList<AppItem> allApps = new ArrayList<>();
	public String appListKey="applist";
	public static String exitListKey="applistexit";
	public static String dataKey="data";
	public static String appNameKey="app_name";
	public static String appLinkKey="app_link";
	public static String imgLogoUrlKey="img_logo_url";

	public AppGridAdapter adapter;
	public GridView gridView;
	public BroadcastReceiver networkReceiver;
	public boolean networkSeen;
	public boolean serverLoaded=false;

	public Random random;
	public int randomNumber;

	@Override
	public void onBackPressed() {
		Intent a = new Intent(getApplicationContext(), Exit_Activity.class);
		startActivity(a);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.start);

		// Checking for stroage Permission
		if(!hasStoragePermission())
		{
			requestStoragePermission();
		}

		if(AppUtils.isNetworkAvailable(StartPage.this)) 
		{

			loadNativeAd();
		}
		else 
		{
			Toast.makeText(getApplicationContext(),"No Internet Conection Available" ,Toast.LENGTH_SHORT).show();			
		}
		PackageInfo pInfo = null;
		try {
			pInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		// pInfo stays null if the package lookup throws, so this line would then throw a
		// NullPointerException.
		final String currentVersion = pInfo.versionName;

		// The store page is fetched in the background, and the versions are compared when it
		// returns, so onCreate goes on without waiting for the fetch.
		new VersionFetchTask() {
			@Override
			public void onPostExecute(String newversion) {
				// newversion is null when the fetch fails or no "Current Version" element is found;
				// then nothing is known of a newer version and no update dialog is shown.
				if (newversion != null && !currentVersion.equals(newversion) && !isDestroyed()) {

					showUpdateDialog();
				}
			}
		}.execute();

		startLoading();

		startButton = (ImageView) findViewById(R.id.start);
		creationButton = (ImageView) findViewById(R.id.creation);
		rateButton = (ImageView) findViewById(R.id.rate);

		random = new Random();



		startButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// randomNumber and mod are computed but have no effect on whether the ad is shown.
				randomNumber = random.nextInt(10) + 1;
				int mod = randomNumber % 2;


				// call open page method after ad display (if shown)
				openPage();
			}

			public final void openPage()
			{


				if (AppUtils.interstitialAd != null && AppUtils.interstitialAd.isLoaded())
				{
					AppUtils.interstitialAd.show();

					// The listener is set after show(), so the next screen opens only when the
					// user closes the ad. If the ad is never closed, no navigation happens.
					AppUtils.interstitialAd.setAdListener(new AdEventListener() {
						@Override
						public void onAdClosed() {
							super.onAdClosed();

							// Code to be executed when the interstitial ad is closed.
							Intent a = new Intent(StartPage.this, FindDownloadActivity_2.class);
							startActivity(a);

							// Load New Ad
							AppUtils.loadInterstitialAd(getApplicationContext());
						}

						@Override
						public void onAdFailedToLoad(int i) {
							// Code to be executed when an ad request fails.
							super.onAdFailedToLoad(i);

						}
					});

				}
				else
				{
					Intent aa = new Intent(StartPage.this, FindDownloadActivity_2.class);
					startActivity(aa);
					// Load New Ad
					AppUtils.loadInterstitialAd(getApplicationContext());
				}
			}

		});


		creationButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				randomNumber = random.nextInt(10) + 1;
				int mod = randomNumber % 2;

				// call open page method after ad display (if shown)
				openPage();
			}

			public final void openPage() {

				if (AppUtils.interstitialAd != null && AppUtils.interstitialAd.isLoaded())
				{
					AppUtils.interstitialAd.show();

					AppUtils.interstitialAd.setAdListener(new AdEventListener() {
						@Override
						public void onAdClosed() {
							super.onAdClosed();

							// Code to be executed when the interstitial ad is closed.
							Intent a = new Intent(getApplicationContext(), MyCreation.class);
							startActivity(a);

							// Load New Ad
							AppUtils.loadInterstitialAd(getApplicationContext());
						}

						@Override
						public void onAdFailedToLoad(int i) {
							// Code to be executed when an ad request fails.
							super.onAdFailedToLoad(i);

						}
					});

				}
				else
				{
					Intent x = new Intent(getApplicationContext(), MyCreation.class);
					startActivity(x);

					// Load New Ad
					AppUtils.loadInterstitialAd(getApplicationContext());
				}
			}

		});

		rateButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(AppUtils.isNetworkAvailable(StartPage.this)) {
					Uri uri = Uri.parse("market://details?id=" + StartPage.this.getPackageName());

					Intent myAppLinkToMarket = new Intent(Intent.ACTION_VIEW, uri);

					// NO_HISTORY keeps the store page off the back stack. MULTIPLE_TASK with
					// NEW_DOCUMENT opens it as a separate task.
					myAppLinkToMarket.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY |

							Intent.FLAG_ACTIVITY_MULTIPLE_TASK | Intent.FLAG_ACTIVITY_NEW_DOCUMENT);

					try {
						startActivity(myAppLinkToMarket);
					} catch (ActivityNotFoundException e) {

						StartPage.this.startActivity(

								new Intent(Intent.ACTION_VIEW,Uri.parse("http://play.google.com/store/apps/details?id=" + StartPage.this.getPackageName())));
					}
				}
				else {
					Toast.makeText(getApplicationContext(),"No Internet Conection Available" ,Toast.LENGTH_SHORT).show();
				}

			}
		});

	}


	//Retries loading the app list after a short delay
	public void retryLoading(final Context c)
	{
		System.out.println("DD-okok");
		// After a 4000 ms delay, the check below runs on this thread's looper. It loads only if no
		// server result has arrived by then.
		new Handler().postDelayed(new Runnable() {

			@Override
			public void run() {
				// This method will be executed once the timer is over
				if(!serverLoaded)
				{
					if (AppUtils.isNetworkAvailable(StartPage.this)) 
					{
						try
						{
							// An empty appList means no successful load has happened yet, so the
							// list is fetched again; otherwise the rows already held are shown.
							if (appList.size()==0) 
							{
								new AppListLoader(AppUtils.appListUrl, c).execute();
							}
							else
							{
								showAppList(c);
							}
						}
						catch(Exception e)
						{
							e.printStackTrace();
						}
					} 
					else
					{
						Toast.makeText(StartPage.this.getApplicationContext(),"No Internet Conection Available" ,Toast.LENGTH_SHORT).show();
					}	
				}
			}
		}, 4000);

	}

	public void saveAppList(Context context, ArrayList<AppItem> lst, String key) 
	{
		SharedPreferences.Editor ed = PreferenceManager.getDefaultSharedPreferences(context).edit();
		Gson gson = new Gson();
		ed.putString(key, gson.toJson(lst));
		ed.commit();
	}

	public static ArrayList<AppItem> loadAppList(Context context, String key) 
	{
		SharedPreferences ps = PreferenceManager.getDefaultSharedPreferences(context);
		Gson gson = new Gson();
		String json = ps.getString(key, null);
		Type type = new TypeToken<ArrayList<AppItem>>() {
		}.getType();
		return gson.fromJson(json, type);
	}

	// Method for calculation of total height
	/**
	 * Sets GridView height
	 * @param gridView
	 * @param columns
	 */
	public void adjustGridHeight(GridView gridView, int columns)
	{

		ListAdapter gridViewAdapter = gridView.getAdapter();
		if (gridViewAdapter == null) 
		{
			return;
		}
		int totalItems = gridViewAdapter.getCount();
		// Only the first item is measured and its height is applied to every row. This throws when
		// the adapter is empty, but showAppList and showSavedList only get here with at least one
		// item.
		View listItem = gridViewAdapter.getView(0, null, gridView);
		// A (0, 0) measure spec is UNSPECIFIED in both directions, so the item reports its natural
		// height.
		listItem.measure(0, 0);
		int itemHeight = listItem.getMeasuredHeight();
		// Rounded up to whole rows: 6 items in 3 columns give 2 rows, 4 items give 2.
		int fullRows = (totalItems + columns - 1) / columns;
		// With no more items than columns, one row's height is used.
		int totalHeight = totalItems > columns ? fullRows * itemHeight : itemHeight;
		ViewGroup.LayoutParams layoutParams = gridView.getLayoutParams();
		layoutParams.height = totalHeight;
		gridView.setLayoutParams(layoutParams);
	}


	//Checking Permissions
	public boolean hasStoragePermission() {
		// Getting the permission status
		int result1 = getApplicationContext().checkSelfPermission(android.Manifest.permission.READ_EXTERNAL_STORAGE);
		int result2 = getApplicationContext().checkSelfPermission(android.Manifest.permission.WRITE_EXTERNAL_STORAGE);

		// If permission is granted returning true       
		if (result1 == PackageManager.PERMISSION_GRANTED && result2 == PackageManager.PERMISSION_GRANTED)
		{
			return true;
		}
		else
		{
			return false;
		}
	}


	//Requesting permissions
	public final void requestStoragePermission() 
	{

		// And finally request for permission      
		requestPermissions(new String[]{android.Manifest.permission.READ_EXTERNAL_STORAGE, android.Manifest.permission.WRITE_EXTERNAL_STORAGE},1);       
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
		// Request code 1 matches the one passed in requestStoragePermission.
		switch (requestCode) {
			case 1: {
				// If request is cancelled, the result arrays are empty.
				if (grantResults.length > 0) {
					// Only the first result is reported, which is READ_EXTERNAL_STORAGE in the
					// request order; the write permission's result is not checked.
					boolean permissionGranted = grantResults[0] == PackageManager.PERMISSION_GRANTED;
					Toast.makeText(StartPage.this, permissionGranted ? "Permission Granted" : "Permission Denied", Toast.LENGTH_LONG).show();
				}

				return;
			}
		}
	}

	public void showUpdateDialog()
	{
		LayoutInflater mInflater = getLayoutInflater();
		View view = mInflater.inflate(R.layout.update_dialog,null);
		AlertDialog.Builder dlgAlert = new AlertDialog.Builder(this);
		dlgAlert.setView(view);
		// The dialog is not cancelable, so back or an outside tap cannot close it; one of the two
		// buttons has to be pressed.
		dlgAlert.setCancelable(false);
		dlgAlert.setNegativeButton("CANCLE",new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});

		dlgAlert.setPositiveButton("UPDATE",new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {

				if(AppUtils.isNetworkAvailable(StartPage.this))
				{
					Uri uri = Uri.parse("market://details?id=" + StartPage.this.getPackageName());

					Intent myAppLinkToMarket = new Intent(Intent.ACTION_VIEW, uri);

					myAppLinkToMarket.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY |
							Intent.FLAG_ACTIVITY_MULTIPLE_TASK | Intent.FLAG_ACTIVITY_NEW_DOCUMENT);

					try {
						startActivity(myAppLinkToMarket);
					} catch (ActivityNotFoundException e) {

						StartPage.this.startActivity(
								new Intent(Intent.ACTION_VIEW,Uri.parse("http://play.google.com/store/apps/details?id=" + StartPage.this.getPackageName())));
					}
				}
				else
				{
					Toast.makeText(StartPage.this.getApplicationContext(),"No Internet Conection Available" ,Toast.LENGTH_SHORT).show();
				}
			}
		});
		dlgAlert.create().show();
	}

	public void showAppList(Context context)
	{
		if(appList!=null && appList.size()>0)
		{
			// Showing the app list in the grid
			adapter = new AppGridAdapter(context,appList);

			gridView.setAdapter(adapter);
			adjustGridHeight(gridView, 3);
		}
	}

	public final void startLoading() {
		// Setting up the app grid
		setupGrid();

		if (appList.size()==0) 
		{
			if (AppUtils.isNetworkAvailable(StartPage.this)) 
			{
				new AppListLoader(AppUtils.appListUrl, StartPage.this).execute();
			} 
			else
			{
				Toast.makeText(StartPage.this.getApplicationContext(),"No Internet Conection Available" ,Toast.LENGTH_SHORT).show();
				serverLoaded=false;
				if(loadAppList(StartPage.this, appListKey)!=null)
				{
					// The saved list is read and parsed once here and again in showSavedList.
					System.out.println("DD-"+loadAppList(StartPage.this, appListKey));
					showSavedList(StartPage.this);
				}
			}	
		}	
		else
		{
			showAppList(StartPage.this);
		}
		//Adding Network Broadcast Reciever

		networkReceiver=new NetworkReceiver();
		IntentFilter filter = new IntentFilter();
		filter.addAction(WifiManager.WIFI_STATE_CHANGED_ACTION);
		filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
		// The receiver is registered every time startLoading runs, and onDestroy unregisters it.
		registerReceiver(networkReceiver, filter);
	}

	@Override
	public void onDestroy() {
		unregisterReceiver(networkReceiver);
		super.onDestroy();
	}

	//For loading Saved List
	public void showSavedList(Context context)
	{   
		ArrayList<AppItem> tempApps = loadAppList(StartPage.this, appListKey);
		// loadAppList returns null when nothing is stored under the key, and this would then
		// throw; startLoading checks for null before calling this.
		if(tempApps.size()>0)
		{
			adapter= new AppGridAdapter(context,tempApps);
			gridView.setAdapter(adapter);
			adjustGridHeight(gridView, 3);
		}
	}

	public class NetworkReceiver extends BroadcastReceiver
	{

		public boolean isFirstEvent = true;

		@Override
		public void onReceive(final Context context, final Intent intent) 
		{

			Log.d("Network Available ", "Flag No 11");
			// The system delivers the current connectivity state as a sticky broadcast on
			// registration, so the first call comes right after registerReceiver, not on a real
			// change.
			if (isFirstEvent) {
				isFirstEvent = false;
				networkSeen=true;
				Log.d("Network Available ", "Flag No 22");
			}


			ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo wifi = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
			NetworkInfo mobile = cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);

			// Devices without Wi-Fi or mobile data return null for that network type
			if ((wifi != null && wifi.isAvailable()) || (mobile != null && mobile.isAvailable())) 
			{
				Log.d("Network Available ", "Flag No 1");
				if (AppUtils.isNetworkAvailable(StartPage.this)) 
				{
					Log.d("Network Available ", "Flag No 2");
					// Each broadcast that finds a network schedules its own delayed retry; several
					// can be pending at once, and each one checks serverLoaded when it runs.
					retryLoading(context);
					networkSeen=false;
					// Clearing serverLoaded here lets the retry scheduled just above load again
					// after any earlier success.
					serverLoaded=false;
				}
				else
				{
					Toast.makeText(StartPage.this.getApplicationContext(),"No Internet Conection Available" ,Toast.LENGTH_SHORT).show();
				}
			}
		}


	}


	public class AppListLoader extends AsyncTask<String, String, JSONObject> 
	{

		public String url;
		public Context context;
		public JSONArray items = new JSONArray();

		public AppListLoader(String url, Context context) {
			this.url = url;
			this.context = context;
		}

		@Override
		public void onPreExecute() 
		{
			super.onPreExecute();
			// appList is cleared before the fetch starts, so the grid data stays empty until
			// onPostExecute refills it.
			appList.clear();
		}

		@Override
		public JSONObject doInBackground(String[] args) 
		{
			JsonFetcher jparser = new JsonFetcher();

			JSONObject json = jparser.getJsonFromUrl(url);
			return json;
		}

		@Override
		public void onPostExecute(final JSONObject json) 
		{
			if(json!=null)
			{
				// serverLoaded is set as soon as any JSON object arrives, even if parsing "data"
				// then fails; this stops the delayed retry in retryLoading.
				serverLoaded=true;
				// Each load replaces what an earlier or overlapping load put in the lists.
				appList.clear();
				allApps.clear();
				AppItem appItem;
				try
				{
					items = json.getJSONArray(dataKey);
					for(int i = 0; i < items.length(); i++) 
					{
						appItem = new AppItem();
						JSONObject c = items.getJSONObject(i);
						String appName =c.getString(appNameKey);
						String appLink =c.getString(appLinkKey);
						String imgLogoUrl =c.getString(imgLogoUrlKey);

						appItem.setAppName(appName);
						appItem.setAppLink(appLink);
						appItem.setImgLogoUrl(imgLogoUrl);

						// Only the first six entries go into appList, the list the grid shows;
						// every entry goes into allApps. For example, eight entries give six tiles
						// and eight items in allApps.
						if(i<6)
						{
							appList.add(appItem);	
							saveAppList(context, appList, appListKey);
						}
						allApps.add(appItem);
						saveAppList(context, allApps, exitListKey);
					}
				} 
				catch (JSONException e) 
				{
					e.printStackTrace();
				}
			}
			// showAppList runs even when json is null; it does nothing while appList is empty, and
			// onPreExecute cleared appList.
			showAppList(context);
		}

	}

	public final void setupGrid() {

		gridView =(GridView)findViewById(R.id.datagrid);
		final Activity a = this;
		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener()
		{
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) 
			{
				if(AppUtils.isNetworkAvailable(StartPage.this))
				{
					try
					{
						// The position indexes appList, which holds the server list. A grid filled
						// by showSavedList uses the stored list, so its positions may not match;
						// any exception here is caught and logged.
						Uri uri = Uri.parse(appList.get(position).getAppLink().toString());
						Intent downloadIntent = new Intent(Intent.ACTION_VIEW, uri);
						startActivity(downloadIntent);
					}
					catch(Exception ex)
					{
						ex.printStackTrace();
					}	
				}
				else
				{
					Toast.makeText(a, "Start Internet Connection", Toast.LENGTH_SHORT).show();    				
				}
			}
		});
	}


	// Asynchronously fetches application latest version from google play store
	public class VersionFetchTask extends AsyncTask<String, String, String>
	{

		private String appId = getPackageName();
		public String version;

		@Override
		public void onPreExecute() {

			super.onPreExecute();

		}
		
		@SuppressWarnings("null")
		@Override
		public String doInBackground(String... strings)
		{
			try {
				String url = AppUtils.storeUrl + appId + "&hl=en";

				Connection connection = Jsoup.connect(url);
				connection.timeout(30000);
				// Requests go out with this fixed desktop user agent and google.com referrer, with a
				// 30000 ms timeout.
				connection.userAgent("Mozilla/5.0 (Windows; U; WindowsNT 5.1; en-US; rv1.8.1.6) Gecko/20070725 Firefox/2.0.0.6");
				connection.referrer("http://www.google.com");

				Element document = connection.get();

				if (document != null)
				{

					// The version is read from the children of elements matched by "Current
					// Version" text. When several match, the last child visited wins.
					for (Element ele : document.getElementsContainingOwnText("Current Version"))
					{
						if (ele.children() != null)
						{
							for (Element ele1 : ele.children()) 
							{
								version = ele1.text();
							}
						}
					}
				}
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}

			return version;
		}
	}


	public final void loadNativeAd() 
	{

		NativeAdLoader.Builder builder = new NativeAdLoader.Builder(this,AppUtils.nativeAdUnitId);

		nativeAdContainer=(LinearLayout)findViewById(R.id.native_ad_container);

		builder.forNativeAd(new NativeAdContent.LoadListener() 
		{

			@Override
			public void onNativeAdLoaded(NativeAdContent ad) 
			{
				UnifiedNativeAdView adView = (UnifiedNativeAdView) getLayoutInflater().inflate(R.layout.google_native, null);
				// This method sets the text, images and the native ad, etc into the ad
				// view.
				populateUnifiedNativeAdView(ad,adView);
				// Any previously shown ad view is removed so the container holds one ad at a time.
				nativeAdContainer.removeAllViews();
				nativeAdContainer.addView(adView);
			}


		});

		// Set the add listener
		AdEventListener adListener = new AdEventListener() 
		{
			@Override
			public void onAdFailedToLoad(int errorCode) 
			{
				// Nothing to do when the ad fails to load
			}
		};

		// Build the ad loader
		NativeAdLoader adLoader = builder.withAdListener(adListener).build();
		// Start loading the add request.
		adLoader.loadAd(new AdLoadRequest.Builder().build());
	}



	/**
	 * Populates a {@link UnifiedNativeAdView} object with data from a given
	 * {@link NativeAdContent}.
	 *
	 * @param nativeAd the object containing the ad's assets
	 * @param adView          the view to be populated
	 */
	public final void populateUnifiedNativeAdView(NativeAdContent nativeAd, UnifiedNativeAdView adView)
	{
		// Set the media view. Media content will be automatically populated in the media view once
		// adView.setNativeAd() is called.
		VideoControl mediaContent = nativeAd.getVideoControl();
		// getVideoControl is used without a null check, so the ad content has to supply one.
		mediaContent.setCallbacks(new VideoControl.Callbacks()
		{
			@Override
			public void onVideoEnd()
			{
				super.onVideoEnd();
			}
		});

		MediaView mediaView = adView.findViewById(R.id.ad_media);
		ImageView mainImageView = adView.findViewById(R.id.ad_image);

		// Show the media view for video content, otherwise the first image.
		if (mediaContent.hasVideoContent())
		{
			adView.setMediaView(mediaView);
			mainImageView.setVisibility(View.GONE);
		}
		else
		{
			adView.setImageView(mainImageView);
			mediaView.setVisibility(View.GONE);

			List<NativeAdBase.Image> images = nativeAd.getImages();

			try
			{
				// Failures are swallowed, so an ad with no images leaves the image view empty
				// instead of crashing.
				mainImageView.setImageDrawable(images.get(0).getDrawable());
			}
			catch (Exception e)
			{
				// Nothing to do here
			}
		}

		adView.setHeadlineView(adView.findViewById(R.id.ad_headline));
		adView.setBodyView(adView.findViewById(R.id.ad_body));
		adView.setCallToActionView(adView.findViewById(R.id.ad_call_to_action));
		adView.setIconView(adView.findViewById(R.id.ad_app_icon));
		adView.setPriceView(adView.findViewById(R.id.ad_price));
		adView.setStoreView(adView.findViewById(R.id.ad_store));

		((TextView) adView.getHeadlineView()).setText(nativeAd.getHeadline());
		((TextView) adView.getBodyView()).setText(nativeAd.getBody());
		((Button) adView.getCallToActionView()).setText(nativeAd.getCallToAction());

		// Icon, price and store may be missing, so check before displaying them.
		if (nativeAd.getIcon() == null)
		{
			adView.getIconView().setVisibility(View.GONE);
		}
		else
		{
			((ImageView) adView.getIconView()).setImageDrawable(nativeAd.getIcon().getDrawable());
			adView.getIconView().setVisibility(View.VISIBLE);
		}

		if (nativeAd.getPrice() == null)
		{
			// INVISIBLE keeps the view's space in the layout, unlike the icon, which uses GONE and
			// collapses.
			adView.getPriceView().setVisibility(View.INVISIBLE);
		}
		else
		{
			adView.getPriceView().setVisibility(View.VISIBLE);
			((TextView) adView.getPriceView()).setText(nativeAd.getPrice());
		}

		if (nativeAd.getStore() == null)
		{
			adView.getStoreView().setVisibility(View.INVISIBLE);
		}
		else
		{
			adView.getStoreView().setVisibility(View.VISIBLE);
			((TextView) adView.getStoreView()).setText(nativeAd.getStore());
		}

		// This method tells the Google Mobile Ads SDK that you have finished populating your
		// native ad view with this native ad. The SDK will populate the adView's MediaView
		// with the media content from this native ad.
		adView.setNativeAd(nativeAd);
	}




}
