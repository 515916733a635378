// Stand-in (stubs/) for the pull-to-refresh list: a ListView whose row 0 is a header that is not
// selectable. Pulling down from the top past the header's height and letting go starts a refresh.
package com.markupartist.android.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ListView;
import android.widget.TextView;

public class PullToRefreshListView extends ListView {

	public interface OnRefreshListener {
		void onRefresh();
	}

	final TextView header;
	OnRefreshListener onRefreshListener;
	boolean refreshing;
	float downY;

	public PullToRefreshListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		header = new TextView(context);
		header.setPadding(0, 20, 0, 20);
		header.setText("Pull to refresh");
		addHeaderView(header, null, false);
	}

	public void setOnRefreshListener(OnRefreshListener onRefreshListener) {
		this.onRefreshListener = onRefreshListener;
	}

	public void onRefreshComplete() {
		refreshing = false;
		header.setText("Pull to refresh");
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			downY = event.getY();
		} else if (event.getAction() == MotionEvent.ACTION_UP && !refreshing
				&& getFirstVisiblePosition() == 0 && header.getTop() >= 0
				&& event.getY() - downY > header.getHeight()) {
			refreshing = true;
			header.setText("Loading...");
			if (onRefreshListener != null) {
				onRefreshListener.onRefresh();
			}
		}
		return super.onTouchEvent(event);
	}
}
