/*
 * Supplies the ad placements for a promotion asynchronously, passing a placement list and an
 * exception to the completion.
 */
package fi.selbenix.books;

import fi.selbenix.common.Guid;

import java.util.List;

interface AdPlacementProvider {

	interface Completion {
		void onCompletion(final List<AdPlacement> placements, final Exception exception);
	}

	void adPlacements(Guid promotionGuid, final Completion completion);
}
