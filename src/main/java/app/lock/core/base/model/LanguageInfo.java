package app.lock.core.base.model;

/**
 * One language the backend offers: its name as shown in the list, its locale ("en-US"), where its
 * strings file is and that file's version.
 */
public class LanguageInfo {
    public String language;
    public String locale;
    public String res_url;
    public int version_no;

    public String getLanguage() {
        return language;
    }

    public String getLocale() {
        return locale;
    }

    public String getRes_url() {
        return res_url;
    }

    public int getVersion_no() {
        return version_no;
    }
}
