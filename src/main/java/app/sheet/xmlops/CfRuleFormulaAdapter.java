/*
 * Gives index-based access to the formula children of a conditional formatting rule: reading one
 * as a String or as the typed XML value, or inserting a new element.
 */
package app.sheet.xmlops;

import java.util.function.Function;

import org.openxmlformats.schemas.spreadsheetml.x2006.main.impl.CTCfRuleImpl;

/**
 * 编辑器<code>cfRule</code> 子元素<code>List[formula]</code>
 * 
 */
public final class CfRuleFormulaAdapter  implements Function {
	public final int mode;
	public final CTCfRuleImpl target;

	public CfRuleFormulaAdapter(CTCfRuleImpl target, int mode) {
		this.mode = mode;
		this.target = target;
	}

	@Override
	public final Object apply(Object arg0) {
		 // Modes 0 and 1 read the same element in two forms, and any value other than 0 and 1
		 // inserts.
		 switch (this.mode) {
		/**
		 * 返回数组元素
		 */
		case 0: return this.target.getFormulaArray((Integer) arg0);
		/**
		 * 获取数组元素的 XML 类型值
		 */
		case 1: return this.target.xgetFormulaArray((Integer) arg0);
		/**
		 * 插入元素
		 */
		default: return this.target.insertNewFormula((Integer) arg0);
		}
	}

	
}
