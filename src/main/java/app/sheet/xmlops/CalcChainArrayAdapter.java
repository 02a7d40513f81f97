/*
 * Reads or inserts the c children of a calculation chain node by position, with the operation
 * fixed by mode at construction.
 */
package app.sheet.xmlops;

import java.util.function.Function;

import org.openxmlformats.schemas.spreadsheetml.x2006.main.impl.CTCalcChainImpl;

/**
 * 编辑器<code>calcChain</code> 子元素方法
 * 
 */
public final class CalcChainArrayAdapter implements Function {
	public final int mode;
	public final CTCalcChainImpl target;

	public CalcChainArrayAdapter(CTCalcChainImpl target, int mode) {
		this.mode = mode;
		this.target = target;
	}

	@Override
	public final Object apply(Object arg0) {
		 // Only mode 0 reads, and an index past the last element makes getCArray throw
		 // IndexOutOfBoundsException; any other mode inserts at the index instead.
		 switch (this.mode) {
		/**
		 * 获取数组元素
		 */
		case 0: return this.target.getCArray((Integer) arg0);
		/**
		 * 插入元素
		 */
		default: return this.target.insertNewC((Integer) arg0);
		}
	}

	
}
