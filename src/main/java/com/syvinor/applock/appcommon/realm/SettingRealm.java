/*
 * Acts as a typed key-value store in Realm: each record is identified by a String key and carries
 * one slot each for boolean, int, long, float, double, String and byte array values. A caller
 * picks a key, fills whichever slot the setting needs, and reads the same slot back; the other
 * slots keep their defaults. Getters, chaining setters and toString all go through the
 * realmGet$/realmSet$ methods from e6_2, so they see a managed proxy's stored values.
 */
package com.syvinor.applock.appcommon.realm;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;
import io.realm.e6_2;
import io.realm.internal.RealmObjectProxy;

public class SettingRealm extends RealmObject implements e6_2 {
    /**
     * Fixed key strings, each equal to its own constant name, that callers can pass to setPkValue
     * to address a known setting.
     */
    public static final String PK_VALUE_LOCALE = "PK_VALUE_LOCALE";
    public static final String PK_VALUE_LANGUAGE = "PK_VALUE_LANGUAGE";

    /**
     * Realm keeps pkValue unique, so there is at most one record per setting key; storing a
     * setting again means updating that record.
     */
    @PrimaryKey
    private String pkValue;
    /**
     * Nothing records which slot holds the real value; reading a different slot than was written
     * returns its default, such as false, 0 or null, without error.
     */
    private boolean boolValue;
    private int intValue;
    private long longValue;
    private float floatValue;
    private double doubleValue;
    private String strValue;
    private byte[] byteValue;

    public SettingRealm() {
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
    }

    public String getPkValue() {
        return realmGet$pkValue();
    }

    public boolean isBoolValue() {
        return realmGet$boolValue();
    }

    public int getIntValue() {
        return realmGet$intValue();
    }

    public long getLongValue() {
        return realmGet$longValue();
    }

    public float getFloatValue() {
        return realmGet$floatValue();
    }

    public double getDoubleValue() {
        return realmGet$doubleValue();
    }

    public String getStrValue() {
        return realmGet$strValue();
    }

    public byte[] getByteValue() {
        return realmGet$byteValue();
    }

    public SettingRealm setPkValue(String id) {
        realmSet$pkValue(id);
        return this;
    }

    public SettingRealm setBoolValue(boolean boolValue) {
        realmSet$boolValue(boolValue);
        return this;
    }

    public SettingRealm setIntValue(int intValue) {
        realmSet$intValue(intValue);
        return this;
    }

    public SettingRealm setLongValue(long longValue) {
        realmSet$longValue(longValue);
        return this;
    }

    /**
     * float and double are separate slots; a value written with setFloatValue is not visible
     * through getDoubleValue.
     */
    public SettingRealm setFloatValue(float floatValue) {
        realmSet$floatValue(floatValue);
        return this;
    }

    public SettingRealm setDoubleValue(double doubleValue) {
        realmSet$doubleValue(doubleValue);
        return this;
    }

    public SettingRealm setStrValue(String strValue) {
        realmSet$strValue(strValue);
        return this;
    }

    /**
     * Accepts null like the other object slots; no length check is made here.
     */
    public SettingRealm setByteValue(byte[] byteValue) {
        realmSet$byteValue(byteValue);
        return this;
    }


    /**
     * Builds a multi-line dump with one line per slot, each ending in a space and newline; for a
     * managed object getClass returns the proxy subclass, so that class's canonical name heads the
     * text.
     */
    @Override
    public String toString() {
        return getClass().getCanonicalName() + " \n" +
                "pkValue : " + realmGet$pkValue() + " \n" +
                "boolValue : " + realmGet$boolValue() + " \n" +
                "intValue : " + realmGet$intValue() + " \n" +
                "longValue : " + realmGet$longValue() + " \n" +
                "floatValue : " + realmGet$floatValue() + " \n" +
                "doubleValue : " + realmGet$doubleValue() + " \n" +
                "strValue : " + realmGet$strValue() + " \n" +
                "byteValue : " + realmGet$byteValue();
    }

    @Override
    public String realmGet$pkValue() {
        return pkValue;
    }

    @Override
    public boolean realmGet$boolValue() {
        return boolValue;
    }

    @Override
    public int realmGet$intValue() {
        return intValue;
    }

    @Override
    public long realmGet$longValue() {
        return longValue;
    }

    @Override
    public float realmGet$floatValue() {
        return floatValue;
    }

    @Override
    public double realmGet$doubleValue() {
        return doubleValue;
    }

    @Override
    public String realmGet$strValue() {
        return strValue;
    }

    @Override
    public byte[] realmGet$byteValue() {
        return byteValue;
    }

    @Override
    public void realmSet$pkValue(String pkValue) {
        this.pkValue = pkValue;
    }

    @Override
    public void realmSet$boolValue(boolean boolValue) {
        this.boolValue = boolValue;
    }

    @Override
    public void realmSet$intValue(int intValue) {
        this.intValue = intValue;
    }

    @Override
    public void realmSet$longValue(long longValue) {
        this.longValue = longValue;
    }

    @Override
    public void realmSet$floatValue(float floatValue) {
        this.floatValue = floatValue;
    }

    @Override
    public void realmSet$doubleValue(double doubleValue) {
        this.doubleValue = doubleValue;
    }

    @Override
    public void realmSet$strValue(String strValue) {
        this.strValue = strValue;
    }

    @Override
    public void realmSet$byteValue(byte[] byteValue) {
        this.byteValue = byteValue;
    }
}
