/*
 * Writes the formula children of a conditional formatting rule by index, as mode selects:
 * replacing one with a String, inserting a new one, or replacing one with a typed XML value.
 */
package app.sheet.xmlops;

import java.util.function.BiConsumer;

import org.openxmlformats.schemas.spreadsheetml.x2006.main.STFormula;
import org.openxmlformats.schemas.spreadsheetml.x2006.main.impl.CTCfRuleImpl;

/**
 * 编辑器<code>cfRule</code> 子元素<code>List[formula]</code>
 * 
 */
public final class CfRuleFormulaSetter implements BiConsumer {
	public final int mode;
	public final CTCfRuleImpl target;

	public CfRuleFormulaSetter(CTCfRuleImpl target, int mode) {
		this.mode = mode;
		this.target = target;
	}

	@Override
	public final void accept(Object arg0, Object arg1) {
		 // The index is unboxed before the switch, so a null or non-Integer first argument fails
		 // in every mode.
		 int index = (Integer) arg0;
		 switch (this.mode) {
		/**
		 * 设置数组元素
		 */
		case 0: {
			String temp = (String) arg1;
			this.target.setFormulaArray(index, temp);
			break;
		}
		/**
		 * 插入元素
		 */
		case 1: {
			String temp = (String) arg1;
			this.target.insertFormula(index, temp);
			break;
		}
		/**
		 * 以 XML 类型值设置数组元素
		 */
		default: {
			// The default branch needs arg1 to be an STFormula, while modes 0 and 1 need a String;
			// a wrong type throws ClassCastException.
			STFormula temp = (STFormula) arg1;
			this.target.xsetFormulaArray(index, temp);
			break;
		}
		}
	}
	
}
