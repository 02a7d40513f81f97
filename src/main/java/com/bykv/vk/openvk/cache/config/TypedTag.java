/*
 * Pairs a fixed type code and subtype with a tag string that can be set at construction or changed
 * later.
 */
package com.bykv.vk.openvk.cache.config;

public class TypedTag {
    public final int typeCode;
    public final int subType;
    /**
     * Left null by the two-argument constructor until setTag is called.
     */
    public String tag;

    public TypedTag(int type, int subTye){
        this.typeCode = type;
        this.subType = subTye;
    }

    public int getTypeCode() {
        return typeCode;
    }

    public void setTag(String n) {
        this.tag = n;
    }

    public TypedTag(int type, int subTye, String n) {
        this.typeCode = type;
        this.subType = subTye;
        tag = n;
    }

    public String getTag(){
        return tag;
    }

    public int getSubType(){
        return subType;
    }
}
