/*
 * Stand-in for appcompat-v7's ActionBar, which Maven Central does not serve:
 * hands the title on to the framework's action bar.
 */
package android.support.v7.app;

public class ActionBar {

	private final android.app.ActionBar actionBar;

	ActionBar(android.app.ActionBar actionBar) {
		this.actionBar = actionBar;
	}

	public void setTitle(CharSequence title) {
		actionBar.setTitle(title);
	}
}
