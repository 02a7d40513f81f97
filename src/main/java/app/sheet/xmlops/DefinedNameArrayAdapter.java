/*
 * Reads or inserts definedName children by position on an external defined names node, with mode
 * choosing the operation.
 */
package app.sheet.xmlops;

import java.util.function.Function;

import org.openxmlformats.schemas.spreadsheetml.x2006.main.impl.CTExternalDefinedNamesImpl;

/**
 * 编辑器<code>definedNames</code> 子元素方法
 * 
 */
public final class DefinedNameArrayAdapter implements Function {
	public final int mode;
	public final CTExternalDefinedNamesImpl target;

	public DefinedNameArrayAdapter(CTExternalDefinedNamesImpl target, int mode) {
		this.mode = mode;
		this.target = target;
	}

	@Override
	public final Object apply(Object arg0) {
		 // The target field is the external defined names type, so only that node kind can be
		 // passed to the constructor.
		 switch (this.mode) {
		/**
		 * 获取数组元素
		 */
		case 0: return this.target.getDefinedNameArray((Integer) arg0);
		/**
		 * 插入元素
		 */
		default: return this.target.insertNewDefinedName((Integer) arg0);
		}
	}

	
}
