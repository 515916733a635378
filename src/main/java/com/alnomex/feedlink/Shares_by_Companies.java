/*
 * Shows company share updates from the signed-in user's LinkedIn network in a pull-to-refresh
 * list, with a full-screen detail dialog per row and a banner ad. onCreate reads the stored token
 * pair and passes it to showCurrentUser, whose background task fetches one page of network updates
 * into comapnies_Network. Back on the main thread, the updates that carry a company share are
 * copied into update_items and bound to a new adapter. A pull runs the same fetch plus
 * GetDataTask, which waits two seconds, rebuilds update_items from comapnies_Network and closes
 * the refresh header. Tapping a row fills a dialog through detailedAct and shows it.
 */
package com.alnomex.feedlink;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.StrictMode;
import android.text.Html;
import android.text.format.DateUtils;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.code.linkedinapi.client.LinkedInApiClient;
import com.google.code.linkedinapi.client.LinkedInApiClientException;
import com.google.code.linkedinapi.client.LinkedInApiClientFactory;
import com.google.code.linkedinapi.client.enumeration.NetworkUpdateType;
import com.google.code.linkedinapi.client.oauth.LinkedInAccessToken;
import com.google.code.linkedinapi.client.oauth.LinkedInOAuthService;
import com.google.code.linkedinapi.client.oauth.LinkedInOAuthServiceFactory;
import com.google.code.linkedinapi.schema.Network;
import com.google.code.linkedinapi.schema.Update;
import com.markupartist.android.widget.PullToRefreshListView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.alnomex.feedlink.utils.Shares_Companies_Adapter;

import java.util.ArrayList;
import java.util.Set;

public class Shares_by_Companies extends Activity {

	private static final String AD_UNIT_ID = "YOUR_AD_UNIT_ID";
	ImageLoader imageLoader;
	DisplayImageOptions options;

	final LinkedInOAuthService oAuthService = LinkedInOAuthServiceFactory
			.getInstance().createLinkedInOAuthService("YOUR_LINKEDIN_API_KEY",
					"YOUR_LINKEDIN_API_SECRET");

	/**
	 * Used by showCurrentUser to build a fresh client for each access token.
	 */
	final LinkedInApiClientFactory factory = LinkedInApiClientFactory
			.newInstance("YOUR_LINKEDIN_API_KEY", "YOUR_LINKEDIN_API_SECRET");

	Set<NetworkUpdateType> set;

	PullToRefreshListView list;
	/**
	 * Rows shown by the adapter; row N of the list maps to index N-1 here because the list header
	 * takes position 0.
	 */
	ArrayList<Update> update_items;
	String token, tokenSecret;
	LinkedInApiClient client;
	/**
	 * Last page fetched; stays null until a fetch succeeds, and both post-execute methods read it.
	 */
	Network comapnies_Network;
	SharedPreferences pref_feedlink;
	Update myUpdate;
	Shares_Companies_Adapter companies_Adapter;
	Dialog details;
	ImageView feed_pic, feed_thumb,up_arrow;
	ImageButton bt_link;
	TextView tv_name, tv_comment, tv_timespan, tv_description;
	/**
	 * Replaced by the dialog from ProgressDialog.show in each fetch, and set to null in onPause,
	 * so every use checks for null first.
	 */
	ProgressDialog mPrograss;
	LinearLayout adlayout;
	private AdView adView;

