/*
 * Wraps one CTVectorImpl size query as a Supplier, picked by the index fixed at construction. get
 * returns the element count of that typed array, boxed as an Integer. The index numbering is
 * independent of the other vector adapters, so the same number names a different array type here
 * than in the getter, setter or remover.
 */
package office.vector;

import java.util.function.Supplier;

import org.openxmlformats.schemas.officeDocument.x2006.docPropsVTypes.impl.CTVectorImpl;

public final class VectorSizeSupplier implements Supplier
    {
    // Selects which array size get() returns.
    public final int index;
    /**
     * The vector whose array sizes are reported; it is set once in the constructor.
     */
    public final CTVectorImpl vector;

    public VectorSizeSupplier(CTVectorImpl vector, int index){
        this.index = index;
        this.vector = vector;
    }

    @Override
    public final Object get()
    {
        int index = this.index;
        // Each case only reads a count and never changes the vector.
        switch (index){
            case 0:
                return this.vector.sizeOfBstrArray();
            case 1:
                return this.vector.sizeOfUi2Array();
            case 2:
                return this.vector.sizeOfUi4Array();
            case 3:
                return this.vector.sizeOfDateArray();
            case 4:
                return this.vector.sizeOfClsidArray();
            case 5:
                return this.vector.sizeOfI2Array();
            case 6:
                return this.vector.sizeOfBoolArray();
            case 7:
                return this.vector.sizeOfR4Array();
            case 8:
                return this.vector.sizeOfI1Array();
            case 9:
                return this.vector.sizeOfFiletimeArray();
            case 10:
                return this.vector.sizeOfLpstrArray();
            case 11:
                return this.vector.sizeOfR8Array();
            case 12:
                return this.vector.sizeOfI4Array();
            case 13:
                return this.vector.sizeOfUi8Array();
            case 14:
                return this.vector.sizeOfLpwstrArray();
            case 15:
                return this.vector.sizeOfErrorArray();
            case 16:
                return this.vector.sizeOfVariantArray();
            case 17:
                return this.vector.sizeOfI8Array();
            case 18:
                return this.vector.sizeOfCyArray();
        }
        // Every index not covered by cases 0–18, negatives included, reports the Ui1 array size.
        return this.vector.sizeOfUi1Array();
    }
}
