package com.melneza.livemall.ui.activity;

import android.app.Activity;

/**
 * The make-money course video screen. Nothing in the app starts it; the treasure box only checks
 * for it so that it stays off this screen.
 */
public class WatchMakeMoneyCourse extends Activity {
}
