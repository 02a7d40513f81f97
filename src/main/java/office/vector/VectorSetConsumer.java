/*
 * Wraps one CTVectorImpl write operation as a BiConsumer, chosen by an index set at construction.
 * accept takes a boxed int position and a value, casts the value to the type the chosen setter or
 * insert method expects, and calls it. The xset cases take XmlBeans typed values, while plain set
 * and insert cases take strings, Calendars or unboxed primitives. Index values outside 0–28 fall
 * through to xsetI1Array.
 */
package office.vector;

import java.util.Calendar;
import java.util.function.BiConsumer;

import org.apache.xmlbeans.XmlBoolean;
import org.apache.xmlbeans.XmlByte;
import org.apache.xmlbeans.XmlDateTime;
import org.apache.xmlbeans.XmlLong;
import org.apache.xmlbeans.XmlShort;
import org.apache.xmlbeans.XmlUnsignedByte;
import org.apache.xmlbeans.XmlUnsignedShort;
import org.openxmlformats.schemas.officeDocument.x2006.docPropsVTypes.impl.CTVectorImpl;
import org.openxmlformats.schemas.officeDocument.x2006.sharedTypes.STGuid;

public final class VectorSetConsumer implements BiConsumer {

    // Selects which setter or insert accept() calls.
    public final int index;
    public final CTVectorImpl vector;

    public VectorSetConsumer(CTVectorImpl vector, int index){
        this.index = index;
        this.vector = vector;
    }

    @Override
    public final void accept(Object p1 , Object p2)
    {
        int index = this.index;
        // p1 must be a non-null Integer, because this cast unboxes it.
        int p = (int) p1;
        switch (index){
            case 0:
                // A p2 of the wrong type throws ClassCastException at the cast, before the vector
                // is touched.
                this.vector.xsetUi2Array(p , (XmlUnsignedShort) p2);
                return;
            case 1:
                // Each case returns at once; without the return the switch would fall into the
                // next case and make a second write.
                this.vector.setLpwstrArray(p , (String) p2);
                return ;
            case 2:
                // insert* cases add a new element at p, whereas set* cases overwrite the element
                // already at that position.
                this.vector.insertLpwstr(p , (String) p2);
                return;
            case 3:
                this.vector.setFiletimeArray(p , (Calendar) p2);
                return;
            case 4:
                this.vector.insertFiletime(p , (Calendar) p2);
                return;
            case 5:
                this.vector.xsetDateArray(p , (XmlDateTime) p2);
                return;
            case 6:
                this.vector.setClsidArray(p , (String) p2);
                return;
            case 7:
                this.vector.insertClsid(p , (String) p2);
                return;
            case 8:
                this.vector.xsetClsidArray(p , (STGuid) p2);
                return;
            case 9:
                // Primitive cases unbox p2, so null throws NullPointerException, and the wrapper
                // type must match exactly: an Integer passed for this case fails the Float cast.
                this.vector.setR4Array(p , ((Float) p2).floatValue());
                return;
            case 10:
                this.vector.xsetI2Array(p , (XmlShort) p2);
                return;
            case 11:
                this.vector.setI2Array(p , ((Short) p2).shortValue());
                return;
            case 12:
                this.vector.insertI2(p , ((Short) p2).shortValue());
                return;
            case 13:
                this.vector.insertR4(p , ((Float) p2).floatValue());
                return;
            case 14:
                this.vector.setBstrArray(p , (String) p2);
                return;
            case 15:
                this.vector.insertBstr(p , (String) p2);
                return;
            case 16:
                this.vector.xsetUi1Array(p , (XmlUnsignedByte) p2);
                return;
            case 17:
                this.vector.setBoolArray(p , ((Boolean) p2).booleanValue());
                return;
            case 18:
                this.vector.insertBool(p , ((Boolean) p2).booleanValue());
                return;
            case 19:
                this.vector.xsetI8Array(p , (XmlLong) p2);
                return;
            case 20:
                this.vector.setErrorArray(p , (String) p2);
                return;
            case 21:
                this.vector.insertError(p , (String) p2);
                return;
            case 22:
                this.vector.setDateArray(p , (Calendar) p2);
                return;
            case 23:
                this.vector.insertDate(p , (Calendar) p2);
                return;
            case 24:
                this.vector.xsetBoolArray(p , (XmlBoolean) p2);
                return;
            case 25:
                this.vector.setLpstrArray(p , (String) p2);
                return;
            case 26:
                this.vector.insertLpstr(p , (String) p2);
                return;
            case 27:
                // Here the Ui2 values arrive as Integer, while case 0 expects an XmlUnsignedShort
                // for the same array.
                this.vector.setUi2Array(p , ((Integer) p2).intValue());
                return;
            case 28:
                this.vector.insertUi2(p , ((Integer) p2).intValue());
                return;
        }
        // Default branch for any index not listed above, negatives included.
        this.vector.xsetI1Array(p , (XmlByte) p2);
    }
}
