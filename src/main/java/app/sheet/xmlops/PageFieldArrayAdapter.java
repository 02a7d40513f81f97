/*
 * Reads or inserts the pageField children of a pageFields node by position, as mode selects.
 */
package app.sheet.xmlops;

import java.util.function.Function;

import org.openxmlformats.schemas.spreadsheetml.x2006.main.impl.CTPageFieldsImpl;

/**
 * 编辑器<code>pageFields</code> 子元素方法
 * 
 */
public final class PageFieldArrayAdapter implements Function {
	public final int mode;
	public final CTPageFieldsImpl target;

	public PageFieldArrayAdapter(CTPageFieldsImpl target, int mode) {
		this.mode = mode;
		this.target = target;
	}

	@Override
	public final Object apply(Object arg0) {
		 // ChildSizeSupplier mode 0 counts this same array, which gives the upper bound for reads
		 // here.
		 switch (this.mode) {
		/**
		 * 获取数组元素
		 */
		case 0: return this.target.getPageFieldArray((Integer) arg0);
		/**
		 * 插入元素
		 */
		default: return this.target.insertNewPageField((Integer) arg0);
		}
	}

	
}
