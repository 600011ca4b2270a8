/*
 * Request parameters that add nothing to the CommonParam fields.
 */
package com.lorleria.muse.net.data;

import android.content.Context;

public class MusicGrouplistParam extends CommonParam {
	public MusicGrouplistParam(Context context) {
		super(context);
	}
}
