/*
 * Reads or inserts the xf children of a cellXfs node by position; mode 0 reads and every other
 * mode inserts.
 */
package app.sheet.xmlops;

import java.util.function.Function;

import org.openxmlformats.schemas.spreadsheetml.x2006.main.impl.CTCellXfsImpl;

/**
 * 编辑器<code>cellXfs</code> 子元素方法
 * 
 */
public final class CellXfArrayAdapter implements Function {
	public final int mode;
	public final CTCellXfsImpl target;

	public CellXfArrayAdapter(CTCellXfsImpl target, int mode) {
		this.mode = mode;
		this.target = target;
	}

	@Override
	public final Object apply(Object arg0) {
		 // Inserting at index 0 puts the new xf first and moves each existing one up by one index.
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
