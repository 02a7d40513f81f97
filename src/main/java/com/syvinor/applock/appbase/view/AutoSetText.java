/*
 * Text view that replaces an XML text that refers to a string resource with SRMapper's value for
 * that resource's entry name. The bundled resource string is the fallback, and the result is
 * passed through Spannabler before display. Font padding is turned off for every instance. Outside
 * deployed mode a failed lookup shows the key, the bundled string and a fail marker in red, so
 * unmatched entries are visible on screen.
 */
package com.syvinor.applock.appbase.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;

import androidbase.constant.OPERATION;
import androidbase.text.Spannabler;

import androidx.appcompat.widget.AppCompatTextView;

import com.syvinor.applock.appbase.stringresource.SRMapper;

import app.log.LogUtil;

public class AutoSetText extends AppCompatTextView {
    /**
     * Appended to the on-screen text when resolution fails, e.g. key "title" with bundled "Hi"
     * shows "titleHiINIT_ATTR_TEXT_FAIL".
     */
    public static final String INIT_ATTR_TEXT_FAIL = "INIT_ATTR_TEXT_FAIL";
    //get text using resource id
    public AttributeSet attrs ;

    public AutoSetText(Context context) {
        super(context);
        applyAttributes();
    }

    public AutoSetText(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.attrs = attrs;
        applyAttributes();
    }

    public AutoSetText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.attrs = attrs;
        applyAttributes();
    }

    public final void applyAttributes(){
        // Placed before the null check so code-created views without attributes also lose font
        // padding.
        setIncludeFontPadding(false);
        if(attrs == null){
            return;
        }
        for(int idx=0; idx<attrs.getAttributeCount(); idx++){
            String attrName = attrs.getAttributeName(idx);
            String attrValue = attrs.getAttributeValue(idx);
            if("text".equals(attrName) && attrValue != null && !"".equals(attrValue) && attrValue.startsWith("@")){
                int id = 0;
                try {
                    id = Integer.parseInt(attrValue.substring(1,attrValue.length()));
                    String idName = this.getResources().getResourceName(id);
                    String[] idValues = idName.split("/");
                    String key=idValues[1];
                    // The app's own string is passed as the default, so a key SRMapper lacks still
                    // shows the packaged text.
                    String value=this.getResources().getString(id);
                    String srValue = SRMapper.instance.getStringValue(key,value);

                    // The current text size and this view are handed to Spannabler, which builds
                    // the styled text for this view.
                    setText(Spannabler.instance.getSpannable(srValue, getTextSize(),this));
                }catch (Exception e){
                    LogUtil.e(e);
                    if(!OPERATION.MODE.DEPLOYED.equals(OPERATION.mode)) {
                        // The id and name are parsed again here because the try block may have
                        // failed before assigning them.
                        id = Integer.parseInt(attrValue.substring(1,attrValue.length()));
                        String idName = this.getResources().getResourceName(id);
                        String[] idValues = idName.split("/");
                        //value 가 매칭되지 않는 경우 fail 표출
                        setText(idValues[1]+this.getResources().getString(id)+ INIT_ATTR_TEXT_FAIL);
                        setTextColor(Color.parseColor("#FF0000"));
                    }
                }
            }
        }
    }
}
