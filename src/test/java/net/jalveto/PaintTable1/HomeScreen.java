package net.jalveto.PaintTable1;

import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.widget.RemoteViews;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAppWidgetManager;

/**
 * The home screen's part that Robolectric leaves out: an update sent for a provider reaches every
 * widget placed for it, as the phone's widget service does.
 */
@Implements(AppWidgetManager.class)
public class HomeScreen extends ShadowAppWidgetManager {

	@Implementation
	protected void updateAppWidget(ComponentName provider, RemoteViews views) {
		updateAppWidget(getAppWidgetIds(provider), views);
	}
}
