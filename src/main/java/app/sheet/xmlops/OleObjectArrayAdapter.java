/*
 * Reads or inserts the oleObject children of an oleObjects node by index, with the operation
 * chosen by mode at construction.
 */
package app.sheet.xmlops;

import java.util.function.Function;

import org.openxmlformats.schemas.spreadsheetml.x2006.main.impl.CTOleObjectsImpl;

/**
 * 编辑器<code>oleObject</code> 子元素方法
 * 
 */
public final class OleObjectArrayAdapter implements Function {
	public final int mode;
	public final CTOleObjectsImpl target;

	public OleObjectArrayAdapter(CTOleObjectsImpl target, int mode) {
		this.mode = mode;
		this.target = target;
	}

	@Override
	public final Object apply(Object arg0) {
		 // The node returned is live in the document, so changes made through it need no
		 // write-back.
		 switch (this.mode) {
		/**
		 * 获取数组元素
		 */
		case 0: return this.target.getOleObjectArray((Integer) arg0);
		/**
		 * 插入元素
		 */
		default: return this.target.insertNewOleObject((Integer) arg0);
		}
	}

	
}
