package net.jalveto.PaintTable1;

import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.Context;
import android.content.Intent;

/**
 * Home-screen widget provider. Each update starts WidgetService, which rebuilds the widget from the
 * saved files.
 */
public class Widget extends AppWidgetProvider {

	@Override
	public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
		context.startService(new Intent(context, WidgetService.class));
	}
}
