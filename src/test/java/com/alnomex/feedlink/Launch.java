package com.alnomex.feedlink;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import stubs.server.LinkedInApiServer;

/**
 * The start (not a test): runs Shares_by_Companies as the phone would, against the LinkedIn API
 * stand-in of stubs/ serving stubs/updates.xml (or the file of -Dupdates.file), and prints what
 * the screen shows. Run: mvn -B -ntp test -Dtest=Launch
 */
@RunWith(RobolectricTestRunner.class)
public class Launch {

	static final String TOKEN = "token0";

	/** Serves the updates file to the client. */
	static HttpServer serve(File updates) throws Exception {
		// Port 0 picks a free port. The client reads its base URL from linkedin.api.url, so this
		// must be set before the activity loads.
		HttpServer server = LinkedInApiServer.start(0, updates, TOKEN);
		System.setProperty("linkedin.api.url", "http://127.0.0.1:" + server.getAddress().getPort() + "/v1");
		return server;
	}

	/** Stores the token that the sign-in would leave. */
	static void signIn(String token) {
		// commit writes at once, so the activity built next finds the token.
		RuntimeEnvironment.getApplication().getSharedPreferences("LIKEDIN_OAUTH", Context.MODE_PRIVATE).edit()
				.putString("token", token).putString("tokenSecret", "secret0").commit();
	}

	/** Idles the main looper until the list is filled or a toast shows, 10 s at most. */
	static ListView awaitList(Shares_by_Companies activity) throws InterruptedException {
		ListView list = (ListView) activity.findViewById(android.R.id.list);
		// 200 rounds of 50 ms give the 10 s limit. The sleep leaves time for work off the main
		// thread, and idle then runs what it posted.
		for (int i = 0; i < 200 && list.getAdapter() == null && ShadowToast.getLatestToast() == null; i++) {
			Thread.sleep(50);
			shadowOf(getMainLooper()).idle();
		}
		return list;
	}

	/** Row n as it reads on screen: company name and comment. */
	static String row(ListView list, int n) {
		// A null convertView gives a fresh row, so the texts are the item's own.
		View row = list.getAdapter().getView(n, null, list);
		return ((TextView) row.findViewById(R.id.row_name)).getText() + ": "
				+ ((TextView) row.findViewById(R.id.row_comment)).getText();
	}

	@Test
	public void start() throws Exception {
		HttpServer server = serve(new File(System.getProperty("updates.file", "stubs/updates.xml")));
		signIn(TOKEN);
		ListView list = awaitList(Robolectric.buildActivity(Shares_by_Companies.class).setup().get());
		// Row 0 is the list's header, so shares start at 1.
		for (int n = 1; n < list.getCount(); n++) {
			System.out.println(row(list, n));
		}
		if (ShadowToast.getLatestToast() != null) {
			System.out.println("Toast: " + ShadowToast.getTextOfLatestToast());
		}
		// Delay 0 frees the port at once.
		server.stop(0);
	}
}
