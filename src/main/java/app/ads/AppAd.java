package app.ads;

/**
 * A house ad from the app config. The config names each value one way and the screens read it
 * under another: logo is the icon URL, banner the banner URL, packageName the link (a package id
 * or an http URL), appName the title, shortDescription the description and downloads the
 * download count.
 */
public class AppAd {

    private int adId;
    private String appName;
    private String packageName;
    private String logo;
    private String banner;
    private String shortDescription;
    private String rating;
    private String downloads;
    private String adFormat;

    public void setAdId(int adId) {
        this.adId = adId;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public String getAppName() {
        return appName;
    }

    public String getTitle() {
        return appName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public String getLink() {
        return packageName;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    public String getIconUrl() {
        return logo;
    }

    public void setBanner(String banner) {
        this.banner = banner;
    }

    public String getBannerUrl() {
        return banner;
    }

    public void setShortDescription(String shortDescription) {
        this.shortDescription = shortDescription;
    }

    public String getShortDescription() {
        return shortDescription;
    }

    public String getDescription() {
        return shortDescription;
    }

    public void setRating(String rating) {
        this.rating = rating;
    }

    public String getRating() {
        return rating;
    }

    public void setDownloads(String downloads) {
        this.downloads = downloads;
    }

    public String getDownloads() {
        return downloads;
    }

    public String getDownloadCount() {
        return downloads;
    }

    public void setAdFormat(String adFormat) {
        this.adFormat = adFormat;
    }
}
