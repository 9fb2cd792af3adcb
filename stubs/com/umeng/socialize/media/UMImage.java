// Stands in for the Umeng social SDK's share image (com.umeng.socialize.media.UMImage), which is
// not available here. It only keeps the drawable resource it names.
package com.umeng.socialize.media;

import android.content.Context;

public class UMImage {
	private int resId;

	public UMImage(Context context, int resId) {
		this.resId = resId;
	}
}
