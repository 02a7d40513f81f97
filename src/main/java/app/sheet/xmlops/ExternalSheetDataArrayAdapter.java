/*
 * Reads or inserts the sheetData children of an external sheet data set node by index, with the
 * operation chosen by mode.
 */
package app.sheet.xmlops;

import java.util.function.Function;

import org.openxmlformats.schemas.spreadsheetml.x2006.main.impl.CTExternalSheetDataSetImpl;

/**
 * 编辑器<code>sheetData</code> 子元素方法
 * 
 */
public final class ExternalSheetDataArrayAdapter implements Function {
	public final int mode;
	public final CTExternalSheetDataSetImpl target;

	public ExternalSheetDataArrayAdapter(CTExternalSheetDataSetImpl target, int mode) {
		this.mode = mode;
		this.target = target;
	}

	@Override
	public final Object apply(Object arg0) {
		 // Only mode 0 reads; other modes insert a new sheetData at the index and return it.
		 switch (this.mode) {
		/**
		 * 获取数组元素
		 */
		case 0: return this.target.getSheetDataArray((Integer) arg0);
		/**
		 * 插入元素
		 */
		default: return this.target.insertNewSheetData((Integer) arg0);
		}
	}

	
}
