/*
 * Adds ExpansionFragment_ to a bare FragmentActivity's content frame and checks the placeholder
 * text of the one view it shows.
 */
package com.yl.yulong.activity.exp;

import static org.junit.Assert.assertEquals;

import android.support.v4.app.FragmentActivity;
import android.view.ViewGroup;
import android.widget.TextView;

import com.yl.yulong.AppTestBase;

import org.junit.Test;
import org.robolectric.Robolectric;

/** ExpansionFragment, which nothing in the app hosts, shown by a plain activity. */
public class ExpansionFragmentTest extends AppTestBase {

	@Test
	public void pageShown() {
		FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
		// commitNow creates the fragment's view before the lookup below, so no looper run is
		// needed.
		host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new ExpansionFragment_()).commitNow();
		ViewGroup content = host.findViewById(android.R.id.content);
		assertEquals("更多精彩，敬请期待", ((TextView) content.getChildAt(0)).getText().toString());
	}
}
