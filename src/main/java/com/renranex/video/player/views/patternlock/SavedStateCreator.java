/*
 * Recreates PatternLockView.SavedState from a Parcel and allocates SavedState arrays, so the
 * view's saved state can be read back on restore.
 */
package com.renranex.video.player.views.patternlock;

import android.os.Parcel;
import android.os.Parcelable;

public final class SavedStateCreator implements Parcelable.Creator {
	public SavedStateCreator() {
	}

	@Override
	public final Object createFromParcel(Parcel so) {
		return new PatternLockView.SavedState(so);
	}

	@Override
	public final Object[] newArray(int size) {
		return new PatternLockView.SavedState[size];
	}
}
