/*
 * Reads or inserts the pivotCache children of a pivotCaches node by position, with mode choosing
 * the operation.
 */
package app.sheet.xmlops;

import java.util.function.Function;

import org.openxmlformats.schemas.spreadsheetml.x2006.main.impl.CTPivotCachesImpl;

/**
 * 编辑器<code>pivotCaches</code> 子元素方法
 * 
 */
public final class PivotCacheArrayAdapter implements Function {
	public final int mode;
	public final CTPivotCachesImpl target;

	public PivotCacheArrayAdapter(CTPivotCachesImpl target, int mode) {
		this.mode = mode;
		this.target = target;
	}

	@Override
	public final Object apply(Object arg0) {
		 // ChildSizeSupplier mode 2 counts this array, so valid read indexes run from 0 to that
		 // count minus one.
		 switch (this.mode) {
		/**
		 * 获取数组元素
		 */
		case 0: return this.target.getPivotCacheArray((Integer) arg0);
		/**
		 * 插入元素
		 */
		default: return this.target.insertNewPivotCache((Integer) arg0);
		}
	}

	
}
