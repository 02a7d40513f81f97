/*
 * Counts the entries in one repeated property list of a rich-text run properties element and
 * returns the number boxed as an Integer through Supplier. The kind codes match RunPropRemover
 * case for case, so one code reads a list's size here and removes from that same list there.
 */
package app.sheet.xmlops;

import java.util.function.Supplier;

import org.openxmlformats.schemas.spreadsheetml.x2006.main.impl.CTRPrEltImpl;

public final class RunPropSizeSupplier implements Supplier
{
     public final int kind;
     public final CTRPrEltImpl target;
     
     public RunPropSizeSupplier( CTRPrEltImpl target, int kind )
     {
         this.kind = kind;
         this.target = target;
     }
     
     @Override public final Object get()
     {
         switch ( kind )
         {
              case  0 : return target.sizeOfCharsetArray();
              
              case  1 : return target.sizeOfStrikeArray();
              
              case  2 : return target.sizeOfUArray();
              
              case  3 : return target.sizeOfColorArray();
              
              case  4 : return target.sizeOfCondenseArray();
            
              case  5 : return target.sizeOfIArray();
              
              case  6 : return target.sizeOfSchemeArray();
              
              case  7 : return target.sizeOfBArray();
              
              case  8 : return target.sizeOfOutlineArray();
              
              case  9 : return target.sizeOfSzArray();
              
              case 10 : return target.sizeOfFamilyArray();
              
              case 11 : return target.sizeOfRFontArray();
              
              case 12 : return target.sizeOfShadowArray();
              
              case 13 : return target.sizeOfExtendArray();
              
              // Any code outside 0 to 13 reports the vertAlign count, so an out-of-range code
              // still returns a number rather than failing.
              default : return target.sizeOfVertAlignArray();
         }
     }
}
