package hami.rentalhome.util.customtabs;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.support.customtabs.CustomTabsService;

import java.util.ArrayList;
import java.util.List;

/**
 * Finds an installed browser that can show a Custom Tab for a URL.
 */
public final class CustomTabsResolver {

    public Context context;

    public CustomTabsResolver(Context context) {
        this.context = context;
    }

    /**
     * The package to open the URL in: the default browser when it supports Custom Tabs, else the
     * first browser that does. Returns null when none does, and the caller then leaves the intent
     * without a package, so the system picks the browser.
     */
    public String findPackage(String url) {
        PackageManager pm = context.getPackageManager();
        Intent viewIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        ResolveInfo defaultHandler = pm.resolveActivity(viewIntent, 0);
        String defaultPackage = defaultHandler != null && defaultHandler.activityInfo != null ? defaultHandler.activityInfo.packageName : null;

        List<String> supporting = new ArrayList<>();
        List<ResolveInfo> handlers = pm.queryIntentActivities(viewIntent, 0);
        if (handlers != null) {
            for (ResolveInfo info : handlers) {
                Intent serviceIntent = new Intent(CustomTabsService.ACTION_CUSTOM_TABS_CONNECTION);
                serviceIntent.setPackage(info.activityInfo.packageName);
                if (pm.resolveService(serviceIntent, 0) != null) {
                    supporting.add(info.activityInfo.packageName);
                }
            }
        }
        if (supporting.isEmpty()) {
            return null;
        }
        if (defaultPackage != null && supporting.contains(defaultPackage)) {
            return defaultPackage;
        }
        return supporting.get(0);
    }
}
