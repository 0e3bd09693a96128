package com.melririo.game;

public final class BuildConfig {
	public final static boolean DEBUG = false;
}
