/*
 * Reads or inserts field children of a row fields element by position, as a Function: kind 0
 * returns the field at the given Integer index, and any other kind inserts a new one there and
 * returns it.
 */
package app.sheet.xmlops;

import java.util.function.Function;

import org.openxmlformats.schemas.spreadsheetml.x2006.main.impl.CTRowFieldsImpl;

public final class FieldAccessor implements Function
{
     public final CTRowFieldsImpl target;
     public final int kind;
     
     public FieldAccessor( CTRowFieldsImpl target, int kind )
     {
         this.target = target;
         this.kind = kind;
     }
     
     @Override public final Object apply( Object arg ) 
     {
         switch ( kind )
         {
              case 0 : return target.getFieldArray((int) arg);
              
              default : return target.insertNewField((int) arg);
         }
     }
}
