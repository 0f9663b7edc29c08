/*
 * Groups five nested display objects for a commencement screen, each behind a plain getter and
 * setter, and can be carried inside CommencementStatusRequestDto.
 */
package edu.mit.atlas.presentation.dto.commencement;

import java.io.Serializable;

/**
 * With no Jackson annotations, JSON names come from the getter names, and unknown properties fail
 * the read unless the mapper ignores them. Java serialization also needs each non-null field's
 * type to be Serializable.
 */
public class CommencementUiDto implements Serializable {
	
	private CommencementTitle title;
	private CommencementSubtitle subtitle;
	private CommencementButton button;
	private CommencementPickupLocation pickupLocation;
	private CommencementMore more;
	
	
	public CommencementTitle getTitle() {
		return title;
	}
	public void setTitle(CommencementTitle title) {
		this.title = title;
	}
	public CommencementSubtitle getSubtitle() {
		return subtitle;
	}
	public void setSubtitle(CommencementSubtitle subtitle) {
		this.subtitle = subtitle;
	}
	public CommencementButton getButton() {
		return button;
	}
	public void setButton(CommencementButton button) {
		this.button = button;
	}
	public CommencementPickupLocation getPickupLocation() {
		return pickupLocation;
	}
	public void setPickupLocation(CommencementPickupLocation pickupLocation) {
		this.pickupLocation = pickupLocation;
	}
	public CommencementMore getMore() {
		return more;
	}
	public void setMore(CommencementMore more) {
		this.more = more;
	}
	
}
