package com.belritia.listview;

import android.content.Context;
import android.widget.FrameLayout;

/**
 * View at the end of a list that follows the state of loading more data; subclasses draw each
 * state in onStateChanged.
 */
public abstract class FooterView extends FrameLayout implements LoadStatus {

	private State state = State.RESET;

	public FooterView(Context context) {
		super(context);
	}

	@Override
	public void setState(State state) {
		// Setting the current state again does nothing, so onStateChanged runs only on a real
		// change.
		if (this.state != state) {
			State old = this.state;
			this.state = state;
			onStateChanged(state, old);
		}
	}

	@Override
	public State getState() {
		return state;
	}

	protected abstract void onStateChanged(State state, State oldState);
}
