/*
 * Receives drag offsets and zoom changes, and each zoom event carries the coordinates of its focus
 * point.
 */
package com.talrivel.survey.client.android.self.view;

public interface TouchCallback {

	public void onDrag(float draggedX, float draggedY);

	public void onZoom(float zoom, float zoomFocusX, float zoomFocusY);

	public void onZoomFocus(float zoom, float zoomFocusX, float zoomFocusY, float zoomDelta);

}
