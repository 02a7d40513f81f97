/*
 * Reads or inserts the row children of one external sheet data node by index, with the operation
 * set by mode.
 */
package app.sheet.xmlops;

import java.util.function.Function;

import org.openxmlformats.schemas.spreadsheetml.x2006.main.impl.CTExternalSheetDataImpl;

/**
 * 编辑器<code>sheetData</code> 子元素方法
 * 
 */
public final class ExternalSheetRowArrayAdapter implements Function {
	public final int mode;
	public final CTExternalSheetDataImpl target;

	public ExternalSheetRowArrayAdapter(CTExternalSheetDataImpl target, int mode) {
		this.mode = mode;
		this.target = target;
	}

	@Override
	public final Object apply(Object arg0) {
		 // Mode 0 returns the existing row, and every other mode creates one at the index and
		 // returns it.
		 switch (this.mode) {
		/**
		 * 获取数组元素
		 */
		case 0: return this.target.getRowArray((Integer) arg0);
		/**
		 * 插入元素
		 */
		default: return this.target.insertNewRow((Integer) arg0);
		}
	}

	
}
