/*
 * Realm-persisted string resource row, keyed by a unique key, holding the value text plus locale,
 * language and version fields. The public getters and chained setters go through the
 * realmGet$/realmSet$ accessors rather than the fields. On a managed object Realm's proxy subclass
 * overrides those accessors to read and write the database, so direct field access would see only
 * the unmanaged copy. The constructor wires the Realm context in when the instance is such a
 * proxy.
 */
package com.syvinor.applock.appbase.stringresource;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;
import io.realm.internal.RealmObjectProxy;
import io.realm.k5_2;

public class StringResourceRealm extends RealmObject implements k5_2 {
    /**
     * Unique per Realm, so inserting or updating another row with the same key targets the same
     * record.
     */
    @PrimaryKey
    public String key;
    public String val;
    public String locale;
    public String language;
    public int version;

    /**
     * Only proxy instances get a context injected; a plain new StringResourceRealm() stays
     * unmanaged until it is copied into a Realm.
     */
    public StringResourceRealm(){
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
    }

    //get set
    public String getKey() {
        return realmGet$key();
    }


    public String getLanguage() {
        return realmGet$language();
    }

    public String getLocale() {
        return realmGet$locale();
    }

    public String getVal() {
        return realmGet$val();
    }

    public int getVersion() {
        return realmGet$version();
    }

    @Override
    public String realmGet$key() {
        return key;
    }

    @Override
    public String realmGet$language() {
        return language;
    }

    @Override
    public String realmGet$locale() {
        return locale;
    }

    @Override
    public String realmGet$val() {
        return val;
    }

    @Override
    public int realmGet$version() {
        return version;
    }

    @Override
    public void realmSet$key(String key) {
        this.key = key;
    }

    @Override
    public void realmSet$language(String language) {
        this.language = language;
    }

    @Override
    public void realmSet$locale(String locale) {
        this.locale = locale;
    }

    @Override
    public void realmSet$val(String val) {
        this.val = val;
    }

    @Override
    public void realmSet$version(int version) {
        this.version = version;
    }

    //for builder
    public StringResourceRealm setKey(String key) {
        this.realmSet$key(key);
        return this;
    }

    public StringResourceRealm setLanguage(String language) {
        this.realmSet$language(language);
        return this;
    }

    public StringResourceRealm setLocale(String locale) {
        this.realmSet$locale(locale);
        return this;
    }

    public StringResourceRealm setVal(String val) {
        this.realmSet$val(val);
        return this;
    }

    public StringResourceRealm setVersion(int version) {
        this.realmSet$version(version);
        return this;
    }


    //utils
    @Override
    public String toString() {
        // Reads through the accessors, so a managed object prints its stored values rather than
        // its default fields.
        return super.toString() +
                " key : " + realmGet$key() +
                " , val : " + realmGet$val() +
                " , locale : " + realmGet$locale() +
                " , language : " + realmGet$language() +
                " , version : " + realmGet$version();
    }

}
