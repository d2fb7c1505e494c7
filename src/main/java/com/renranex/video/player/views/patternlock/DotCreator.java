/*
 * Rebuilds PatternLockView.Dot objects from a Parcel and allocates Dot arrays, as Android's
 * Parcelable.Creator contract requires.
 */
package com.renranex.video.player.views.patternlock;

import android.os.Parcel;
import android.os.Parcelable;

public final class DotCreator implements Parcelable.Creator {
	@Override
	public final Object createFromParcel(Parcel so) {
		return new PatternLockView.Dot(so);
	}

	@Override
	public final Object[] newArray(int size) {
		return new PatternLockView.Dot[size];
	}
}
