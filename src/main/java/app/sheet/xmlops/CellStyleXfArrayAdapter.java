/*
 * Reads or inserts the xf children of a cellStyleXfs node by position, with mode picking the
 * operation for the object's lifetime.
 */
package app.sheet.xmlops;

import java.util.function.Function;

import org.openxmlformats.schemas.spreadsheetml.x2006.main.impl.CTCellStyleXfsImpl;

/**
 * 编辑器<code>cellStyleXfs</code> 子元素方法
 * 
 */
public final class CellStyleXfArrayAdapter implements Function {
	public final int mode;
	public final CTCellStyleXfsImpl target;

	public CellStyleXfArrayAdapter(CTCellStyleXfsImpl target, int mode) {
		this.mode = mode;
		this.target = target;
	}

	@Override
	public final Object apply(Object arg0) {
		 // Any mode but 0 takes the insert branch, so a new xf appears at the index and later ones
		 // shift back by one.
		 switch (this.mode) {
		/**
		 * 获取数组元素
		 */
		case 0: return this.target.getXfArray((Integer) arg0);
		/**
		 * 插入元素
		 */
		default: return this.target.insertNewXf((Integer) arg0);
		}
	}

	
}
