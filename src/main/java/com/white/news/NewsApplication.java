/*
 * Declares the application class, adding nothing to Android's default Application behaviour.
 */
package com.white.news;

import android.app.Application;

public class NewsApplication extends Application {}
