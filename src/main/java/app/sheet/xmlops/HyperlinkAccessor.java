/*
 * Turns a hyperlinks element into a Function over positions: with kind 0 it returns the hyperlink
 * at the given Integer index, and with any other kind it inserts a new hyperlink at that index and
 * returns it.
 */
package app.sheet.xmlops;

import java.util.function.Function;

import org.openxmlformats.schemas.spreadsheetml.x2006.main.impl.CTHyperlinksImpl;

public final class HyperlinkAccessor implements Function
{
     public final CTHyperlinksImpl target;
     public final int kind;
      
     public HyperlinkAccessor( CTHyperlinksImpl target, int kind )
     {
         this.kind = kind;
         this.target = target;
     }
     
     @Override public final Object apply( Object arg ) 
     {
         switch ( kind )
         {
              case 0 : return target.getHyperlinkArray((int) arg);
              
              default : return target.insertNewHyperlink((int) arg);
         }
     }
}
