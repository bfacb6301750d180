/*
 * Lazily created shared instance that holds the application context and hands out a new
 * NotificationBuilder on each createBuilder call.
 */
package com.rendador.lib.core;

import android.content.Context;

public class NotificationHelper {
	public static NotificationHelper instance;

	private static final String TAG = "c";

	/**
	 * context
	 */
	public final Context context;

	public NotificationHelper(Context context) {
		this.context = context;
	}

	public static NotificationHelper getInstance(Context context) {
		// Double-checked creation: the first caller's context is kept, and later calls return the
		// same instance whatever context they pass.
		if (instance == null) {
			synchronized (NotificationHelper.class) {
				if (instance == null) {
					instance = new Builder(context).build();
				}
			}
		}
		return instance;
	}

	public NotificationBuilder createBuilder() {
		return new NotificationBuilder();
	}

	private static class Builder {
		private final Context context;

		public Builder(Context context) {
			if (context == null) {
				throw new IllegalArgumentException("Context must not be null.");
			}
			// A null context is rejected, and the application context is stored rather than the
			// one passed in.
			this.context = context.getApplicationContext();
		}

		public NotificationHelper build() {
			NotificationHelper config = new NotificationHelper(context);
			return config;
		}
	}
}
