/*
 * Immutable record of one more-apps entry: all eight fields are final and set once by the
 * constructor.
 */
package app.ads;

/**
 * One entry of the "more apps" list that AdManager.parseMoreApps builds from the app config.
 */
public class MoreAppItem {

    private final String appId;
    private final String appName;
    private final String packageName;
    private final String logoUrl;
    private final String status;
    private final String rating;
    private final String sizeText;
    /**
     * Fixed when the item is built, so it does not follow installs or removals made later.
     */
    private final boolean installed;

    /**
     * Arguments follow the field order and seven of them are Strings, so swapping two still
     * compiles; callers must keep the order.
     */
    public MoreAppItem(String appId, String appName, String packageName, String logoUrl, String status,
                       String rating, String sizeText, boolean installed) {
        this.appId = appId;
        this.appName = appName;
        this.packageName = packageName;
        this.logoUrl = logoUrl;
        this.status = status;
        this.rating = rating;
        this.sizeText = sizeText;
        this.installed = installed;
    }

    public String getAppName() {
        return appName;
    }

    public String getPackageName() {
        return packageName;
    }
}
