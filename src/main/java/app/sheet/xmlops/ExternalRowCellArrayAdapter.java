/*
 * Reads or inserts the cell children of a row in an external book's cached sheet data, by
 * position, as mode selects.
 */
package app.sheet.xmlops;

import java.util.function.Function;

import org.openxmlformats.schemas.spreadsheetml.x2006.main.impl.CTExternalRowImpl;

/**
 * 编辑器<code>row</code> 子元素方法
 * 
 */
public final class ExternalRowCellArrayAdapter implements Function {
	public final int mode;
	public final CTExternalRowImpl target;

	public ExternalRowCellArrayAdapter(CTExternalRowImpl target, int mode) {
		this.mode = mode;
		this.target = target;
	}

	@Override
	public final Object apply(Object arg0) {
		 // Mode 0 reads, and any other mode inserts a new cell at the index.
		 switch (this.mode) {
		/**
		 * 获取数组元素
		 */
		case 0: return this.target.getCellArray((Integer) arg0);
		/**
		 * 插入元素
		 */
		default: return this.target.insertNewCell((Integer) arg0);
		}
	}

	
}
