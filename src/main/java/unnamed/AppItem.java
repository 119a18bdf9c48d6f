/*
 * Holds one app entry: its name, the link opened when its tile is tapped, and its logo URL. The
 * fields are public and are also read through setters and getters that do no checks, so any of
 * them may be null.
 */
package unnamed;

public final class AppItem {
    public String appName;
    public String appLink;
    public String imgLogoUrl;

    public String getAppName() {
        return appName;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public String getAppLink() {
        return appLink;
    }

    public void setAppLink(String appLink) {
        this.appLink = appLink;
    }

    public String getImgLogoUrl() {
        return imgLogoUrl;
    }

    public void setImgLogoUrl(String imgLogoUrl) {
        this.imgLogoUrl = imgLogoUrl;
    }
}
