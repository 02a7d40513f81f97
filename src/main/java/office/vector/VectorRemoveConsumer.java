/*
 * Wraps one CTVectorImpl element-removal method as a Consumer, chosen by an index fixed at
 * construction. accept unboxes its argument as a position and deletes the element at that position
 * from the selected typed array. Indices outside 0–18 fall through to removeUi4, and the numbering
 * differs from the getter and setter adapters.
 */
package office.vector;

import java.util.function.Consumer;

import org.openxmlformats.schemas.officeDocument.x2006.docPropsVTypes.impl.CTVectorImpl;

public final class VectorRemoveConsumer implements Consumer {

    // Selects which remove method accept() calls.
    public final int index;
    /**
     * The vector that elements are removed from; it is set once in the constructor.
     */
    public final CTVectorImpl vector;

    public VectorRemoveConsumer(CTVectorImpl vector, int index){
        this.index = index;
        this.vector = vector;
    }


    @Override
    public final void accept(Object p1)
    {

    int index = this.index;
    // The argument must be a non-null Integer, since the cast unboxes it.
    int p = (int) p1;
    switch (index)
    {
        case 0:
            // Each case returns after one removal, so the switch never falls through into a second
            // removal.
            this.vector.removeUi2(p);
            return;
        case 1:
            this.vector.removeDate(p);
            return;
        case 2:
            this.vector.removeClsid(p);
            return;
        case 3:
            this.vector.removeI2(p);
            return;
        case 4:
            this.vector.removeR4(p);
            return;
        case 5:
            this.vector.removeBool(p);
            return;
        case 6:
            this.vector.removeI1(p);
            return;
        case 7:
            this.vector.removeFiletime(p);
            return;
        case 8:
            this.vector.removeLpstr(p);
            return;
        case 9:
            this.vector.removeR8(p);
            return;
        case 10:
            this.vector.removeLpwstr(p);
            return;
        case 11:
            this.vector.removeI4(p);
            return;
        case 12:
            this.vector.removeUi8(p);
            return;
        case 13:
            this.vector.removeError(p);
            return;
        case 14:
            this.vector.removeVariant(p);
            return;
        case 15:
            this.vector.removeI8(p);
            return;
        case 16:
            this.vector.removeCy(p);
            return;
        case 17:
            this.vector.removeUi1(p);
            return;
        case 18:
            this.vector.removeBstr(p);
            return;
    }
    // Default branch: any unlisted index, negatives included, removes from the Ui4 array.
    this.vector.removeUi4(p);
  }
}
