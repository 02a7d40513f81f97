/*
 * Edit text that replaces an XML text or hint that refers to a string resource with the value
 * SRMapper holds for that resource's entry name. Every constructor ends by calling
 * applyAttributes, which scans the inflation attributes once. Only the constructors that receive
 * an AttributeSet have anything to apply. A lookup failure is logged, and outside deployed mode
 * the field is also blanked and turned red.
 */
package com.syvinor.applock.appbase.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;

import androidbase.constant.OPERATION;

import androidx.appcompat.widget.AppCompatEditText;

import com.syvinor.applock.appbase.stringresource.SRMapper;

import app.log.LogUtil;

public class AutoSetEdit extends AppCompatEditText {
    //get text using resource id
    public AttributeSet attrs ;

    public AutoSetEdit(Context context) {
        super(context);
        applyAttributes();
    }


    public AutoSetEdit(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.attrs = attrs;
        applyAttributes();
    }

    public AutoSetEdit(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.attrs = attrs;
        applyAttributes();
    }

    /**
     * Runs during construction, so any text set later in code overrides what is applied here.
     */
    public final void applyAttributes(){
        if(attrs == null){
            return;
        }
        for(int idx=0; idx<attrs.getAttributeCount(); idx++){
            String attrName = attrs.getAttributeName(idx);
            String attrValue = attrs.getAttributeValue(idx);
            // A resource reference arrives from the parsed layout as "@" followed by the decimal
            // id, e.g. "@123"; literal text has no "@" and is left as the framework set it.
            if("text".equals(attrName) && attrValue != null && !"".equals(attrValue) && attrValue.startsWith("@")){
                try {
                    int id = Integer.parseInt(attrValue.substring(1,attrValue.length()));
                    String idName = this.getResources().getResourceName(id);
                    // The resource name has the form "pkg:string/title", so splitting on "/" gives
                    // ["pkg:string", "title"] and index 1, "title", becomes the lookup key.
                    String[] idValues = idName.split("/");
                    String key=idValues[1];
                    // An empty default means a key missing from SRMapper yields blank text, not
                    // the bundled resource string.
                    String srValue = SRMapper.instance.getStringValue(key,"");
                    setText(srValue);
                }catch (Exception e){
                    LogUtil.e(e);
                    // In deployed mode the failure is only logged and whatever text the framework
                    // already set stays visible.
                    if(!OPERATION.MODE.DEPLOYED.equals(OPERATION.mode)) {
                        setText("");
                        setTextColor(Color.parseColor("#FF0000"));
                    }
                }
            }

            // Resolved the same way as text, but the result goes to the hint.
            if("hint".equals(attrName) && attrValue != null && !"".equals(attrValue) && attrValue.startsWith("@")){
                try {
                    int id = Integer.parseInt(attrValue.substring(1,attrValue.length()));
                    String idName = this.getResources().getResourceName(id);
                    String[] idValues = idName.split("/");
                    String key=idValues[1];
                    String srValue = SRMapper.instance.getStringValue(key,"");
                    setHint(srValue);
                }catch (Exception e){
                    LogUtil.e(e);
                    // On a hint failure this branch changes the field's text and color, not its
                    // hint.
                    if(!OPERATION.MODE.DEPLOYED.equals(OPERATION.mode)) {
                        setText("");
                        setTextColor(Color.parseColor("#FF0000"));
                    }
                }
            }
        }
    }
}
