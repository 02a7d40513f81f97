/*
 * Adapts one CTVectorImpl element accessor to a java.util.function.Function; the index given at
 * construction picks which accessor. apply unboxes its argument into an int position and passes it
 * to the selected typed getter, XmlBeans x-getter or insertNew method, returning the result as
 * Object. Any index outside 0–28 falls through to getUi4Array. These index numbers are independent
 * of the other vector adapters.
 */
package office.vector;

import java.util.function.Function;

import org.openxmlformats.schemas.officeDocument.x2006.docPropsVTypes.impl.CTVectorImpl;

public final class VectorGetFunction implements Function {

    // Selects which vector accessor apply() calls.
    public final int index;
    /**
     * The vector that every call reads from or inserts into; it is fixed at construction.
     */
    public final CTVectorImpl vector;

    public VectorGetFunction(CTVectorImpl vector, int index){
        this.index = index;
        this.vector = vector;
    }

    @Override
    public final Object apply(Object p1)
    {
        int index = this.index;
        // The argument must be an Integer: casting an Object to int unboxes it, so null throws
        // NullPointerException and any other type throws ClassCastException.
        int p = (int) p1;
        switch (index){
            case 0:
                return this.vector.xgetLpwstrArray(p);
            case 1:
                return this.vector.xgetUi2Array(p);
            case 2:
                // Unlike the getter cases, insertNew* calls add a fresh element at p and return
                // it, so these indices change the vector.
                return this.vector.insertNewUi2(p);
            case 3:
                // get* cases return plain Java values, while the xget* cases return the XmlBeans
                // typed objects for the same elements.
                return this.vector.getLpwstrArray(p);
            case 4:
                return this.vector.getFiletimeArray(p);
            case 5:
                return this.vector.xgetDateArray(p);
            case 6:
                return this.vector.insertNewDate(p);
            case 7:
                return this.vector.getR4Array(p);
            case 8:
                return this.vector.getClsidArray(p);
            case 9:
                return this.vector.xgetClsidArray(p);
            case 10:
                return this.vector.insertNewClsid(p);
            case 11:
                return this.vector.xgetI2Array(p);
            case 12:
                return this.vector.insertNewI2(p);
            case 13:
                return this.vector.getI2Array(p);
            case 14:
                return this.vector.getBstrArray(p);
            case 15:
                return this.vector.xgetUi1Array(p);
            case 16:
                return this.vector.insertNewUi1(p);
            case 17:
                return this.vector.getBoolArray(p);
            case 18:
                return this.vector.xgetI8Array(p);
            case 19:
                return this.vector.insertNewI8(p);
            case 20:
                return this.vector.getErrorArray(p);
            case 21:
                return this.vector.xgetCyArray(p);
            case 22:
                return this.vector.insertNewCy(p);
            case 23:
                return this.vector.getDateArray(p);
            case 24:
                return this.vector.xgetBoolArray(p);
            case 25:
                return this.vector.xgetI1Array(p);
            case 26:
                return this.vector.insertNewBool(p);
            case 27:
                return this.vector.getLpstrArray(p);
            case 28:
                return this.vector.getUi2Array(p);
        }
        // Default branch: unlisted index values, including negatives and anything above 28, read
        // from the Ui4 array.
        return this.vector.getUi4Array(p);
    }



}
