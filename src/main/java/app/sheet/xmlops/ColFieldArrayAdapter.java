/*
 * Reads or inserts the field children of a colFields node by position, with the operation set by
 * mode.
 */
package app.sheet.xmlops;

import java.util.function.Function;

import org.openxmlformats.schemas.spreadsheetml.x2006.main.impl.CTColFieldsImpl;

/**
 * 编辑器<code>colFields</code> 子元素方法
 * 
 */
public final class ColFieldArrayAdapter implements Function {
	public final int mode;
	public final CTColFieldsImpl target;

	public ColFieldArrayAdapter(CTColFieldsImpl target, int mode) {
		this.mode = mode;
		this.target = target;
	}

	@Override
	public final Object apply(Object arg0) {
		 // Mode 0 returns the existing field, and other modes create one at the index and return
		 // it.
		 switch (this.mode) {
		/**
		 * 获取数组元素
		 */
		case 0: return this.target.getFieldArray((Integer) arg0);
		/**
		 * 插入元素
		 */
		default: return this.target.insertNewField((Integer) arg0);
		}
	}

	
}
