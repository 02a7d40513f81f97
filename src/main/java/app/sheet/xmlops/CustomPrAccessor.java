/*
 * Gives index-based access to a custom properties element's customPr children: kind 0 reads the
 * entry at the Integer argument, and any other kind inserts a fresh entry there; a null or
 * non-Integer argument fails the unboxing cast.
 */
package app.sheet.xmlops;

import java.util.function.Function;

import org.openxmlformats.schemas.spreadsheetml.x2006.main.impl.CTCustomPropertiesImpl;

public final class CustomPrAccessor implements Function
{
     public final int kind;
     public final CTCustomPropertiesImpl target;
     
     public CustomPrAccessor( CTCustomPropertiesImpl target, int kind )
     {
         this.target = target;
         this.kind = kind;
     }
     
     @Override public final Object apply( Object arg ) 
     {
          switch ( kind )
          {
               case 0 : return target.getCustomPrArray((int) arg);
              
               default : return target.insertNewCustomPr((int) arg);
          }
     }
}
