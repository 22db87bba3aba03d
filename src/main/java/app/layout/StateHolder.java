/*
 * Holds a snapshot-observable map from keys to Rect and a pending LayoutCoordinates that starts
 * null.
 */
package app.layout;

import androidx.compose.runtime.snapshots.SnapshotStateMap;
import androidx.compose.ui.geometry.Rect;
import androidx.compose.ui.layout.LayoutCoordinates;

public final class StateHolder {
    public final SnapshotStateMap<Object, Rect> store = new SnapshotStateMap<>();
    public LayoutCoordinates pending;
}
