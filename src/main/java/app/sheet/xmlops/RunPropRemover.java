/*
 * Deletes one entry from a rich-text run properties element through the Consumer interface. Kind
 * selects which repeated property list is touched, such as charset, strike or color, and the
 * Integer argument is the position within that list. The codes match RunPropSizeSupplier case for
 * case, so a caller can read a list's count there and then remove valid positions here.
 */
package app.sheet.xmlops;

import java.util.function.Consumer;

import org.openxmlformats.schemas.spreadsheetml.x2006.main.impl.CTRPrEltImpl;

public final class RunPropRemover implements Consumer
{
     public final CTRPrEltImpl target;
     public final int kind;

     public RunPropRemover( CTRPrEltImpl target, int kind )
     {
         this.kind = kind;
         this.target = target;
     }
     
     /**
      * Later entries shift down after a removal, so several removals from one list should go from
      * the highest index down; with three strike entries, removing 0 and then 1 deletes the first
      * and third, leaving the second.
      */
     @Override public final void accept( Object arg )
     {
         switch ( kind )
         {
              case  0 : target.removeCharset((int) arg);
                        break;
              
              case  1 : target.removeStrike((int) arg);
                        break;
              
              case  2 : target.removeU((int) arg);
                        break;
              
              case  3 : target.removeColor((int) arg);
                        break;
              
              case  4 : target.removeCondense((int) arg);
                        break;
              
              case  5 : target.removeI((int) arg);
                        break;

              case  6 : target.removeScheme((int) arg);
                        break;

              case  7 : target.removeB((int) arg);
                        break;

              case  8 : target.removeOutline((int) arg);
                        break;

              case  9 : target.removeSz((int) arg);
                        break;

              case 10 : target.removeFamily((int) arg);
                        break;

              case 11 : target.removeRFont((int) arg);
                        break;

              case 12 : target.removeShadow((int) arg);
                        break;

              case 13 : target.removeExtend((int) arg);
                        break;

              // Codes above 13 and negative codes all remove from the vertAlign list.
              default : target.removeVertAlign((int) arg);
         }
     }
}