	@SuppressLint({ "NewApi", "SetJavaScriptEnabled", "SimpleDateFormat" })
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main_list);

		mPrograss = new ProgressDialog(Shares_by_Companies.this);
		mPrograss.setCancelable(true);
		adlayout = (LinearLayout)findViewById(R.id.ad);

	  	// Relaxes the main-thread policy so calls the default policy would flag on the UI thread
	  	// are not reported.
	  	if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD)
		{
			StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
			StrictMode.setThreadPolicy(policy);
		}

		options = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.ic_launcher)
				.showImageForEmptyUri(R.drawable.ic_stub)
				.showImageOnFail(R.drawable.ic_launcher)
				.cacheInMemory(true)
				.cacheOnDisc(true)
				.considerExifParams(true)
				.displayer(new FadeInBitmapDisplayer(500))
				.build();

		imageLoader = ImageLoader.getInstance();
		// Sets up the shared loader with default settings; the options above drive the thumbnail
		// in the detail dialog.
		imageLoader.init(ImageLoaderConfiguration.createDefault(Shares_by_Companies.this));

		pref_feedlink = getSharedPreferences("LIKEDIN_OAUTH", MODE_PRIVATE);
		token = pref_feedlink.getString("token", null);
		tokenSecret = pref_feedlink.getString("tokenSecret", null);

		// Both values must be present; if either is missing, no fetch starts and only a toast is
		// shown, though the refresh listener is still set up below.
		if (token != null && tokenSecret != null) {
			// This runs before list and up_arrow are found, which works because onPostExecute is
			// posted to the main thread and cannot run until onCreate returns; adlayout, however,
			// is needed now, since showCurrentUser may add the banner straight away.
			showCurrentUser(new LinkedInAccessToken(token, tokenSecret));
		} else {
			Toast.makeText(Shares_by_Companies.this,
					"LinkedIn Athuntication Error", Toast.LENGTH_LONG).show();
		}

		list = (PullToRefreshListView)findViewById(android.R.id.list);	
		update_items = new ArrayList<Update>();

		list.setOnRefreshListener(new PullToRefreshListView.OnRefreshListener() {
			@Override
			public void onRefresh() {

				// Starts a new fetch with the stored tokens, then GetDataTask rebuilds the rows
				// from comapnies_Network after its delay.
				showCurrentUser(new LinkedInAccessToken(token, tokenSecret));
				
				new GetDataTask().execute();
			}
		});
		
		up_arrow = (ImageView)findViewById(R.id.up_arrow);
		up_arrow.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				list.postDelayed(new Runnable() {
					public void run() {
						// Position 1 is the first update row, just below the refresh header, so
						// this scrolls back to the top after a 500 ms delay.
						list.setSelection(1);
					}
				}, 500);
			}
		});

	}

	@SuppressLint("SimpleDateFormat")
	void showCurrentUser(LinkedInAccessToken accessToken) {

		// Replaces the client on every call, so each fetch uses the token passed in.
		client = factory.createLinkedInApiClient(accessToken);

		(new AsyncTask<Void, Void, Object>() {
			@Override
			protected void onPreExecute() {
				mPrograss = ProgressDialog.show(Shares_by_Companies.this, "","Loading...", true);
			}

			@Override
			protected Object doInBackground(Void... args) {
				try {
					// This requests network updates with the same two arguments every time (0,
					// 25), so it fetches at most one page, from the newest update on.
					comapnies_Network = client.getNetworkUpdates(0, 25);
					return comapnies_Network;
				} catch (LinkedInApiClientException ex) {
					// The failure is returned as the result rather than thrown, so onPostExecute
					// can show its message on the main thread.
					return ex;
				}
			}

			@Override
			protected void onPostExecute(Object result) {
				// onPause may already have dismissed and cleared this dialog.
				if (mPrograss != null) {
					mPrograss.dismiss();
				}
				if (result instanceof LinkedInApiClientException) {
					Toast.makeText(Shares_by_Companies.this,
							((LinkedInApiClientException) result).getMessage(), Toast.LENGTH_LONG).show();
				}
				// If no fetch has succeeded, comapnies_Network is null and the dereference throws;
				// the catch swallows it, so the adapter below is still set from whatever
				// update_items holds.
				try{

					if (comapnies_Network.getUpdates().getUpdateList().size() > 0) {
						System.out.println("List Items "+ comapnies_Network.getUpdates().getUpdateList().size());
						up_arrow.setVisibility(View.VISIBLE);
						for (Update comapnies_updates : comapnies_Network
								.getUpdates().getUpdateList()) {
							if (comapnies_updates.getUpdateContent() != null
									&& comapnies_updates.getUpdateContent()
									.getCompanyStatusUpdate() != null)
							{
								// Keeps only company status updates that carry a share, the same
								// filter GetDataTask applies.
								if(comapnies_updates.getUpdateContent()
								.getCompanyStatusUpdate().getShare() != null)
								update_items.add(comapnies_updates);
							}
						}
					} else {
						Toast.makeText(Shares_by_Companies.this,
								"Upadates not available for this time", Toast.LENGTH_LONG).show();
					}
				}catch (Exception e) {
				}
				
				// A new adapter is built on each run over the current update_items list.
				companies_Adapter = new Shares_Companies_Adapter(Shares_by_Companies.this, update_items);	
				list.setAdapter(companies_Adapter);
				list.setOnItemClickListener(new AdapterView.OnItemClickListener() 
				{
					@Override
					public void onItemClick(AdapterView<?> parent, View view,int position, long id) {
						// detailedAct builds the dialog for this row and stores it in details, so
						// it must run before show.
						detailedAct(position);
						details.show();
					}
				});
			}
		}).execute();
		// The banner is added once, on the first run; a pull-to-refresh keeps it, so the lifecycle
		// methods act on the only banner.
		if (adView == null)
			adView();
	}

	@SuppressLint("ResourceAsColor")
	public void detailedAct(int position) {

		// position 0 is the pull-to-refresh header
		final Update dupdates = update_items.get(position-1);
		// A new dialog is built on each tap, so no text from an earlier row carries over.
		details = new Dialog(Shares_by_Companies.this);
		details.requestWindowFeature(Window.FEATURE_NO_TITLE);
		details.setContentView(R.layout.detail_dialog);

		WindowManager.LayoutParams params = details.getWindow().getAttributes();
		// Zero dim leaves the list behind the dialog at full brightness.
		params.dimAmount = 0f;
		details.getWindow().setAttributes(params);
		details.setCancelable(true);
		details.getWindow().setLayout(LayoutParams.FILL_PARENT,LayoutParams.FILL_PARENT);

		feed_pic = (ImageView) details.findViewById(R.id.dialog_pic);
		feed_thumb = (ImageView) details.findViewById(R.id.dialog_thumb);
		tv_name = (TextView) details.findViewById(R.id.dialog_name);
		tv_timespan = (TextView) details.findViewById(R.id.dialog_time);
		tv_comment = (TextView) details.findViewById(R.id.dialog_comment);
		tv_description = (TextView) details.findViewById(R.id.dialog_description);
		bt_link = (ImageButton) details.findViewById(R.id.link_bt);

		// The fields are filled only when the update has a company and a company share; otherwise
		// the dialog shows its layout defaults.
		if (dupdates.getUpdateContent() != null
				&& dupdates.getUpdateContent()
				.getCompanyStatusUpdate() != null
				&& dupdates.getUpdateContent()
				.getCompanyStatusUpdate().getShare() != null
				&& dupdates.getUpdateContent()
				.getCompany() != null) {

			if (dupdates.getUpdateContent()
					.getCompany().getName() != null) {
				String name = dupdates.getUpdateContent()
						.getCompany().getName();
				tv_name.setText(name);
				screenSizes(tv_name);	
			} 
			if (dupdates.getUpdateContent()
					.getCompanyStatusUpdate().getShare()
					.getComment() != null) {
				tv_comment.setText(dupdates
						.getUpdateContent()
						.getCompanyStatusUpdate().getShare()
						.getComment());
				screenSizes(tv_comment);			

			}
			else
			{
				tv_comment.setText("");
			}

			if (dupdates.getUpdateContent()
					.getCompanyStatusUpdate().getShare()
					.getTimestamp() != null) {
				String date = dupdates.getUpdateContent()
						.getCompanyStatusUpdate().getShare()
						.getTimestamp().toString();
				// The timestamp is read as epoch milliseconds; a value 60000 ms before now shows
				// as, in English, "1 minute ago", with seconds as the smallest unit.
				long longDate = Long.parseLong(date);
				CharSequence timeAgo = DateUtils
						.getRelativeTimeSpanString(
								longDate,
								System.currentTimeMillis(),
								DateUtils.SECOND_IN_MILLIS);
				tv_timespan.setText(timeAgo);
				screenSizes(tv_timespan);

			}
			else
			{
				tv_timespan.setText("");
			}

			if (dupdates.getUpdateContent()
					.getCompanyStatusUpdate().getShare()
					.getContent() != null) 
			{
				// The button opens the shortened URL in a viewer and closes the dialog; when the
				// share has no content at all, its visibility is left as the layout sets it.
				if (dupdates.getUpdateContent()
						.getCompanyStatusUpdate().getShare()
						.getContent().getShortenedUrl() != null) {

					bt_link.setVisibility(View.VISIBLE);
					bt_link.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							Intent intent = new Intent(
									android.content.Intent.ACTION_VIEW);
							intent.setData(Uri.parse(dupdates
									.getUpdateContent()
									.getCompanyStatusUpdate()
									.getShare().getContent()
									.getShortenedUrl()));
							startActivity(intent);
							details.dismiss();
						}
					});

				}
				else
				{
					bt_link.setVisibility(View.GONE);
				}
			}

			if (dupdates.getUpdateContent()
					.getCompanyStatusUpdate().getShare()
					.getContent() != null) {

				if (dupdates.getUpdateContent()
						.getCompanyStatusUpdate().getShare()
						.getContent().getThumbnailUrl() != null) {

					imageLoader.displayImage(
							dupdates.getUpdateContent()
							.getCompanyStatusUpdate()
							.getShare().getContent()
							.getThumbnailUrl(),
							feed_thumb, options);
				} else {
					// A null URI makes the loader show the empty-URI stub from the options.
					imageLoader.displayImage(null, feed_thumb, options);
				}

			} else {
				imageLoader.displayImage(null, feed_thumb, options);
			}

			if (dupdates.getUpdateContent()
					.getCompanyStatusUpdate().getShare()
					.getContent() != null) {
				String con_desc = "";
				if (dupdates
						.getUpdateContent()
						.getCompanyStatusUpdate()
						.getShare().getContent().getTitle() != null) {

					// When the title is present but the description is null, the description view
					// is left untouched and keeps its layout text.
					if (dupdates.getUpdateContent()
							.getCompanyStatusUpdate().getShare()
							.getContent().getTitle() != null
							&& dupdates.getUpdateContent()
							.getCompanyStatusUpdate()
							.getShare().getContent()
							.getDescription() != null) {
						// For title T and description D this builds "<b><br>T</b></br><br>D</br>",
						// so Html.fromHtml shows T in bold with D on a line below it.
						con_desc = con_desc
								+ "<b><br>"
								+ dupdates
								.getUpdateContent()
								.getCompanyStatusUpdate()
								.getShare()
								.getContent()
								.getTitle()
								+ "</b></br>"
								+ "<br>"
								+ dupdates
								.getUpdateContent()
								.getCompanyStatusUpdate()
								.getShare()
								.getContent()
								.getDescription()
								+ "</br>";
						tv_description.setText(Html
								.fromHtml(con_desc));
						screenSizes(tv_description);

					}

				}else
				{
					tv_description.setText(null);
				}
			}
			else
			{
				tv_description.setText(null);
			}

		}

	}

	public void screenSizes(TextView text)
	{
		// Masking keeps only the size bits of screenLayout: a large screen gives 22 sp, a normal
		// one 18 sp, and an undefined size leaves the text size unchanged.
		int screenSize = getResources().getConfiguration().screenLayout
				& Configuration.SCREENLAYOUT_SIZE_MASK;

		if(screenSize == Configuration.SCREENLAYOUT_SIZE_XLARGE)
		{
			text.setTextSize(26);
		}
		else if(screenSize == Configuration.SCREENLAYOUT_SIZE_LARGE)
		{
			text.setTextSize(22);
		}
		else if(screenSize == Configuration.SCREENLAYOUT_SIZE_NORMAL)
		{
			text.setTextSize(18);
		}
		else if(screenSize == Configuration.SCREENLAYOUT_SIZE_SMALL)
		{
			text.setTextSize(16);
		}

	}


	@Override
	public void onResume() {
		super.onResume();
		if (adView != null)
			adView.resume();
	}

	@Override
	public void onPause() {
		super.onPause();
		if (adView != null) {
			adView.pause();
		}
		if (mPrograss != null) {
			mPrograss.dismiss();
		}
		// Cleared so onPostExecute and later pauses skip the dismissed dialog.
		mPrograss = null;
	}

	/** Called before the activity is destroyed. */
	@Override
	protected void onDestroy() {
		if (adView != null)
			adView.destroy();
		// The banner is destroyed before the activity's own teardown.
		super.onDestroy();
	}

	/**
	 * Drives the refresh gesture: the delay gives the fetch started alongside it time to finish
	 * before the rows are rebuilt.
	 */
	public class GetDataTask extends AsyncTask<Void, Void, Object> {
		public GetDataTask() {
			// Runs on the main thread when the task is created, giving update_items a new list
			// before the fetch from showCurrentUser adds to it.
			update_items = new ArrayList<Update>();
		}

		@Override
		protected Object doInBackground(Void... params) {

			try { 
				// An interrupted sleep is ignored and the task simply continues.
				Thread.sleep(2*1000);
			} catch (InterruptedException e) { 
			} 
			return params;
		}

		@Override
		protected void onPostExecute(Object result) {
			// The rows are rebuilt from scratch, so repeated pulls do not duplicate updates.
			update_items.clear();
			try{

				if (comapnies_Network.getUpdates().getUpdateList().size() > 0) {
					up_arrow.setVisibility(View.VISIBLE);
					for (Update comapnies_updates : comapnies_Network
							.getUpdates().getUpdateList()) {
						if (comapnies_updates.getUpdateContent() != null
								&& comapnies_updates.getUpdateContent()
								.getCompanyStatusUpdate() != null)
						{
							if(comapnies_updates.getUpdateContent()
							.getCompanyStatusUpdate().getShare() != null)
							update_items.add(comapnies_updates);
						}
					}
				} else {
					Toast.makeText(Shares_by_Companies.this,
							"Upadates not available for this time", Toast.LENGTH_LONG).show();
				}
			}catch (Exception e) {
			}
			// Hides the refresh header; it runs even when the rebuild above throws.
			list.onRefreshComplete();
			super.onPostExecute(result);
		}
	}
	/**
	 * Builds one banner, attaches it to the ad area and starts loading; showCurrentUser calls it
	 * only while adView is null.
	 */
	public void adView() {
		// Initiate a general request
		adView = new AdView(this);
		adView.setAdSize(AdSize.BANNER);
		adView.setAdUnitId(AD_UNIT_ID);
		adlayout.addView(adView);
		// The emulator and one more device are listed as test devices for this request.
		AdRequest adRequest = new AdRequest.Builder()
		.addTestDevice(AdRequest.DEVICE_ID_EMULATOR)
		.addTestDevice("19761202")
		.build();
		adView.loadAd(adRequest);
	}
}
