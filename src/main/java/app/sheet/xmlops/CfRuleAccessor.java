/*
 * Wraps one conditional formatting element as a Function from an Integer index to a cfRule child:
 * kind 0 fetches the existing rule at that index, and any other kind inserts a new rule there and
 * returns it.
 */
package app.sheet.xmlops;

import java.util.function.Function;

import org.openxmlformats.schemas.spreadsheetml.x2006.main.impl.CTConditionalFormattingImpl;

public final class CfRuleAccessor implements Function
{
     public final CTConditionalFormattingImpl target;
     public final int kind;
      
     public CfRuleAccessor( CTConditionalFormattingImpl target, int kind )
     {
         this.kind = kind;
         this.target = target;
     }
     
     @Override public final Object apply( Object arg ) 
     {
         switch ( kind )
         {
              case 0 : return target.getCfRuleArray((int) arg);
              
              default : return  target.insertNewCfRule((int) arg);
         }
     }
}
