/*
 * Indexes the si children of a CTSstImpl element through Function: kind 0 returns the si at the
 * Integer position, and any other kind inserts a new si there and returns it.
 */
package app.sheet.xmlops;

import java.util.function.Function;

import org.openxmlformats.schemas.spreadsheetml.x2006.main.impl.CTSstImpl;

public final class SiAccessor implements Function
{
     public final CTSstImpl target;
     public final int kind;
      
     public SiAccessor( CTSstImpl target, int kind )
     {
         this.kind = kind;
         this.target = target;
     }
     
     @Override public final Object apply( Object arg ) 
     {
         switch ( kind )
         {
              case 0 : return target.getSiArray((int) arg);
              
              default : return  target.insertNewSi((int) arg);
         }
     }
}
