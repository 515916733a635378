/*
 * Robolectric tests of Shares_by_Companies run against the local LinkedIn API server from
 * Launch.serve. Before each test, a fresh temporary updates file is written with two company
 * shares around a person update, and the server is started on it. After each test, the server is
 * stopped, and ImageLoader is destroyed if it was initialised so the next test starts clean. Each
 * test opens the activity through open(), which may store a token first and then idles the looper
 * until the list fills or a toast appears. Row 0 is the pull-to-refresh header, so the shares
 * start at row 1.
 */
package com.alnomex.feedlink;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ProgressDialog;
import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.gms.ads.AdView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SharesByCompaniesTest {

	/**
	 * This content gives share A a title, a description and a shortened URL for the details view
	 * and its link button.
	 */
	static final String LINK = "<content><title>Title</title><description>Text</description>"
			+ "<shortened-url>http://lnkd.in/a</shortened-url></content>";
	/**
	 * This update has no company-status-update, and the tests expect it not to appear as a row.
	 */
	static final String PERSON = "<update><update-content><person><first-name>P</first-name></person></update-content></update>";

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();
	File updates;
	HttpServer server;
	Shares_by_Companies activity;

	/**
	 * The timestamp is set 180000 ms (3 minutes) before now, which is what makes the details view
	 * read "3 minutes ago".
	 */
	static String share(String name, String comment, String content) {
		return "<update><update-content><company><name>" + name + "</name></company><company-status-update><share><comment>"
				+ comment + "</comment><timestamp>" + (System.currentTimeMillis() - 180000) + "</timestamp>" + content
				+ "</share></company-status-update></update-content></update>";
	}

	/**
	 * This replaces the whole file. The server parses the file on every request, so the next fetch
	 * sees the new contents.
	 */
	void write(String... items) throws Exception {
		Files.write(updates.toPath(), ("<network><updates>" + String.join("", items) + "</updates></network>").getBytes("UTF-8"));
	}

	ListView open(String token) throws Exception {
		// Clearing toasts first means that both awaitList's toast check and the assertions see
		// only this open's toast.
		ShadowToast.reset();
		// A null token skips sign-in, so only a token stored earlier in the same test remains.
		if (token != null) {
			Launch.signIn(token);
		}
		activity = Robolectric.buildActivity(Shares_by_Companies.class).setup().get();
		return Launch.awaitList(activity);
	}

	@Before
	public void serve() throws Exception {
		updates = folder.newFile();
		write(share("A", "a", LINK), PERSON, share("B", "b", ""));
		server = Launch.serve(updates);
	}

	@After
	public void stop() {
		server.stop(0);
		if (ImageLoader.getInstance().isInited()) {
			ImageLoader.getInstance().destroy();
		}
	}

	@Test
	public void listsCompanySharesFromTheFirstUpdate() throws Exception {
		ListView list = open(Launch.TOKEN);
		// The count of 3 is the header plus A and B; the person update adds no row.
		assertEquals(3, list.getCount());
		assertEquals("A: a", Launch.row(list, 1));
		assertEquals("B: b", Launch.row(list, 2));
		assertEquals(View.VISIBLE, activity.up_arrow.getVisibility());
		assertTrue(activity.adlayout.getChildAt(0) instanceof AdView);
	}

	@Test
	public void listErrorsLeaveItEmpty() throws Exception {
		// With no token, no adapter is set. With the token "refused", the server answers 401 and
		// only the header row remains.
		assertNull(open(null).getAdapter());
		assertEquals("LinkedIn Athuntication Error", ShadowToast.getTextOfLatestToast());

		assertEquals(1, open("refused").getCount());
		assertEquals("java.io.IOException: HTTP 401", ShadowToast.getTextOfLatestToast());

		// Writing no items leaves an empty updates element, so the fetch succeeds but returns
		// nothing.
		write();
		assertEquals(1, open(Launch.TOKEN).getCount());
		assertEquals("Upadates not available for this time", ShadowToast.getTextOfLatestToast());
	}

	@Test
	@Config(qualifiers = "large")
	public void detailsAndLink() throws Exception {
		ListView list = open(Launch.TOKEN);
		// Position 1 is share A, because position 0 is the header.
		list.performItemClick(null, 1, 1);
		assertEquals("A", activity.tv_name.getText().toString());
		assertEquals("a", activity.tv_comment.getText().toString());
		assertEquals("3 minutes ago", activity.tv_timespan.getText().toString());
		assertTrue(activity.tv_description.getText().toString().matches("\\s*Title\\s+Text\\s*"));
		// getTextSize is in pixels, so dividing by scaledDensity converts it to sp.
		assertEquals(22f, activity.tv_name.getTextSize() / activity.getResources().getDisplayMetrics().scaledDensity, 0.01);

		activity.bt_link.performClick();
		Intent intent = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, intent.getAction());
		assertEquals("http://lnkd.in/a", intent.getDataString());
		// The link opens a browser intent and also closes the details dialog.
		assertFalse(activity.details.isShowing());

		// Share B has empty content, so there is no link button and the thumbnail falls back to
		// ic_stub.
		list.performItemClick(null, 2, 2);
		assertEquals(View.GONE, activity.bt_link.getVisibility());
		assertEquals(R.drawable.ic_stub, shadowOf(activity.feed_thumb.getDrawable()).getCreatedFromResId());
	}

	@Test
	public void pullRefreshesFromTheNewFile() throws Exception {
		ListView list = open(Launch.TOKEN);
		write(share("C", "c", ""));
		// Position 0 of the wrapped adapter is the header TextView itself.
		TextView header = (TextView) list.getAdapter().getView(0, null, list);
		// A press at y 5 released at y 400 is a 395 px pull with the list at its top. That is past
		// the header's height, so it starts a refresh.
		list.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 5, 0));
		list.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, 10, 400, 0));
		list.dispatchTouchEvent(MotionEvent.obtain(0, 20, MotionEvent.ACTION_UP, 10, 400, 0));
		assertEquals("Loading...", header.getText().toString());
		// This waits up to 200 × 50 ms = 10 s for the refresh to finish.
		for (int i = 0; i < 200 && header.getText().toString().equals("Loading..."); i++) {
			Thread.sleep(50);
			shadowOf(getMainLooper()).idle();
		}
		assertEquals(2, list.getCount());
		assertEquals("C: c", Launch.row(list, 1));
		assertEquals("Pull to refresh", header.getText().toString());
		// A single child confirms that the refresh did not add a second banner.
		assertEquals(1, activity.adlayout.getChildCount());
	}

	@Test
	public void upArrowSelectsTheFirstShare() throws Exception {
		ListView list = open(Launch.TOKEN);
		// The arrow should select row 1 after exactly 500 ms: at 499 ms the selection is still 2,
		// and 1 ms later it is 1.
		list.setSelection(2);
		activity.up_arrow.performClick();
		shadowOf(getMainLooper()).idleFor(Duration.ofMillis(499));
		assertEquals(2, list.getSelectedItemPosition());
		shadowOf(getMainLooper()).idleFor(Duration.ofMillis(1));
		assertEquals(1, list.getSelectedItemPosition());
	}

	@Test
	public void bannerFollowsTheLifecycle() throws Exception {
		Launch.signIn(Launch.TOKEN);
		ActivityController<Shares_by_Companies> controller = Robolectric.buildActivity(Shares_by_Companies.class).setup();
		AdView banner = (AdView) controller.get().adlayout.getChildAt(0);
		ProgressDialog progress = controller.get().mPrograss;
		// The dialog is shown by hand so the test can check that pause dismisses it.
		progress.show();
		controller.pause();
		assertFalse(progress.isShowing());
		// The stub AdView shows its state as text, so the text reveals which lifecycle call
		// reached the banner.
		assertEquals("Ad paused", banner.getText().toString());
		controller.resume();
		assertEquals("Ad", banner.getText().toString());
		controller.pause().stop().destroy();
		assertEquals("Ad destroyed", banner.getText().toString());
	}
}
