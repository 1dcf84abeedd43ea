package com.belritia.listview;

/**
 * A view that shows how far a refresh or a load of more data has got.
 */
public interface LoadStatus {

	/**
	 * Shared by the pull header, the pull footer and FooterView. Subclasses treat any state they
	 * do not handle like RESET.
	 */
	enum State {
		/** Nothing going on. */
		RESET,
		/** Being pulled, not yet far enough to refresh. */
		PULL_TO_REFRESH,
		/** Pulled far enough; letting go refreshes. */
		RELEASE_TO_REFRESH,
		/** A refresh or load is running. */
		REFRESHING,
		/** There is nothing more to load. */
		NO_MORE_DATA
	}

	void setState(State state);

	State getState();
}
